/*
 * A Kalle interceptor that logs each request's URL, method and headers under its tag, passes the
 * request on, then logs the response code and headers. The Authorization request header value is
 * replaced with "***", matched case-insensitively. Response headers are logged unmasked, and
 * bodies are never logged. When disabled it only passes the request on.
 */
package com.lg.starboom.networke;

import android.util.Log;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;
import java.util.Map;

public class LoggerInterceptor implements Interceptor {

    /**
     * Fixed at construction; HttpUtils.init sets it from the sg_http resource.
     */
    private final boolean isEnable;
    private final String mTag;

    public LoggerInterceptor(String tag, boolean isDebug) {
        this.mTag = tag;
        this.isEnable = isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isEnable) {
            Log.i(mTag, "Print Request.");
            Log.i(mTag, String.format("Url: %1$s.", request.url().toString()));
            Log.i(mTag, String.format("Method: %1$s.", request.method().name()));
            for (Map.Entry entry : request.headers().entrySet()) {
                // 不打印登录凭证
                Object value = "Authorization".equalsIgnoreCase(String.valueOf(entry.getKey())) ? "***" : entry.getValue();
                Log.i(mTag, String.format("%1$s: %2$s.", entry.getKey(), value));
            }

            // proceed is called exactly once in each branch, so logging never changes whether or
            // how the request goes ahead.
            Response response = chain.proceed(request);

            Log.i(mTag, "Print Response.");
            Log.i(mTag, String.format("Code: %1$d", response.code()));
            for (Map.Entry entry : response.headers().entrySet()) {
                Log.i(mTag, String.format("%1$s: %2$s.", entry.getKey(), entry.getValue()));
            }
            return response;
        } else {
            return chain.proceed(request);
        }
    }
}
