/*
 * Callback for a snapshot load: the loaded bytes, or an error message.
 */
package com.lg.starboom.googleGame.callback;

public interface LoadSnapshotCallBacks {
    void successful(byte[] bytes);
    void onError(String msg);
}
