/*
 * Carries a product list and an updateType string, with three constant strings all, stock and
 * cartnum defined beside them.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.ProductInfoBean;

import java.util.List;

public class EventOfUpdateProduct {
    public static final String updateAll = "all";
    public static final String updateStock = "stock";
    public static final String updateCart = "cartnum";

    public String updateType;
    public List<ProductInfoBean> products;
}
