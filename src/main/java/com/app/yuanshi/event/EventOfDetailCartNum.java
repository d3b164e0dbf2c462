package com.app.yuanshi.event;

/**
 * 刷新商品详情的购物车角标数量
 */
public class EventOfDetailCartNum {
}
