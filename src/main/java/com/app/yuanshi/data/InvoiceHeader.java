/*
 * An invoice header: company id, header type and name, duty id, bank name and number, address and
 * phone, all stored as given.
 */
package com.app.yuanshi.data;

/**
 * Not Serializable, unlike Invoice, which holds the same header fields directly; any copy between
 * the two has to go field by field.
 */
public class InvoiceHeader {
    private int companyid;
    /**
     * Free text; nothing here restricts which fields must be filled for a given type.
     */
    private String headertype;
    private String headername;
    /**
     * dutyid and banknumber are strings, so leading zeros and letters are kept exactly as entered.
     */
    private String dutyid;
    private String bankname;
    private String banknumber;
    private String address;
    private String phone;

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
}
