/* Stand-in for Firebase Auth: the last sign-in is too old for this change. */
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {
    public FirebaseAuthRecentLoginRequiredException(String message) {
        super(message);
    }
}
