/*
 * Robolectric tests that drive the SDK bridge by name through call. They then check what reaches
 * the test server, the AppsFlyer log, toasts, dialogs and started activities. Asynchronous work is
 * waited for with HostRun.pump or await, and each outcome is read back from the recorded requests,
 * events or log.
 */
package com.lg.starboom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.StarboomManger;
import com.lg.starboom.config.Utils;
import com.lg.starboom.event.AppsflyerInit;
import com.lg.starboom.example.HostRun;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeCallsTest extends SdkTestBase {
    /**
     * Role fields shared by several calls; the closing brace is left off so callers can append
     * more fields, as in ROLE + ",Type:1}".
     */
    private static final String ROLE = "{RoleId:'r1',RoleName:'Ann',ServerId:'s1',ServerName:'One'";

    private Map<String, Object> lastRequest(String path) {
        // Pumps up to 5000 until a request on this path arrives; reduce((a, b) -> b) then keeps
        // the latest of several matches, or gives null when none arrived.
        HostRun.pump(5000, () -> server.requests.stream().anyMatch(r -> path.equals(r.get("path"))));
        return server.requests.stream().filter(r -> path.equals(r.get("path"))).reduce((a, b) -> b).orElse(null);
    }

    private String appsFlyerLog() {
        // Joins every message logged under the AppsFlyer tag, so checks can search text across all
        // logged events.
        return ShadowLog.getLogsForTag("AppsFlyer").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private void bindEmail(String email) {
        // Fills the open bindEmail dialog's fields and clicks its button; the password is fixed
        // and only the email varies.
        View view = dialogView("bindEmail");
        ((EditText) view.findViewById(R.id.bind_email_edit)).setText(email);
        ((EditText) view.findViewById(R.id.bind_password_edit)).setText("secret1");
        view.findViewById(R.id.bind_email_bt).performClick();
    }

    /** gameEvent sends its seven keys to api/event/collect; a missing key throws before sending. */
    @Test
    public void gameEventReachesServer() throws Exception {
        // A missing field makes call itself throw JSONException, so this call sends nothing and
        // exactly one event is expected later.
        try {
            call("gameEvent", "{Action:'lv',RoleId:'r1'}");
            fail();
        } catch (JSONException expected) {
        }
        call("gameEvent", "{Action:'lv',RoleId:'r1',RoleName:'Ann',RoleLv:'3',ServerName:'One',ServerId:'s1',VipLv:'2'}");
        HostRun.pump(5000, () -> !server.events.isEmpty());
        assertEquals(1, server.events.size());
        Map<String, Object> e = server.events.get(0);
        // All six fields are joined into one string so that a single assertion shows which one
        // differs.
        assertEquals("lv Ann 3 One s1 2", e.get("Action") + " " + e.get("RoleName") + " " + e.get("RoleLv") + " "
                + e.get("ServerName") + " " + e.get("ServerId") + " " + e.get("VipLv"));
    }

    /** appsflyerEvent logs the whole map with its key; sdkEvent and purchase log through AppsFlyer. */
    @Test
    public void appsflyerEventsAreLogged() throws Exception {
        call("appsflyerEvent", "{key:'lg_level',lv:3}");
        // The map's order is not fixed, so the regex accepts either key order; (?s) lets .* span
        // log lines.
        assertTrue(appsFlyerLog(), appsFlyerLog().matches("(?s).*lg_level \\{(key=lg_level, lv=3|lv=3, key=lg_level)}.*"));
        AppsflyerInit.getInstance().sdkEvent("lg_test", "act", "msg");
        assertTrue(appsFlyerLog().contains("lg_test {act=msg}"));
        AppsflyerInit.getInstance().purchase(host, 4.99f, "play", "SB1", "USD", new HashMap<>());
        String log = appsFlyerLog();
        assertTrue(log, log.contains("af_purchase {") && log.contains("af_revenue=4.99") && log.contains("af_currency=USD")
                && log.contains("af_order_id=SB1") && log.contains("af_content_type=play"));
    }

    /** onQueryReward: true on a first claim, false on a repeat, bad Type throws; Type 5 encodes Google fields after signing. */
    @Test
    public void queryRewardClaimsOnce() throws Exception {
        guestLogin();
        call("onQueryReward", ROLE + ",Type:1}");
        assertTrue(await("onQueryReward").getBoolean("b"));
        // A Type given as the string '1' still counts as the same reward, so this repeat is
        // refused with false.
        call("onQueryReward", ROLE + ",Type:'1'}");
        assertFalse(await("onQueryReward").getBoolean("b"));
        // The request count is taken before the bad call; it must be unchanged after pumping,
        // which shows the throw happens before any request.
        int sent = server.requests.size();
        try {
            call("onQueryReward", ROLE + ",Type:'x'}");
            fail();
        } catch (JSONException expected) {
        }
        // Pumping with a condition that never holds lets pending work run for the full 300 before
        // the check.
        HostRun.pump(300, () -> false);
        assertEquals(sent, server.requests.size());
        QueryRewardsBean bean = new QueryRewardsBean();
        bean.setRoleId("r1");
        bean.setRoleName("Ann");
        bean.setServerId("s1");
        bean.setServerName("One");
        bean.setType(5);
        bean.setAction("gp");
        // Values with +, / and = show the encoding: + becomes %2B, / becomes %2F and = becomes
        // %3D.
        bean.setGoogleSignature("a+b/c=");
        bean.setGooglePurchase("{\"id\":1}");
        StarboomManger.getInstance().onQueryReward(bean);
        assertTrue(await("onQueryReward").getBoolean("b"));
        Map<String, Object> q = new HashMap<>(lastRequest("api/award/index"));
        assertEquals("a%2Bb%2Fc%3D", q.get("GoogleSignature"));
        assertEquals("%7B%22id%22%3A1%7D", q.get("GooglePurchase"));
        // Sign and path are removed and the raw Google values restored, so the expected signature
        // is computed over unencoded values; the sent Sign matches only if signing used the raw
        // values before encoding.
        Object sign = q.remove("Sign");
        q.remove("path");
        q.put("GoogleSignature", "a+b/c=");
        q.put("GooglePurchase", "{\"id\":1}");
        assertEquals(Utils.getInstance().getSign(q), sign);
    }

    /** onRegistrationPlay hands the server's answer to Lua, and "" when the server refuses a repeat. */
    @Test
    public void registrationPlayAnswers() throws Exception {
        guestLogin();
        call("onRegistrationPlay", ROLE + "}");
        // The first registration returns the server's JSON as a string; the repeat returns an
        // empty string instead of an error event.
        assertEquals("{\"Items\":\"preReg\"}", await("onRegistrationPlay").getString("s"));
        call("onRegistrationPlay", ROLE + "}");
        assertEquals("", await("onRegistrationPlay").getString("s"));
    }

    /** onBingEmaliDialog: empty and bad emails toast; binding gives onBingEmail, then the "bindEmail" reward. */
    @Test
    public void bindEmailDialogClaimsReward() throws Exception {
        guestLogin();
        call("onBingEmaliDialog", ROLE + "}");
        // An empty email is stopped in the dialog and shows the email_null toast.
        bindEmail("");
        assertEquals(host.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
        bindEmail("ann@");
        HostRun.pump(300, () -> false);
        // A malformed address reaches the bind call, and its error message ends the toast;
        // endsWith allows other text before it.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("The email address is badly formatted."));
        bindEmail("ann@example.com");
        // A valid address succeeds, and the dialog's reward bean then produces an award request
        // with the action bindEmail.
        assertEquals("ann@example.com", await("onBingEmail").getString("s"));
        assertTrue(await("onQueryReward").getBoolean("b"));
        assertEquals("bindEmail", lastRequest("api/award/index").get("Action"));
    }

    /** onBingEmail with nobody signed in: error 17 and the net_error toast. */
    @Test
    public void bindEmailWithoutUserFails() throws Exception {
        // Calling onBingEmail without guestLogin opens the bind dialog with nobody signed in.
        call("onBingEmail", "{}");
        bindEmail("ann@example.com");
        HostRun.pump(300, () -> false);
        assertEquals(host.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // Code 17 and "user null" come through the dialog's error path, which logs them as "bind
        // email" under the starboom tag.
        assertTrue(ShadowLog.getLogsForTag("starboom").toString().contains("bind email 17 user null"));
        assertTrue(appsFlyerLog().contains("lg_login {bingEmail=user null}"));
        // The game must not receive onBingEmail when binding fails.
        assertFalse(events.toString().contains("onBingEmail"));
    }

    /** onShareDialog shares the share URL; a posted share claims the "share" reward. */
    @Test
    public void shareDialogClaimsReward() throws Exception {
        guestLogin();
        call("onShareDialog", ROLE + "}");
        // answer replies to the started share with RESULT_OK and a post_id, and returns the
        // started Intent for the URL check.
        Intent started = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals(host.getString(R.string.sg_share_url), started.getStringExtra("url"));
        assertTrue(await("onQueryReward").getBoolean("b"));
        assertEquals("share", lastRequest("api/award/index").get("Action"));
    }

    /** shareFacebookImage: success carries the PostId, an error its message. */
    @Test
    public void shareFacebookImageAnswers() throws Exception {
        call("shareFacebookImage", "{url:'https://img.example/a.png',caption:'Hi'}");
        Intent started = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "p9"));
        assertEquals("https://img.example/a.png Hi", started.getStringExtra("url") + " " + started.getStringExtra("caption"));
        assertEquals("p9", await("shareFacebookImage_onSuccess").getString("PostId"));
        call("shareFacebookImage", "{url:'https://img.example/a.png',caption:'Hi'}");
        // A reply carrying error instead of post_id is reported as onError with that text, even
        // though the result code is OK.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "boom"));
        assertEquals("boom", await("shareFacebookImage_onError").getString("e"));
    }

    /** ontoCommunity, ontoLike, ontoShare and onGoogleReviews open their pages. */
    @Test
    public void pagesOpenTheirUrls() throws Exception {
        // onGoogleReviews opens a market link built from the package name instead of a string
        // resource.
        String[][] pages = {{"ontoCommunity", host.getString(R.string.sg_community_url)}, {"ontoLike", host.getString(R.string.sg_like_url)},
                {"ontoShare", host.getString(R.string.sg_share_url)}, {"onGoogleReviews", "market://details?id=" + host.getPackageName()}};
        for (String[] page : pages) {
            call(page[0], "{}");
            // Each call must start one ACTION_VIEW activity; getNextStartedActivity consumes it,
            // so the next pass of the loop checks the next page.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page[1], intent.getDataString());
        }
    }

    /** showConsultDialog opens the web dialog on the consult URL with encoded fields. */
    @Test
    public void consultDialogLoadsEncodedUrl() throws Exception {
        // The space is encoded as + and & as %26, as URLEncoder does, so the name cannot break the
        // query string.
        call("showConsultDialog", "{RoleName:'A B&C',ServerId:'s1',VipLv:'2',RoleId:'r1'}");
        assertEquals(host.getString(R.string.sg_consult_url) + "?RoleName=A+B%26C&ServerId=s1&VipLv=2&RoleId=r1",
                shadowOf((WebView) dialogView("web")).getLastLoadedUrl());
    }

    /** The open-service popup shows the web dialog on its URL and clearTimeTips closes it. */
    @Test
    public void openServicePopupShownAndClosed() throws Exception {
        // The switch must be set before newHost, because the popup is decided while the new host
        // starts up.
        server.openServicePopupSwitch = 1;
        host = newHost();
        HostRun.pump(5000, () -> GameConfig.getInstance().getOpenServiceBean() != null);
        assertEquals(server.apiHost() + "notice.html", shadowOf((WebView) dialogView("web")).getLastLoadedUrl());
        Utils.getInstance().clearTimeTips();
        // Dismissal is a fragment transaction, so pending transactions run before the tag lookup.
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.getFragmentManager().findFragmentByTag("web"));
    }

    /** getSysLocale returns the default locale's language, country and name. */
    @Test
    public void sysLocaleReadsDefault() throws Exception {
        Locale saved = Locale.getDefault();
        try {
            // The default locale is changed here and restored in finally, so other tests keep the
            // original locale.
            Locale.setDefault(Locale.CANADA_FRENCH);
            JSONObject locale = call("getSysLocale", "{}");
            assertEquals("fr CA fr_CA", locale.getString("sys_language") + " " + locale.getString("sys_country") + " "
                    + locale.getString("sys_locale"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** Back closes a showing SDK dialog, else Lua gets onBackPressed. */
    @Test
    public void backClosesDialogElseTellsLua() throws Exception {
        call("onBingEmail", "{}");
        dialogView("bindEmail");
        // While the dialog is showing, back is used up by closing it, so no onBackPressed event is
        // sent yet.
        host.onBackPressed();
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.getFragmentManager().findFragmentByTag("bindEmail"));
        assertFalse(events.toString().contains("onBackPressed"));
        // Nothing is showing now, so the second press is passed on.
        host.onBackPressed();
        assertNotNull(await("onBackPressed"));
    }

    /** onActivityResult reaches login (Google sign-in) and the share callback manager (cancel). */
    @Test
    public void activityResultsReachLoginAndShare() throws Exception {
        call("gameLogin", "{}");
        dialogView("login").findViewById(R.id.login_google).performClick();
        // The id_token extra answers the Google sign-in request, which ends in an onLoginSuccess
        // event with UserType Google.
        answer(Activity.RESULT_OK, new Intent().putExtra("id_token", "gtok"));
        assertEquals("Google", await("onLoginSuccess").getString("UserType"));
        call("shareFacebookImage", "{url:'https://img.example/a.png',caption:'Hi'}");
        // A canceled result with no data reaches the share callback as onCancel.
        answer(Activity.RESULT_CANCELED, null);
        assertNotNull(await("shareFacebookImage_onCancel"));
    }
}
