package com.qualerex.cloudroomvideosdk.model;

/** 子页面: filled by the native engine. */
public class SubPage {
}
