/*
 * Carries a login type string and a code string, with no logic.
 */
package com.app.yuanshi.event;

public class EventOfWxAlipayLogin {
    public String loginType; // 登录方式
    public String code; // 登录返回的code值
}
