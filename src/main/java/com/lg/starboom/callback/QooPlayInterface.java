/*
 * Purchase result: the purchase id bean, or an error code and message.
 */
package com.lg.starboom.callback;

import com.lg.starboom.bean.QooPlayBeanBase64;

public interface QooPlayInterface {
    void succ(QooPlayBeanBase64 base);
    void fail(int errorCode, String msg);
}
