/*
 * One step of a parcel's tracking route: a state title, a remark and a time, all as text.
 */
package com.app.yuanshi.data;

public class ExpressRoutes {
    private String stateTitle;
    private String stateRemark;
    private String stateTime;

    public String getStateTitle() {
        return stateTitle;
    }

    public void setStateTitle(String stateTitle) {
        this.stateTitle = stateTitle;
    }

    public String getStateRemark() {
        return stateRemark;
    }

    public void setStateRemark(String stateRemark) {
        this.stateRemark = stateRemark;
    }

    /**
     * Time is kept as text, so ordering steps by it compares characters, not instants.
     */
    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }
}
