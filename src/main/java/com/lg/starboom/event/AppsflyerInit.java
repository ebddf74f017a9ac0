/*
 * Sends analytics events to AppsFlyer through a shared instance created on first use; init starts
 * the library with the application from GameConfig, and every event then goes through logEvent
 * with a map of parameters.
 */
package com.lg.starboom.event;

import android.app.Activity;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.lg.starboom.config.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's analytics events to AppsFlyer.
 */
public class AppsflyerInit {
    private static AppsflyerInit appsflyerInit;

    public static AppsflyerInit getInstance() {
        if (appsflyerInit == null) {
            appsflyerInit = new AppsflyerInit();
        }
        return appsflyerInit;
    }

    public void init(String key) {
        AppsFlyerLib.getInstance().init(key, GameConfig.getInstance().getApplication());
        AppsFlyerLib.getInstance().start(GameConfig.getInstance().getApplication());
    }

    public void event(Map<String, Object> map, String name) {
        AppsFlyerLib.getInstance().logEvent(GameConfig.getInstance().getApplication(), name, map);
    }

    public void sdkEvent(String name, String action, String msg) {
        Map<String, Object> map = new HashMap<>();
        // The action becomes the only parameter key and msg its value, so sdkEvent("lg_test",
        // "act", "msg") logs lg_test with {act=msg}.
        map.put(action, msg);
        event(map, name);
    }

    public void purchase(Activity activity, float revenue, String contentType, String orderId, String currency, Map<String, Object> map) {
        // The caller's map is filled in place with the four purchase parameters, overwriting any
        // keys of the same name that it already held.
        map.put(AFInAppEventParameterName.REVENUE, revenue);
        map.put(AFInAppEventParameterName.CURRENCY, currency);
        map.put(AFInAppEventParameterName.ORDER_ID, orderId);
        map.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
        AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, map);
    }
}
