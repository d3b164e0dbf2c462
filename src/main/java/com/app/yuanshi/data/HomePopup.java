/*
 * A popup for the home screen: its type, name and image url, plus a link id and an optional
 * product.
 */
package com.app.yuanshi.data;

public class HomePopup {
    /**
     * Free text; nothing here ties popupType to popupLinkId or product, so any mix of them can be
     * set.
     */
    private String popupType;
    private String popupName;
    private String imageUrl;
    /**
     * 0 when unset, the int default.
     */
    private int popupLinkId;
    private ProductInfoBean product;

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getPopupName() {
        return popupName;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPopupLinkId() {
        return popupLinkId;
    }

    public void setPopupLinkId(int popupLinkId) {
        this.popupLinkId = popupLinkId;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }
}
