/*
 * Describes an exchange activity by id and name, with two product lists: the main products and the
 * products offered in exchange. Fields are only stored and returned, so no rule linking the two
 * lists is kept here.
 */
package com.app.yuanshi.data;

import java.util.List;

/**
 * Unlike ActivityDiscount it does not implement Serializable, so it cannot go through Java
 * serialization as it stands.
 */
public class ActivityExchange {
    private int id;
    private String activityname;
    private List<ProductInfoBean> mainProductList;
    private List<ProductInfoBean> exchangeProductList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public List<ProductInfoBean> getMainProductList() {
        return mainProductList;
    }

    public void setMainProductList(List<ProductInfoBean> mainProductList) {
        this.mainProductList = mainProductList;
    }

    public List<ProductInfoBean> getExchangeProductList() {
        return exchangeProductList;
    }

    public void setExchangeProductList(List<ProductInfoBean> exchangeProductList) {
        this.exchangeProductList = exchangeProductList;
    }
}
