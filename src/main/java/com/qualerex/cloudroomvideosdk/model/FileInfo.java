package com.qualerex.cloudroomvideosdk.model;

/** 网盘文件: filled by the native engine. */
public class FileInfo {
}
