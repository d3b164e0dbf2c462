/*
 * One line of a points history: a description, a date string and the signed change in points.
 */
package com.app.yuanshi.data;

public class ActivityIntegrallog {
    private String content;
    private String getdate;
    //signed number, e.g. "-20"
    private String integral;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGetdate() {
        return getdate;
    }

    public void setGetdate(String getdate) {
        this.getdate = getdate;
    }

    /**
     * Returned as text, so arithmetic needs parsing: Integer.parseInt("-20") gives -20, and a
     * non-numeric value throws NumberFormatException.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
