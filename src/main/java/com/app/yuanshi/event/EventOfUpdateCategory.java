/*
 * Carries a category list, a boolean flag and an int type as plain public fields.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.CategoryBean;

import java.util.List;

/**
 * 更新左侧二级品类列表
 */
public class EventOfUpdateCategory {
    public List<CategoryBean> categoryList;
    public boolean showParentName;
    public int categoryType;
}
