/* Stand-in for the QooApp purchase callback. */
package com.qooapp.opensdk;

public interface PurchaseCallback {
    void onSuccess(String data);

    void onError(int code, String message);
}
