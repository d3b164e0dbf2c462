/*
 * Carries one message: its text and an int type. The setter stores any int unchecked, so types
 * other than those in the field comment pass through unchanged.
 */
package com.app.yuanshi.data;

public class MsgContent {
    //1 内容消息, 2 患者订单信息
    private int msgType;
    private String msg;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
