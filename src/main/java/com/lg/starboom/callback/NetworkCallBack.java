/*
 * Request result: the body on success, a numeric code, or a failure message.
 */
package com.lg.starboom.callback;

public interface NetworkCallBack {
    void onSuccess(String data);
    void onCode(int code);
    void onFail(String data);
}
