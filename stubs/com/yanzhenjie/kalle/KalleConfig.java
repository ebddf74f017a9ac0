/* Stand-in for Kalle's config (one okhttp client each). */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KalleConfig {
    final List<Interceptor> interceptors = new ArrayList<>();
    OkHttpClient client;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final KalleConfig config = new KalleConfig();
        private final OkHttpClient.Builder client = new OkHttpClient.Builder();

        public Builder readTimeout(long timeout, TimeUnit unit) {
            client.readTimeout(timeout, unit);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        public KalleConfig build() {
            config.client = client.build();
            return config;
        }
    }
}
