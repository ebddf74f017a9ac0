/*
 * Process-wide singleton that the rest of the SDK reads through getInstance. init stores the
 * Activity, its Application, the game callback and the four resource keys. The config response,
 * token and open-service settings are set later. Until init runs, the getters return null, and
 * getResourcesStr and onToast have no Application to use.
 */
package com.lg.starboom.config;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.lg.starboom.R;
import com.lg.starboom.bean.BaseKeyBean;
import com.lg.starboom.bean.ConfigBean;
import com.lg.starboom.bean.OpenServiceBean;
import com.lg.starboom.callback.GameManagerInterface;

/**
 * Holds what the SDK shares: the host's Activity, the game's callback, the keys from the string
 * resources and the server config (null until loaded).
 */
public class GameConfig {
    private static GameConfig gameConfig;
    private Activity activity;
    private Application application;
    private GameManagerInterface gameManagerInterface;
    private BaseKeyBean baseKeyBean;
    /**
     * Stays null until the config request in initActivity succeeds, so code reading it earlier
     * sees null.
     */
    private ConfigBean configBean;
    private OpenServiceBean openServiceBean;
    /**
     * Set by loginServer from the login response, alongside the copy saved in the dev store.
     */
    private String token;

    public static GameConfig getInstance() {
        if (gameConfig == null) {
            gameConfig = new GameConfig();
        }
        return gameConfig;
    }

    /**
     * Calling init again replaces the Activity, the callback and the keys; configBean, token and
     * openServiceBean are kept.
     */
    public void init(Activity activity, GameManagerInterface gameManagerInterface) {
        this.activity = activity;
        // Resource reads and toasts go through this Application, not the Activity.
        this.application = activity.getApplication();
        this.gameManagerInterface = gameManagerInterface;
        baseKeyBean = new BaseKeyBean();
        // Each key is read from its string resource when init runs, so the values are fixed for
        // that call.
        baseKeyBean.setGameId(getResourcesStr(R.string.sg_game_id));
        baseKeyBean.setAppId(getResourcesStr(R.string.sg_app_id));
        baseKeyBean.setAppKey(getResourcesStr(R.string.sg_app_key));
        baseKeyBean.setConfigURL(getResourcesStr(R.string.sg_config_url));
    }

    public String getResourcesStr(int id) {
        return application.getString(id);
    }

    public void onToast(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public GameManagerInterface getGameManagerInterface() {
        return gameManagerInterface;
    }

    public BaseKeyBean getBaseKeyBean() {
        return baseKeyBean;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public OpenServiceBean getOpenServiceBean() {
        return openServiceBean;
    }

    public void setOpenServiceBean(OpenServiceBean openServiceBean) {
        this.openServiceBean = openServiceBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
