/*
 * Shared base for SDK bridges: the host registers one static Lua callback and hands over its
 * Activity, and subclasses override the empty lifecycle hooks it forwards. Bridge code sends
 * events back through CallLua, reports errors through CatchError, and reads nested JSON arguments
 * as plain Java maps and lists with JsonToMapTree.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base of every SDK bridge. The host hands over its Activity and registers the Lua side; the
 * lifecycle hooks are overridden by each SDK.
 */
public class SDKBase {
    private static final String TAG = "SDKBase";

    /**
     * The Lua side of the bridge: receives the event name and its arguments as JSON text.
     */
    public interface LuaCallback {
        void call(String event, String json);
    }

    /**
     * Static, so one callback serves every bridge instance; a later setLuaCallback replaces it for
     * all of them.
     */
    private static LuaCallback luaCallback;

    public static void setLuaCallback(LuaCallback callback) {
        luaCallback = callback;
    }

    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The hooks are empty defaults, so a subclass overrides only the ones it needs.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void CallLua(String event, JSONObject obj) {
        // Events raised before the host registers a callback are logged and dropped, not queued.
        if (luaCallback == null) {
            Log.i(TAG, "no Lua side for " + event + " " + obj);
            return;
        }
        // obj must be non-null; its compact JSON text is what the Lua side receives.
        luaCallback.call(event, obj.toString());
    }

    public void CatchError(String where, Exception e) {
        Log.e(TAG, where, e);
    }

    /**
     * Recurses through toTree: nested objects become HashMaps, arrays become ArrayLists, and other
     * values pass through unchanged, so {"a":[1,{"b":2}]} becomes {a=[1,{b=2}]}; JSONObject.NULL
     * stays as that sentinel.
     */
    public HashMap<String, Object> JsonToMapTree(JSONObject obj) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toTree(obj.get(key)));
        }
        return map;
    }

    private Object toTree(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return JsonToMapTree((JSONObject) value);
        }
        // Array order is kept, since elements are added by index.
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toTree(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
