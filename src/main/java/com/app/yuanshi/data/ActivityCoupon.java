/*
 * Plain serializable bean with a getter and setter for each field and no logic. It holds the
 * issuing company, the price amounts, the validity dates as text, and whether the user already has
 * the coupon.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class ActivityCoupon implements Serializable {
    private int id;
    private int companyid;
    private TbAdminBean adminCompany;
    private int coupontype;
    private float fullprice;
    private float couponprice;
    private float fullgiveprice;
    /**
     * Start and closing dates stay strings, unlike ActivityData's Date startdate, so any
     * comparison must parse them first.
     */
    private String startdate;
    private String closingdate;
    private int timeEffitiveState;
    /**
     * Defaults to false when nothing sets it.
     */
    private boolean alreadyGet;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public TbAdminBean getAdminCompany() {
        return adminCompany;
    }

    public void setAdminCompany(TbAdminBean adminCompany) {
        this.adminCompany = adminCompany;
    }

    public int getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(int coupontype) {
        this.coupontype = coupontype;
    }

    public float getFullprice() {
        return fullprice;
    }

    public void setFullprice(float fullprice) {
        this.fullprice = fullprice;
    }

    public float getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(float couponprice) {
        this.couponprice = couponprice;
    }

    public float getFullgiveprice() {
        return fullgiveprice;
    }

    public void setFullgiveprice(float fullgiveprice) {
        this.fullgiveprice = fullgiveprice;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getClosingdate() {
        return closingdate;
    }

    public void setClosingdate(String closingdate) {
        this.closingdate = closingdate;
    }

    public int getTimeEffitiveState() {
        return timeEffitiveState;
    }

    public void setTimeEffitiveState(int timeEffitiveState) {
        this.timeEffitiveState = timeEffitiveState;
    }

    public boolean isAlreadyGet() {
        return alreadyGet;
    }

    public void setAlreadyGet(boolean alreadyGet) {
        this.alreadyGet = alreadyGet;
    }
}
