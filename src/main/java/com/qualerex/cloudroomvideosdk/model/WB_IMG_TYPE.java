/*
 * Lists whiteboard image kinds, with each code equal to its declared position.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_IMG_TYPE {
    WD_IMG,
    WD_PPTANIM,
    WD_PPT;

    public int value() {
        return ordinal();
    }

    /**
     * Codes are ordinals, so 1 is WD_PPTANIM. Unmatched codes fall back to WD_IMG.
     */
    protected static WB_IMG_TYPE valueOf(int value) {
        WB_IMG_TYPE default_value = WD_IMG;
        for (WB_IMG_TYPE t : WB_IMG_TYPE.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
