/* Stand-in for Facebook's login button (never shown). */
package com.facebook.login.widget;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton {
    public LoginButton(Context context) {
    }

    public void setReadPermissions(String... permissions) {
        // Unused: LoginManager is given the permissions when login starts.
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).register(CallbackManager.LOGIN_REQUEST_CODE, "access_token",
                token -> new LoginResult(new AccessToken(token)), callback);
    }
}
