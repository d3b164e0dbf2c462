/*
 * One chat message, sent or received, with sender and receiver ids, text or a picture path, and an
 * optional attached product or order. A product can appear both as pid and as sendProductInfo, and
 * an order both as oid and as orderInfo. A local Bitmap is kept alongside only for display.
 */
package com.app.yuanshi.data;

import android.graphics.Bitmap;

/**
 * Not Serializable; the transient modifier matters only to serializers that honor it, which skip
 * the bitmap and leave it null in the copy.
 */
public class ChatMessage {
    //本地发送的图片，只用于显示，不参与传输
    private transient Bitmap bitmap;

    //1 自己发送, 0 收到
    private int message_type;
    private int companyID;
    private String fromid;
    private String toid;
    private String avatarname;
    //文字内容
    private String context;
    private String picturepath;
    /**
     * Time is kept as text, so sorting messages by it compares characters, not instants.
     */
    private String strtime;
    /**
     * pid and sendProductInfo are stored separately; setting one does not update the other.
     */
    private int pid;
    private ProductInfoBean sendProductInfo;
    /**
     * oid and orderInfo are stored separately in the same way, so they can disagree.
     */
    private int oid;
    private UserOrderInfoBean orderInfo;
    private int sendMessageAutoid;
    private int autoType;
    //1 = 处方消息
    private int prescriptiontype;

    /**
     * Only 1 and 0 have a stated meaning; other values pass through unchecked.
     */
    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getAvatarname() {
        return avatarname;
    }

    public void setAvatarname(String avatarname) {
        this.avatarname = avatarname;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPicturepath() {
        return picturepath;
    }

    public void setPicturepath(String picturepath) {
        this.picturepath = picturepath;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public ProductInfoBean getSendProductInfo() {
        return sendProductInfo;
    }

    public void setSendProductInfo(ProductInfoBean sendProductInfo) {
        this.sendProductInfo = sendProductInfo;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public UserOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(UserOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public int getSendMessageAutoid() {
        return sendMessageAutoid;
    }

    public void setSendMessageAutoid(int sendMessageAutoid) {
        this.sendMessageAutoid = sendMessageAutoid;
    }

    public int getAutoType() {
        return autoType;
    }

    public void setAutoType(int autoType) {
        this.autoType = autoType;
    }

    /**
     * Only 1 has a stated meaning; the unset 0 and any other value are stored as given.
     */
    public int getPrescriptiontype() {
        return prescriptiontype;
    }

    public void setPrescriptiontype(int prescriptiontype) {
        this.prescriptiontype = prescriptiontype;
    }

    /**
     * Null unless set on this device, and null again in any copy made by a serializer that skips
     * transient fields.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
