/*
 * Pairs an amount with a month label; both are stored as given, month has no format check, and an
 * unset amount reads 0.0.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class TbPercentage implements Serializable {
    private float percentprice;
    private String month;

    public float getPercentprice() {
        return percentprice;
    }

    public void setPercentprice(float percentprice) {
        this.percentprice = percentprice;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
