/* Stand-in for Samsung IAP: unpaid unless a test sets paid; owned until consumed. */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class IapHelper {
    public static boolean paid = false;
    private static final ArrayList<OwnedProductVo> owned = new ArrayList<>();
    private static final IapHelper instance = new IapHelper();

    public static IapHelper getInstance(Context context) {
        return instance;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        post(() -> {
            if (!paid) {
                listener.onPayment(new ErrorVo(HelperDefine.IAP_PAYMENT_IS_CANCELED, "Payment is canceled."), null);
            } else if (owned.stream().anyMatch(o -> o.getItemId().equals(itemId))) {
                listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_ALREADY_PURCHASED, "Item already owned"), null);
            } else {
                PurchaseVo p = new PurchaseVo("S" + System.nanoTime(), UUID.randomUUID().toString(), passThroughParam, itemId);
                owned.add(p);
                listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_NONE, ""), p);
            }
        });
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        post(() -> {
            List<String> ids = Arrays.asList(purchaseIds.split(","));
            ArrayList<ConsumeVo> consumed = new ArrayList<>();
            for (String id : ids) {
                if (owned.removeIf(o -> o.getPurchaseId().equals(id))) consumed.add(new ConsumeVo(id));
            }
            boolean ok = consumed.size() == ids.size();
            listener.onConsumePurchasedItems(new ErrorVo(ok ? HelperDefine.IAP_ERROR_NONE : -1, ok ? "" : "Item not owned"), consumed);
        });
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        post(() -> listener.onGetOwnedProducts(new ErrorVo(HelperDefine.IAP_ERROR_NONE, ""), paid ? new ArrayList<>(owned) : new ArrayList<>()));
    }
}
