/*
 * Bridges a game script layer and the Starboom SDK in both directions. Calls come in through
 * public methods that take a JSONObject, copy named fields into SDK request beans and call the
 * StarboomManger singleton. Each of these returns null except getSysLocale, which builds its
 * answer directly. Events flow back the other way: the listener registered in onCreate, and the
 * per-call Facebook share callback, pack each event's arguments into a JSONObject and pass it to
 * CallLua under the event's name. Lifecycle overrides forward back presses and activity results to
 * the SDK after the base class has handled them.
 */
package com.beltavo.sdk.SDKMgr;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lg.starboom.bean.GameEventBean;
import com.lg.starboom.bean.GameInfoWebBean;
import com.lg.starboom.bean.GameUserInfo;
import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.bean.SubmitPlayBean;
import com.lg.starboom.callback.FacebookShareCallBack;
import com.lg.starboom.callback.GameManagerInterface;
import com.lg.starboom.config.StarboomManger;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity field and the CallLua, CatchError and JsonToMapTree helpers used here are not
 * declared in this class, so they come from SDKBase.
 */
public class SDKStarboomAndroid extends SDKBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers one GameManagerInterface for the activity. Every event is forwarded under its
        // own method name, with arguments stored under short keys that mirror the parameter names
        // (i, s, b), so the script side must read exactly those keys.
        StarboomManger.getInstance().initActivity(activity, new GameManagerInterface() {
            @Override
            public void onPlayFail(int i, String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("i", i);
                    obj.put("s", s);
                    CallLua("onPlayFail", obj);
                } catch (JSONException e) {
                    // A JSONException from put goes to CatchError tagged with the event name, so
                    // it does not propagate back into the SDK's call to this listener.
                    CatchError("onPlayFail", e);
                }
            }

            @Override
            public void onPlaySuccess(String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("s", s);
                    CallLua("onPlaySuccess", obj);
                } catch (JSONException e) {
                    CatchError("onPlaySuccess", e);
                }
            }

            @Override
            public void onLoginFail(int i, String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("i", i);
                    obj.put("s", s);
                    CallLua("onLoginFail", obj);
                } catch (JSONException e) {
                    CatchError("onLoginFail", e);
                }
            }

            @Override
            public void onLoginSuccess(GameUserInfo userInfo) {
                // Six user fields are copied, including token and UserSign unchanged. isBindEmail
                // goes in as a JSON boolean.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("UserId", userInfo.getUserId());
                    obj.put("UserSign", userInfo.getUserSign());
                    obj.put("UserType", userInfo.getUserType());
                    obj.put("isBindEmail", userInfo.isBindEmail());
                    obj.put("local", userInfo.getLocal());
                    obj.put("token", userInfo.getToken());
                    CallLua("onLoginSuccess", obj);
                } catch (JSONException e) {
                    CatchError("onLoginSuccess", e);
                }
            }

            @Override
            public void onLoginSignOut() {
                // There is no payload, so an empty object is sent. Nothing here can throw
                // JSONException, which is why no try block is needed.
                JSONObject obj = new JSONObject();
                CallLua("onLoginSignOut", obj);
            }

            @Override
            public void onUserLocal(String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("s", s);
                    CallLua("onUserLocal", obj);
                } catch (JSONException e) {
                    CatchError("onUserLocal", e);
                }
            }

            @Override
            public void onBingEmail(String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("s", s);
                    CallLua("onBingEmail", obj);
                } catch (JSONException e) {
                    CatchError("onBingEmail", e);
                }
            }

            @Override
            public void onRegistrationPlay(String s) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("s", s);
                    CallLua("onRegistrationPlay", obj);
                } catch (JSONException e) {
                    CatchError("onRegistrationPlay", e);
                }
            }

            @Override
            public void onQueryReward(boolean b) {
                try {
                    JSONObject obj = new JSONObject();
                    // The flag is stored as a JSON boolean, not as text.
                    obj.put("b", b);
                    CallLua("onQueryReward", obj);
                } catch (JSONException e) {
                    CatchError("onQueryReward", e);
                }
            }

            @Override
            public void onBackPressed() {
                // A back press raised by the SDK reaches scripts with an empty payload. This is
                // separate from the activity-level onBackPressed override below, which feeds
                // presses into the SDK.
                JSONObject obj = new JSONObject();
                CallLua("onBackPressed", obj);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Base handling runs first, then the SDK receives the press.
        super.onBackPressed();
        StarboomManger.getInstance().onBackPressed();
    }

    /**
     * Only starts the SDK login, and the null return carries no result. The listener above has
     * onLoginSuccess and onLoginFail for outcomes.
     */
    public JSONObject gameLogin(JSONObject param) throws Exception {
        StarboomManger.getInstance().gameLogin();
        return null;
    }


    public JSONObject onSwitchLogin(JSONObject param) throws Exception {
        StarboomManger.getInstance().onSwitchLogin();
        return null;
    }


    public JSONObject onLoginOut(JSONObject param) throws Exception {
        StarboomManger.getInstance().onLoginOut();
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request and result code is passed on unfiltered, after the base class has seen it.
        StarboomManger.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each getString throws JSONException when its key is absent, so the method stops before play
     * and a partly filled bean is never submitted. Numeric values are accepted and turned into
     * text; for example, RoleLv 12 becomes "12".
     */
    public JSONObject play(JSONObject param) throws Exception {
        SubmitPlayBean submitPlayBean = new SubmitPlayBean();
        submitPlayBean.setCPExtra(param.getString("CPExtra"));
        submitPlayBean.setGameOrderSn(param.getString("GameOrderSn"));
        submitPlayBean.setItemCode(param.getString("ItemCode"));
        submitPlayBean.setRoleCreateTime(param.getString("RoleCreateTime"));
        submitPlayBean.setPayWith(param.getString("PayWith"));
        submitPlayBean.setRoleId(param.getString("RoleId"));
        submitPlayBean.setRoleLv(param.getString("RoleLv"));
        submitPlayBean.setRoleName(param.getString("RoleName"));
        submitPlayBean.setRoleVipLv(param.getString("RoleVipLv"));
        submitPlayBean.setServerId(param.getString("ServerId"));
        submitPlayBean.setServerName(param.getString("ServerName"));
        StarboomManger.getInstance().play(submitPlayBean);
        return null;
    }

    /**
     * This uses the same all-or-nothing field copying as play. VipLv is read here under that name,
     * not RoleVipLv.
     */
    public JSONObject gameEvent(JSONObject param) throws Exception {
        GameEventBean gameEventBean = new GameEventBean();
        gameEventBean.setAction(param.getString("Action"));
        gameEventBean.setRoleId(param.getString("RoleId"));
        gameEventBean.setRoleName(param.getString("RoleName"));
        gameEventBean.setRoleLv(param.getString("RoleLv"));
        gameEventBean.setServerName(param.getString("ServerName"));
        gameEventBean.setServerId(param.getString("ServerId"));
        gameEventBean.setVipLv(param.getString("VipLv"));
        StarboomManger.getInstance().gameEvent(gameEventBean);
        return null;
    }

    /**
     * key is read first and must exist. The map is then built from the whole param, key entry
     * included, rather than from the other fields alone.
     */
    public JSONObject appsflyerEvent(JSONObject param) throws Exception {
        String key = param.getString("key");
        HashMap<String, Object> map = JsonToMapTree(param);
        StarboomManger.getInstance().appsflyerEvent(key, map);
        return null;
    }

    public JSONObject gameUserInfo(JSONObject param) throws Exception {
        StarboomManger.getInstance().gameUserInfo();
        return null;
    }

    public JSONObject onGoogleReviews(JSONObject param) throws Exception {
        StarboomManger.getInstance().onGoogleReviews();
        return null;
    }


    public JSONObject onBingEmail(JSONObject param) throws Exception {
        StarboomManger.getInstance().onBingEmail();
        return null;
    }

    public JSONObject userLocal(JSONObject param) throws Exception {
        StarboomManger.getInstance().userLocal();
        return null;
    }


    /**
     * Reads four role fields. The same bean shape feeds onShareDialog and onBingEmaliDialog, and
     * onQueryReward adds Type.
     */
    public JSONObject onRegistrationPlay(JSONObject param) throws Exception {
        QueryRewardsBean queryRewardsBean = new QueryRewardsBean();
        queryRewardsBean.setRoleId(param.getString("RoleId"));
        queryRewardsBean.setRoleName(param.getString("RoleName"));
        queryRewardsBean.setServerId(param.getString("ServerId"));
        queryRewardsBean.setServerName(param.getString("ServerName"));
        StarboomManger.getInstance().onRegistrationPlay(queryRewardsBean);
        return null;
    }


    public JSONObject onShareDialog(JSONObject param) throws Exception {
        QueryRewardsBean queryRewardsBean = new QueryRewardsBean();
        queryRewardsBean.setRoleId(param.getString("RoleId"));
        queryRewardsBean.setRoleName(param.getString("RoleName"));
        queryRewardsBean.setServerId(param.getString("ServerId"));
        queryRewardsBean.setServerName(param.getString("ServerName"));
        StarboomManger.getInstance().onShareDialog(queryRewardsBean);
        return null;
    }


    public JSONObject onBingEmaliDialog(JSONObject param) throws Exception {
        QueryRewardsBean queryRewardsBean = new QueryRewardsBean();
        queryRewardsBean.setRoleId(param.getString("RoleId"));
        queryRewardsBean.setRoleName(param.getString("RoleName"));
        queryRewardsBean.setServerId(param.getString("ServerId"));
        queryRewardsBean.setServerName(param.getString("ServerName"));
        StarboomManger.getInstance().onBingEmaliDialog(queryRewardsBean);
        return null;
    }


    /**
     * The onRegistrationPlay, onQueryReward and onBingEmail bridge methods share names with
     * listener callbacks. The JSONObject parameter is what tells these inbound calls apart from
     * the outbound events.
     */
    public JSONObject onQueryReward(JSONObject param) throws Exception {
        QueryRewardsBean queryRewardsBean = new QueryRewardsBean();
        queryRewardsBean.setRoleId(param.getString("RoleId"));
        queryRewardsBean.setRoleName(param.getString("RoleName"));
        queryRewardsBean.setServerId(param.getString("ServerId"));
        queryRewardsBean.setServerName(param.getString("ServerName"));
        // getInt accepts an integer or a numeric string such as "2". A missing or non-numeric
        // value throws before the SDK is called.
        queryRewardsBean.setType(param.getInt("Type"));
        StarboomManger.getInstance().onQueryReward(queryRewardsBean);
        return null;
    }

    public JSONObject ontoCommunity(JSONObject param) throws Exception {
        StarboomManger.getInstance().ontoCommunity();
        return null;
    }

    public JSONObject ontoLike(JSONObject param) throws Exception {
        StarboomManger.getInstance().ontoLike();
        return null;
    }

    public JSONObject ontoShare(JSONObject param) throws Exception {
        StarboomManger.getInstance().ontoShare();
        return null;
    }

    /**
     * Any value the SDK call returns is discarded, and the bridge still returns null.
     */
    public JSONObject getLoginType(JSONObject param) throws Exception {
        StarboomManger.getInstance().getLoginType();
        return null;
    }

    /**
     * Unlike the reward beans, this bean carries VipLv and no ServerName.
     */
    public JSONObject showConsultDialog(JSONObject param) throws Exception {
        GameInfoWebBean webBean = new GameInfoWebBean();
        webBean.setRoleName(param.getString("RoleName"));
        webBean.setServerId(param.getString("ServerId"));
        webBean.setVipLv(param.getString("VipLv"));
        webBean.setRoleId(param.getString("RoleId"));
        StarboomManger.getInstance().showConsultDialog(webBean);
        return null;
    }

    public JSONObject getStoreType(JSONObject param) throws Exception {
        StarboomManger.getInstance().getStoreType();
        return null;
    }

    public JSONObject shareFacebookImage(JSONObject param) throws Exception {
        // url and caption are both required. The three callbacks report under names prefixed with
        // shareFacebookImage_, which keeps share outcomes distinct from listener events. Here a
        // JSONException is rethrown as a RuntimeException instead of being passed to CatchError.
        StarboomManger.getInstance().shareFacebookImage(param.getString("url"), param.getString("caption"), new FacebookShareCallBack() {
            @Override
            public void onSuccess(Sharer.Result result) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("PostId", result.getPostId());
                    CallLua("shareFacebookImage_onSuccess", obj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                JSONObject obj = new JSONObject();
                CallLua("shareFacebookImage_onCancel", obj);
            }

            @Override
            public void onError(FacebookException error) {
                try {
                    JSONObject obj = new JSONObject();
                    // Only the error's message text is sent, not its type.
                    obj.put("e", error.getMessage());
                    CallLua("shareFacebookImage_onError", obj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // Returns null right after handing the callback to the SDK.
        return null;
    }

    /**
     * The only bridge method with a real return value. It reads Locale.getDefault on every call,
     * so a change to the default shows up on the next call. For a default of zh_CN it returns
     * sys_language "zh", sys_country "CN" and sys_locale "zh_CN".
     */
    public JSONObject getSysLocale(JSONObject param) throws Exception {
        // 创建一个新的 JSONObject 对象
        JSONObject jsonObject = new JSONObject();

        // 获取默认的 Locale 对象
        Locale locale = Locale.getDefault();

        // 获取语言代码（例如 "en" 表示英语）
        String language = locale.getLanguage();

        // 获取国家/地区代码（例如 "US" 表示美国）
        String country = locale.getCountry();

        // 获取当前区域设置（包括语言、国家/地区和变体）
        String currentLocale = locale.toString();

        // 将区域设置信息添加到 JSONObject 中
        jsonObject.put("sys_language", language);
        jsonObject.put("sys_country", country);
        // sys_locale can also carry a script, as in "zh_CN_#Hans", so it need not equal language
        // and country joined by an underscore.
        jsonObject.put("sys_locale", currentLocale);
        return jsonObject;
    }

}
