/*
 * Holds a numeric user id as a long, unlike GameUserInfo's string id.
 */
package com.lg.starboom.bean;

public class UserIdBean {
    private long UserId;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long UserId) {
        this.UserId = UserId;
    }
}
