/*
 * A delivery address: region text, street detail, recipient name and phone, a default flag and an
 * on-screen selection flag. It is Serializable, so an instance can pass through Java serialization
 * whole.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private int id;
    //省市区
    private String fuzzyAddress;
    private String detailedAddress;
    private String addressee;
    private String telephone;
    //1 = default address
    private int defaul;
    //界面选中状态
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFuzzyAddress() {
        return fuzzyAddress;
    }

    public void setFuzzyAddress(String fuzzyAddress) {
        this.fuzzyAddress = fuzzyAddress;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Test for the value 1 to find the default address; any other value, including the unset 0,
     * means not default.
     */
    public int getDefaul() {
        return defaul;
    }

    public void setDefaul(int defaul) {
        this.defaul = defaul;
    }

    /**
     * selected is not transient, so the screen's selection state is serialized along with the
     * address data.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
