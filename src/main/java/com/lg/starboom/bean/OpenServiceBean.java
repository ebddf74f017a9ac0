/*
 * Pairs an int switch with a URL; GameConfig keeps one instance.
 */
package com.lg.starboom.bean;

public class OpenServiceBean {
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int OpenServicePopupSwitch;
    private String Url;

    public int getOpenServicePopupSwitch() {
        return OpenServicePopupSwitch;
    }

    public void setOpenServicePopupSwitch(int OpenServicePopupSwitch) {
        this.OpenServicePopupSwitch = OpenServicePopupSwitch;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
