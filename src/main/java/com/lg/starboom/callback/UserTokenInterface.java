/*
 * Hands back a user token, or an error message.
 */
package com.lg.starboom.callback;

public interface UserTokenInterface {
    void onfull(String token);
    void onError(String msg);
}
