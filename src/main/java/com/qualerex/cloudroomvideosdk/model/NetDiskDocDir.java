package com.qualerex.cloudroomvideosdk.model;

/** 网盘文档目录: filled by the native engine. */
public class NetDiskDocDir {
}
