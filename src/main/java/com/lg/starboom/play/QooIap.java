/*
 * Starts a QooApp purchase for the current activity and turns the SDK callback into
 * QooPlayInterface calls. Success data is decoded from Base64 to UTF-8 JSON and parsed into a
 * bean, and errors pass their code and message through unchanged.
 */
package com.lg.starboom.play;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.lg.starboom.bean.QooPlayBeanBase64;
import com.lg.starboom.callback.QooPlayInterface;
import com.lg.starboom.config.GameConfig;
import com.qooapp.opensdk.PurchaseCallback;
import com.qooapp.opensdk.QooAppOpenSDK;

import java.nio.charset.StandardCharsets;

/**
 * Starts QooApp purchases; the success data is Base64-encoded JSON.
 */
public class QooIap {
    private static QooIap qooIap;

    public static QooIap getInstance() {
        if (qooIap == null) {
            qooIap = new QooIap();
        }
        return qooIap;
    }

    public void qooPlay(String productId, String productName, String passThroughParam, float price, QooPlayInterface playInterface) {
        QooAppOpenSDK.getInstance().purchase(new PurchaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Invalid Base64 or JSON makes decode or parseObject throw inside this callback,
                // so succ is not called in that case.
                String json = new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
                playInterface.succ(JSON.parseObject(json, QooPlayBeanBase64.class));
            }

            @Override
            public void onError(int code, String message) {
                playInterface.fail(code, message);
            }
        }, GameConfig.getInstance().getActivity(), productId, productName, passThroughParam, String.valueOf(price));
    }
}
