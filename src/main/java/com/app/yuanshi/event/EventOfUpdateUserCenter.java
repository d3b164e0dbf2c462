package com.app.yuanshi.event;

/**
 * 更新个人中心的用户信息
 */
public class EventOfUpdateUserCenter {
}
