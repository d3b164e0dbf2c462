/*
 * Carries the price summary for a shopping cart: the promotion label and tip text, the item total,
 * the discount, the coupon amount, and the coupons used and promoted order items. Every value is
 * set from outside and no field is computed from another. As a result, discountPrice and
 * couponTotalPrice are never checked against totalOrderitemPrice or the lists.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class ShopcartCount implements Serializable {
    // 活动描述
    private String fullLabel;
    // 优惠或赠送额度
    private float TotalMoney;
    // 优惠减少金额
    private float discountPrice;
    // 优惠券使用金额
    private float couponTotalPrice;
    // 优惠券列表
    private List<ActivityCoupon> useCoupons;
    // 优惠详情提示
    private String fullTip;

    // 商品总价
    private float totalOrderitemPrice;
    // 促销商品列表
    private List<ActivityOrderitem> activityOiList;


    public List<ActivityOrderitem> getActivityOiList() {
        return activityOiList;
    }

    public void setActivityOiList(List<ActivityOrderitem> activityOiList) {
        this.activityOiList = activityOiList;
    }

    public float getTotalOrderitemPrice() {
        return totalOrderitemPrice;
    }

    public void setTotalOrderitemPrice(float totalOrderitemPrice) {
        this.totalOrderitemPrice = totalOrderitemPrice;
    }


    /**
     * The field is spelled TotalMoney with a capital T, while its accessors are getTotalMoney and
     * setTotalMoney. Bean-property tools therefore see totalMoney, but tools that read fields by
     * name see TotalMoney. The setter can omit "this." because the parameter differs from the
     * field in case.
     */
    public float getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(float totalMoney) {
        TotalMoney = totalMoney;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getCouponTotalPrice() {
        return couponTotalPrice;
    }

    public void setCouponTotalPrice(float couponTotalPrice) {
        this.couponTotalPrice = couponTotalPrice;
    }

    public List<ActivityCoupon> getUseCoupons() {
        return useCoupons;
    }

    public void setUseCoupons(List<ActivityCoupon> useCoupons) {
        this.useCoupons = useCoupons;
    }

    public String getFullLabel() {
        return fullLabel;
    }

    public void setFullLabel(String fullLabel) {
        this.fullLabel = fullLabel;
    }

    public String getFullTip() {
        return fullTip;
    }

    public void setFullTip(String fullTip) {
        this.fullTip = fullTip;
    }
}
