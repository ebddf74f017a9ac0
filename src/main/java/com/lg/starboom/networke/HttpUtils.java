/*
 * Builds, signs and sends the SDK's HTTP calls to the configured API host through the Kalle
 * client, and hands results back through NetworkCallBack. Endpoint methods fill a map and pass it
 * to onPost, which adds game, app and system ids, a timestamp in seconds and the device fields,
 * signs the map, encodes the Google purchase fields, sends it as JSON with an Authorization
 * header, and routes the ApiResult reply to onSuccess, onCode or onFail. The onGet helpers skip
 * signing and return the raw body. init must run first so Kalle has its timeouts, retry and
 * logging, and onPost also needs GameConfig's config bean to be loaded. isPlayTest sends a
 * purchase token to an order check service and reports the outcome to AppsflyerInit.
 */
package com.lg.starboom.networke;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lg.starboom.R;
import com.lg.starboom.bean.InitBean;
import com.lg.starboom.bean.OpenServiceBean;
import com.lg.starboom.bean.PlayJsonBean;
import com.lg.starboom.bean.QueryRewardsBean;
import com.lg.starboom.bean.SubmitPlayBean;
import com.lg.starboom.bean.UserIdBean;
import com.lg.starboom.callback.NetworkCallBack;
import com.lg.starboom.config.DevInfo;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.config.Utils;
import com.lg.starboom.event.AppsflyerInit;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.ProgressBar;
import com.yanzhenjie.kalle.StringBody;
import com.yanzhenjie.kalle.connect.http.RetryInterceptor;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;

public class HttpUtils {

    /**
     * Created on the first getInstance call and shared after that; the class holds no other
     * mutable state.
     */
    private static HttpUtils httpUtils;
    private final MediaType JSONcont = MediaType.parse("application/json; charset=utf-8");


    public static HttpUtils getInstance() {

        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }


