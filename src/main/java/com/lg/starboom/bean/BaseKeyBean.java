/*
 * Holds the game's four keys, which GameConfig.init reads from string resources into a new
 * instance each time it runs.
 */
package com.lg.starboom.bean;

public class BaseKeyBean {
    private String GameId;
    private String AppId;
    private String AppKey;
    /**
     * StarboomManger.initActivity requests this address first to load the server config.
     */
    private String ConfigURL;

    public String getGameId() {
        return GameId;
    }

    public void setGameId(String GameId) {
        this.GameId = GameId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getConfigURL() {
        return ConfigURL;
    }

    public void setConfigURL(String ConfigURL) {
        this.ConfigURL = ConfigURL;
    }
}
