/*
 * Order request built by the game. play posts it through submitPost, then reads ItemCode to choose
 * the product; for the Samsung store, the whole bean goes on to SamsungPlay.
 */
package com.lg.starboom.bean;

public class SubmitPlayBean {
    private String CPExtra;
    /**
     * The order number that play passes on to the store is read from the server's response, not
     * from this field.
     */
    private String GameOrderSn;
    /**
     * Also the dev-store key under which initActivity cached the item's price; on the Qoo path,
     * play reads the price back with it and uses 0 when none is stored.
     */
    private String ItemCode;
    private String RoleCreateTime;
    private String PayWith;
    private String RoleId;
    private String RoleLv;
    private String RoleName;
    /**
     * Levels and times are strings, kept exactly as the game set them.
     */
    private String RoleVipLv;
    private String ServerId;
    private String ServerName;

    public String getCPExtra() {
        return CPExtra;
    }

    public void setCPExtra(String CPExtra) {
        this.CPExtra = CPExtra;
    }

    public String getGameOrderSn() {
        return GameOrderSn;
    }

    public void setGameOrderSn(String GameOrderSn) {
        this.GameOrderSn = GameOrderSn;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getRoleCreateTime() {
        return RoleCreateTime;
    }

    public void setRoleCreateTime(String RoleCreateTime) {
        this.RoleCreateTime = RoleCreateTime;
    }

    public String getPayWith() {
        return PayWith;
    }

    public void setPayWith(String PayWith) {
        this.PayWith = PayWith;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleLv() {
        return RoleLv;
    }

    public void setRoleLv(String RoleLv) {
        this.RoleLv = RoleLv;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getRoleVipLv() {
        return RoleVipLv;
    }

    public void setRoleVipLv(String RoleVipLv) {
        this.RoleVipLv = RoleVipLv;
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
}
