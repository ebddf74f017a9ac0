/* Stand-in for Facebook's callback manager: OK + result extra = success, OK + "error" = error, else cancel. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 64206;
    int SHARE_REQUEST_CODE = 64207;

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

        public <T> void register(int requestCode, String extra, Function<String, T> result, FacebookCallback<T> callback) {
            handlers.put(requestCode, (resultCode, data) -> {
                String value = data == null ? null : data.getStringExtra(extra);
                String error = data == null ? null : data.getStringExtra("error");
                // Outcomes come from intent extras here, whereas the SDK reads its own result
                // data.
                if (resultCode == Activity.RESULT_OK && value != null) {
                    callback.onSuccess(result.apply(value));
                } else if (resultCode == Activity.RESULT_OK && error != null) {
                    callback.onError(new FacebookException(error));
                } else {
                    callback.onCancel();
                }
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
            if (handler == null) return false;
            handler.accept(resultCode, data);
            return true;
        }
    }
}
