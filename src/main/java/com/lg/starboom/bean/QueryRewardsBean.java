/*
 * Reward request. onQueryReward sends it whole, onShareDialog first sets Action to "share", and
 * onRegistrationPlay copies only the role and server fields into its map.
 */
package com.lg.starboom.bean;

public class QueryRewardsBean {
    private String RoleId;
    private String RoleName;
    private String ServerId;
    private String ServerName;
    /**
     * Primitive int, so it is 0 unless set.
     */
    private int Type;
    private String Action;
    /**
     * The Google signature and purchase are plain strings passed on exactly as given.
     */
    private String GoogleSignature;
    private String GooglePurchase;

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String ServerId) {
        this.ServerId = ServerId;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String ServerName) {
        this.ServerName = ServerName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getGoogleSignature() {
        return GoogleSignature;
    }

    public void setGoogleSignature(String GoogleSignature) {
        this.GoogleSignature = GoogleSignature;
    }

    public String getGooglePurchase() {
        return GooglePurchase;
    }

    public void setGooglePurchase(String GooglePurchase) {
        this.GooglePurchase = GooglePurchase;
    }
}
