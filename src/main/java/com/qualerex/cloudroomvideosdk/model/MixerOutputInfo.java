package com.qualerex.cloudroomvideosdk.model;

/** 混图器输出信息: filled by the native engine. */
public class MixerOutputInfo {
}
