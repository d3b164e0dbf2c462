package com.app.baseframe.tool;

import java.math.BigDecimal;

/**
 * Float arithmetic done in decimal, so that sums of prices and quantities come out as written
 * (0.1 + 0.2 gives 0.3).
 */
public class FloatUtil {

    public static float add(float v1, float v2) {
        return decimal(v1).add(decimal(v2)).floatValue();
    }

    public static float sub(float v1, float v2) {
        return decimal(v1).subtract(decimal(v2)).floatValue();
    }

    public static float mul(float v1, float v2) {
        return decimal(v1).multiply(decimal(v2)).floatValue();
    }

    /**
     * v1 / v2 to scale decimals, rounded with one of BigDecimal's ROUND_* modes.
     */
    public static float divide(float v1, float v2, int scale, int roundingMode) {
        return decimal(v1).divide(decimal(v2), scale, roundingMode).floatValue();
    }

    private static BigDecimal decimal(float value) {
        return new BigDecimal(Float.toString(value));
    }
}
