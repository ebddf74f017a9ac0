/*
 * Role details for the consult page: showConsultDialog passes each of the four fields through
 * Utils.stringEncode and appends it as a query parameter of the same name.
 */
package com.lg.starboom.bean;

public class GameInfoWebBean {
    private String RoleName;
    private String ServerId;
    private String VipLv;
    private String RoleId;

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

    public String getVipLv() {
        return VipLv;
    }

    public void setVipLv(String VipLv) {
        this.VipLv = VipLv;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }
}
