/* Stand-in for Firebase Auth: the Google id token names the account. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, null);
    }
}
