package com.qualerex.cloudroomvideosdk.model;

/** 用户视频: filled by the native engine. */
public class UsrVideoInfo {
}
