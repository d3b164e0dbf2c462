/*
 * Holds one refund or return-goods record as a plain serializable bean: the requesting user (uid,
 * usercode, username), the order and order item (oid, ordercode, oiid, companyid), the reason and
 * amount, courier and return contact details, a status string, and a copy of the product's name,
 * specs and prices. Almost every member is a field whose getter and setter store and return the
 * value unchanged; showNumber is the one method with logic. Java serialization also writes the
 * nested orderitem and each RefundBean in exRefundList, so those objects and the list
 * implementation must be serializable too.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class RefundBean implements Serializable {
    /**
     * Declared ahead of the other fields but handled the same way: stored and returned as given,
     * with no check against status.
     */
    private String refusereason;//拒绝原因

    public String getRefusereason() {
        return refusereason;
    }

    public void setRefusereason(String refusereason) {
        this.refusereason = refusereason;
    }

    private Integer id;// '主键ID',

    private Integer uid;//'用户ID',

    private String usercode;//'用户编码',

    private String username;// '用户名称',

    private Integer oid;//'订单ID',

    private String ordercode;//'订单编码',

    private Integer oiid;//'订单项ID',

    private Integer companyid;// '公司ID',

    private String cause;//'退款原因',

    /**
     * String values meant for the status field. Nothing in this class checks status against them,
     * so setStatus accepts any string. A comparison elsewhere must match these exact spellings,
     * for example "finish" and not the constant name "refundfinish".
     */
    public static final String cancel = "cancel";

    public static final String refundfinish = "finish";

    public static final String refundrefuse = "refuse";

    public static final String waitHandle = "waitHandle";

    public static final String waitRefund = "waitRefund";

    public static final String waitReturnGoods = "waitReturnGoods";

    private String remarks;//'备注说明',

    private String refundfinishdate;//'退款完成日期',

    private String refunddate;//'退款具体日期',

    /**
     * Boxed Float, so it is null until set, and a caller that unboxes getRefundamount() into a
     * float must handle null first. The same holds for every Integer and Float field here,
     * including the two ERP flags.
     */
    private Float refundamount;//'退款金额',

    private String expressordercode;// '快递订单号',

    private String expresscompany; //'快递公司',

    private String receiver;//'退货人',

    private String mobile;//'联系电话',

    private String address;//'退货地址',

    private String status;// '退货退款单状态',

    //退款类型
    private Integer type;

    private Integer pid;//  '原商品ID',

    private String productcoding;// '商品编号',

    private String productname;//  '商品名称',

    /**
     * Primitive float, unlike the boxed fields: it reads 0.0 when never set instead of null. It
     * can hold fractional quantities, which showNumber converts into whole steps.
     */
    private float number;//'商品数量',

    /**
     * Divides the stored quantity by a step size and rounds half up to an int. Example: number 7.5
     * with step 2.5 gives 3.0 and returns 3; number 5 with step 2 gives 2.5, and Math.round
     * returns 3. A step of 0 yields Infinity and returns Integer.MAX_VALUE for a positive
     * quantity, or NaN and returns 0 when number is also 0. A negative step gives a negative
     * count.
     */
    public int showNumber(float numberstep) {
        float temp = number / numberstep;
        return Math.round(temp);
    }

    private String norms;//  '规格',

    private String packnorms;// '包装规格',

    private String productionarea;//  '产地',

    private Float originalprice;// '原价格',

    private Float promoteprice;//'现价格',

    private Integer erpintoflag;// ERP中下单成功标志

    private Integer erprefundflag;// ERP中退款成功标志

    /**
     * The order item this refund refers to, kept as a whole object beside the oiid number. The two
     * are set separately, and nothing here keeps them consistent.
     */
    private OrderItemBean orderitem;

    /**
     * Further RefundBean records held inside this one. The getter hands back the stored list
     * itself, so a caller that adds to or clears it changes this bean.
     */
    private List<RefundBean> exRefundList;

    public List<RefundBean> getExRefundList() {
        return exRefundList;
    }

    public void setExRefundList(List<RefundBean> exRefundList) {
        this.exRefundList = exRefundList;
    }

    public OrderItemBean getOrderitem() {
        return orderitem;
    }

    public void setOrderitem(OrderItemBean orderitem) {
        this.orderitem = orderitem;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getOid() {
        return oid;
    }

    public void setOid(Integer oid) {
        this.oid = oid;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public Integer getOiid() {
        return oiid;
    }

    public void setOiid(Integer oiid) {
        this.oiid = oiid;
    }

    public Integer getCompanyid() {
        return companyid;
    }

    public void setCompanyid(Integer companyid) {
        this.companyid = companyid;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRefundfinishdate() {
        return refundfinishdate;
    }

    public void setRefundfinishdate(String refundfinishdate) {
        this.refundfinishdate = refundfinishdate;
    }

    public String getRefunddate() {
        return refunddate;
    }

    public void setRefunddate(String refunddate) {
        this.refunddate = refunddate;
    }

    public Float getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(Float refundamount) {
        this.refundamount = refundamount;
    }

    public String getExpressordercode() {
        return expressordercode;
    }

    public void setExpressordercode(String expressordercode) {
        this.expressordercode = expressordercode;
    }

    public String getExpresscompany() {
        return expresscompany;
    }

    public void setExpresscompany(String expresscompany) {
        this.expresscompany = expresscompany;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getProductcoding() {
        return productcoding;
    }

    public void setProductcoding(String productcoding) {
        this.productcoding = productcoding;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getPacknorms() {
        return packnorms;
    }

    public void setPacknorms(String packnorms) {
        this.packnorms = packnorms;
    }

    public String getProductionarea() {
        return productionarea;
    }

    public void setProductionarea(String productionarea) {
        this.productionarea = productionarea;
    }

    public Float getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(Float originalprice) {
        this.originalprice = originalprice;
    }

    public Float getPromoteprice() {
        return promoteprice;
    }

    public void setPromoteprice(Float promoteprice) {
        this.promoteprice = promoteprice;
    }


    public Integer getErpintoflag() {
        return erpintoflag;
    }

    public void setErpintoflag(Integer erpintoflag) {
        this.erpintoflag = erpintoflag;
    }

    public Integer getErprefundflag() {
        return erprefundflag;
    }

    public void setErprefundflag(Integer erprefundflag) {
        this.erprefundflag = erprefundflag;
    }
}
