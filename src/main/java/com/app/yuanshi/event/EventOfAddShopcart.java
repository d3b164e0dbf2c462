/*
 * Plain holder pairing a product with a count to add, with no logic.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.ProductInfoBean;

public class EventOfAddShopcart {
    public ProductInfoBean productBean;
    public int addNum;
}
