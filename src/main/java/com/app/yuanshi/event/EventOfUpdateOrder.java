/*
 * Carries a change-state string and an Invoice as public fields.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.Invoice;

/**
 * 订单改变事件
 */
public class EventOfUpdateOrder {
    public String changeState;
    public Invoice invoice; //发票数据
}
