/* Stand-in for AppsFlyer (not served here): events are only logged. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Context context) {
        Log.i("AppsFlyer", "init " + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i("AppsFlyer", "start");
    }

    /**
     * Only logs "name values" under the AppsFlyer tag, whereas the library sends the event.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", eventName + " " + values);
    }
}
