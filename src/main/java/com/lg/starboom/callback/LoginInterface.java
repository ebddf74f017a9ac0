/*
 * Reports a Firebase sign-in as the user, or as an error code and message.
 */
package com.lg.starboom.callback;

import com.google.firebase.auth.FirebaseUser;

public interface LoginInterface {
    void succ(FirebaseUser user);
    void error(int code, String msg);
}
