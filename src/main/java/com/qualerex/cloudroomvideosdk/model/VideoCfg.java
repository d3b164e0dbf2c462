package com.qualerex.cloudroomvideosdk.model;

/** 视频配置: filled and read by the native engine. */
public class VideoCfg {
}
