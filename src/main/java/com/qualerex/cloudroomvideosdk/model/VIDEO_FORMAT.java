/*
 * Maps each video pixel format to a stable integer code, filled in sequence from a static counter
 * that the constructors share. Numeric codes go out through value() and come back through
 * valueOf(int).
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VIDEO_FORMAT {
    VFMT_INVALID(-1),
    VFMT_YUV420P(0),
    VFMT_ARGB32,
    VFMT_RGBA32,
    VFMT_H264,
    VFMT_OESTEXTURE,
    VFMT_NV21,
    VFMT_NV12,
    VFMT_0RGB32,
    VFMT_RGB032,
    VFMT_BGR032,
    VFMT_0BGR32,
    VFMT_BGRA32,
    VFMT_ABGR32
    ;

    private int value;

    VIDEO_FORMAT(int value) {
        this.value = value;
        // An explicit value resets its counter to value + 1, so constants without an
        // argument continue from there: VFMT_ARGB32 is 1, VFMT_H264 3, VFMT_ABGR32 12.
        CREnumHelper.VIDEO_FORMAT_BUFF = value + 1;
    }
    /**
     * Takes the next free code and advances the counter, so the order of declaration decides each
     * code.
     */
    VIDEO_FORMAT() {
        this.value = CREnumHelper.VIDEO_FORMAT_BUFF++;
    }

    public int value() {
        return value;
    }
    private int VIDEO_FORMAT_value() {
        return value();
    }

    /**
     * Looks for the constant whose code matches exactly. An unknown code such as 99 falls back to
     * VFMT_YUV420P, while -1 matches VFMT_INVALID.
     */
    protected static VIDEO_FORMAT valueOf(int value) {
        VIDEO_FORMAT default_value = VFMT_YUV420P;
        for (VIDEO_FORMAT t : VIDEO_FORMAT.values()) {
            if (t.value() == value) {
                default_value = t;
                break;
            }
        }
        return default_value;
    }
};
