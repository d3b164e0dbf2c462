package com.app.yuanshi.event;

/**
 * 刷新首页的购物车角标数量
 */
public class EventOfUpdateCartNum {
}
