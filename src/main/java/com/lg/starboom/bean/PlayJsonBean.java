/*
 * Holds a package name, product id and purchase token; unlike the other beans, its property names
 * start in lower case.
 */
package com.lg.starboom.bean;

public class PlayJsonBean {
    private String packageName;
    private String productId;
    private String purchaseToken;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
