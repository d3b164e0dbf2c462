/*
 * A shop category that can nest: each node holds id, name, picture and company id, a list of child
 * categories of the same type, and a chose flag for the screen. The type itself puts no limit on
 * nesting depth.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class CategoryShop implements Serializable {
    private int id;
    private String name;
    private String picturename;
    private int companyid;
    /**
     * Null for a node whose children were never set, so check before iterating.
     */
    private List<CategoryShop> secondCategoryList;
    //界面选中状态
    private boolean chose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicturename() {
        return picturename;
    }

    public void setPicturename(String picturename) {
        this.picturename = picturename;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public List<CategoryShop> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(List<CategoryShop> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    /**
     * Starts false; the flag lives in the data object, so it persists as long as the instance is
     * reused.
     */
    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
