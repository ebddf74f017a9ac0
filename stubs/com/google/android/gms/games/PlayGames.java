/* Stand-in for Play Games v2: one client of each kind per process. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PlayGames {
    /** Whether the service can't be reached, so sign-in checks and opening saves fail; tests may set it. */
    public static boolean offline;
    private static final GamesSignInClient signIn = new GamesSignInClient();
    private static final AchievementsClient achievements = new AchievementsClient();
    private static final SnapshotsClient snapshots = new SnapshotsClient();
    private static final PlayersClient players = new PlayersClient();

    public static GamesSignInClient getGamesSignInClient(Activity a) { return signIn; }

    public static AchievementsClient getAchievementsClient(Activity a) { return achievements; }

    public static SnapshotsClient getSnapshotsClient(Activity a) { return snapshots; }

    public static PlayersClient getPlayersClient(Activity a) { return players; }
}
