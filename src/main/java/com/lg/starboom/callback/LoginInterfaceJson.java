/*
 * Firebase sign-in result: the user, or only an error message.
 */
package com.lg.starboom.callback;

import com.google.firebase.auth.FirebaseUser;

public interface LoginInterfaceJson {
    void onfull(FirebaseUser user);
    void onError(String msg);
}
