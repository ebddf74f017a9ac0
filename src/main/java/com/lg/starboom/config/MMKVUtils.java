/*
 * Lazily created singleton over two MMKV stores. init must run before any get, set or remove,
 * because both stores stay null until it does.
 */
package com.lg.starboom.config;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Two stores: "dev" for settings and session values, "play" for purchases not yet verified.
 */
public class MMKVUtils {
    private static MMKVUtils mmkvUtils;
    private MMKV dev;
    private MMKV play;

    public static MMKVUtils getInstance() {
        if (mmkvUtils == null) {
            mmkvUtils = new MMKVUtils();
        }
        return mmkvUtils;
    }

    public void init(Context context) {
        // MMKV must be initialized with a Context before mmkvWithID can open a store.
        MMKV.initialize(context);
        dev = MMKV.mmkvWithID("dev");
        play = MMKV.mmkvWithID("play");
    }

    /**
     * Returns "Nul" when nothing is stored under the key.
     */
    public String getDev(String key) {
        return dev.decodeString(key, "Nul");
    }

    public void setDev(String key, String value) {
        dev.encode(key, value);
    }

    public void removeDev(String key) {
        dev.removeValueForKey(key);
    }

    public void setPlaySku(String key, String value) {
        play.encode(key, value);
    }

    public String getPlaySku(String key) {
        // Unlike getDev, this has no "Nul" fallback; a missing key comes back as MMKV's default
        // for decodeString.
        return play.decodeString(key);
    }

    public void removePlaySku(String key) {
        play.removeValueForKey(key);
    }

    /**
     * Gives callers the whole play store, beyond the single-key get, set and remove.
     */
    public MMKV getPlayMMKV() {
        return play;
    }
}
