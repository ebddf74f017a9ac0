/*
 * Builds the email-binding form. The button checks the email field and passes both fields to
 * LoginUtils.bingEmail. On success, the callback closes the dialog and notifies the game before
 * any reward is claimed. An error only logs and toasts, so the dialog stays open for another try.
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
import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.callback.LoginInterface;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.config.StarboomManger;
import com.lg.starboom.login.LoginUtils;

/**
 * Binds an email and password to the signed-in account; with a reward bean, the "bindEmail"
 * reward is claimed after binding.
 */
public class BindEmailDialog extends DialogFragment {
    /**
     * Null when the dialog is shown without a reward; newInstance sets it directly on the field,
     * not through the fragment arguments.
     */
    private QueryRewardsBean rewardsBean;

    public static BindEmailDialog newInstance(QueryRewardsBean rewardsBean) {
        BindEmailDialog dialog = new BindEmailDialog();
        dialog.rewardsBean = rewardsBean;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_email, container, false);
        EditText email = view.findViewById(R.id.bind_email_edit);
        EditText password = view.findViewById(R.id.bind_password_edit);
        view.findViewById(R.id.bind_email_bt).setOnClickListener(v -> {
            String mail = email.getText().toString();
            // Only an empty email is stopped here; a malformed address and the password are left
            // to the bind call, and that call's error message becomes the toast.
            if (mail.isEmpty()) {
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
                return;
            }
            LoginUtils.getInstance().bingEmail(mail, password.getText().toString(), new LoginInterface() {
                @Override
                public void succ(FirebaseUser user) {
                    dismissAllowingStateLoss();
                    GameConfig.getInstance().getGameManagerInterface().onBingEmail(mail);
                    if (rewardsBean != null) {
                        // The action on the bean is overwritten before onQueryReward, so the
                        // reward request carries bindEmail whatever action the bean held before.
                        rewardsBean.setAction("bindEmail");
                        StarboomManger.getInstance().onQueryReward(rewardsBean);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    LogUtils.Log("bind email " + code + " " + msg);
                    GameConfig.getInstance().onToast(msg);
                }
            });
        });
        return view;
    }
}
