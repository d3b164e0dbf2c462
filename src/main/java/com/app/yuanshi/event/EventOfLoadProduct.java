package com.app.yuanshi.event;

/**
 * 加载商品数据
 */
public class EventOfLoadProduct {
}
