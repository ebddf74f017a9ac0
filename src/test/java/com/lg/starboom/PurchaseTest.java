/*
 * Drives in-app purchases through the SDK as the game would, for the Samsung and QooApp stores.
 * Most tests log in as guest, call the exported play method with an order built from ORDER, and
 * wait for the onPlaySuccess or onPlayFail event. Outcomes are checked in four places: the order
 * Status on the test server, af_purchase lines in the AppsFlyer log, the MMKV play records and
 * IapHelper's unconsumed purchases. The static paid flags decide whether a store payment succeeds.
 */
package com.lg.starboom;

import android.app.Application;
import android.content.res.Resources;

import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.config.StarboomManger;
import com.lg.starboom.example.HostRun;
import com.lg.starboom.play.AllPlayManger;
import com.lg.starboom.play.Qooplay;
import com.lg.starboom.play.SamsungPlay;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;

public class PurchaseTest extends SdkTestBase {

    /**
     * Order JSON with ItemCode filled in by String.format; org.json accepts its single quotes and
     * bare key names.
     */
    private static final String ORDER = "{CPExtra:'x',GameOrderSn:'g1',ItemCode:'%s',RoleCreateTime:'1',PayWith:'p',"
            + "RoleId:'r',RoleLv:3,RoleName:'n',RoleVipLv:'0',ServerId:'s',ServerName:'S'}";

    /**
     * await consumes the event it returns, so each call needs a fresh event of that name.
     */
    private JSONObject play(String item, String event) throws Exception {
        call("play", String.format(ORDER, item));
        return await(event);
    }

