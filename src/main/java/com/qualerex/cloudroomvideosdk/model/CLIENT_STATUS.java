package com.qualerex.cloudroomvideosdk.model;

/** 用户在线状态: the native code is the ordinal. */
public enum CLIENT_STATUS {
    OFFLINE,
    ONLINE,
    BUSY,
    MEETING
}
