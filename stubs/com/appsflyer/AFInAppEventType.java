/* Stand-in for AppsFlyer's event names. */
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
