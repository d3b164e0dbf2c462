package com.qualerex.cloudroomvideosdk.model;

/** 排队信息: filled by the native engine. */
public class QueuingInfo {
}
