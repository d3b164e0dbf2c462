/*
 * Maps video wall layouts to integer codes and turns a code back into a layout, snapping to the
 * closest lower layout when no code matches.
 */
package com.qualerex.cloudroomvideosdk.model;

@SuppressWarnings("unused")
@Deprecated
public enum VIDEO_WALL_MODE {
    VLO_1v1_M(0),
    VLO_WALL1_M(1),
    VLO_WALL2(2),
    VLO_WALL4(4),
    VLO_WALL5_M(5),
    VLO_WALL6_M(6),
    VLO_WALL9(9),
    VLO_WALL13_M(13),
    VLO_WALL16(16),
    VLO_WALL25(25),
    VLO_WALL27_M(27),
    VLO_WALL33_M(33),
    VLO_WALL36(36);

    private int value;

    VIDEO_WALL_MODE(int value) {
        this.value = value;
    }

    private int value() {
        return value;
    }
    private int VIDEO_WALL_MODE_value() {
        return value();
    }

    /**
     * Constants are declared in ascending code order, so the last one below the input is the
     * largest layout not above it. For example, 10 gives VLO_WALL9, 3 gives VLO_WALL2, 100 gives
     * VLO_WALL36, and any negative code gives VLO_1v1_M.
     */
    private static VIDEO_WALL_MODE valueOf(int value) {
        VIDEO_WALL_MODE default_value = VLO_1v1_M;
        for (VIDEO_WALL_MODE t : VIDEO_WALL_MODE.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            } else if(t.value() < value) {
                default_value = t;
            }
        }
        return default_value;
    }
}
