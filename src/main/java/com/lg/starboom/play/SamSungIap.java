/*
 * Wraps three Samsung IAP helper calls: payment, consuming a purchase, and listing owned items.
 * Each call gets the helper for the application context and splits the SDK's answer on the error
 * code. IAP_ERROR_NONE passes the result to successful, and any other code passes the error object
 * to onError.
 */
package com.lg.starboom.play;

import com.lg.starboom.callback.ConsumePurchasedItemsCallback;
import com.lg.starboom.callback.OwnedListCallBack;
import com.lg.starboom.callback.StartPlayCallback;
import com.lg.starboom.config.GameConfig;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

/**
 * Wraps the Samsung IAP helper; an answer with an error code goes to onError.
 */
public class SamSungIap {
    private static SamSungIap samSungIap;

    public static SamSungIap getInstance() {
        if (samSungIap == null) {
            samSungIap = new SamSungIap();
        }
        return samSungIap;
    }

    /**
     * Fetched on every call instead of cached, so all three operations use whatever helper
     * IapHelper returns for the application.
     */
    private IapHelper helper() {
        return IapHelper.getInstance(GameConfig.getInstance().getApplication());
    }

    public void samSungInapp(String itemId, String passThroughParam, StartPlayCallback callback) {
        helper().startPayment(itemId, passThroughParam, (errorVo, purchaseVo) -> {
            if (errorVo.getErrorCode() == HelperDefine.IAP_ERROR_NONE) {
                callback.successful(purchaseVo);
            } else {
                // Payment errors also pass the error string separately; purchaseVo is not passed
                // on this path.
                callback.onError(errorVo, errorVo.getErrorString());
            }
        });
    }

    public void consumePurchasedItems(String purchaseId, ConsumePurchasedItemsCallback callback) {
        helper().consumePurchasedItems(purchaseId, (errorVo, consumeList) -> {
            if (errorVo.getErrorCode() == HelperDefine.IAP_ERROR_NONE) {
                callback.successful(consumeList);
            } else {
                callback.onError(errorVo);
            }
        });
    }

    public void getOwnedList(OwnedListCallBack callback) {
        // PRODUCT_TYPE_ALL asks for every product type at once.
        helper().getOwnedList(HelperDefine.PRODUCT_TYPE_ALL, (errorVo, ownedList) -> {
            if (errorVo.getErrorCode() == HelperDefine.IAP_ERROR_NONE) {
                callback.successful(ownedList);
            } else {
                callback.onError(errorVo);
            }
        });
    }
}
