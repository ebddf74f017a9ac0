/*
 * Starts a QooIap purchase and reports the result to the game, and separately verifies a purchase
 * with the server through playSamsungPost. Before verifying, qooPost saves a PlayInfoBean record
 * in MMKV under the order id, and only a successful verification removes it. After that success
 * the purchase is consumed through SamSungIap. Every outcome reaches the game manager interface
 * from GameConfig and shows a toast.
 */
package com.lg.starboom.play;

import com.alibaba.fastjson.JSON;
import com.lg.starboom.R;
import com.lg.starboom.bean.PlayInfoBean;
import com.lg.starboom.bean.QooPlayBeanBase64;
import com.lg.starboom.callback.ConsumePurchasedItemsCallback;
import com.lg.starboom.callback.NetworkCallBack;
import com.lg.starboom.callback.QooPlayInterface;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.networke.HttpUtils;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;
import java.util.HashMap;

public class Qooplay {
    private static Qooplay qooplay;

    /**
     * Created on the first call; later calls return the stored instance.
     */
    public static Qooplay getInstance() {
        if (qooplay == null)
            qooplay = new Qooplay();
        return qooplay;
    }

    public void play(final String productId, String productName, String passThroughParam, float price) {
        LogUtils.Log(price + "");
        // The fail path passes the store's error code and message through unchanged. The success
        // path records the purchase event with the product id and purchase id before telling the
        // game.
        QooIap.getInstance().qooPlay(productId, productName, passThroughParam, price, new QooPlayInterface() {
            @Override
            public void fail(int errorCode, String msg) {
                GameConfig.getInstance().getGameManagerInterface().onPlayFail(errorCode, msg);
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_no));
            }

            @Override
            public void succ(QooPlayBeanBase64 base) {
                AllPlayManger.getInstance().playEvent(productId, base.getPurchase_id());
                GameConfig.getInstance().getGameManagerInterface().onPlaySuccess("支付成功");
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_yes));
            }
        });
    }

    public void qooPost(String order_id, String purchase_code, String uid, int plt) {
        HashMap<String, String> map = new HashMap<>();
        // The server order number is the uid up to its first underscore, so "abc_7" gives "abc"; a
        // uid with no underscore makes indexOf return -1 and substring throw.
        map.put("OrderSn", uid.substring(0, uid.indexOf("_")));
        map.put("PurchaseId", purchase_code);
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setOrderSn(uid);
        playInfoBean.setProductId(map.get("PurchaseId"));
        // The record stores plt minus one, so any retry must pass the index plus one to restore
        // plt.
        playInfoBean.setIndex(plt - 1);
        // Saved before the request, so the record stays if verification fails or never answers.
        MMKVUtils.getInstance().setPlaySku(order_id, JSON.toJSONString(playInfoBean));
        HttpUtils.getInstance().playSamsungPost(map, new NetworkCallBack() {
            @Override
            public void onFail(String data) {
                // Both failure paths report code 17 and leave the saved record in place; onFail
                // passes the server's data as the message, and onCode a fixed message.
                GameConfig.getInstance().getGameManagerInterface().onPlayFail(17, data);
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_no));
            }

            @Override
            public void onSuccess(String data) {
                MMKVUtils.getInstance().removePlaySku(order_id);
                GameConfig.getInstance().getGameManagerInterface().onPlaySuccess("支付成功");
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_yes));
                // Consumption runs only after the server accepts the purchase, and both consume
                // results are ignored.
                SamSungIap.getInstance().consumePurchasedItems(purchase_code, new ConsumePurchasedItemsCallback() {
                    @Override
                    public void onError(ErrorVo errorVo) {
                    }

                    @Override
                    public void successful(ArrayList<ConsumeVo> consumeVo) {
                    }
                });
            }

            @Override
            public void onCode(int code) {
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_no));
                GameConfig.getInstance().getGameManagerInterface().onPlayFail(17, "验证失败");
            }
        });
    }

}
