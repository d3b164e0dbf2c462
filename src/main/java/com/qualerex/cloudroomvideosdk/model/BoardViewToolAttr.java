/*
 * Pen color and line width that a whiteboard view draws with.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 白板画笔属性 */
public class BoardViewToolAttr {

    public int color;
    public int lineWidth;
}
