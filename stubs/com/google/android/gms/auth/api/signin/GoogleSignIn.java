/* Stand-in for Google Sign-In: the result intent carries the String extra "id_token", else sign-in was cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options.clientId);
    }

    /**
     * Any intent without id_token gives status 12501, whereas the library reads the returned
     * result.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra("id_token");
        return TaskCompletionSource.completed(token == null ? null : new GoogleSignInAccount(token),
                token == null ? new ApiException(12501, "sign in cancelled") : null);
    }
}
