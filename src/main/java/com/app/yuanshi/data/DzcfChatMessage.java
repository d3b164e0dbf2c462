/*
 * Carries one chat message between two parties as a serializable bean: sender and receiver ids and
 * types, content and its content type, and an attached order object and prescription-user object.
 * Every accessor reads or assigns one field directly. The two constants are plain ints that no
 * method here uses or checks against.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class DzcfChatMessage implements Serializable {
    /**
     * These are compile-time constants, so any code that uses them gets the values inlined when it
     * is compiled.
     */
    public static final int MSG_TYPE_RECEIVED = 0;
    public static final int MSG_TYPE_SEND = 1;

    /**
     * consultOrderId is a String while the user ids are ints, so the ids in this message aren't
     * all compared the same way.
     */
    private String consultOrderId;
    private int fromUserId;
    private int fromUserType;
    private int msgContentType;
    private String msgContent;
    private int sessionType;
    private int sysType;
    private int toUserId;
    private int toUserType;
    private int prescriptiontype;

    //订单信息
    private UserOrderInfoBean orderInfo;
    /**
     * Serializing this message also serializes presriptionUser and orderInfo, so it fails with
     * NotSerializableException if either is non-null and its class isn't Serializable.
     */
    private PrescriptionUser presriptionUser;
    /**
     * This is an Integer rather than an int, so it is null when never set, and unboxing it to an
     * int in that case throws NullPointerException.
     */
    private Integer message_type;

    public String getConsultOrderId() {
        return consultOrderId;
    }

    public void setConsultOrderId(String consultOrderId) {
        this.consultOrderId = consultOrderId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public int getPrescriptiontype() {
        return prescriptiontype;
    }

    public void setPrescriptiontype(int prescriptiontype) {
        this.prescriptiontype = prescriptiontype;
    }

    public PrescriptionUser getPresriptionUser() {
        return presriptionUser;
    }

    public void setPresriptionUser(PrescriptionUser presriptionUser) {
        this.presriptionUser = presriptionUser;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public UserOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(UserOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

}
