/*
 * Groups browse log entries under one day, given as a date string.
 */
package com.app.yuanshi.data;

import java.util.List;

public class BrowseTimeData {
    //yyyy-MM-dd
    private String time;
    private List<BrowseLog> browseLogList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Null until set; nothing here checks that the entries belong to the day in time.
     */
    public List<BrowseLog> getBrowseLogList() {
        return browseLogList;
    }

    public void setBrowseLogList(List<BrowseLog> browseLogList) {
        this.browseLogList = browseLogList;
    }
}
