/* Stand-in for Google Sign-In: which client id the sign-in screen is for. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);
    final String clientId;

    private GoogleSignInOptions(String clientId) { this.clientId = clientId; }

    public static class Builder {
        private String clientId;

        public Builder(GoogleSignInOptions options) { clientId = options.clientId; }

        public Builder requestIdToken(String serverClientId) {
            clientId = serverClientId;
            return this;
        }

        /** The stand-in account carries no email, so this changes nothing. */
        public Builder requestEmail() { return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(clientId); }
    }
}
