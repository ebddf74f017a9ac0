package com.lg.starboom.play;

import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.event.AppsflyerInit;

import java.util.HashMap;

public class AllPlayManger {
    private static AllPlayManger allPlayManger;

    public static AllPlayManger getInstance() {
        if (allPlayManger == null) {
            allPlayManger = new AllPlayManger();
        }
        return allPlayManger;
    }

    /**
     * Reports a purchase with the price stored under the product id as revenue ("Nul" gives 0).
     */
    public void playEvent(String productId, String orderId) {
        String price = MMKVUtils.getInstance().getDev(productId);
        float revenue = price.equals("Nul") ? 0 : Float.parseFloat(price);
        AppsflyerInit.getInstance().purchase(GameConfig.getInstance().getActivity(), revenue, "play", orderId, "USD", new HashMap<>());
    }

    /**
     * Samsung says the item is already owned: post the unverified purchase again.
     */
    public void activatePlayError() {
        SamsungPlay.getInstance().querySungPlay();
    }
}
