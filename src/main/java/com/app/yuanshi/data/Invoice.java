/*
 * An invoice record linking an order, given as oid, ordercode and an embedded order object, to a
 * user and a company, with the header fields (type, name, duty id, bank, address, phone), the
 * invoiced amount and a file path. The header fields repeat those of InvoiceHeader, but the two
 * classes share no code, so a field added to one must be added to the other by hand. It is
 * Serializable; that succeeds only if the embedded UserOrderInfoBean is serializable too.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class Invoice implements Serializable {
    /**
     * 0 when unset; the header's text is also held directly in the fields below.
     */
    private int headerId;
    /**
     * oid, ordercode and order describe the same order in three ways; setters store each alone, so
     * they can disagree.
     */
    private int oid;
    private String ordercode;
    private int uid;
    private String username;
    private int companyid;
    private String headertype;
    private String headername;
    private String dutyid;
    private String bankname;
    private String banknumber;
    private String address;
    private String phone;
    /**
     * Nothing here compares this amount with the order's total.
     */
    private float invoicetotal;
    /**
     * Null until set.
     */
    private String invoicepath;
    private UserOrderInfoBean order;

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getHeadertype() {
        return headertype;
    }

    public void setHeadertype(String headertype) {
        this.headertype = headertype;
    }

    public String getHeadername() {
        return headername;
    }

    public void setHeadername(String headername) {
        this.headername = headername;
    }

    public String getDutyid() {
        return dutyid;
    }

    public void setDutyid(String dutyid) {
        this.dutyid = dutyid;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public float getInvoicetotal() {
        return invoicetotal;
    }

    public void setInvoicetotal(float invoicetotal) {
        this.invoicetotal = invoicetotal;
    }

    public UserOrderInfoBean getOrder() {
        return order;
    }

    public void setOrder(UserOrderInfoBean order) {
        this.order = order;
    }

    public String getInvoicepath() {
        return invoicepath;
    }

    public void setInvoicepath(String invoicepath) {
        this.invoicepath = invoicepath;
    }
}
