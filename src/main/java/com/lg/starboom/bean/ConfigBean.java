/*
 * Server config that initActivity parses with fastjson from the config response and stores in
 * GameConfig.
 */
package com.lg.starboom.bean;

public class ConfigBean {
    private String ApiHost;
    private String SystemId;
    /**
     * Keeps this built-in default unless the parsed response supplies a value.
     */
    private String OrderCheckUrl = "https://order-check.example/ordercheck";

    public String getApiHost() {
        return ApiHost;
    }

    public void setApiHost(String ApiHost) {
        this.ApiHost = ApiHost;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public String getOrderCheckUrl() {
        return OrderCheckUrl;
    }

    public void setOrderCheckUrl(String OrderCheckUrl) {
        this.OrderCheckUrl = OrderCheckUrl;
    }
}
