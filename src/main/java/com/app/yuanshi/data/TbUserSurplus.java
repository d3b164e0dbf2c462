/*
 * Holds one balance for a user and company, together with the company name and a cash-out flag.
 * All five fields are primitives or a String stored as given, so unset numbers read 0 and the flag
 * reads false.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class TbUserSurplus implements Serializable {
    private int tbuid;

    private int companyid;

    private float surplusprice;

    private String companyName;

    /**
     * Stored as set, not worked out from surplusprice, so a positive balance can still carry false
     * and a zero balance can carry true.
     */
    private boolean canCashout;

    public int getTbuid() {
        return tbuid;
    }

    public void setTbuid(int tbuid) {
        this.tbuid = tbuid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public float getSurplusprice() {
        return surplusprice;
    }

    public void setSurplusprice(float surplusprice) {
        this.surplusprice = surplusprice;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isCanCashout() {
        return canCashout;
    }

    public void setCanCashout(boolean canCashout) {
        this.canCashout = canCashout;
    }

}
