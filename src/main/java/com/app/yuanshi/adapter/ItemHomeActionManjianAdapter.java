/*
 * Adds nothing to ItemTejiaHomeProductAdapter; the constructor only passes its arguments through.
 */
package com.app.yuanshi.adapter;

import android.content.Context;

import com.app.yuanshi.data.ProductInfoBean;

import java.util.List;

/**
 * 首页活动区的商品格子（满减、特价）：图片、名称和折后价，与 ItemTejiaHomeProductAdapter 相同。
 */
public class ItemHomeActionManjianAdapter extends ItemTejiaHomeProductAdapter {

    public ItemHomeActionManjianAdapter(Context context, List<ProductInfoBean> mlist) {
        super(context, mlist);
    }
}
