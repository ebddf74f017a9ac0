/* Stand-in for the Kalle HTTP client (not served here), on okhttp. */
package com.yanzhenjie.kalle;

public class Kalle {
    static KalleConfig config = KalleConfig.newBuilder().build();

    public static void setConfig(KalleConfig c) {
        config = c;
    }

    public static Request get(String url) {
        return new Request(url, RequestMethod.GET);
    }

    public static Request post(String url) {
        return new Request(url, RequestMethod.POST);
    }
}
