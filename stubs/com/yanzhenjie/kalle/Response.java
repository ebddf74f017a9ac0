/* Stand-in for Kalle's response. */
package com.yanzhenjie.kalle;

import java.util.List;
import java.util.Map;

public class Response {
    private final int code;
    private final Map<String, List<String>> headers;
    final String body;

    Response(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }
}
