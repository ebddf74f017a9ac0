/* Stand-in for Firebase Auth: an email and password, or a provider token. */
package com.google.firebase.auth;

public class AuthCredential {
    final String id;
    final String password;
    final String key;

    AuthCredential(String provider, String id, String password) {
        this.id = id;
        this.password = password;
        key = provider + ":" + id;
    }
}
