package com.qualerex.cloudroomvideosdk.model;

/** 排队用户: filled by the native engine. */
public class UserInfo {
}
