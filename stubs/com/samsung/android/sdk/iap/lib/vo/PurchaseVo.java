/* Stand-in for a Samsung IAP purchase. */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo extends OwnedProductVo {
    private final String orderId;

    public PurchaseVo(String orderId, String purchaseId, String passThroughParam, String itemId) {
        super(purchaseId, passThroughParam, itemId);
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
