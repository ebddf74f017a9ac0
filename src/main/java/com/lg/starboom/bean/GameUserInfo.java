/*
 * Game user as the server returns it: loginServer parses it, stores Token and UserId, and passes
 * it to onLoginSuccess; gameUserInfo parses stats into it too.
 */
package com.lg.starboom.bean;

public class GameUserInfo {
    private String UserId;
    private String UserSign;
    private String UserType;
    /**
     * A primitive boolean, so it reads false when the response lacks the key.
     */
    private boolean BindEmail;
    private String Local;
    /**
     * Saved under userToken in the dev store and also kept in GameConfig.
     */
    private String Token;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserSign() {
        return UserSign;
    }

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public boolean isBindEmail() {
        return BindEmail;
    }

    public void setBindEmail(boolean BindEmail) {
        this.BindEmail = BindEmail;
    }

    public String getLocal() {
        return Local;
    }

    public void setLocal(String Local) {
        this.Local = Local;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
