/*
 * Carries one number, the user's point balance in a shop, which is 0 when unset.
 */
package com.app.yuanshi.data;

public class ActivityIntegralshop {
    //用户在该店铺的积分
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
