/*
 * Callback for a silent sign-in: success, error or refusal, each with a message.
 */
package com.lg.starboom.googleGame.callback;

public interface SilentSignInCallback {
    void successful(String msg);
    void onError(String msg);
    void onRefused(String msg);
}