    /**
     * Reads the newest line first, so the latest event wins. Matching the name plus a space stops
     * prefix matches, and no match gives "" so contains checks fail rather than throw.
     */
    private String af(String name) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyer");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(name + " ")) return logs.get(i).msg;
        }
        return "";
    }

    /**
     * Statuses checked below are "created" after play and "paid" once verified.
     */
    private String status(String orderSn) {
        return server.orders.get(orderSn).getString("Status");
    }

    /**
     * The tests expect null, not an empty array, once every record is gone.
     */
    private String[] keys() {
        return MMKVUtils.getInstance().getPlayMMKV().allKeys();
    }

    /**
     * This is the live static list, so pump can poll its isEmpty.
     */
    private List<?> owned() throws Exception {
        Field f = IapHelper.class.getDeclaredField("owned");
        f.setAccessible(true);
        return (List<?>) f.get(null);
    }

    /**
     * Buys through IapHelper directly with a no-op callback, so the purchase stays owned and
     * unconsumed.
     */
    private void buyUnconsumed(String passThrough) {
        IapHelper.paid = true;
        IapHelper.getInstance(host).startPayment("gem_60", passThrough, (e, p) -> { });
        HostRun.pump(100, () -> false);
    }

    /** Play creates an order, unpaid Samsung answers onPlayFail + play_no; a missing key throws. */
    @Test
    public void playUnpaidFailsWithStoreCode() throws Exception {
        guestLogin();
        JSONObject fail = play("gem_60", "onPlayFail");
        assertEquals(1, fail.getInt("i"));
        assertEquals("Payment is canceled.", fail.getString("s"));
        assertEquals(host.getString(R.string.play_no), ShadowToast.getTextOfLatestToast());
        assertEquals("g1", server.orders.get("SB1").getString("GameOrderSn"));
        // The request count is taken before the bad call; if it is unchanged after a 300 ms pump,
        // nothing was sent.
        int sent = server.requests.size();
        assertThrows(JSONException.class, () -> call("play", String.format(ORDER, "gem_60").replace("RoleId", "X")));
        HostRun.pump(300, () -> false);
        assertEquals(sent, server.requests.size());
    }

    /** QooApp store setting: play hands the order to QooApp, whose success reports and answers. */
    @Test
    @Config(application = QooStoreApp.class)
    public void playQooStore() throws Exception {
        guestLogin();
        // With the qoo setting, play goes to QooApp, whose payment succeeds once paid is set.
        QooAppOpenSDK.paid = true;
        play("gem_300", "onPlaySuccess");
        // 4.99 is the gem_300 price stored at startup.
        assertTrue(af("af_purchase").contains("af_revenue=4.99"));
    }

    public static class QooStoreApp extends Application {
        @Override
        public Resources getResources() {
            return withString(super.getResources(), R.string.sg_store_type, "qoo");
        }
    }

    /** Paid Samsung reports af_purchase, verifies OrderSn prefix, drops the record, consumes. */
    @Test
    public void samsungPaidVerifiesAndConsumes() throws Exception {
        guestLogin();
        IapHelper.paid = true;
        play("gem_60", "onPlaySuccess");
        assertEquals("paid", status("SB1"));
        assertTrue(af("af_purchase").contains("af_revenue=0.99"));
        // null means the saved record was dropped after verification.
        assertNull(keys());
        List<?> owned = owned();
        // Consuming is asynchronous, so this pumps up to 2000 ms until owned empties.
        HostRun.pump(2000, owned::isEmpty);
        assertTrue(owned.isEmpty());
    }

    /** A failed verification keeps the saved record and answers 17; a uid without "_" throws. */
    @Test
    public void samsungVerifyFailureKeepsRecord() throws Exception {
        guestLogin();
        // There is no order SB9 on the server, so verification fails.
        SamsungPlay.getInstance().samSungPost("gem_60", "p9", "SB9_7", 3);
        assertEquals(17, await("onPlayFail").getInt("i"));
        String record = MMKVUtils.getInstance().getPlaySku("gem_60");
        // The record is saved under the sku with an index one below the 3 passed.
        assertTrue(record, record.contains("\"orderSn\":\"SB9_7\"") && record.contains("\"index\":2"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> SamsungPlay.getInstance().samSungPost("k", "p", "SB9", 3));
        assertNull(MMKVUtils.getInstance().getPlaySku("k"));
    }

    /** -1002 logs uid and the bean as JSON, then querySungPlay posts the owned purchase. */
    @Test
    public void alreadyPurchasedRetriesOwned() throws Exception {
        guestLogin();
        // Owns gem_60 for the SB1 order the next play creates, so the store answers -1002.
        buyUnconsumed("SB1_" + dev("u_id"));
        assertEquals(-1002, play("gem_60", "onPlayFail").getInt("i"));
        String event = af("samsung_already_purchase");
        assertTrue(event, event.contains("uid=" + dev("u_id")) && event.contains("\"gameOrderSn\":\"g1\""));
        // The owned purchase is then posted and pays SB1 with no new play.
        await("onPlaySuccess");
        assertEquals("paid", status("SB1"));
    }

    /** querySungPlay posts local records first; the owned list only when none are left. */
    @Test
    public void querySungPlayLocalRecordsFirst() throws Exception {
        guestLogin();
        play("gem_60", "onPlayFail");
        buyUnconsumed("SB1_7");
        // SB9 is unknown to the server, so posting this record fails while SB1 stays unpaid.
        MMKVUtils.getInstance().setPlaySku("gem_300", "{\"orderSn\":\"SB9_7\",\"productId\":\"p9\",\"index\":3}");
        SamsungPlay.getInstance().querySungPlay();
        await("onPlayFail");
        HostRun.pump(500, () -> false);
        assertEquals("created", status("SB1"));
        MMKVUtils.getInstance().removePlaySku("gem_300");
        // With no local record left, the owned purchase is posted.
        SamsungPlay.getInstance().querySungPlay();
        await("onPlaySuccess");
        assertEquals("paid", status("SB1"));
    }

    /** Qooplay (driven directly, the store type being a resource): fail toasts, success reports. */
    @Test
    public void qooPlayFailsThenSucceeds() throws Exception {
        // The purchase is unpaid, so QooApp fails with -1 and the play_no toast.
        Qooplay.getInstance().play("gem_300", "gem_300", "SB1_7", 4.99f);
        assertEquals(-1, await("onPlayFail").getInt("i"));
        assertEquals(host.getString(R.string.play_no), ShadowToast.getTextOfLatestToast());
        QooAppOpenSDK.paid = true;
        Qooplay.getInstance().play("gem_300", "gem_300", "SB1_7", 4.99f);
        await("onPlaySuccess");
        assertTrue(af("af_purchase").contains("af_revenue=4.99"));
    }

    /** qooPost verifies the OrderSn prefix and drops the record on success, keeps it on failure. */
    @Test
    public void qooPostVerifies() throws Exception {
        guestLogin();
        play("gem_60", "onPlayFail");
        // The arguments are the record key, the purchase id, OrderSn_x and a count.
        Qooplay.getInstance().qooPost("a", "p1", "SB1_7", 3);
        await("onPlaySuccess");
        assertEquals("p1", server.orders.get("SB1").getString("PurchaseId"));
        Qooplay.getInstance().qooPost("b", "p2", "SB9_7", 3);
        assertEquals(17, await("onPlayFail").getInt("i"));
        // "a" was dropped on success and "b" kept on failure.
        assertArrayEquals(new String[]{"b"}, keys());
    }

    /** getStoreType is the setting; playEvent's revenue is the stored price, "Nul" gives 0. */
    @Test
    public void storeTypeAndPlayEventRevenue() {
        assertEquals("samsung", StarboomManger.getInstance().getStoreType());
        AllPlayManger.getInstance().playEvent("gem_300", "o1");
        assertTrue(af("af_purchase").contains("af_revenue=4.99"));
        AllPlayManger.getInstance().playEvent("none", "o2");
        // The 0.0 text shows that revenue is logged as a number.
        assertTrue(af("af_purchase").contains("af_revenue=0.0"));
    }
}
