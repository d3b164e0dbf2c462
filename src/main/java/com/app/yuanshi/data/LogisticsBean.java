/*
 * Holds a shipping company's fee settings and a dated promotion window, and answers whether today
 * falls inside that window. isActionDate reads startdate and the shifted end from getEnddate. When
 * the window is active, it writes the promotion text into actionRemarks, so actionRemarks is only
 * filled after a call to isActionDate returns true.
 */
package com.app.yuanshi.data;

import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;

import com.app.baseframe.tool.CommonUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 物流信息，费用信息
 */

public class LogisticsBean implements Serializable{

    private Integer id;
    private Integer companyid;
    private String companyname;
    private float defaultamount;
    private String remarks;
    private float intervalamount;
    private String startdate;
    private String enddate;

    private String actionRemarks;//优惠说明
    private float yunfei;//运费

    public boolean isActionDate(){
        // TextUtils.isEmpty already treats null as empty, so both dates must be non-empty.
        // getEnddate is called here and again below, and each call reparses the stored text.
        if (startdate!=null&&!TextUtils.isEmpty(startdate)
                && getEnddate()!=null&&!TextUtils.isEmpty(getEnddate())){
            //比较时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Formatting today and parsing it back drops the time of day, so the comparison is
                // by date only.
                Date d= sdf.parse(sdf.format(new Date()));
                Date start=sdf.parse(startdate);
                Date end=sdf.parse(getEnddate());

                boolean res=CommonUtil.isEffectiveDate(d,start,end);
                if (res)//如果有活动
                    actionRemarks=(sdf.format(start)+"至"+sdf.format(end)+"享受满"+intervalamount+"包邮活动");
                return res;

            }catch (Exception e){
                return false;
            }
        }else{
            return false;
        }


    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyid() {
        return companyid;
    }

    public void setCompanyid(Integer companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public float getDefaultamount() {
        return defaultamount;
    }

    public void setDefaultamount(float defaultamount) {
        this.defaultamount = defaultamount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public float getIntervalamount() {
        return intervalamount;
    }

    public void setIntervalamount(float intervalamount) {
        this.intervalamount = intervalamount;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        if (enddate==null){
            return enddate;
        }
        DateFormat sdf= new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads from the start of the text and may stop before its end, so a value with
            // a trailing time still parses, and the returned string then has no time.
            Date d=sdf.parse(enddate);
            Calendar c=Calendar.getInstance();
            c.setTime(d);
            // The stored end is moved back one day before it is returned, so an end on the first
            // of a month comes back as the last day of the previous month.
            c.add(Calendar.DATE,-1);//推算的结束日期，需要运算后再返回
            return sdf.format(c.getTime());
        }catch (ParseException e){//如果转化错误，返回原始的日期
            e.printStackTrace();
            return enddate;
        }
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getActionRemarks() {
        return actionRemarks;
    }

    public void setActionRemarks(String actionRemarks) {
        this.actionRemarks = actionRemarks;
    }

    public float getYunfei() {
        return yunfei;
    }

    public void setYunfei(float yunfei) {
        this.yunfei = yunfei;
    }
}
