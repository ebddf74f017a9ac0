/* Stand-in for Play Games v2: the player is known once signed in. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return GamesSignInClient.signedIn ? PlayGames.task(new Player(), null)
                : PlayGames.task(null, new Exception("Player is not signed in to Play Games"));
    }
}
