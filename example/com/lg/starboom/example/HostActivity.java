package com.lg.starboom.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltavo.sdk.SDKMgr.SDKBase;
import com.beltavo.sdk.SDKMgr.SDKStarboomAndroid;

/**
 * Does the game host's part: creates the bridge, hands it this Activity, forwards the lifecycle
 * calls and registers a Lua side that prints each event as "event json".
 */
public class HostActivity extends Activity {
    public final SDKStarboomAndroid sdk = new SDKStarboomAndroid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKBase.setLuaCallback((event, json) -> System.out.println(event + " " + json));
        sdk.setActivity(this);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        sdk.onBackPressed();
    }
}
