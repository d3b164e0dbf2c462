package com.qualerex.cloudroomvideosdk.model;

/** 队列: filled by the native engine. */
public class QueueInfo {
}
