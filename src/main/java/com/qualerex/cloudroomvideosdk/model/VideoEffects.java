package com.qualerex.cloudroomvideosdk.model;

/** 视频效果: filled and read by the native engine. */
public class VideoEffects {
}
