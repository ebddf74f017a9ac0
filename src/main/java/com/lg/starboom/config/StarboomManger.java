/*
 * Front of the SDK that the game calls. initActivity wires up GameConfig, MMKVUtils, HttpUtils and
 * the other helpers, then fetches the server config and caches item prices. After that, calls for
 * login, purchase, events, rewards, sharing and links each hand their work to HttpUtils, the store
 * helpers, Facebook sharing or an SDK dialog. Shared state lives in GameConfig and the dev store,
 * so initActivity must run first. Request results reach the game through GameManagerInterface,
 * with failures handled three ways: only logged, reported as login failures, or mapped to a
 * purchase or reward method.
 */
package com.lg.starboom.config;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.auth.FirebaseUser;
import com.lg.starboom.R;
import com.lg.starboom.bean.ConfigBean;
import com.lg.starboom.bean.GameEventBean;
import com.lg.starboom.bean.GameInfoWebBean;
import com.lg.starboom.bean.GameUserInfo;
import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.bean.SubmitPlayBean;
import com.lg.starboom.callback.FacebookShareCallBack;
import com.lg.starboom.callback.GameManagerInterface;
import com.lg.starboom.callback.NetworkCallBack;
import com.lg.starboom.event.AppsflyerInit;
import com.lg.starboom.googleGame.SavedGames;
import com.lg.starboom.googleGame.SilentGameV2Login;
import com.lg.starboom.login.LoginUtils;
import com.lg.starboom.login.dialog.BindEmailDialog;
import com.lg.starboom.login.dialog.LoginDialog;
import com.lg.starboom.login.dialog.WebDialog;
import com.lg.starboom.networke.HttpUtils;
import com.lg.starboom.play.Qooplay;
import com.lg.starboom.play.SamsungPlay;

import java.util.HashMap;

/**
 * The SDK's front: each call does its job with the SDK's helpers and answers through the game's
 * GameManagerInterface.
 */
public class StarboomManger {
    /**
     * Compared with the sg_store_type resource to choose the purchase path; any other value takes
     * neither path.
     */
    public static final String STORE_SAMSUNG = "samsung";
    public static final String STORE_QOO = "qoo";
    private static StarboomManger starboomManger;
    /**
     * Created in initActivity and fed by onActivityResult, so share dialogs registered on it get
     * their results; onActivityResult therefore needs initActivity to have run.
     */
    private CallbackManager shareCallbackManager;

    public static StarboomManger getInstance() {
        if (starboomManger == null) {
            starboomManger = new StarboomManger();
        }
        return starboomManger;
    }

    /**
     * Looked up on every use, so after a second init the newer callback is the one used.
     */
    private GameManagerInterface game() {
        return GameConfig.getInstance().getGameManagerInterface();
    }

    private Activity activity() {
        return GameConfig.getInstance().getActivity();
    }

    private String str(int id) {
        return GameConfig.getInstance().getResourcesStr(id);
    }

    /**
     * A callback that only logs failures; the success is the caller's.
     */
    private abstract static class LogFailCallBack implements NetworkCallBack {
        @Override
        public void onCode(int code) {
            // Only logs, so the game hears nothing when these requests fail.
            LogUtils.Log("code " + code);
        }

        @Override
        public void onFail(String errorMsg) {
            LogUtils.Log(errorMsg);
        }
    }

    /**
     * Failures go to the game as onLoginFail.
     */
    private abstract class LoginCallBack implements NetworkCallBack {
        @Override
        public void onCode(int code) {
            // A coded failure passes the code itself plus a message such as "code 500"; a plain
            // failure below uses -1.
            game().onLoginFail(code, "code " + code);
        }

        @Override
        public void onFail(String errorMsg) {
            game().onLoginFail(-1, errorMsg);
        }
    }

