/*
 * Lazily created singleton that gathers device fields; getHashMap reads them again on every call
 * into a new map.
 */
package com.lg.starboom.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;

public class DevInfo {
    private static DevInfo devInfo;

    public static DevInfo getInstance() {
        if (devInfo == null) {
            devInfo = new DevInfo();
        }
        return devInfo;
    }

    public HashMap<String, String> getHashMap() {
        HashMap<String, String> map = new HashMap<>();
        // GameConfig.init must have run first: before that getApplication returns null and there
        // is no content resolver to read the ID from.
        map.put("DeviceId", Settings.Secure.getString(GameConfig.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("Model", Build.MODEL);
        map.put("OsVersion", Build.VERSION.RELEASE);
        // Uses the default locale's language code at the moment of the call, not a stored value.
        map.put("Language", Locale.getDefault().getLanguage());
        return map;
    }

    public String getPackname(Context context) {
        return context.getPackageName();
    }
}
