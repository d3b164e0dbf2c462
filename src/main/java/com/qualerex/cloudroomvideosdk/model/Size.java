/*
 * Plain width and height pair, set together by the constructor.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 宽高 */
public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
