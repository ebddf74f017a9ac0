/*
 * Callback for a snapshot save: a message and snapshot id, or an error.
 */
package com.lg.starboom.googleGame.callback;

public interface SaveSnapshotCallBacks {
    void successful(String msg, String snapshotId);
    void onError(String msg);
}
