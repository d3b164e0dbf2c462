package com.app.yuanshi.event;

/**
 * 刷新问诊单列表
 */
public class EventOfUpdateMedication {
}
