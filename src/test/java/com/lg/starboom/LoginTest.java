/*
 * Drives the login layer through the host's login dialog, through the gameLogin, onSwitchLogin,
 * onLoginOut and gameUserInfo bridge calls, and through LoginUtils directly, with Firebase Auth
 * and the test server answering. Bridge flows are checked through events read with await. Direct
 * LoginUtils calls report into Rec, which turns each callback into a string in got. got() waits
 * for and removes the oldest entry, so each answering call must be paired with one got(). Provider
 * sign-ins are answered with answer(), and mail() gives each account a fresh address so runs do
 * not collide.
 */
package com.lg.starboom;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.*;
import com.lg.starboom.callback.*;
import com.lg.starboom.config.*;
import com.lg.starboom.example.HostRun;
import com.lg.starboom.login.LoginUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {
    private final ArrayList<String> got = new ArrayList<>();
    private static final String PW = "pw1234";
    /**
     * A single recorder passed to every LoginUtils call, so all callbacks land in got in order.
     */
    private final Rec rec = new Rec();

    /** Guest: the uid's server user; token, u_id, loginType stored. */
    @Test
    public void guestLoginStoresSession() throws Exception {
        JSONObject u = guestLogin();
        // The last server request carries the Firebase uid, which ties the server user to the
        // anonymous Firebase user.
        assertEquals(me().getUid(), server.requests.get(server.requests.size() - 1).get("FirebaseUserId"));
        assertEquals("Guest", u.getString("UserType"));
        assertFalse(u.getBoolean("isBindEmail"));
        assertEquals(u.getString("token"), dev("userToken"));
        assertEquals(u.getString("token"), GameConfig.getInstance().getToken());
        assertEquals(u.getString("UserId"), dev("u_id"));
        assertEquals("Guest", dev("loginType"));
    }

    /** Email: new account, same email signs in again; empty email, wrong password. */
    @Test
    public void emailLoginRegistersThenSignsIn() throws Exception {
        String mail = mail();
        JSONObject u = loginWith(R.id.login_email_bt, mail, PW);
        assertEquals("Email", u.getString("UserType"));
        assertTrue(u.getBoolean("isBindEmail"));
        // Signing out keeps the Firebase account, so logging in again with the same address must
        // map to the same server UserId.
        FirebaseAuth.getInstance().signOut();
        assertEquals(u.getString("UserId"), loginWith(R.id.login_email_bt, mail, PW).getString("UserId"));
        FirebaseAuth.getInstance().signOut();
        call("gameLogin", "{}");
        // An empty email is rejected with a toast and no login event. idle runs the posted toast
        // before it is read.
        tap(R.id.login_email_bt, "", PW);
        shadowOf(getMainLooper()).idle();
        assertEquals(host.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
        assertFalse(events.toString().contains("onLogin"));
        // A wrong password reports onLoginFail with -1 and leaves no current Firebase user.
        tap(R.id.login_email_bt, mail, "bad");
        assertEquals(-1, await("onLoginFail").getInt("i"));
        assertNull(me());
    }

    /** Google: cancel, then an id token. */
    @Test
    public void googleLoginByResult() throws Exception {
        provider(R.id.login_google, 9001, "id_token", LoginUtils.GOOGLE);
    }

    /** Facebook: cancel, then a token. */
    @Test
    public void facebookLoginByResult() throws Exception {
        provider(R.id.login_facebook, 64206, "access_token", LoginUtils.FACEBOOK);
    }

    /** A session skips the dialog; no stored type shows it. */
    @Test
    public void gameLoginWithSessionSkipsDialog() throws Exception {
        String id = guestLogin().getString("UserId");
        call("gameLogin", "{}");
        assertEquals(id, await("onLoginSuccess").getString("UserId"));
        assertNull(frag("login"));
        // Without a stored loginType the existing session is not used and the login dialog is
        // added instead.
        MMKVUtils.getInstance().removeDev("loginType");
        call("gameLogin", "{}");
        assertTrue(frag("login").isAdded());
    }

    /** onSwitchLogin signs out and shows the dialog; requests no longer carry the old token. */
    @Test
    public void switchLoginSignsOutAndShowsDialog() throws Exception {
        guestLogin();
        call("onSwitchLogin", "{}");
        await("onLoginSignOut");
        assertNull(me());
        assertEquals("Nul", dev("loginType"));
        assertTrue(frag("login").isAdded());
        // After sign-out gameUserInfo fails with 403, showing that requests no longer carry the
        // old token.
        call("gameUserInfo", "{}");
        assertEquals(403, await("onLoginFail").getInt("i"));
    }

    /** onLoginOut ends both sessions, empties the token, closes the tip. */
    @Test
    public void loginOutEndsBothSessions() throws Exception {
        guestLogin();
        // Opens the web dialog first so the logout can be seen closing it.
        Utils.getInstance().showWebDialog(GameConfig.getInstance().getOpenServiceBean());
        assertNotNull(frag("web"));
        call("onLoginOut", "{}");
        await("onLoginSignOut");
        assertNull(me());
        assertEquals("Nul", dev("loginType"));
        assertEquals("", GameConfig.getInstance().getToken());
        assertEquals("Nul", dev("userToken"));
        assertNull(frag("web"));
        // Waits for the "logout" line under tag starboom, so that work finishes before
        // gameUserInfo is checked.
        HostRun.pump(5000, () -> ShadowLog.getLogsForTag("starboom").stream().anyMatch(l -> l.msg.equals("logout")));
        call("gameUserInfo", "{}");
        assertEquals(403, await("onLoginFail").getInt("i"));
    }

    /** getLoginType and gameUserInfo. */
    @Test
    public void loginTypeAndUserInfo() throws Exception {
        JSONObject u = guestLogin();
        assertEquals("Guest", StarboomManger.getInstance().getLoginType());
        call("gameUserInfo", "{}");
        JSONObject info = await("onLoginSuccess");
        assertEquals(u.getString("UserId"), info.getString("UserId"));
        assertEquals(u.getString("token"), info.getString("token"));
    }

    /** Taken email, createEmailLogin vs emailLogin; reset mail, new email and password; a guest binds an email. */
    @Test
    public void emailAccountCalls() {
        String mail = mail(), next = mail();
        lu().createEmailLogin(mail, PW, rec);
        String user = got();
        // Creating the same address again fails, while emailLogin with it returns the user string
        // from the first create.
        lu().createEmailLogin(mail, PW, rec);
        assertEquals("error 邮箱被使用", got());
        lu().emailLogin(mail, PW, rec);
        assertEquals(user, got());
        lu().setEmailPas(mail, rec);
        assertEquals("succ", got());
        // For an address with no account, setEmailPas answers with error code 1118481.
        lu().setEmailPas(next, rec);
        assertTrue(got().startsWith("1118481 "));
        lu().updateEmail(next, rec);
        assertEquals("succ", got());
        lu().updatePass("pw5678", rec);
        assertEquals("succ", got());
        // guestBingEmail links the address to the anonymous user, so the uid stays the same and
        // only the email is added.
        lu().signInAnonymously(rec);
        got();
        String guest = me().getUid(), bound = mail();
        lu().guestBingEmail(bound, "pw5678");
        assertEquals(guest, me().getUid());
        assertEquals(bound, me().getEmail());
    }

    /** No user: updateEmail and bingEmail give 17 and a toast. */
    @Test
    public void noUserGivesError17() {
        ShadowToast.reset();
        // With no current user both calls report code 17 and each shows its own net_error toast,
        // which gives two toasts.
        lu().updateEmail(mail(), rec);
        lu().bingEmail(mail(), PW, rec);
        assertEquals("[17 user null, 17 user null]", got.toString());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(host.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    /** bingEmail: 4403 taken, 4402 stale until reLogin, then links. */
    @Test
    public void bingEmailBranchesAndReLogin() {
        String taken = mail(), mail = mail(), fb = "fb" + System.nanoTime();
        lu().createEmailLogin(taken, PW, rec);
        got();
        // A Facebook sign-in with a unique token becomes the current user that the later binds act
        // on.
        lu().handleFacebookAccessToken(fb, rec);
        String user = got();
        lu().bingEmail(taken, PW, rec);
        assertTrue(got().startsWith("4403 "));
        // Advancing the clock six minutes makes the sign-in stale. The next bind gets 4402 until
        // reLogin with the original token succeeds, while a different token fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        lu().bingEmail(mail, PW, rec);
        assertTrue(got().startsWith("4402 "));
        lu().reLogin(LoginUtils.FACEBOOK, "other", rec);
        assertTrue(got().startsWith("error "));
        lu().reLogin(LoginUtils.FACEBOOK, fb, rec);
        assertTrue(got().startsWith("token "));
        lu().bingEmail(mail, PW, rec);
        assertEquals("succ", got());
        // The bind keeps the Facebook user's uid and adds the email.
        assertEquals(user, "user " + me().getUid());
        assertEquals(mail, me().getEmail());
    }

    /** getUserToken: the ID token, and AUTHERROR for a gone user. */
    @Test
    public void userTokenAndAuthError() {
        lu().signInAnonymously(rec);
        got();
        lu().getUserToken(rec);
        // Tokens are issued as "idtoken." plus the uid.
        assertTrue(got().startsWith("token idtoken." + me().getUid()));
        // This second request is answered only after signOut, and then reports AUTHERROR through
        // onError.
        lu().getUserToken(rec);
        FirebaseAuth.getInstance().signOut();
        assertEquals("error " + LoginUtils.AUTHERROR, got());
    }

    /** Bind Google/Facebook: cancel, then plain login; raw token once, then plain login. */
    @Test
    public void bindProvidersGiveRawTokenOnce() {
        // With no one signed in, a cancelled bind reports an error and a completed one signs in
        // with Google.
        lu().bingGoogle(rec);
        assertTrue(ans("id_token", null).startsWith("error "));
        lu().googleLogin(rec);
        String user = ans("id_token", "g1");
        assertEquals("user " + me().getUid(), user);
        // Once signed in, binds hand back the raw provider token instead of signing in. After
        // signOut the same Google token maps back to the same user.
        lu().bingGoogle(rec);
        assertEquals("token g1", ans("id_token", "g1"));
        lu().bingFacebook(rec);
        assertEquals("error 取消登录", ans("access_token", null));
        lu().bingFacebook(rec);
        assertEquals("token f1", ans("access_token", "f1"));
        FirebaseAuth.getInstance().signOut();
        lu().googleLogin(rec);
        assertEquals(user, ans("id_token", "g1"));
    }

    /** showLoading, dismiss, a new dialog next time. */
    @Test
    public void loadingDialogShowsAndDismisses() {
        lu().showLoading(host.getFragmentManager());
        DialogFragment first = (DialogFragment) frag("load");
        assertTrue(first.isAdded());
        assertFalse(first.isCancelable());
        lu().dismiss();
        assertNull(frag("load"));
        lu().showLoading(host.getFragmentManager());
        assertNotSame(first, frag("load"));
    }

    /**
     * Opens the dialog once and taps the provider twice: first a cancel with a null extra, then OK
     * with token "t". Each start must use the provider's request code. The cancel must give
     * onLoginFail -1 and the OK a success with the given UserType.
     */
    private void provider(int button, int code, String extra, String type) throws Exception {
        call("gameLogin", "{}");
        for (int ok = 0; ok < 2; ok++) {
            tap(button, "", "");
            assertEquals(code, shadowOf(host).peekNextStartedActivityForResult().requestCode);
            answer(ok == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra(extra, ok == 0 ? null : "t"));
        }
        assertEquals(-1, await("onLoginFail").getInt("i"));
        assertEquals(type, await("onLoginSuccess").getString("UserType"));
    }

    /**
     * A null value answers the pending activity result as cancelled, and any other value answers
     * it as OK with that extra.
     */
    private String ans(String extra, String value) {
        answer(value == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra(extra, value));
        return got();
    }

    /**
     * Sets both fields on every tap so text from an earlier tap never carries over.
     */
    private void tap(int button, String email, String password) {
        View v = dialogView("login");
        ((EditText) v.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) v.findViewById(R.id.login_password_edit)).setText(password);
        v.findViewById(button).performClick();
    }

    /**
     * Runs pending transactions first so fragments just shown or dismissed are already reflected.
     */
    private Fragment frag(String tag) {
        host.getFragmentManager().executePendingTransactions();
        return host.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * nanoTime keeps addresses unique within and across runs.
     */
    private static String mail() {
        return "u" + System.nanoTime() + "@x.com";
    }

    private static FirebaseUser me() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    private static LoginUtils lu() {
        return LoginUtils.getInstance();
    }

    private String got() {
        HostRun.pump(5000, () -> !got.isEmpty());
        return got.remove(0);
    }

    /**
     * The prefix tells which callback fired: "succ", "user", "token", "error" or a numeric code.
     * The two onfull overloads separate a signed-in user from a raw token string.
     */
    private class Rec implements LoginInterface, LoginInterfaceJson, LoginInterfaceToken, UserTokenInterface {
        public void succ(FirebaseUser u) { got.add("succ"); }
        public void error(int c, String m) { got.add(c + " " + m); }
        public void onfull(FirebaseUser u) { got.add("user " + u.getUid()); }
        public void onfull(String s) { got.add("token " + s); }
        public void onError(String m) { got.add("error " + m); }
    }
}
