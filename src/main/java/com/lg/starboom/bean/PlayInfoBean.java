/*
 * Pairs an order number with a product id and an int index, which reads 0 until set.
 */
package com.lg.starboom.bean;

public class PlayInfoBean {
    private String OrderSn;
    private String ProductId;
    private int Index;

    public String getOrderSn() {
        return OrderSn;
    }

    public void setOrderSn(String OrderSn) {
        this.OrderSn = OrderSn;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }
}
