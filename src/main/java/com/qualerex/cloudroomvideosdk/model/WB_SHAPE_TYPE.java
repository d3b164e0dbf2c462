/*
 * Gives each whiteboard shape kind a fixed integer code. Every code of 100 or more reads back as
 * one shared kind.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_SHAPE_TYPE {
    SHAPE_NULL(0),
    SHAPE_PEN(1),
    SHAPE_LINE(2),
    SHAPE_RECT(3),
    SHAPE_ELLIPSE(4),
    SHAPE_ARROW(5),
    SHAPE_TEXT(6),
    SHAPE_IMAGE(7),
    SHAPE_PITCH(8),
    SHAPE_ERASER(9),
    SHAPE_MOVE(10),
    SHAPETYPE_SELFSTART(100);

    private int value;

    WB_SHAPE_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any code of 100 or more, such as 150, becomes SHAPETYPE_SELFSTART. Below 100, an unmatched
     * code such as 50 or -1 becomes SHAPE_NULL.
     */
    public static WB_SHAPE_TYPE valueOf(int value) {
        WB_SHAPE_TYPE default_value = SHAPE_NULL;
        if (value < SHAPETYPE_SELFSTART.value) {
            for (WB_SHAPE_TYPE t : WB_SHAPE_TYPE.values()) {
                if (t.value() == value) {
                    return t;
                }
            }
        } else
            return SHAPETYPE_SELFSTART;
        return default_value;
    }
}
