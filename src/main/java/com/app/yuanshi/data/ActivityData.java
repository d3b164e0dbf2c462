/*
 * Serializable activity record holding a name, a picture, its start and end time, and two lists of
 * discount and full-reduction rules. It has a getter and setter per field and no logic beyond the
 * two type constants.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActivityData implements Serializable {
    //商品活动类型，与 ProductInfoBean.activitytype 比较；取值同店铺活动接口的 activityType
    public static final String DISCOUNT = "discount";
    public static final String FULLREDUCTION = "fullre";

    private int id;
    private String activityname;
    private String activitypic;
    /**
     * startdate is a Date while enddate is a string in the format noted below, so the two ends
     * need different handling when compared.
     */
    private Date startdate;
    //yyyy-MM-dd HH:mm:ss
    private String enddate;
    /**
     * A list that is never set stays null, not empty.
     */
    private List<ActivityDiscount> activityDiscountList;
    private List<ActivityFullreduction> activityFullList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getActivitypic() {
        return activitypic;
    }

    public void setActivitypic(String activitypic) {
        this.activitypic = activitypic;
    }

    public Date getStartdate() {
        return startdate;
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public List<ActivityDiscount> getActivityDiscountList() {
        return activityDiscountList;
    }

    public void setActivityDiscountList(List<ActivityDiscount> activityDiscountList) {
        this.activityDiscountList = activityDiscountList;
    }

    public List<ActivityFullreduction> getActivityFullList() {
        return activityFullList;
    }

    public void setActivityFullList(List<ActivityFullreduction> activityFullList) {
        this.activityFullList = activityFullList;
    }
}
