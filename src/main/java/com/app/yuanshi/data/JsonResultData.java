package com.app.yuanshi.data;

/**
 * The envelope of every server answer: state 1 is success, data holds the payload as JSON text.
 */
public class JsonResultData {
    //1 = success
    private int state;
    private String errmsg;
    //payload as JSON text
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
