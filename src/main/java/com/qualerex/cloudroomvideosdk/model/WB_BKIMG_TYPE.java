/*
 * Lists whiteboard background image kinds, with each code equal to its declared position.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_BKIMG_TYPE {
    WB_BKIMG_NULL,
    WB_BKIMG_EMF,
    WB_BKIMG_JPG,
    WB_BKIMG_HTML;

    public int value() {
        return ordinal();
    }

    /**
     * Because codes are ordinals, reordering the constants changes them. An unknown code becomes
     * WB_BKIMG_NULL.
     */
    protected static WB_BKIMG_TYPE valueOf(int value) {
        WB_BKIMG_TYPE default_value = WB_BKIMG_NULL;
        for (WB_BKIMG_TYPE t : WB_BKIMG_TYPE.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
