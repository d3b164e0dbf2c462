package com.qualerex.cloudroomvideosdk.model;

/** 音频配置: filled and read by the native engine. */
public class AudioCfg {
}
