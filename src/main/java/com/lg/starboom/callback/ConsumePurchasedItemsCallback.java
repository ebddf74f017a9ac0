/*
 * Result of consuming purchased items through the Samsung IAP library: the consumed items on
 * success, an ErrorVo on failure.
 */
package com.lg.starboom.callback;

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import java.util.ArrayList;

public interface ConsumePurchasedItemsCallback {
    void successful(ArrayList<ConsumeVo> consumeVo);
    void onError(ErrorVo errorVo);
}
