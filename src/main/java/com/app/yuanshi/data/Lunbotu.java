/*
 * One banner slide: an image path, a type, a name, an id whose meaning follows the type, and
 * optional embedded product and admin objects.
 */
package com.app.yuanshi.data;

public class Lunbotu {
    //product, activity or store id, by imgtype
    private int imgid;
    private String imgpath;
    /**
     * Free text; nothing here checks that the embedded product or admin matches it.
     */
    private String imgtype;
    private String name;
    private ProductInfoBean product;
    private TbAdminBean admin;

    /**
     * 0 when unset, the int default.
     */
    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public TbAdminBean getAdmin() {
        return admin;
    }

    public void setAdmin(TbAdminBean admin) {
        this.admin = admin;
    }
}
