package com.qualerex.cloudroomvideosdk.model;

/** 会议属性: filled by the native engine. */
public class MeetingAttr {
}
