/*
 * Implemented by the game; StarboomManger looks it up in GameConfig and reports logins, purchases,
 * rewards and back presses here.
 */
package com.lg.starboom.callback;

import com.lg.starboom.bean.GameUserInfo;

public interface GameManagerInterface {
    void onPlayFail(int code, String msg);
    void onPlaySuccess(String msg);
    void onLoginFail(int code, String msg);
    void onLoginSuccess(GameUserInfo userInfo);
    void onLoginSignOut();
    void onUserLocal(String local);
    void onBingEmail(String email);
    void onRegistrationPlay(String data);
    void onQueryReward(boolean success);
    void onBackPressed();
}
