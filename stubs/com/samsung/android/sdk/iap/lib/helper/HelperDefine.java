/* Stand-in for Samsung IAP constants. */
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_ALREADY_PURCHASED = -1002;
    public static final String PRODUCT_TYPE_ALL = "all";
}
