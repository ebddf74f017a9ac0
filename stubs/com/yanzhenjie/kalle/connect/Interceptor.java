/* Stand-in for Kalle's interceptor. */
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;
}
