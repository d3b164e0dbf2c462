/*
 * Holds a points rule as an amount and a point count, stored as given.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class ActivityIntegral implements Serializable {
    //每满多少元
    private float fullprice;
    //送多少积分
    private int fullnumber;

    /**
     * For example, fullprice 100 and fullnumber 5 describe 5 points per 100 spent; this class does
     * not apply the rule.
     */
    public float getFullprice() {
        return fullprice;
    }

    public void setFullprice(float fullprice) {
        this.fullprice = fullprice;
    }

    public int getFullnumber() {
        return fullnumber;
    }

    public void setFullnumber(int fullnumber) {
        this.fullnumber = fullnumber;
    }
}
