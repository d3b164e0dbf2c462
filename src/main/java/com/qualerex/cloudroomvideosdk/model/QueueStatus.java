package com.qualerex.cloudroomvideosdk.model;

/** 队列状态: filled by the native engine. */
public class QueueStatus {
}
