/*
 * Holds the settings for a virtual background. The mode is stored as an enum, but the private int
 * accessors set and read it as an integer code.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

public class VirtualBkCfg {
    public VIRTUALBK_TYPE type = VIRTUALBK_TYPE.VBKT_NULL;
    public String bkImgFile = "";
    public Rect bkImgArea = null;
    public String colorKey = "";
    int threadCount = 1;
    private void setTypeInt(int type) {
        // An unknown code resets the mode to VBKT_NULL.
        this.type = VIRTUALBK_TYPE.valueOf(type);
    }
    private int getTypeInt() {
        return this.type.value();
    }
}
