/*
 * Carries one int result code, with no logic.
 */
package com.app.yuanshi.event;

/**
 * 微信支付结果
 */
public class EventOfWechatPay {
    public int resultCode;
}
