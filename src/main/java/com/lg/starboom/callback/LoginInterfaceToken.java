/*
 * Delivers a token string, or an error message.
 */
package com.lg.starboom.callback;

public interface LoginInterfaceToken {
    void onfull(String token);
    void onError(String msg);
}
