/*
 * Writes info-level messages under one fixed tag; the "" + concatenation turns a null msg into the
 * text "null".
 */
package com.lg.starboom.config;

public class LogUtils {
    private static final String TAG = "starboom";

    public static void Log(String msg) {
        android.util.Log.i(TAG, "" + msg);
    }
}
