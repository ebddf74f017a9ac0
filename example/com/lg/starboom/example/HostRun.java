/*
 * Drives the example host end to end under Robolectric. It starts a local server on the port named
 * in the config URL resource, then builds and sets up HostActivity. It reflectively calls each
 * method named in the calls property and prints each result along with the tags of the fragments
 * then in the Activity. The main looper is idled between steps so posted work and callbacks can
 * run. The server is stopped in the finally block even if a call throws.
 */
package com.lg.starboom.example;

import android.app.Fragment;
import android.os.Looper;

import com.beltavo.sdk.SDKMgr.SDKStarboomAndroid;
import com.lg.starboom.R;
import com.lg.starboom.server.StarboomServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example host under Robolectric against the server stand-in and calls the bridge's
 * exported methods named in the system property "starboom.calls" (method and JSON, one per line).
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    /**
     * Runs the main looper until done says so or the time is up.
     */
    public static void pump(long millis, BooleanSupplier done) {
        // The deadline is fixed once; because the loop is do-while, the looper is idled at least
        // once even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after each idle, so a condition set by a task that just ran ends the
            // wait at once.
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, the same as running out of time.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static StarboomServer startServer() {
        // The port comes from the same config URL the SDK requests first, so that request reaches
        // this server; URI.getPort gives -1 when the URL names no port.
        return StarboomServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.sg_config_url)).getPort());
    }

    @Test
    public void run() throws Exception {
        StarboomServer server = startServer();
        try {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // With a condition that is never true, this always waits the full 3 seconds so startup
            // requests from onCreate can settle.
            pump(3000, () -> false);
            // An unset property gives "", which splits into one empty line, so the loop below
            // makes no calls.
            String[] lines = System.getProperty("starboom.calls", "").split("\n");
            // Takes the lines two at a time, a method name then its JSON; with four lines i is 0
            // and then 2, and an odd trailing name is skipped.
            for (int i = 0; i + 1 < lines.length; i += 2) {
                // getMethod finds only public methods taking exactly one JSONObject, so any other
                // name fails the test with NoSuchMethodException; a void method's result prints as
                // null.
                Object result = SDKStarboomAndroid.class.getMethod(lines[i], JSONObject.class)
                        .invoke(host.sdk, new JSONObject(lines[i + 1]));
                System.out.println(lines[i] + " returned " + result);
                pump(3000, () -> false);
                for (Fragment dialog : host.getFragmentManager().getFragments()) {
                    System.out.println("showing dialog " + dialog.getTag());
                }
            }
        } finally {
            server.stop();
        }
    }
}
