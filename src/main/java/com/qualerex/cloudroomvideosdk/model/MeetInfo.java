package com.qualerex.cloudroomvideosdk.model;

/** 会议信息: filled and read by the native engine. */
public class MeetInfo {
}
