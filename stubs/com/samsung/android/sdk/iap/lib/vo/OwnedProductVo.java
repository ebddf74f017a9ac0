/* Stand-in for a Samsung IAP owned item. */
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo {
    private final String purchaseId;
    private final String passThroughParam;
    private final String itemId;

    public OwnedProductVo(String purchaseId, String passThroughParam, String itemId) {
        this.purchaseId = purchaseId;
        this.passThroughParam = passThroughParam;
        this.itemId = itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPassThroughParam() {
        return passThroughParam;
    }

    public String getItemId() {
        return itemId;
    }
}
