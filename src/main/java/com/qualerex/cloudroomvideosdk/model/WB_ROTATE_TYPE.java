/*
 * Lists whiteboard rotation steps, with each code equal to its declared position and not to the
 * angle.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_ROTATE_TYPE {
    WB_ROTATE_0,
    WB_ROTATE_90,
    WB_ROTATE_180,
    WB_ROTATE_270;

    public int value() {
        return ordinal();
    }

    /**
     * Code 2 gives WB_ROTATE_180 and 180 is unmatched, so it falls back to WB_ROTATE_0.
     */
    protected static WB_ROTATE_TYPE valueOf(int value) {
        WB_ROTATE_TYPE default_value = WB_ROTATE_0;
        for (WB_ROTATE_TYPE t : WB_ROTATE_TYPE.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
