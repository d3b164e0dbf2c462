/*
 * Lists whiteboard kinds, with each code equal to its declared position.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_TYPE {
    WB_WHITE,
    WB_DOC;

    public int value() {
        return ordinal();
    }

    /**
     * Code 1 is WB_DOC. Any other unmatched code becomes WB_WHITE.
     */
    protected static WB_TYPE valueOf(int value) {
        WB_TYPE default_value = WB_WHITE;
        for (WB_TYPE t : WB_TYPE.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
