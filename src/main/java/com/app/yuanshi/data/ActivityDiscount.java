/*
 * Holds a discount activity as its id and the list of products it covers, with plain accessors and
 * no logic of its own.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class ActivityDiscount implements Serializable {
    private int id;
    /**
     * Null until set; the setter stores the caller's list itself, not a copy.
     */
    private List<ProductInfoBean> productList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }
}
