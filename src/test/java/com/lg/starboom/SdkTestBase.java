/*
 * Before each test a fresh test server and host activity are started, and setup waits until
 * config, a price and the country have loaded; the server is stopped after each test. newHost
 * first drops the SDK singletons and resets the store and Play Games flags left by earlier tests.
 * It then registers a Lua callback that appends each event to events as "name json". Tests call
 * exported methods through call, wait for results with await, and drive screens with answer,
 * dialogView and the login helpers.
 */
package com.lg.starboom;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.beltavo.sdk.SDKMgr.SDKBase;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.firebase.auth.FirebaseAuth;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.example.HostActivity;
import com.lg.starboom.example.HostRun;
import com.lg.starboom.server.StarboomServer;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example host the way the game does, against the server stand-in, and records the
 * events that reach the Lua side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StarboomServer server;
    protected HostActivity host;
    /**
     * Events are kept in arrival order; await removes the first match, so each event is read once.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        server = HostRun.startServer();
        host = newHost();
        // Pumps for up to 5000 ms; "Nul" is what getDev gives for a key not yet stored.
        HostRun.pump(5000, () -> GameConfig.getInstance().getOpenServiceBean() != null
                && !dev("gem_60").equals("Nul") && !dev("iso").equals("Nul"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Forgets what earlier tests left in the SDK's singletons and the stand-ins, then builds the host.
     */
    protected HostActivity newHost() throws Exception {
        for (String name : new String[]{"config.GameConfig", "config.StarboomManger", "config.Utils", "config.MMKVUtils",
                "networke.HttpUtils", "login.LoginUtils", "play.SamsungPlay", "googleGame.SavedGames"}) {
            Class<?> c = Class.forName("com.lg.starboom." + name);
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type, the singleton instance, are cleared;
                // other static state stays.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // IapHelper's unconsumed purchases are cleared in place.
        Field owned = IapHelper.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
        IapHelper.paid = false;
        QooAppOpenSDK.paid = false;
        GamesSignInClient.signedIn = false;
        PlayGames.offline = false;
        FirebaseAuth.getInstance().signOut();
        // A fixed ANDROID_ID means every test reads the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // setup() takes the activity through create, start and resume.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        SDKBase.setLuaCallback((event, json) -> events.add(event + " " + json));
        return activity;
    }

    /**
     * Resources that read one string setting as the given value, for an Application of a test.
     */
    protected static Resources withString(Resources r, int id, String value) {
        // Only getString(int) for this one id is changed; other ids go to the real resources.
        return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
    }

    protected String dev(String key) {
        return MMKVUtils.getInstance().getDev(key);
    }

    /**
     * Calls an exported method as the Lua bridge does.
     */
    protected JSONObject call(String method, String json) throws Exception {
        try {
            // Finds a public method taking one JSONObject, as the bridge calls them.
            return (JSONObject) host.sdk.getClass().getMethod(method, JSONObject.class).invoke(host.sdk, new JSONObject(json));
        } catch (InvocationTargetException e) {
            // Rethrows the SDK's own exception, so tests can assertThrows on types such as
            // JSONException.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Runs the main looper until an event with this name arrives, and returns its JSON.
     */
    protected JSONObject await(String event) throws Exception {
        HostRun.pump(5000, () -> find(event) != null);
        String found = find(event);
        assertNotNull("no " + event + " in " + events, found);
        events.remove(found);
        // Strips the "name " prefix: for "onPlayFail {...}" it keeps the text from index 11 on.
        return new JSONObject(found.substring(event.length() + 1));
    }

    private String find(String event) {
        // Matching the name plus a space keeps "onPlay" from matching "onPlayFail"; the oldest
        // match is found first.
        return events.stream().filter(e -> e.startsWith(event + " ")).findFirst().orElse(null);
    }

    /**
     * Answers the screen the SDK started last, through the host's onActivityResult.
     */
    protected Intent answer(int resultCode, Intent data) {
        // Takes the next started intent and returns the result with its request code.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(started, resultCode, data);
        return started;
    }

    protected View dialogView(String tag) {
        // Runs pending fragment commits so a dialog just shown can be found by its tag.
        host.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) host.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Logs in through the login dialog's button with the given id; email fields are filled first.
     */
    protected JSONObject loginWith(int button, String email, String password) throws Exception {
        // Opens the dialog tagged "login".
        call("gameLogin", "{}");
        View view = dialogView("login");
        ((EditText) view.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) view.findViewById(R.id.login_password_edit)).setText(password);
        view.findViewById(button).performClick();
        return await("onLoginSuccess");
    }

    protected JSONObject guestLogin() throws Exception {
        return loginWith(R.id.login_guest, "", "");
    }
}
