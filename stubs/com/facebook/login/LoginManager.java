/* Stand-in for Facebook login: a "com.facebook.LOGIN" intent for result. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // No session is kept here: each login asks again.
    }
}
