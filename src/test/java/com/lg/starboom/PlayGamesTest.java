/*
 * Checks the Play Games wrappers (silent sign-in, saved games and achievements) against PlayGames
 * clients whose static offline flag makes their calls fail. Rec records every callback into got as
 * a prefixed string. next() waits for one new entry and returns it without removing it. Snapshot
 * and achievement state is held by the clients from PlayGames.get...Client(host), so tests read
 * those clients to confirm calls arrived. Activity results are fed back with answer() or by
 * calling host.sdk.onActivityResult directly.
 */
package com.lg.starboom;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.lg.starboom.example.HostRun;
import com.lg.starboom.googleGame.AchievementsUtils;
import com.lg.starboom.googleGame.SavedGames;
import com.lg.starboom.googleGame.SilentGameV2Login;
import com.lg.starboom.googleGame.callback.LoadSnapshotCallBacks;
import com.lg.starboom.googleGame.callback.OnUserInfoCallback;
import com.lg.starboom.googleGame.callback.SaveSnapshotCallBacks;
import com.lg.starboom.googleGame.callback.SilentSignInCallback;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayGamesTest extends SdkTestBase {
    private final List<String> got = new ArrayList<>();

    /**
     * Each overload gets its own prefix, so a single string shows which callback fired.
     */
    private class Rec implements SilentSignInCallback, OnUserInfoCallback, SaveSnapshotCallBacks, LoadSnapshotCallBacks {
        public void successful(String msg) { got.add("ok " + msg); }
        public void successful(Player p) { got.add("player " + p.getPlayerId()); }
        public void successful(String msg, String id) { got.add("saved " + id); }
        public void successful(byte[] b) { got.add("loaded " + new String(b)); }
        public void onError(String msg) { got.add("error " + msg); }
        public void onRefused(String msg) { got.add("refused"); }
    }

    /**
     * Remembers the size before waiting and returns the entry at that index, leaving earlier ones
     * in place. If nothing new arrives, get(n) throws.
     */
    private String next() {
        int n = got.size();
        HostRun.pump(5000, () -> got.size() > n);
        return got.get(n);
    }

    /** isGoogleSignIn fails offline, refuses and getUserInfo fails before startSignInIntent, both succeed after. */
    @Test
    public void silentSignInThenPlayer() {
        SilentGameV2Login login = SilentGameV2Login.getInstance();
        login.googleinit();
        // Offline, the sign-in check fails with a network error. Online but before
        // startSignInIntent it is refused, and getUserInfo reports no signed-in player.
        PlayGames.offline = true;
        login.isGoogleSignIn(new Rec());
        assertEquals("error 用户未登录Network error", next());
        PlayGames.offline = false;
        login.isGoogleSignIn(new Rec());
        assertEquals("refused", next());
        login.getUserInfo(new Rec());
        assertEquals("error Player is not signed in to Play Games", next());
        // After startSignInIntent both the check and getUserInfo succeed.
        login.startSignInIntent();
        login.isGoogleSignIn(new Rec());
        assertEquals("ok 已经登录", next());
        login.getUserInfo(new Rec());
        assertEquals("player local-player", next());
    }

    /** A write that can't open fails; each write replaces the save "Save" and calls back its id; loadSnapshot reads the last bytes. */
    @Test
    public void writeThenLoadSnapshot() {
        SavedGames saves = SavedGames.getInstance();
        PlayGames.offline = true;
        // While offline the snapshot cannot be opened, so the write reports an error.
        saves.writeSnapshot("none".getBytes(), null, "d", new Rec());
        assertTrue(next().startsWith("error "));
        PlayGames.offline = false;
        saves.writeSnapshot("first".getBytes(), null, "d", new Rec());
        // Both writes use the fixed name "Save" and the second replaces the first, so loading
        // returns "second".
        assertEquals("saved snapshot/Save", next());
        saves.writeSnapshot("second".getBytes(), null, "d", new Rec());
        assertEquals("saved snapshot/Save", next());
        saves.loadSnapshot(new Rec());
        assertEquals("loaded second", next());
    }

    /** Switch off: with GoogleGame_isOpen "0" neither writeSnapshot nor loadSnapshot calls back. */
    @Test
    @Config(application = GamesClosedApp.class)
    public void closedSwitchAnswersNothing() {
        // With GoogleGame_isOpen set to "0", neither call answers, and the 300 ms pump leaves got
        // empty.
        SavedGames.getInstance().writeSnapshot("x".getBytes(), null, "d", new Rec());
        SavedGames.getInstance().loadSnapshot(new Rec());
        HostRun.pump(300, () -> false);
        assertTrue(got.isEmpty());
    }

    public static class GamesClosedApp extends Application {
        @Override
        public Resources getResources() {
            return withString(super.getResources(), R.string.GoogleGame_isOpen, "0");
        }
    }

    /** The picker starts for 9009 and its metadata result reaches onGamesResult; other codes are ignored. */
    @Test
    public void savedGamesPickerResult() {
        SavedGames.getInstance().showSavedGamesUI();
        HostRun.pump(5000, () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(9009, started.requestCode);
        boolean[] read = {false};
        // getUniqueName records whether it was read. A result for request code 1 must leave it
        // unread, and the 9009 result delivered by answer must read it.
        Intent data = new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot", "", 0) {
            public String getUniqueName() { read[0] = true; return "slot"; }
        });
        host.sdk.onActivityResult(1, Activity.RESULT_OK, data);
        assertFalse(read[0]);
        answer(Activity.RESULT_OK, data);
        assertTrue(read[0]);
        // A 9009 result asking for a new snapshot must be handled without throwing.
        host.sdk.onActivityResult(9009, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
    }

    /** openSnapshot creates a snapshot that did not exist, and later writes and loads use it. */
    @Test
    public void openSnapshotCreatesIt() {
        String name = "slot" + System.nanoTime();
        SnapshotsClient client = PlayGames.getSnapshotsClient(host);
        // open with createIfNotFound false fails for an unknown name. After openSnapshot it
        // succeeds, and later writes and loads use that name.
        assertFalse(client.open(name, false).isSuccessful());
        SavedGames.getInstance().openSnapshot(name);
        HostRun.pump(200, () -> false);
        assertTrue(client.open(name, false).isSuccessful());
        SavedGames.getInstance().writeSnapshot("x".getBytes(), null, "d", new Rec());
        assertEquals("saved snapshot/" + name, next());
        SavedGames.getInstance().loadSnapshot(new Rec());
        assertEquals("loaded x", next());
    }

    /** Unlock and increment reach the client; showAchievements shows loading, starts 9003, closes it. */
    @Test
    public void achievements() {
        String id = "a" + System.nanoTime();
        AchievementsClient client = PlayGames.getAchievementsClient(host);
        // Unlocking and incrementing by 3 must show up in the client's state.
        AchievementsUtils.getInstance().unlock(id);
        AchievementsUtils.getInstance().increment(id, 3);
        assertTrue(client.isUnlocked(id));
        assertEquals(3, client.getSteps(id));
        // A load fragment is shown while the intent is fetched and removed once the 9003 activity
        // starts.
        AchievementsUtils.getInstance().showAchievements();
        host.getFragmentManager().executePendingTransactions();
        assertNotNull(host.getFragmentManager().findFragmentByTag("load"));
        HostRun.pump(5000, () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.getFragmentManager().findFragmentByTag("load"));
    }
}
