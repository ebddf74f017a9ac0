/* Stand-in for QooApp billing: unpaid unless a test sets paid. */
package com.qooapp.opensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class QooAppOpenSDK {
    public static boolean paid = false;
    private static final QooAppOpenSDK instance = new QooAppOpenSDK();

    public static QooAppOpenSDK getInstance() {
        return instance;
    }

    public void purchase(PurchaseCallback cb, Activity activity, String productId, String productName, String cpOrderId, String price) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                cb.onError(-1, "Payment is canceled.");
                return;
            }
            JSONObject json = new JSONObject();
            json.put("purchase_id", UUID.randomUUID().toString());
            json.put("product_id", productId);
            json.put("cp_order_id", cpOrderId);
            cb.onSuccess(Base64.encodeToString(JSONObject.toJSONBytes(json), Base64.NO_WRAP));
        });
    }
}
