/*
 * Samsung IAP owned-products query: the list of owned products, or an ErrorVo.
 */
package com.lg.starboom.callback;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import java.util.ArrayList;

public interface OwnedListCallBack {
    void successful(ArrayList<OwnedProductVo> ownedList);
    void onError(ErrorVo errorVo);
}
