package com.qualerex.cloudroomvideosdk.model;

/** 网盘文档页信息: filled by the native engine. */
public class NetDiskDocFilePageInfo {
}
