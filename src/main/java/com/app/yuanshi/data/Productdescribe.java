/*
 * Holds one named attribute of a product as a name/value pair of strings, both null until set.
 */
package com.app.yuanshi.data;

public class Productdescribe {
    private String attrname;
    private String attrvalue;

    public String getAttrname() {
        return attrname;
    }

    public void setAttrname(String attrname) {
        this.attrname = attrname;
    }

    public String getAttrvalue() {
        return attrvalue;
    }

    public void setAttrvalue(String attrvalue) {
        this.attrvalue = attrvalue;
    }
}
