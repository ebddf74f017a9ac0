/*
 * Wires four sign-in buttons to LoginUtils, giving each one a callback from toServer that carries
 * its login type. When a sign-in succeeds, the dialog closes and StarboomManger.loginServer
 * receives the Firebase user with that type. A failure is reported to the game as onLoginFail with
 * code -1, and the dialog stays open.
 */
package com.lg.starboom.login.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.lg.starboom.R;
import com.lg.starboom.callback.LoginInterfaceJson;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.StarboomManger;
import com.lg.starboom.login.LoginUtils;

/**
 * Sign-in choices: guest, Google, Facebook, or email and password. A signed-in user goes on to
 * the server login.
 */
public class LoginDialog extends DialogFragment {
    /**
     * Type string passed to loginServer for anonymous sign-in; the other types come from
     * LoginUtils constants.
     */
    public static final String GUEST = "Guest";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        LoginUtils loginUtils = LoginUtils.getInstance();
        view.findViewById(R.id.login_guest).setOnClickListener(v -> loginUtils.signInAnonymously(toServer(GUEST)));
        view.findViewById(R.id.login_google).setOnClickListener(v -> loginUtils.googleLogin(toServer(LoginUtils.GOOGLE)));
        view.findViewById(R.id.login_facebook).setOnClickListener(v -> loginUtils.facebookBt(toServer(LoginUtils.FACEBOOK)));
        EditText email = view.findViewById(R.id.login_email_edit);
        EditText password = view.findViewById(R.id.login_password_edit);
        view.findViewById(R.id.login_email_bt).setOnClickListener(v -> {
            // An empty email toasts and stops; the password is not checked here and goes to
            // emailLogin as typed.
            if (email.getText().toString().isEmpty()) {
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
                return;
            }
            loginUtils.emailLogin(email.getText().toString(), password.getText().toString(), toServer(LoginUtils.Email));
        });
        return view;
    }

    /**
     * Each call makes a fresh callback that keeps its type, so every sign-in route shares the same
     * server step and only the type differs.
     */
    private LoginInterfaceJson toServer(String type) {
        return new LoginInterfaceJson() {
            @Override
            public void onfull(FirebaseUser user) {
                dismissAllowingStateLoss();
                StarboomManger.getInstance().loginServer(user, type);
            }

            @Override
            public void onError(String msg) {
                GameConfig.getInstance().getGameManagerInterface().onLoginFail(-1, msg);
            }
        };
    }
}
