/* Stand-in for a Kalle request: interceptors, then okhttp, on a thread; answers on the main looper. */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.http.Chain;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Request {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private StringBody body;

    Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Request addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Request body(StringBody body) {
        this.body = body;
        return this;
    }

    public void perform(Callback<String, String> callback) {
        KalleConfig config = Kalle.config;
        new Thread(() -> {
            Response response = null;
            Exception error = null;
            try {
                response = call(config, 0, this);
            } catch (Exception e) {
                error = e;
            }
            answer(callback, response, error);
        }).start();
    }

    private static void answer(Callback<String, String> callback, Response r, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart();
            if (e != null) {
                callback.onException(e);
            } else if (r.code() / 100 == 2) {
                callback.onResponse(new SimpleResponse<>(r.code(), r.body, null));
            } else {
                String failed = r.body.isEmpty() ? "HTTP " + r.code() : r.body;
                callback.onResponse(new SimpleResponse<>(r.code(), null, failed));
            }
            callback.onEnd();
        });
    }

    private static Response call(KalleConfig config, int index, Request request) throws IOException {
        if (index < config.interceptors.size()) {
            return config.interceptors.get(index).intercept(new Chain() {
                public Request request() {
                    return request;
                }

                public Response proceed(Request next) throws IOException {
                    return call(config, index + 1, next);
                }
            });
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        for (Map.Entry<String, String> h : request.headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        StringBody body = request.body;
        if (request.method == RequestMethod.POST) {
            builder.post(body == null ? RequestBody.create(null, new byte[0])
                    : RequestBody.create(MediaType.get(body.contentType), body.content));
        }
        try (okhttp3.Response res = config.client.newCall(builder.build()).execute()) {
            if (body != null) body.sent();
            return new Response(res.code(), res.headers().toMultimap(), res.body().string());
        }
    }
}
