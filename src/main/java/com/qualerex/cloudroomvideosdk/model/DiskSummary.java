package com.qualerex.cloudroomvideosdk.model;

/** 网盘概况: filled by the native engine. */
public class DiskSummary {
}
