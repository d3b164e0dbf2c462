/*
 * One entry of the browsing history: an id, the product viewed, and a chose flag the screen
 * toggles.
 */
package com.app.yuanshi.data;

public class BrowseLog {
    private int id;
    private ProductInfoBean product;
    //界面选中状态
    private boolean chose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null until set, so check before reading the product's fields.
     */
    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
