/*
 * Serializable bean for one order: identity, status and pay type, money amounts, item lines,
 * dates, delivery and receiver details, and invoice and prescription data. It only stores and
 * returns values, and no amount is derived from another, so total is not recomputed from the
 * items, yunfei, packPrice or couponprice. Getters hand back the stored objects themselves, so a
 * caller that edits a returned list or item changes this order. Being Serializable, it can travel
 * in an Intent extra, which is how OrderBargainActivity reads it with getSerializableExtra.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class UserOrderInfoBean implements Serializable {
    //订单操作按钮
    public enum Orderbutton {
        /**
         * Declaration order fixes each ordinal, CANCELORDER 0 through LOOKFAPIAO 7, so inserting
         * or moving a constant changes ordinal() for the ones after it; no field of this class
         * holds one of these values.
         */
        CANCELORDER, WAITPAY, BUYAGAIN, CONFIRMORDER, WAITSETTLEBILL, SEELOGISTICS, APPLYFAPIAO, LOOKFAPIAO
    }

    /**
     * Primitive, so an order read without an id has 0 here; OrderBargainActivity sends this value
     * when it asks for existing bargain prices.
     */
    private int id;
    private String ordercode;
    /**
     * Like id, an int that stays 0 when no value is set.
     */
    private int companyid;
    //店铺
    private TbAdminBean tbAdmin;
    private String username;
    //waitPay, waitDelivery, waitConfirm, waitReview, finish, payCancel, refunding, refunded
    private String status;
    //alipay, wx, wxxcx, bill, jifen
    private String paytype;
    //finish = 已结款
    private String settletype;
    /**
     * A float, so string concatenation prints Float.toString output: 25.5f shows as "25.5" and 30f
     * as "30.0", as in the amount line of OrderBargainActivity.
     */
    private float total;
    //商品种数
    private int productnumber;
    //商品件数
    private int ordernumber;
    /**
     * Stored as given, like packPrice and couponprice below; the class neither adds it into total
     * nor checks it against yunfeiFree.
     */
    private float yunfei;
    //还差多少包邮
    private float yunfeiFree;
    private float packPrice;
    private float couponprice;
    private float activitytotal;
    /**
     * Null until set; OrderBargainActivity loops over this list directly, so an order handed there
     * needs it filled.
     */
    private List<OrderItemBean> orderItems;
    //运费项
    private OrderItemBean yunfeiItem;
    //打包费项
    private OrderItemBean packItem;
    /**
     * Dates are kept as plain strings in whatever form they were set; nothing here parses or
     * orders them, and an unset one stays null.
     */
    private String createdate;
    private String paydate;
    private String deliverydate;
    private String confirmdate;
    private String refundDate;
    //0 普通, 1 准时达, 2 同城, 3 自提
    private int deliveryType;
    /**
     * The logistics object and the expresscompany and expressordercode strings are set
     * independently; nothing keeps them in step.
     */
    private LogisticsBean logistics;
    private String expresscompany;
    private String expressordercode;
    private String receiver;
    private String mobile;
    private String address;
    private String post;
    private String usermessage;
    private String notes;
    private String createtype;
    //0 不开票, 1 普通, 2 专用
    private int invoicetype;
    /**
     * Independent of invoicetype: nothing here clears invoice when the type is 0 or requires it
     * otherwise.
     */
    private Invoice invoice;
    /**
     * An int that defaults to 0 when not set.
     */
    private int invoiceHeaderId;
    private float invoicePrice;
    //1 = 处方订单
    private int prescriptiontype;
    /**
     * Kept apart from prescriptiontype; this class does not check that an id is present when that
     * type is 1.
     */
    private int prescriptionid;
    /**
     * For Java serialization to succeed, this and the other object fields (TbAdminBean,
     * OrderItemBean, LogisticsBean, Invoice) must be Serializable whenever they are non-null, or
     * writing the order throws NotSerializableException.
     */
    private DzcfCommitPrescriptionInfo prescriptionLog;
    /**
     * This and bargainType are plain ints that default to 0; their meanings are not defined in
     * this class.
     */
    private int businessbuytype;
    private int bargainType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public TbAdminBean getTbAdmin() {
        return tbAdmin;
    }

    public void setTbAdmin(TbAdminBean tbAdmin) {
        this.tbAdmin = tbAdmin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getSettletype() {
        return settletype;
    }

    public void setSettletype(String settletype) {
        this.settletype = settletype;
    }

    public float getTotal() {
        return total;
    }

    /**
     * No rounding or sign check; the value is stored exactly as the float passed in.
     */
    public void setTotal(float total) {
        this.total = total;
    }

    public int getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(int productnumber) {
        this.productnumber = productnumber;
    }

    public int getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(int ordernumber) {
        this.ordernumber = ordernumber;
    }

    public float getYunfei() {
        return yunfei;
    }

    public void setYunfei(float yunfei) {
        this.yunfei = yunfei;
    }

    public float getYunfeiFree() {
        return yunfeiFree;
    }

    public void setYunfeiFree(float yunfeiFree) {
        this.yunfeiFree = yunfeiFree;
    }

    public float getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(float packPrice) {
        this.packPrice = packPrice;
    }

    public float getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(float couponprice) {
        this.couponprice = couponprice;
    }

    public float getActivitytotal() {
        return activitytotal;
    }

    public void setActivitytotal(float activitytotal) {
        this.activitytotal = activitytotal;
    }

    /**
     * Returns the stored list itself, not a copy, so edits such as setBargainPrice on its items
     * show up in this order.
     */
    public List<OrderItemBean> getOrderItems() {
        return orderItems;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getOrderItems.
     */
    public void setOrderItems(List<OrderItemBean> orderItems) {
        this.orderItems = orderItems;
    }

    public OrderItemBean getYunfeiItem() {
        return yunfeiItem;
    }

    public void setYunfeiItem(OrderItemBean yunfeiItem) {
        this.yunfeiItem = yunfeiItem;
    }

    public OrderItemBean getPackItem() {
        return packItem;
    }

    public void setPackItem(OrderItemBean packItem) {
        this.packItem = packItem;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getConfirmdate() {
        return confirmdate;
    }

    public void setConfirmdate(String confirmdate) {
        this.confirmdate = confirmdate;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public LogisticsBean getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsBean logistics) {
        this.logistics = logistics;
    }

    public String getExpresscompany() {
        return expresscompany;
    }

    public void setExpresscompany(String expresscompany) {
        this.expresscompany = expresscompany;
    }

    public String getExpressordercode() {
        return expressordercode;
    }

    public void setExpressordercode(String expressordercode) {
        this.expressordercode = expressordercode;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getUsermessage() {
        return usermessage;
    }

    public void setUsermessage(String usermessage) {
        this.usermessage = usermessage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCreatetype() {
        return createtype;
    }

    public void setCreatetype(String createtype) {
        this.createtype = createtype;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public int getInvoiceHeaderId() {
        return invoiceHeaderId;
    }

    public void setInvoiceHeaderId(int invoiceHeaderId) {
        this.invoiceHeaderId = invoiceHeaderId;
    }

    public float getInvoicePrice() {
        return invoicePrice;
    }

    public void setInvoicePrice(float invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public int getPrescriptiontype() {
        return prescriptiontype;
    }

    public void setPrescriptiontype(int prescriptiontype) {
        this.prescriptiontype = prescriptiontype;
    }

    public int getPrescriptionid() {
        return prescriptionid;
    }

    public void setPrescriptionid(int prescriptionid) {
        this.prescriptionid = prescriptionid;
    }

    public DzcfCommitPrescriptionInfo getPrescriptionLog() {
        return prescriptionLog;
    }

    public void setPrescriptionLog(DzcfCommitPrescriptionInfo prescriptionLog) {
        this.prescriptionLog = prescriptionLog;
    }

    public int getBusinessbuytype() {
        return businessbuytype;
    }

    public void setBusinessbuytype(int businessbuytype) {
        this.businessbuytype = businessbuytype;
    }

    public int getBargainType() {
        return bargainType;
    }

    public void setBargainType(int bargainType) {
        this.bargainType = bargainType;
    }
}
