package com.app.yuanshi.event;

/**
 * 退出登录
 */
public class EventOfLogout {
}
