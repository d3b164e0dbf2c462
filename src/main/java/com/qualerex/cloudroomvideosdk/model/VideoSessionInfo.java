package com.qualerex.cloudroomvideosdk.model;

/** 视频会话: filled by the native engine. */
public class VideoSessionInfo {
}
