/*
 * Plain holder carrying a single UserOrderInfoBean, with no logic.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.UserOrderInfoBean;

/**
 * 确认收货 更新订单列表
 */
public class EventOfComfirmReceipt {
    public UserOrderInfoBean orderInfoBean;
}
