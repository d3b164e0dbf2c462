package com.app.yuanshi.event;

/**
 *  关闭支付弹窗
 */
public class EventOfClosePayFragment {
}
