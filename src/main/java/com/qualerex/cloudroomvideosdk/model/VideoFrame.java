package com.qualerex.cloudroomvideosdk.model;

/** 视频帧 */
public class VideoFrame extends RawFrame {
}
