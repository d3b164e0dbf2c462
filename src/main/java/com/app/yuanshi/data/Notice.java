/*
 * Holds two notice texts and the path of a popup picture as plain strings that stay null until
 * set. Because the class is Serializable, all three fields go with it when it is serialized.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class Notice implements Serializable {
    private String notice1;
    private String notice2;
    //弹窗图片
    private String popuppath;

    public String getNotice1() {
        return notice1;
    }

    public void setNotice1(String notice1) {
        this.notice1 = notice1;
    }

    public String getNotice2() {
        return notice2;
    }

    public void setNotice2(String notice2) {
        this.notice2 = notice2;
    }

    public String getPopuppath() {
        return popuppath;
    }

    public void setPopuppath(String popuppath) {
        this.popuppath = popuppath;
    }
}
