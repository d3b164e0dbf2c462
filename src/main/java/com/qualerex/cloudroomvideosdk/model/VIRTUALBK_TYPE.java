/*
 * Gives each virtual background mode a fixed integer code and turns such a code back into a mode.
 */
package com.qualerex.cloudroomvideosdk.model;

@SuppressWarnings({"unused"})
public enum VIRTUALBK_TYPE {
    VBKT_NULL(0),
    VBKT_COLORKEY(1),
    VBKT_HUMANSEG(2);

    private int value;

    VIRTUALBK_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
    private int VIRTUALBK_TYPE_value() {
        return value();
    }

    // Any code without a matching constant, such as 7 or -1, becomes VBKT_NULL.
    protected static VIRTUALBK_TYPE valueOf(int value) {
        VIRTUALBK_TYPE default_value = VBKT_NULL;
        for (VIRTUALBK_TYPE t : VIRTUALBK_TYPE.values()) {
            if (t.value == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
}
