package com.app.yuanshi.event;

/**
 * 修改个人头像
 */
public class EventOfUpdateHead {
}