    /**
     * 初始化网络框架
     */
    public void init() {
        // Request and response logging is on only when the sg_http string resource equals "1"; any
        // other value turns it off.
        boolean isDebug = GameConfig.getInstance().getResourcesStr(R.string.sg_http).equals("1");
        // This sets Kalle's global config, so every request here uses it: onPost, both onGet
        // variants and isPlayTest. That means a 2-second read timeout and RetryInterceptor(5),
        // with the logger added after the retry interceptor.
        Kalle.setConfig(KalleConfig.newBuilder()
                .readTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(5))
                .addInterceptor(new LoggerInterceptor("http_gcers", isDebug))
                .build());
    }


    /**
     * 构建带签名的表单参数
     */
    public FormBody.Builder getRequestBody(HashMap<String, Object> mdata) {
        // Changes the caller's map: device fields are merged in, then Sign is computed over the
        // merged map before Sign itself is added. The whole map goes out as one form field named
        // "json". Unlike onPost, no GameId, AppId or Ts is added here.
        FormBody.Builder builder = new FormBody.Builder();

        Map<String, String> dev = DevInfo.getInstance().getHashMap();
        mdata.putAll(dev);
        mdata.put("Sign", Utils.getInstance().getSign(mdata));
        builder.add("json", JSON.toJSONString(mdata));
        return builder;
    }


    /**
     * 全部值转成字符串并编码
     */
    public HashMap<String, Object> mapEncode(HashMap<String, Object> map) {

        // Replaces each value with the encoded text of its string form. A null value becomes the
        // text "null" before encoding. Putting a value under an existing key does not change the
        // HashMap's structure, so the loop can write while it iterates. The same map instance is
        // returned.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            map.put(entry.getKey(), Utils.getInstance().stringEncode("" + entry.getValue()));
        }
        return map;
    }

    public void submitPost(SubmitPlayBean submitPlayBean, NetworkCallBack callBack) {

        // Currency is always "USD" and Source is always "0". The other fields are copied from the
        // bean unchanged, and onPost adds the shared fields and the signature.
        HashMap<String, Object> map = new HashMap<>();
        map.put("GameOrderSn", submitPlayBean.getGameOrderSn());
        map.put("RoleId", submitPlayBean.getRoleId());
        map.put("RoleName", submitPlayBean.getRoleName());
        map.put("ServerId", submitPlayBean.getServerId());
        map.put("PayWith", submitPlayBean.getPayWith());
        map.put("RoleVipLv", submitPlayBean.getRoleVipLv());
        map.put("RoleLv", submitPlayBean.getRoleLv());
        map.put("Currency", "USD");
        map.put("ServerName", submitPlayBean.getServerName());
        map.put("ItemCode", submitPlayBean.getItemCode());
        map.put("RoleCreateTime", submitPlayBean.getRoleCreateTime());
        map.put("CPExtra", submitPlayBean.getCPExtra());
        map.put("Source", "0");
        onPost("api/lp1-ra2-y3/submit", callBack, map);

    }

    /**
     * gp验证
     */
    public void playPost(HashMap<String, Object> map, NetworkCallBack callBack) {

        // onPost adds shared fields to the caller's map and clears it once the request is queued,
        // so the map is empty when this returns.
        onPost("api/lp1-ra2-y3/callback/google", callBack, map);
    }

    /**
     * onestore验证
     */
    public void playOneStorePost(HashMap<String, Object> map, NetworkCallBack callBack) {

        onPost("api/lp1-ra2-y3/callback/onestore", callBack, map);
    }

    /**
     * samsung验证
     */
    public void playSamsungPost(HashMap map, NetworkCallBack callBack) {

        onPost("api/lp1-ra2-y3/callback/samsung", callBack, map);
    }


    /**
     * 获取服务器时间
     */
    public void getServiceTime(NetworkCallBack callBack) {

        // GET paths are appended straight after getApiHost(), while onPost puts a "/" between host
        // and path. With the same host, the two kinds of URL therefore differ by one slash.
        String url = GameConfig.getInstance().getConfigBean().getApiHost()
                + "api/sdkConfig/info";

        onGet(url, callBack);
    }

    /**
     * 事件
     */
    public void eventPost(HashMap<String, Object> map, NetworkCallBack callBack) {

        onPost("api/event/collect", callBack, map);
    }

    /**
     * 获取国家
     */
    public void sdkInit() {

        // The country ISO from the reply is stored under "iso". Error codes and failures are
        // ignored. An exception thrown in onSuccess, such as a null bean from an empty data field,
        // is caught in onPost's onResponse, which shows a toast.
        onPost("api/sdkConfig/init", new NetworkCallBack() {
            @Override
            public void onSuccess(String data) {
                InitBean mbean = JSON.parseObject(data, InitBean.class);
                MMKVUtils.getInstance().setDev("iso", mbean.getCountryIso());
            }

            @Override
            public void onCode(int code) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

        }, new HashMap<>());


    }


    /**
     * 登录上传信息
     *
     * @param mfid FirebaseUserId
     */
    public void loginUid(String mfid, String mtype, NetworkCallBack callBack) {
        // Both values are sent as given; onPost adds the shared fields and the signature.
        HashMap<String, Object> map = new HashMap<>();
        map.put("FirebaseUserId", mfid);
        map.put("LoginType", mtype);
        onPost("api/login/firebase", callBack, map);
    }


    /**
     * 邮箱验证码检查
     */
    public void checkEmailCode(String email, String code, String type, NetworkCallBack callBack) {

        // Validation only checks that the address is not empty and contains "@". Either failure
        // shows the email_null toast and returns without calling the callback, so the caller hears
        // nothing.
        if (email == null || email.equals("")) {
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
            return;
        }

        if (email.contains("@")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Email", email);
            map.put("Code", code);
            map.put("Type", type);
            onPost("api/user/checkEmailCode", callBack, map);
        } else {
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
        }
    }


    /**
     * 发送邮箱验证码
     */
    public void sendEmailCode(String email, String type, NetworkCallBack callBack) {

        // Uses the same checks as checkEmailCode. An invalid address gets a toast and no callback.
        if (email == null || email.equals("")) {
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
            return;
        }

        if (email.contains("@")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Email", email);
            map.put("Type", type);
            onPost("api/user/sendEmailCode", callBack, map);
        } else {
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.email_null));
        }
    }


    /**
     * token登录
     */
    public void tokenLogin(NetworkCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // The body holds only the shared fields added by onPost; the user is identified by the
        // Authorization token that onPost resolves.
        onPost("api/login/token", callBack, map);
    }


    /**
     * 获取用户状态
     */
    public void getUserStats(NetworkCallBack callBack) {

        HashMap<String, Object> map = new HashMap<>();
        onPost("api/user/status", callBack, map);
    }


    /**
     * 注销账户
     */
    public void deleUser(NetworkCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        onPost("api/user/cancel", callBack, map);
    }

    /**
     * 登出
     */
    public void loginOut(NetworkCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        onPost("api/user/logout", callBack, map);

    }

    /**
     * 预约领奖
     */
    public void gpPlayReward(NetworkCallBack callBack, HashMap hashMap) {
        // The map is passed as a raw HashMap, so any value types go through. onPost then fills it,
        // signs it and clears it.
        onPost("api/preReg/gp/callback", callBack, hashMap);

    }

    /**
     * 第三方登录
     */
    public void thirdLogin(NetworkCallBack callBack, HashMap hashMap) {
        onPost("api/login/third", callBack, hashMap);

    }


    /**
     * 绑定第三方账号
     */
    public void thirdBing(NetworkCallBack callBack, HashMap hashMap) {

        onPost("api/user/bindThirdUser", callBack, hashMap);
    }


    /**
     * 奖励查询
     */
    public void queryAction(QueryRewardsBean mQueryBean, NetworkCallBack callBack) {

        // Action, Type and the role and server fields go out for every query type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Action", mQueryBean.getAction());
        map.put("Type", mQueryBean.getType());
        map.put("RoleId", mQueryBean.getRoleId());
        map.put("RoleName", mQueryBean.getRoleName());
        map.put("ServerId", mQueryBean.getServerId());
        map.put("ServerName", mQueryBean.getServerName());

        // Only type 5 carries the Google signature and purchase. onPost encodes these two after
        // signing, so the signature covers their raw values.
        if (mQueryBean.getType() == 5) {
            map.put("GoogleSignature", mQueryBean.getGoogleSignature());
            map.put("GooglePurchase", mQueryBean.getGooglePurchase());
        }

        onPost("api/award/index", callBack, map);
    }


    /**
     * 统一POST请求：补充公共参数、签名后发送
     */
    private void onPost(String url, NetworkCallBack callBack, HashMap<String, Object> map) {

        // Precondition: GameConfig's config bean must be loaded. If it is not, the user gets a
        // toast and a log entry, the callback is never called, and the map is left as it was.
        if (GameConfig.getInstance().getConfigBean() == null) {

            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
            LogUtils.Log("还未初始化成功");

        } else {

            map.put("GameId", GameConfig.getInstance().getBaseKeyBean().getGameId());
            map.put("AppId", GameConfig.getInstance().getBaseKeyBean().getAppId());
            map.put("SystemId", GameConfig.getInstance().getConfigBean().getSystemId());

            // Ts is in whole seconds, e.g. 12345678 ms gives "12345".
            long longTime = System.currentTimeMillis() / 1000;
            map.put("Ts", longTime + "");

            // Device fields are merged last, so they overwrite any earlier key with the same name,
            // including caller values.
            map.putAll(DevInfo.getInstance().getHashMap());

            // The signature covers every field added so far but not Sign itself. It uses the
            // Google fields before they are encoded.
            String sign = Utils.getInstance().getSign(map);

            // This log line is written before Sign is added, so it shows exactly the map that was
            // signed.
            LogUtils.Log("上传前" + JSON.toJSONString(map));
            map.put("Sign", sign);


            //google字段签名后单独编码
            if (map.get("GoogleSignature") != null) {

                String signature = map.get("GoogleSignature").toString();

                map.put("GoogleSignature", Utils.getInstance().stringEncode(signature));

            }

            if (map.get("GooglePurchase") != null) {

                String GooglePurchase = map.get("GooglePurchase").toString();

                map.put("GooglePurchase", Utils.getInstance().stringEncode(GooglePurchase));

            }


            // The body is turned into a string at this point, so clearing the map later does not
            // change what is sent.
            String requestBody = JSON.toJSONString(map);

            // "Nul" is what getDev returns when nothing is stored (isPlayTest checks for it the
            // same way). In that case the token falls back to GameConfig's token, and if that is
            // also empty the header is sent empty.
            String token = MMKVUtils.getInstance().getDev("userToken");


            if (token.equals("Nul")) {
                token = "";

                if (GameConfig.getInstance().getToken() != null && !GameConfig.getInstance().getToken().equals("")) {
                    token = GameConfig.getInstance().getToken();
                }


            }


            LogUtils.Log("上传" + requestBody);

            // Host and path are joined with a "/", e.g. host "h" and path "api/user/status" give
            // "h/api/user/status".
            String urls = GameConfig.getInstance().getConfigBean().getApiHost() + "/" + url;
            LogUtils.Log("地址" + "：" + "：" + "：" + urls);
            JsonBody body = new JsonBody(requestBody);
            body.onProgress(new ProgressBar<StringBody>() {

                @Override
                public void progress(StringBody requestBody, int progress) {
                }
            });
            // Runs asynchronously. Kalle calls back into the anonymous Callback, and this method
            // returns before the reply arrives.
            Kalle.post(urls)
                    .addHeader("Authorization", token).body(body).perform(new Callback<String, String>() {

                @Override
                public void onResponse(SimpleResponse<String, String> response) {

                    try {
                        if (response.isSucceed()) {

                            ApiResult mResult = JSON.parseObject(response.succeed(), ApiResult.class);

                            // Business code 0 is the only success; the data string goes to
                            // onSuccess as it is.
                            if (mResult.getCode() == 0) {

                                callBack.onSuccess(mResult.getData());

                            } else {

                                // For 6600 the server message is shown and the code is passed on
                                // without other side effects.
                                if (mResult.getCode() == 6600) {
                                    GameConfig.getInstance().onToast(mResult.getMessage());
                                    callBack.onCode(mResult.getCode());
                                } else if (mResult.getCode() == 403) {
                                    // 403 also deletes the stored userToken. The next onPost then
                                    // falls back to GameConfig's token or an empty header.
                                    GameConfig.getInstance().onToast(mResult.getMessage());
                                    MMKVUtils.getInstance().removeDev("userToken");
                                    callBack.onCode(mResult.getCode());
                                } else {
                                    // Every other non-zero code may still carry a user id. A
                                    // non-zero UserId is saved as GameUid, which isPlayTest later
                                    // sends as user_id.
                                    String data = mResult.getData();
                                    if (data != null && !data.equals("")) {
                                        UserIdBean userIdBean = JSON.parseObject(data, UserIdBean.class);
                                        if (userIdBean != null) {
                                            if (userIdBean.getUserId() != 0) {
                                                MMKVUtils.getInstance().setDev("GameUid", userIdBean.getUserId() + "");
                                            }
                                        }
                                    }
                                    GameConfig.getInstance().onToast(mResult.getMessage());
                                    callBack.onCode(mResult.getCode());
                                }
                            }
                        } else {
                            // A failed HTTP reply goes to onFail with the failure text after a
                            // fixed prefix; no toast is shown.
                            String failed = response.failed();
                            LogUtils.Log(failed);

                            callBack.onFail("交互出错" + failed);
                        }
                    } catch (Exception e) {
                        // This catch also receives exceptions thrown by the caller's onSuccess or
                        // onCode, or by parsing a malformed body. In every such case the caller
                        // gets onFail with a fixed "404" suffix.
                        onToast(GameConfig.getInstance().getResourcesStr(R.string.net_eeror));
                        callBack.onFail("交互出错" + 404);

                    }
                }

                @Override
                public void onException(Exception e) {
                    // Transport exceptions go to onFail with the exception message; unlike the
                    // catch above, no toast is shown.
                    LogUtils.Log(e.getMessage());
                    callBack.onFail("交互出错" + e.getMessage());

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onCancel() {

                }
            });

            // Only runs after a request has been queued. It empties the caller's map, so a caller
            // reusing that map starts from nothing.
            map.clear();
        }
    }






    /**
     * Fetches the open-service config, stores it in GameConfig and shows the web dialog when the
     * popup switch is 1. There is no callback: failures are only logged or shown as a toast.
     */
    public void onGet() {

        //开服配置
        String url = GameConfig.getInstance().getConfigBean().getApiHost() + "api/sdkConfig/getOpenServiceCfg?AppId=" + GameConfig.getInstance().getBaseKeyBean().getAppId();

        Kalle.get(url).perform(new Callback<String, String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {

                try {
                    if (response.isSucceed()) {
                        ApiResult mResult = JSON.parseObject(response.succeed(), ApiResult.class);
                        String data = mResult.getData();
                        // A missing data field leaves openServiceBean null. The dereference below
                        // then lands in the catch, which shows the net_eeror toast.
                        OpenServiceBean openServiceBean = JSON.parseObject(data, OpenServiceBean.class);

                        GameConfig.getInstance().setOpenServiceBean(openServiceBean);

                        if (openServiceBean.getOpenServicePopupSwitch() == 1) {
                            Utils.getInstance().showWebDialog(openServiceBean);
                        }
                    } else {
                        LogUtils.Log("get error" + response.failed());
                    }
                } catch (Exception e) {
                    onToast(GameConfig.getInstance().getResourcesStr(R.string.net_eeror));
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtils.Log("get error" + e.getMessage());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void onGet(String url, NetworkCallBack callBack) {


        // Only URLs containing the configured ConfigURL get a "?t=" millisecond suffix, so each
        // fetch of that URL differs. Other URLs are requested exactly as given.
        if (url.contains(GameConfig.getInstance().getBaseKeyBean().getConfigURL())) {
            url = url + "?t=" + System.currentTimeMillis();
        }
        Kalle.get(url).perform(new Callback<String, String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {

                try {
                    if (response.isSucceed()) {
                        String result = response.succeed();
                        // The HTTP status is used only in the log line below.
                        String code = response.code() + "";
                        // A successful reply with an empty or null body counts as a failure:
                        // onFail("失败") plus a toast.
                        if (result != null && !result.equals("")) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail("失败");
                            onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
                        }

                        LogUtils.Log("code" + ":" + ":" + code + result);
                    } else {

                        String err = response.failed();
                        LogUtils.Log("get error" + err);

                        callBack.onFail(err);

                        onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the callback or during handling end here, giving a
                    // toast and onFail with the fixed "404" suffix.
                    onToast(GameConfig.getInstance().getResourcesStr(R.string.net_eeror));
                    callBack.onFail("交互出错" + 404);
                }
            }

            @Override
            public void onException(Exception e) {
                // Transport exceptions produce both onFail and the net_error toast.
                LogUtils.Log("get error" + e.getMessage());
                callBack.onFail(e.getMessage());
                onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The connection runs on the calling thread, and the result is only logged; callBack is never
     * called. Any exception, including the one Android raises for network access on the main
     * thread, is caught and logged.
     */
    public void onGetGoogle(NetworkCallBack callBack) {

        String url = "https://www.google.com/";

        try {
            URL localURL = new URL(url);
            URLConnection connection = localURL.openConnection();

            connection.connect();
            LogUtils.Log("成功" + connection.getDate());


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Log("失败" + e.getMessage());
        }

    }


    /**
     * 第三方
     */
    public void getPlay(NetworkCallBack callBack) {

        // Only "xs" and "pd" continue. Any other value returns without calling the callback.
        String playType = GameConfig.getInstance().getResourcesStr(R.string.sg_play_type);

        if (!playType.equals("xs") && !playType.equals("pd")) {
            return;
        }

        //第三方充值
        String channel = playType.equals("xs") ? "xsolla" : "mycard";


        String url = GameConfig.getInstance().getConfigBean().getApiHost() + "api/sdkConfig/getPayList?AppId=" + GameConfig.getInstance().getBaseKeyBean().getAppId() + "&Channel=" + channel;

        onGet(url, callBack);
    }


    /**
     * GP充值地址
     */
    public void getPlayList(NetworkCallBack callBack) {
        //充值ID url
        String url = GameConfig.getInstance().getConfigBean().getApiHost() + "api/sdkConfig/getItemList?GameId=" + GameConfig.getInstance().getBaseKeyBean().getGameId();
        LogUtils.Log("id" + url);
        // The raw item list body goes to the callback through onGet; no signature or shared fields
        // are added.
        onGet(url, callBack);
    }


    /**
     * Sends the app package name, the product id and the purchase token to the order check
     * service. Either way, a purchase event goes to AppsflyerInit. Nothing is returned to
     * the caller.
     */
    public void isPlayTest(String purchaseToken, String productId) {

        String apkPack = DevInfo.getInstance().getPackname(GameConfig.getInstance().getApplication());
        PlayJsonBean playJsonBean = new PlayJsonBean();
        playJsonBean.setPackageName(apkPack);
        playJsonBean.setProductId(productId);
        playJsonBean.setPurchaseToken(purchaseToken);
        String json = JSON.toJSONString(playJsonBean);

        JsonBody body = new JsonBody(json);

        Kalle.post(GameConfig.getInstance().getConfigBean().getOrderCheckUrl()).body(body).perform(new Callback<String, String>() {

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                Map map = new HashMap<>();
                String revenue = "0";
                if (response.isSucceed()) {
                    String result = response.succeed();
                    map.put("id", productId);
                    map.put("json", json);
                    map.put("token", purchaseToken);

                    LogUtils.Log("验证结果：" + result);
                    // When the reply has no "1", the revenue is read from storage under the product
                    // id. Example: "sku_a" stored as "4.99" gives revenue 4.99. If nothing is
                    // stored ("Nul"), revenue stays "0" and an error marker is added. When the
                    // reply contains "1", revenue stays "0" and lg_reven is not added.
                    if (!result.contains("1")) {
                        String dev = MMKVUtils.getInstance().getDev(productId);
                        if (dev.equals("Nul")) {
                            map.put("lg_reven_error", "本地无法获得金额");
                        } else {
                            revenue = dev;
                        }
                        map.put("lg_reven", revenue);
                    }


                    // The order id falls back to "2333" when productId is null or empty, while
                    // sku_id still gets productId as it is.
                    String orderId = productId;
                    if (orderId == null || orderId.equals("")) {
                        orderId = "2333";
                    }
                    String users = MMKVUtils.getInstance().getDev("GameUid");
                    map.put("sku_id", productId);
                    map.put("order_id", "");
                    map.put("user_id", users);
                    map.put("play_type", "gp");
                    map.put("ld_time", System.currentTimeMillis() + "");
                    // The stored revenue string is parsed here, so a stored value that is not
                    // numeric makes parseFloat throw inside the callback.
                    AppsflyerInit.getInstance().purchase(GameConfig.getInstance().getActivity(), Float.parseFloat(revenue), "play", orderId, "USD", map);


                } else {
                    // On HTTP failure, revenue is 0 and the order id is "error" plus the current
                    // milliseconds, so each failed check reports a distinct id. The json and token
                    // entries are left out.
                    LogUtils.Log(response.failed());
                    String users = MMKVUtils.getInstance().getDev("GameUid");
                    map.put("sku_id", productId);
                    map.put("order_id", "");
                    map.put("user_id", users);
                    map.put("play_type", "gp");
                    map.put("ld_time", System.currentTimeMillis() + "");
                    AppsflyerInit.getInstance().purchase(GameConfig.getInstance().getActivity(), Float.parseFloat("0"), "play", "error" + System.currentTimeMillis(), "USD", map);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onException(Exception e) {
                // Transport exceptions are only logged; no purchase event is sent in this case.
                LogUtils.Log(e.getMessage());

            }

            @Override
            public void onCancel() {

            }
        });

    }


    public void onToast(String str) {
        // Uses the application context, so it works without an activity; every message shows for
        // LENGTH_LONG.
        Toast.makeText(GameConfig.getInstance().getApplication(), str, Toast.LENGTH_LONG).show();
    }

}
