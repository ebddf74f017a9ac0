/*
 * Runs Samsung in-app purchases, verifies them with the server and resends verifications that did
 * not finish. samSungPlay starts a purchase and, on success, hands it to samSungPost. samSungPost
 * saves a PlayInfoBean record in MMKV under a key and posts the order number and purchase id. On
 * success it removes the record, tells the game and consumes the purchase. querySungPlay resends
 * every saved record; only when none exist does it fetch Samsung's owned-product list and post
 * each item. These persisted records are the state that links the calls over time.
 */
package com.lg.starboom.play;

import com.alibaba.fastjson.JSON;
import com.lg.starboom.R;
import com.lg.starboom.bean.PlayInfoBean;
import com.lg.starboom.bean.SubmitPlayBean;
import com.lg.starboom.callback.ConsumePurchasedItemsCallback;
import com.lg.starboom.callback.NetworkCallBack;
import com.lg.starboom.callback.OwnedListCallBack;
import com.lg.starboom.callback.StartPlayCallback;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.event.AppsflyerInit;
import com.lg.starboom.networke.HttpUtils;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SamsungPlay {

    private static SamsungPlay samsungPlay;

    /**
     * Created on the first call; later calls return the stored instance.
     */
    public static SamsungPlay getInstance() {
        if (samsungPlay == null)
            samsungPlay = new SamsungPlay();
        return samsungPlay;
    }

    public void samSungPlay(final String sub, final String productName, final SubmitPlayBean submitPlayBean) {
        LogUtils.Log("samSungPlay");
        // Purchase failures report the store's own error code, unlike verification failures, which
        // use the fixed code 17.
        SamSungIap.getInstance().samSungInapp(sub, productName, new StartPlayCallback() {
            @Override
            public void successful(PurchaseVo purchaseVo) {
                // The event gets the Samsung order id, but verification uses the product code sub
                // as the storage key. It passes plt 3, so the saved index is 2.
                AllPlayManger.getInstance().playEvent(sub, purchaseVo.getOrderId());
                // 开始验证
                samSungPost(sub, purchaseVo.getPurchaseId(), purchaseVo.getPassThroughParam(), 3);
            }

            @Override
            public void onError(ErrorVo errorVo, String data) {
                // The already-purchased branch logs the uid and the submitted bean as JSON. Both branches
                // still report failure to the game.
                if (errorVo.getErrorCode() == HelperDefine.IAP_ERROR_ALREADY_PURCHASED) {
                    AllPlayManger.getInstance().activatePlayError();
                    //已经通过
                    String uid = MMKVUtils.getInstance().getDev("u_id");
                    // The submitted bean is serialized as it stands, and the uid comes from the
                    // stored device value "u_id".
                    String cp = JSON.toJSONString(submitPlayBean);
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("uid", uid);
                    eventValues.put("cp_json", cp);
                    LogUtils.Log(eventValues.toString());
                    AppsflyerInit.getInstance().event(eventValues, "samsung_already_purchase");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", errorVo.getErrorCode());
                    params.put("msg", errorVo.getErrorString());
                    AppsflyerInit.getInstance().event(params, "samsung_purchase_error");

                    LogUtils.Log(errorVo.getErrorString() + ":::支付失败::" + errorVo.getErrorCode());
                }
                GameConfig.getInstance().getGameManagerInterface().onPlayFail(errorVo.getErrorCode(), errorVo.getErrorString());
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_no));
            }
        });
    }

    public void samSungPost(final String orderId, String purchase_code, String uid, int plt) {
        HashMap<String, String> map = new HashMap<>();
        // OrderSn is the uid before its first underscore, so "abc_7" gives "abc"; without an
        // underscore substring throws. The full uid goes into the record, so a retry can rebuild
        // this value.
        map.put("OrderSn", uid.substring(0, uid.indexOf("_")));
        map.put("PurchaseId", purchase_code);
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setOrderSn(uid);
        playInfoBean.setProductId(map.get("PurchaseId"));
        playInfoBean.setIndex(plt - 1);
        // Written before posting, so a failed, rejected or unanswered verification leaves the
        // record under orderId for a later retry.
        MMKVUtils.getInstance().setPlaySku(orderId, JSON.toJSONString(playInfoBean));
        HttpUtils.getInstance().playSamsungPost(map, new NetworkCallBack() {
            @Override
            public void onFail(String data) {
                // Both failure paths report code 17 and keep the saved record.
                GameConfig.getInstance().getGameManagerInterface().onPlayFail(17, data);
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_no));
            }

            @Override
            public void onSuccess(String data) {
                MMKVUtils.getInstance().removePlaySku(orderId);
                GameConfig.getInstance().getGameManagerInterface().onPlaySuccess("支付成功");
                GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.play_yes));
                // Runs only after the server confirms the purchase; consume errors and results are
                // ignored.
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


    public void querySungPlay() {
        //  首先获取本地数据
        String[] allKeys = MMKVUtils.getInstance().getPlayMMKV().allKeys();
        // A null key array counts as empty. The owned-list fallback runs only when no local record
        // exists, so while records are present Samsung's list is not checked in this call.
        if (allKeys == null || allKeys.length == 0) {
            // 第二次 原厂补单
            LogUtils.Log("one 补单");
            SamSungIap.getInstance().getOwnedList(new OwnedListCallBack() {
                @Override
                public void successful(ArrayList<OwnedProductVo> ownedProductVoArrayList) {
                    for (int i = 0; i < ownedProductVoArrayList.size(); i++) {
                        // 开始补单
                        OwnedProductVo productVo = ownedProductVoArrayList.get(i);
                        // The purchase id serves as both the storage key and the purchase code.
                        // The pass-through parameter is used as the uid, as samSungPlay does for a
                        // new purchase.
                        samSungPost(productVo.getPurchaseId(), productVo.getPurchaseId(), productVo.getPassThroughParam(), 3);
                    }
                }

                @Override
                public void onError(ErrorVo errorVo) {

                }
            });
        } else {
            // 第一次 本地数据补单
            LogUtils.Log("本地 补单");
            for (int i = 0; i < allKeys.length; i++) {
                // Each key is the orderId the record was saved under, so a successful retry
                // removes that same entry.
                String pLaySku = MMKVUtils.getInstance().getPlaySku(allKeys[i]);
                // The product-id field was filled with the purchase id when the record was saved,
                // so it goes back in as the purchase code. The stored order number is the full
                // uid, which samSungPost splits again.
                PlayInfoBean playInfoBean = JSON.parseObject(pLaySku, PlayInfoBean.class);
                // The stored index plus one is passed back as plt, so the record keeps its index.
                // Each retry saves the record again under the same key before posting, and the key
                // is cleared only on success.
                samSungPost(allKeys[i], playInfoBean.getProductId(), playInfoBean.getOrderSn(), playInfoBean.getIndex() + 1);
            }
        }
    }

}
