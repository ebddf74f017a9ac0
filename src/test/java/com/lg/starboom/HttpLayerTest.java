/*
 * Tests the HttpUtils singleton against the local test server from SdkTestBase. One shared
 * NetworkCallBack turns every outcome into a prefixed string in got, and next() waits for the
 * oldest entry and removes it. So each call expected to answer must be paired with exactly one
 * next(), or later assertions read the wrong reply. Toasts and log lines are read through
 * Robolectric shadows to check effects that reach no callback. Some tests repoint the API host on
 * the config bean, at a throwaway HttpServer or an unknown path, to drive reply codes and
 * transport failures.
 */
package com.lg.starboom;

import android.app.Application;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.bean.SubmitPlayBean;
import com.lg.starboom.callback.NetworkCallBack;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.config.Utils;
import com.lg.starboom.example.HostRun;
import com.lg.starboom.networke.HttpUtils;
import com.lg.starboom.networke.LoggerInterceptor;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Chain;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.*;

import okhttp3.FormBody;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HttpLayerTest extends SdkTestBase {
    /**
     * The API host is read from GameConfig's config bean at call time, which is why tests change
     * that bean rather than anything on h.
     */
    private final HttpUtils h = HttpUtils.getInstance();
    /**
     * Replies in arrival order, each prefixed "ok", "code" or "fail", so one string assertion
     * checks both the route taken and the payload.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * When set, onSuccess throws, so postReplyRouting can check how HttpUtils reports an exception
     * raised inside the caller's success handler.
     */
    private boolean boom;
    private final NetworkCallBack cb = new NetworkCallBack() {
        public void onSuccess(String d) {
            // Throwing before add means no "ok" entry is queued for that reply.
            if (boom) throw new IllegalStateException();
            got.add("ok " + d);
        }

        public void onCode(int c) {
            got.add("code " + c);
        }

        public void onFail(String m) {
            got.add("fail " + m);
        }
    };

    /**
     * Pumps the host for up to 5000 ms until a reply is queued. If the wait ends with got still
     * empty, remove(0) throws and the test fails there.
     */
    private String next() {
        HostRun.pump(5000, () -> !got.isEmpty());
        return got.remove(0);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Messages only, in log order, for one tag; used to find the URL, method and header lines
     * LoggerInterceptor writes.
     */
    private List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    /** Jobs 1, 8: popup 1 shows the web dialog, a pending Samsung purchase is re-posted; userLocal. */
    @Test
    public void startPopupSamsungRetryUserLocal() throws Exception {
        // Set before the host is built, so startup opens the web notice dialog.
        server.openServicePopupSwitch = 1;
        // A stored play record under key "k" marks an unfinished purchase. Startup re-posts it,
        // and its OrderSn and ProductId reach the server as OrderSn and PurchaseId.
        MMKVUtils.getInstance().setPlaySku("k", "{\"OrderSn\":\"SB7_1\",\"ProductId\":\"p7\",\"Index\":1}");
        host = newHost();
        // Waits for both the dialog fragment and at least three recorded requests, so the
        // following assertions do not race the startup work.
        HostRun.pump(5000, () -> host.getFragmentManager().findFragmentByTag("web") != null && server.requests.size() > 2);
        assertEquals(server.apiHost() + "notice.html", shadowOf((android.webkit.WebView) dialogView("web")).getLastLoadedUrl());
        Map<String, Object> r = server.requests.stream().filter(q -> q.get("path").toString().endsWith("samsung")).findFirst().get();
        // Concatenation checks both fields at once: "SB7" + "p7".
        assertEquals("SB7p7", r.get("OrderSn") + "" + r.get("PurchaseId"));
        call("userLocal", "{}");
        assertEquals("US", await("onUserLocal").getString("s"));
    }

    /** Before the config is loaded onPost only toasts net_error. */
    @Test
    public void postBeforeConfigOnlyToasts() throws Exception {
        // Stopping the server before newHost means the config never loads, so getUserStats has no
        // API host to post to.
        server.stop();
        host = newHost();
        ShadowToast.reset();
        h.getUserStats(cb);
        assertEquals(host.getString(R.string.net_error), toast());
        // A condition that is never true just lets 300 ms pass, so any late callback would land
        // before checking that none did.
        HostRun.pump(300, () -> false);
        assertTrue(got.isEmpty());
    }

    /** Shared fields, MD5 sign, Google fields encoded after signing, token fallback. */
    @Test
    public void signedPost() throws Exception {
        // Expected sign: keys sorted (a before b), joined as k=v with "&", app key appended, then
        // MD5 as 32 lowercase hex digits. The Integer value 1 shows that values are stringified.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2starboom-app-key".getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), Utils.getInstance().getSign(new HashMap<>(Map.of("b", "2", "a", 1))));
        guestLogin();
        // Type 5 with the Google purchase fields goes to the award endpoint. The signature and
        // purchase JSON contain characters that URL encoding changes.
        h.queryAction(JSON.parseObject("{Action:'a',RoleId:'r',RoleName:'n',ServerId:'s',ServerName:'m',Type:5,"
                + "GoogleSignature:'s+/=',GooglePurchase:'{\"a\":1}'}", QueryRewardsBean.class), cb);
        assertTrue(next().startsWith("ok "));
        Map<String, Object> r = new HashMap<>(server.requests.get(server.requests.size() - 1));
        assertEquals("api/award/index", r.remove("path"));
        // put returns the old value, so each line both checks the encoded form and restores the
        // raw value that the sign was computed over.
        assertEquals("s%2B%2F%3D", r.put("GoogleSignature", "s+/="));
        assertEquals("%7B%22a%22%3A1%7D", r.put("GooglePurchase", "{\"a\":1}"));
        // With path and Sign removed and the raw values restored, recomputing must match, which
        // shows signing happens before encoding.
        assertEquals(r.remove("Sign"), Utils.getInstance().getSign(r));
        assertEquals("1001 2001 1", r.get("GameId") + " " + r.get("AppId") + " " + r.get("SystemId"));
        // Ts is in Unix seconds; up to 5 s of drift is allowed.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong((String) r.get("Ts")), 5);
        assertNotNull(r.get("DeviceId"));
        // Without the stored token the call still succeeds from GameConfig's in-memory token.
        // Nulling that as well makes the server answer 403.
        MMKVUtils.getInstance().removeDev("userToken");
        h.getUserStats(cb);
        assertTrue(next().startsWith("ok "));
        GameConfig.getInstance().setToken(null);
        h.getUserStats(cb);
        assertEquals("code 403", next());
    }

    /** Routing of 403, other, 6600, HTTP failure, exception in onSuccess. */
    @Test
    public void postReplyRouting() throws Exception {
        String uid = guestLogin().getString("UserId");
        // A bad stored token gets 403. HttpUtils passes it to onCode, toasts, and resets the
        // stored token to "Nul".
        MMKVUtils.getInstance().setDev("userToken", "bad");
        h.getUserStats(cb);
        assertEquals("code 403", next());
        assertEquals("token expired", toast());
        assertEquals("Nul", dev("userToken"));
        // The reply to this first empty queryAction is discarded. The repeat is answered with code
        // 4006 and must leave the stored GameUid equal to the logged-in uid.
        h.queryAction(new QueryRewardsBean(), cb);
        next();
        h.queryAction(new QueryRewardsBean(), cb);
        assertEquals("code 4006", next());
        assertEquals(uid, dev("GameUid"));
        boom = true;
        h.getUserStats(cb);
        assertEquals("fail 交互出错404", next());
        assertEquals(host.getString(R.string.net_eeror), toast());
        // Throwaway server on an ephemeral port: paths ending in "e" get an empty body, and every
        // other path gets a Code 6600 reply with Message "m".
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] b = (ex.getRequestURI().getPath().endsWith("e") ? "" : "{\"Code\":6600,\"Message\":\"m\"}").getBytes();
            // A length of 0 makes HttpServer use chunked transfer, so the body can be written
            // after the headers.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        String tiny = "http:/" + s.getAddress() + "/";
        GameConfig.getInstance().getConfigBean().setApiHost(tiny);
        h.getUserStats(cb);
        assertEquals("code 6600", next());
        assertEquals("m", toast());
        // An empty body from onGet is routed to onFail rather than onSuccess.
        h.onGet(tiny + "e", cb);
        assertEquals("fail 失败", next());
        s.stop(0);
        // An unknown path on the test server yields an HTTP error, and its message text is passed
        // on through onFail.
        GameConfig.getInstance().getConfigBean().setApiHost(server.apiHost() + "nowhere/");
        h.getUserStats(cb);
        assertEquals("fail 交互出错not found: /nowhere//api/user/status", next());
    }

    /** onGet raw body (?t= on the config URL), item list, service time, getPlay skips "gp". */
    @Test
    public void getHelpers() throws Exception {
        String config = host.getString(R.string.sg_config_url);
        // onGet hands the raw body to onSuccess, and the log shows a "?t=" query appended to the
        // config URL.
        h.onGet(config, cb);
        assertTrue(next().startsWith("ok {\"ApiHost\":\"" + server.apiHost()));
        assertTrue(logs("http_gcers").stream().anyMatch(l -> l.startsWith("Url: " + config + "?t=")));
        h.getPlayList(cb);
        assertTrue(next().startsWith("ok [{\"ItemCode\":\"gem_60\",\"Price\":\"0.99\"}"));
        // With the default play type getPlay queues nothing, so the next reply belongs to
        // getServiceTime. The final quiet pump confirms getPlay stayed silent.
        h.getPlay(cb);
        h.getServiceTime(cb);
        assertTrue(next().matches("ok \\{\"Code\":0.*Time.*"));
        HostRun.pump(300, () -> false);
        assertTrue(got.isEmpty());
    }

    /** getPlay with play type "xs" goes on to the xsolla pay list. */
    @Test
    @Config(application = XsollaApp.class)
    public void getPlayXsolla() {
        h.getPlay(cb);
        assertTrue(next().startsWith("ok "));
        assertTrue(logs("http_gcers").stream().anyMatch(l -> l.contains("getPayList?AppId=2001&Channel=xsolla")));
    }

    public static class XsollaApp extends Application {
        @Override
        public Resources getResources() {
            return withString(super.getResources(), R.string.sg_play_type, "xs");
        }
    }

    /** An empty or @-less email toasts email_null and calls nothing. */
    @Test
    public void emailCodeNeedsAddress() throws Exception {
        // Both an empty address and one without "@" are rejected with a toast before any request
        // is made.
        h.sendEmailCode("", "1", cb);
        assertEquals(host.getString(R.string.email_null), toast());
        ShadowToast.reset();
        h.checkEmailCode("nobody", "1", "1", cb);
        assertEquals(host.getString(R.string.email_null), toast());
        HostRun.pump(300, () -> false);
        assertTrue(got.isEmpty());
    }

    /** getRequestBody signs into form field "json"; mapEncode encodes values in place. */
    @Test
    public void requestBodyAndMapEncode() {
        HashMap<String, Object> m = new HashMap<>(Map.of("K", "a b&"));
        // The whole signed map, with shared fields such as DeviceId added, is sent as one JSON
        // string in the single form field "json".
        FormBody body = h.getRequestBody(m).build();
        assertEquals("json", body.name(0));
        JSONObject j = JSON.parseObject(body.value(0));
        assertEquals(j.remove("Sign"), Utils.getInstance().getSign(j));
        assertNotNull(j.get("DeviceId"));
        // mapEncode changes and returns the same map. "a b&" form-encodes to "a+b%26", and a null
        // value becomes the string "null".
        m.put("N", null);
        assertSame(m, h.mapEncode(m));
        assertEquals("a+b%26", m.get("K"));
        assertEquals("null", m.get("N"));
    }

    /**
     * Counts the tag's log lines before calling isPlayTest and waits for one more, so the line
     * returned is the one this call produced.
     */
    private String purchase(String token, String product) {
        int n = logs("AppsFlyer").size();
        h.isPlayTest(token, product);
        HostRun.pump(5000, () -> logs("AppsFlyer").size() > n);
        return logs("AppsFlyer").get(n);
    }

    /** isPlayTest reports a paid order's stored revenue or the marker; an unknown token none. */
    @Test
    public void isPlayTestReportsRevenue() throws Exception {
        guestLogin();
        // Submitting an order for gem_300 and then posting its purchase with PurchaseId "t1" gives
        // the server a paid order that isPlayTest looks up by token.
        h.submitPost(JSON.parseObject("{GameOrderSn:'g',ItemCode:'gem_300'}", SubmitPlayBean.class), cb);
        next();
        h.playSamsungPost(new HashMap<>(Map.of("OrderSn", "SB1", "PurchaseId", "t1")), cb);
        next();
        String p = purchase("t1", "gem_300");
        assertTrue(p, p.startsWith("af_purchase ") && p.contains("af_revenue=4.99") && p.contains("lg_reven=4.99"));
        // A product that does not match the paid order logs an error marker, and an unknown token
        // logs no revenue field at all.
        assertTrue(purchase("t1", "zz").contains("lg_reven_error="));
        assertFalse(purchase("t0", "gem_300").contains("lg_reven"));
    }

    /** thirdBing needs a token and binds the id to its player; thirdLogin then finds that player. */
    @Test
    public void thirdBindThenLogin() throws Exception {
        HashMap<String, Object> third = new HashMap<>(Map.of("ThirdId", "line-1", "LoginType", "Line"));
        // Each call gets its own copy, so third is unchanged when it is passed to thirdLogin.
        h.thirdBing(cb, new HashMap<>(third));
        assertEquals("code 403", next());
        String uid = guestLogin().getString("UserId");
        h.thirdBing(cb, new HashMap<>(third));
        assertTrue(next().contains("\"UserId\":" + uid));
        h.thirdLogin(cb, third);
        assertTrue(next().contains("\"UserId\":" + uid));
    }

    /** LoggerInterceptor logs url, method and masked headers; off, it only passes on. */
    @Test
    public void loggerInterceptor() throws Exception {
        guestLogin();
        h.getUserStats(cb);
        next();
        List<String> on = logs("http_gcers");
        // Each logged line ends with ".", and the Authorization value appears only as "***".
        assertTrue(on.contains("Url: " + server.apiHost() + "/api/user/status."));
        assertTrue(on.contains("Method: POST."));
        assertTrue(on.contains("Authorization: ***."));
        assertFalse(on.toString().contains(GameConfig.getInstance().getToken()));
        // seen[0] is the request the Chain offers and seen[1] records what proceed received. Equal
        // references show a disabled interceptor forwards the same Request and logs nothing under
        // its tag.
        Request[] seen = {Kalle.get("http://x/"), null};
        new LoggerInterceptor("off", false).intercept(new Chain() {
            public Request request() {
                return seen[0];
            }

            public Response proceed(Request r) {
                seen[1] = r;
                return null;
            }
        });
        assertSame(seen[0], seen[1]);
        assertTrue(logs("off").isEmpty());
    }
}
