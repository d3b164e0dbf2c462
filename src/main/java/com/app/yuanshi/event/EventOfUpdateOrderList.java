package com.app.yuanshi.event;

/**
 * 刷新处方列表
 */
public class EventOfUpdateOrderList {
}
