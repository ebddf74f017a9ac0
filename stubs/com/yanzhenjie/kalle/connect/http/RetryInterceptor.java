/* Stand-in for Kalle's retry interceptor. */
package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {
    private final int count;

    public RetryInterceptor(int count) {
        this.count = count;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (i >= count) throw e;
            }
        }
    }
}