    public void initActivity(Activity activity, GameManagerInterface gameManagerInterface) {
        // Must come first: str() and the resource checks below read through the Application that
        // init stores.
        GameConfig.getInstance().init(activity, gameManagerInterface);
        shareCallbackManager = CallbackManager.Factory.create();
        MMKVUtils.getInstance().init(activity);
        HttpUtils.getInstance().init();
        AppsflyerInit.getInstance().init(str(R.string.sg_appsflyer_key));
        LoginUtils.getInstance().loginInit();
        // Google Games setup runs only when the GoogleGame_isOpen resource is exactly "1".
        if (str(R.string.GoogleGame_isOpen).equals("1")) {
            SilentGameV2Login.getInstance().googleinit();
        }
        // The config request goes out after all local setup; on failure it is only logged and
        // configBean stays null.
        HttpUtils.getInstance().onGet(GameConfig.getInstance().getBaseKeyBean().getConfigURL(), new LogFailCallBack() {
            @Override
            public void onSuccess(String data) {
                // The follow-up requests are issued only after the config has been parsed and
                // stored.
                GameConfig.getInstance().setConfigBean(JSON.parseObject(data, ConfigBean.class));
                HttpUtils.getInstance().sdkInit();
                HttpUtils.getInstance().onGet();
                HttpUtils.getInstance().getPlayList(new LogFailCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Caches each item's price in the dev store under its item code:
                        // {"ItemCode":"gem1","Price":"0.99"} stores "0.99" under gem1, which play
                        // later reads back for the Qoo path.
                        for (Object item : JSON.parseArray(data)) {
                            JSONObject obj = (JSONObject) item;
                            MMKVUtils.getInstance().setDev(obj.getString("ItemCode"), obj.getString("Price"));
                        }
                    }
                });
                // Only the Samsung store queries its purchases at startup.
                if (getStoreType().equals(STORE_SAMSUNG)) {
                    SamsungPlay.getInstance().querySungPlay();
                }
            }
        });
    }

    public void gameLogin() {
        FirebaseUser user = LoginUtils.getInstance().getFirebaseUser();
        String loginType = getLoginType();
        // A saved Firebase user is reused only if a login type is also stored; getDev's "Nul"
        // means none, so if either is missing the login dialog is shown.
        if (user != null && !loginType.equals("Nul")) {
            loginServer(user, loginType);
        } else {
            showDialog(new LoginDialog(), "login");
        }
    }

    /**
     * Turns a signed-in Firebase user into a game user.
     */
    public void loginServer(FirebaseUser user, String loginType) {
        HttpUtils.getInstance().loginUid(user.getUid(), loginType, new LoginCallBack() {
            @Override
            public void onSuccess(String data) {
                GameUserInfo userInfo = JSON.parseObject(data, GameUserInfo.class);
                // Token, user id and login type are saved so that gameLogin can skip the dialog
                // next time and play can tag orders with the user id.
                MMKVUtils.getInstance().setDev("userToken", userInfo.getToken());
                MMKVUtils.getInstance().setDev("u_id", userInfo.getUserId());
                MMKVUtils.getInstance().setDev("loginType", loginType);
                // GameConfig keeps the token in memory alongside the stored copy.
                GameConfig.getInstance().setToken(userInfo.getToken());
                game().onLoginSuccess(userInfo);
            }
        });
    }

    public void onSwitchLogin() {
        // Only the stored token is removed; u_id and loginType stay in the dev store.
        MMKVUtils.getInstance().removeDev("userToken");
        LoginUtils.getInstance().firebaseSignOut();
        showDialog(new LoginDialog(), "login");
    }

    public void onLoginOut() {
        HttpUtils.getInstance().loginOut(new LogFailCallBack() {
            @Override
            public void onSuccess(String data) {
                LogUtils.Log("logout");
            }
        });
        // The logout request above already carries the token, so later requests go out without it.
        MMKVUtils.getInstance().removeDev("userToken");
        LoginUtils.getInstance().firebaseSignOut();
    }

    public String getLoginType() {
        // Returns "Nul" when no login has been stored.
        return MMKVUtils.getInstance().getDev("loginType");
    }

    public String getStoreType() {
        // Read from resources on every call rather than cached.
        return str(R.string.sg_store_type);
    }

    public void play(SubmitPlayBean submitPlayBean) {
        HttpUtils.getInstance().submitPost(submitPlayBean, new NetworkCallBack() {
            @Override
            public void onSuccess(String data) {
                String itemCode = submitPlayBean.getItemCode();
                // Joins the server's order number and the stored user id: OrderSn "A1" with u_id
                // "42" gives "A1_42", and with no stored u_id the suffix is "Nul".
                String passThrough = JSON.parseObject(data).getString("OrderSn") + "_" + MMKVUtils.getInstance().getDev("u_id");
                // With any other store type, success ends here without a further call.
                if (getStoreType().equals(STORE_SAMSUNG)) {
                    SamsungPlay.getInstance().samSungPlay(itemCode, passThrough, submitPlayBean);
                } else if (getStoreType().equals(STORE_QOO)) {
                    String price = MMKVUtils.getInstance().getDev(itemCode);
                    // A cached price is parsed as a float, and a missing one ("Nul") becomes 0;
                    // the item code is passed as both of the first two arguments.
                    Qooplay.getInstance().play(itemCode, itemCode, passThrough, price.equals("Nul") ? 0 : Float.parseFloat(price));
                }
            }

            @Override
            public void onCode(int code) {
                // A coded failure reaches the game as onPlayFail with that code; a plain failure
                // uses -1.
                game().onPlayFail(code, "code " + code);
            }

            @Override
            public void onFail(String errorMsg) {
                game().onPlayFail(-1, errorMsg);
            }
        });
    }

    public void gameEvent(GameEventBean gameEventBean) {
        // Keys match the bean's property names; HashMap accepts null, so unset fields are sent as
        // null values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Action", gameEventBean.getAction());
        map.put("RoleId", gameEventBean.getRoleId());
        map.put("RoleName", gameEventBean.getRoleName());
        map.put("RoleLv", gameEventBean.getRoleLv());
        map.put("ServerName", gameEventBean.getServerName());
        map.put("ServerId", gameEventBean.getServerId());
        map.put("VipLv", gameEventBean.getVipLv());
        HttpUtils.getInstance().eventPost(map, new LogFailCallBack() {
            @Override
            public void onSuccess(String data) {
                LogUtils.Log("event " + gameEventBean.getAction());
            }
        });
    }

    public void appsflyerEvent(String key, HashMap<String, Object> map) {
        AppsflyerInit.getInstance().event(map, key);
    }

    public void gameUserInfo() {
        // Failures come back as onLoginFail because this uses LoginCallBack; success reuses
        // onLoginSuccess, but unlike loginServer nothing is stored.
        HttpUtils.getInstance().getUserStats(new LoginCallBack() {
            @Override
            public void onSuccess(String data) {
                game().onLoginSuccess(JSON.parseObject(data, GameUserInfo.class));
            }
        });
    }

    public void userLocal() {
        // If no iso value has been stored, the game receives "Nul".
        game().onUserLocal(MMKVUtils.getInstance().getDev("iso"));
    }

    public void onBingEmail() {
        // Passing null gives the dialog no reward request; onBingEmaliDialog passes one.
        showDialog(BindEmailDialog.newInstance(null), "bindEmail");
    }

    public void onBingEmaliDialog(QueryRewardsBean queryRewardsBean) {
        showDialog(BindEmailDialog.newInstance(queryRewardsBean), "bindEmail");
    }

    public void onShareDialog(QueryRewardsBean queryRewardsBean) {
        // Only a successful share claims the reward; a cancel or an error is just logged.
        share(new ShareLinkContent.Builder().setContentUrl(Uri.parse(str(R.string.sg_share_url))).build(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Sets Action on the caller's own bean before sending it.
                queryRewardsBean.setAction("share");
                onQueryReward(queryRewardsBean);
            }

            @Override
            public void onCancel() {
                LogUtils.Log("share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.Log(error.getMessage());
            }
        });
    }

    public void shareFacebookImage(String url, String caption, FacebookShareCallBack callBack) {
        // Shares a single photo, loaded from the image URL, with its caption.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(url)).setCaption(caption).build();
        share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callBack.onError(error);
            }
        });
    }

    private void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        // Each share gets a new ShareDialog, but all of them register on the single
        // shareCallbackManager that onActivityResult feeds.
        ShareDialog shareDialog = new ShareDialog(activity());
        shareDialog.registerCallback(shareCallbackManager, callback);
        shareDialog.show(content);
    }

    public void onQueryReward(QueryRewardsBean queryRewardsBean) {
        // Any failure, coded or not, becomes onQueryReward(false); the response body is never
        // read.
        HttpUtils.getInstance().queryAction(queryRewardsBean, new NetworkCallBack() {
            @Override
            public void onSuccess(String data) {
                game().onQueryReward(true);
            }

            @Override
            public void onCode(int code) {
                game().onQueryReward(false);
            }

            @Override
            public void onFail(String errorMsg) {
                game().onQueryReward(false);
            }
        });
    }

    public void onRegistrationPlay(QueryRewardsBean queryRewardsBean) {
        HashMap<String, Object> map = new HashMap<>();
        // Only role and server fields are sent; Type, Action and the Google fields are not.
        map.put("RoleId", queryRewardsBean.getRoleId());
        map.put("RoleName", queryRewardsBean.getRoleName());
        map.put("ServerId", queryRewardsBean.getServerId());
        map.put("ServerName", queryRewardsBean.getServerName());
        HttpUtils.getInstance().gpPlayReward(new NetworkCallBack() {
            @Override
            public void onSuccess(String data) {
                game().onRegistrationPlay(data);
            }

            @Override
            public void onCode(int code) {
                // On failure the game gets an empty string instead of the response data.
                game().onRegistrationPlay("");
            }

            @Override
            public void onFail(String errorMsg) {
                game().onRegistrationPlay("");
            }
        }, map);
    }

    public void ontoCommunity() {
        openUrl(str(R.string.sg_community_url));
    }

    public void ontoLike() {
        openUrl(str(R.string.sg_like_url));
    }

    public void ontoShare() {
        openUrl(str(R.string.sg_share_url));
    }

    public void onGoogleReviews() {
        // Opens the store listing via a market URL built from this app's package name.
        openUrl("market://details?id=" + DevInfo.getInstance().getPackname(activity()));
    }

    private void openUrl(String url) {
        activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showConsultDialog(GameInfoWebBean webBean) {
        Utils utils = Utils.getInstance();
        // The four values are appended as query parameters in a fixed order, each passed through
        // stringEncode.
        WebDialog.show(str(R.string.sg_consult_url)
                + "?RoleName=" + utils.stringEncode(webBean.getRoleName())
                + "&ServerId=" + utils.stringEncode(webBean.getServerId())
                + "&VipLv=" + utils.stringEncode(webBean.getVipLv())
                + "&RoleId=" + utils.stringEncode(webBean.getRoleId()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three handlers in turn: Firebase login, saved games, then the
        // share manager.
        LoginUtils.getInstance().fireBaseonActivityResult(requestCode, resultCode, data);
        SavedGames.getInstance().onGamesResult(requestCode, resultCode, data);
        shareCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes an SDK dialog that is showing; with none, the game gets onBackPressed.
     */
    public void onBackPressed() {
        // Each press closes at most one added DialogFragment; dismissAllowingStateLoss avoids the
        // exception that dismiss can throw after the Activity has saved its state.
        for (Fragment fragment : activity().getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
                return;
            }
        }
        // Reached only when no added DialogFragment was found.
        game().onBackPressed();
    }

    private void showDialog(DialogFragment dialog, String tag) {
        // Shown on the Activity's platform FragmentManager, the one onBackPressed searches; the
        // tag, such as "login", identifies the dialog there.
        dialog.show(activity().getFragmentManager(), tag);
    }
}
