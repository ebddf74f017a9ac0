/* Stand-in for MMKV (native, not run here): a store is the SharedPreferences named by its id. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static Context context;
    private static final Map<String, MMKV> stores = new HashMap<>();
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context c) {
        context = c.getApplicationContext();
        return context.getFilesDir() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String id) {
        return stores.computeIfAbsent(id, MMKV::new);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public String[] allKeys() {
        String[] keys = prefs().getAll().keySet().toArray(new String[0]);
        return keys.length == 0 ? null : keys;
    }
}
