/*
 * Holds third-party login data as strings: loginType, appid and code, access_token and openid,
 * nickname and headimgurl, and errcode with errmsg. Every field is null until its setter runs, and
 * nothing here checks loginType against the two values noted beside it. Implementing Serializable
 * lets an instance go into an Intent extra or Bundle.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class ThreeLoginAutoData implements Serializable {
    //"wx" or "alipay"
    private String loginType;
    private String appid;
    private String code;
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;
    /**
     * A String, so a code must be compared as text with equals, and it stays null until setErrcode
     * is called.
     */
    private String errcode;
    private String errmsg;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
