package com.qualerex.cloudroomvideosdk.model;

/** 视频流统计: filled by the native engine. */
public class VideoStreamStatic {
}
