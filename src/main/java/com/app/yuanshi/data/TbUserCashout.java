/*
 * Plain record for a cash-out entry with an id, a companyid, a bankaccountno string and an amount,
 * each exposed through a getter and setter with no checks.
 */
package com.app.yuanshi.data;

import java.math.BigDecimal;

public class TbUserCashout {
    /**
     * Integer, so an unset id stays null, while the int companyid starts at 0.
     */
    private Integer id;
    private int companyid;
    private String bankaccountno;
    private BigDecimal amount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getBankaccountno() {
        return bankaccountno;
    }

    public void setBankaccountno(String bankaccountno) {
        this.bankaccountno = bankaccountno;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
