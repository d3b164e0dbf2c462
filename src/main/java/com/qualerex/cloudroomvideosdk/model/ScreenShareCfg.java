package com.qualerex.cloudroomvideosdk.model;

/** 屏幕共享配置: filled and read by the native engine. */
public class ScreenShareCfg {
}
