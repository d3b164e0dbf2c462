/*
 * Gives each video status a fixed integer code and turns such a code back into a status.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VSTATUS {
    VUNKNOWN(0),
    VNULL(1),
    VCLOSE(2),
    VOPEN(3),
    VOPENING(4);

    private int value;

    VSTATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
    private int VSTATUS_value() {
        return value();
    }

    /**
     * A code that matches no constant, for example 9, becomes VUNKNOWN.
     */
    private static VSTATUS valueOf(int value) {
        VSTATUS default_value = VUNKNOWN;
        for (VSTATUS t : VSTATUS.values()) {
            if (t.value == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
