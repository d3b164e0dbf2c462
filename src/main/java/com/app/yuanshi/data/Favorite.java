/*
 * Represents one collected product entry with its ids, name, code, date and saved price, plus a
 * nested product object and a chose flag. The saved price has no plain getter and is read only
 * through getCollectionprice, which adjusts it for one user type.
 */
package com.app.yuanshi.data;

import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;

/**
 * 收藏的商品
 */
public class Favorite {

    private int id;
    private int pid;
    private String productname;
    private String productcoding;
    private int uid;
    private String collectiondate;
    private Float collectionprice;
    private ProductInfoBean product;

    /**
     * Starts false on each new instance and changes only through setChose; the class itself never
     * changes it.
     */
    private boolean chose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcoding() {
        return productcoding;
    }

    public void setProductcoding(String productcoding) {
        this.productcoding = productcoding;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getCollectiondate() {
        return collectiondate;
    }

    public void setCollectiondate(String collectiondate) {
        this.collectiondate = collectiondate;
    }

    /**
     * For userType 1, the stored price goes through FloatUtil.mul with discount and then through
     * CommonUtil.formatPrice with level. Any other userType returns the stored Float unchanged,
     * ignoring discount and level.
     */
    public Float getCollectionprice(int userType, float discount, int level) {
        if (userType==1){
            Float res=FloatUtil.mul(collectionprice,discount);
            return CommonUtil.formatPrice(res,level);
        }else{
            return collectionprice;
        }

    }

    public void setCollectionprice(Float collectionprice) {
        this.collectionprice = collectionprice;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }
}
