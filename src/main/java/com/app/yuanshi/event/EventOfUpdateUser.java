package com.app.yuanshi.event;

/**
 * 个人信息修改
 */
public class EventOfUpdateUser {
}
