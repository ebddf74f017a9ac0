/* Stand-in for Google Sign-In: the sign-in screen is an intent for result. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final String clientId;

    GoogleSignInClient(String clientId) { this.clientId = clientId; }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("client_id", clientId);
    }

    /** No Google session is kept here, so signing out just completes. */
    public Task<Void> signOut() {
        return TaskCompletionSource.completed(null, null);
    }
}
