/*
 * Result of confirming an order before payment: the orders being placed, the price parts (original
 * total, discount, coupon, freight, final total), the coupons on offer, a freight error message
 * and a points total. All values are stored as given; the class computes nothing, so total is
 * never checked against the other amounts.
 */
package com.app.yuanshi.data;

import java.util.List;

public class ConfirmOrderData {
    private List<UserOrderInfoBean> orderList;
    private float oriTotal;
    private float discountPrice;
    private float couponPrice;
    /**
     * The coupon list is held apart from couponPrice; nothing here changes couponPrice when a
     * coupon is chosen.
     */
    private List<ActivityCoupon> couponList;
    private float yunfeiTotal;
    /**
     * Held beside yunfeiTotal; nothing here ties a non-null message to any freight amount.
     */
    private String yunfeiErrmsg;
    private float total;
    /**
     * A whole count of points, unlike the float money fields.
     */
    private int jifenTotal;

    public List<UserOrderInfoBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<UserOrderInfoBean> orderList) {
        this.orderList = orderList;
    }

    public float getOriTotal() {
        return oriTotal;
    }

    public void setOriTotal(float oriTotal) {
        this.oriTotal = oriTotal;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public List<ActivityCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ActivityCoupon> couponList) {
        this.couponList = couponList;
    }

    public float getYunfeiTotal() {
        return yunfeiTotal;
    }

    public void setYunfeiTotal(float yunfeiTotal) {
        this.yunfeiTotal = yunfeiTotal;
    }

    public String getYunfeiErrmsg() {
        return yunfeiErrmsg;
    }

    public void setYunfeiErrmsg(String yunfeiErrmsg) {
        this.yunfeiErrmsg = yunfeiErrmsg;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public int getJifenTotal() {
        return jifenTotal;
    }

    public void setJifenTotal(int jifenTotal) {
        this.jifenTotal = jifenTotal;
    }
}
