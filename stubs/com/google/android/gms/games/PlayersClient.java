/* Stand-in for Play Games v2: the player is known once signed in. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return GamesSignInClient.signedIn ? TaskCompletionSource.completed(new Player(), null)
                : TaskCompletionSource.completed(null, new Exception("Player is not signed in to Play Games"));
    }
}
