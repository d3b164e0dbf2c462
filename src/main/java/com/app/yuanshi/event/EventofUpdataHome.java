package com.app.yuanshi.event;

/**
 * 更新首页
 */
public class EventofUpdataHome {
}
