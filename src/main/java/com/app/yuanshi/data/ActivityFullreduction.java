/*
 * Describes a full-reduction activity: its id, owning company, reduction type, description as one
 * text and as a list, and its products. Two fields, pageIndex and hasMore, are screen paging state
 * kept beside the server data, so one instance can track how far its product list has been loaded.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class ActivityFullreduction implements Serializable {
    //满减方式：按金额满减，按件数满折
    public static final String BYAMOUNT = "amount";
    /**
     * aftype is a plain String, so a value other than these two constants is stored without
     * complaint; compare it with equals, not ==.
     */
    public static final String BYNUMBER = "number";

    private int id;
    //1 = 平台跨店活动
    private int companyid;
    //BYAMOUNT or BYNUMBER
    private String aftype;
    /**
     * fulldesContent and fulldesContentList are set independently; nothing here derives one from
     * the other.
     */
    private String fulldesContent;
    private List<String> fulldesContentList;
    /**
     * Java serialization of this object succeeds only if the list and its ProductInfoBean elements
     * are serializable too.
     */
    private List<ProductInfoBean> productList;
    //已加载到的商品页，界面使用
    private int pageIndex;
    //界面使用
    private boolean hasMore;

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

    public String getAftype() {
        return aftype;
    }

    public void setAftype(String aftype) {
        this.aftype = aftype;
    }

    public String getFulldesContent() {
        return fulldesContent;
    }

    public void setFulldesContent(String fulldesContent) {
        this.fulldesContent = fulldesContent;
    }

    public List<String> getFulldesContentList() {
        return fulldesContentList;
    }

    public void setFulldesContentList(List<String> fulldesContentList) {
        this.fulldesContentList = fulldesContentList;
    }

    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }

    /**
     * Starts at 0 for a new instance, the int default, until the screen records a loaded page.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Starts false until the screen sets it.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
