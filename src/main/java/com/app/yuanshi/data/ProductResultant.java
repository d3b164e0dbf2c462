/*
 * Groups products under one entry: an id, a company name, a condition text, a total price and the
 * list of ProductInfoBean in it. Everything goes through plain getters and setters. Nothing ties
 * totalPrice to the listed products, so whoever fills the list must also set the total.
 */
package com.app.yuanshi.data;

import java.util.List;

public class ProductResultant {
    private int id;
    private String companyName;
    private String mendCondition;
    private float totalPrice;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<ProductInfoBean> productList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMendCondition() {
        return mendCondition;
    }

    public void setMendCondition(String mendCondition) {
        this.mendCondition = mendCondition;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }
}
