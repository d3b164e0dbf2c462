package com.qualerex.cloudroomvideosdk.model;

/** 登录参数 */
public class LoginDat {

    /** 鉴权账号 */
    public String authAcnt;
    /** 鉴权密码 */
    public String authPswd;
    /** 昵称 */
    public String nickName;
    /** 自定义账号 */
    public String privAcnt;
    /** 自定义鉴权码 */
    public String privAuthCode;
}
