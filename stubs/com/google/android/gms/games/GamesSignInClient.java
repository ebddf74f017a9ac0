/* Stand-in for Play Games v2 sign-in: signIn() signs the player in for the process. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GamesSignInClient {
    /** Whether the player is signed in to Play Games; tests may reset it. */
    public static boolean signedIn;

    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.offline ? TaskCompletionSource.completed(null, new Exception("Network error"))
                : TaskCompletionSource.completed(new AuthenticationResult(signedIn), null);
    }

    public Task<AuthenticationResult> signIn() {
        signedIn = true;
        return isAuthenticated();
    }
}
