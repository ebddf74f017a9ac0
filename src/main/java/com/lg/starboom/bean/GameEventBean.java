/*
 * Carries one in-game event and the role it concerns. StarboomManger.gameEvent copies all seven
 * fields into a map under the same key names and posts it, and null fields are sent as null
 * values.
 */
package com.lg.starboom.bean;

public class GameEventBean {
    /**
     * Action names the event; gameEvent also logs it once the post succeeds.
     */
    private String Action;
    private String RoleId;
    private String RoleName;
    /**
     * Levels are strings, so they are sent exactly as given, with no numeric check.
     */
    private String RoleLv;
    private String ServerName;
    private String ServerId;
    private String VipLv;

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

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

    public String getRoleLv() {
        return RoleLv;
    }

    public void setRoleLv(String RoleLv) {
        this.RoleLv = RoleLv;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String ServerName) {
        this.ServerName = ServerName;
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
}
