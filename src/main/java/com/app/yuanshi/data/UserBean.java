/*
 * Holds one account together with its company qualification data. This covers login and contact
 * strings, company identity and licence numbers with due dates, image and document paths, contract
 * terms, coupon and points counts, location, and manager-side invitation statistics. It can nest
 * further UserBean objects in bussinessUserList and one TbUsers in tbuser, so a single instance
 * may carry a small tree of users. Almost all members are direct accessors with no shared state
 * and no required call order. The exceptions are usertype, which starts at -1; getIntegral, which
 * never reports a negative value; and getOurcompanytype, which turns null into an empty string.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable covers the whole graph reachable from an instance, including the nested UserBean
 * list, the TbUsers object and the admin and order lists. Serialization fails if any of those
 * objects is not serializable at runtime.
 */
public class UserBean implements Serializable {
    //用户ID
    private int id;
    //各种资质认证状态
    public static final int EXAMINETYPE_ING = 0;
    /**
     * Values 0 to 3 are review outcomes, while the negative constants mark states with no review
     * result. No method in this class reads any of these constants.
     */
    public static final int EXAMINETYPE_SUCCESS = 1;
    public static final int EXAMINETYPE_FAILED = 2;
    public static final int EXAMINETYPE_OVERDATE = 3;
    public static final int EXAMINETYPE_DATANONE = -1; //企业数据未填写
    public static final int EXAMINETYPE_TOURIST = -5;  //游客身份

    /**
     * Starts at -1, the same value as EXAMINETYPE_DATANONE. An instance created with new
     * UserBean() and never given a usertype therefore reports that company data has not been
     * filled in.
     */
    private int usertype = -1; //认证信息状态

    /**
     * A primitive int, so an unset cart count reads as 0.
     */
    private int shopcartnumber;//购物车数量

    private String avatarname;//用户头像
    //用户名
    private String username;
    //用户密码
    private String password;
    //用户邮箱
    private String mailbox;
    //用户手机号
    private String phone;
    //企业ID
    private int companyid;
    //企业名称
    private String companyname;
    //企业全名
    private String fullname;
    //经营类型
    private String ourcompanytype;
    //统一社会信用代码
    private String businesslicensecode;
    //企业地址（老的地址认证使用）
    private String region;
    //新的地址认证使用
    private String address;
    //法人名字
    private String legalperson;
    //法人身份证号
    private String legalpersonid;
    //法人身份证照片
    private String companycard;
    //法人身份证照片到期日期
    private String cardduedate;
    //营业执照编号
    private String managelicence;
    //营业执照照有效期
    private String manageduedate;
    //购进执照编号
    private String buylicence;
    //购进执照有效期
    private String buyduedate;
    //审核日期
    private Date auditdate;
    //审核人员名称
    private String auditer;
    //管理员勾选的审核状态
    private int audittype;
    //法定代表人
    private String businessmen;
    //法定代表人证件号
    private String businessmenid;
    //法定代表人证件照
    private String businessmenidpic;
    //平台使用库房
    private String useStockRegion;
    //第一张企业照片
    private String companypic1;
    //第二张企业照片
    private String companypic2;
    //机构执业照
    private String medicalinstitutionlicensepath;
    //法人开户许可
    private String legalpersonbookpath;
    //购销合同
    private String paycontractpath;
    private float maxaccount;//最大账期金额
    //账期天数（合同）
    private int paymentdays;
    //客户级别（合同）
    private String pricetype;
    //用户积分
    private int integral;
    //用户优惠券数量
    private int couponNumber;
    //优惠券ID
    private String couponid;
    //支付方式(1线下支付，2线上支付)
    private int paymenttype;
    //账期可用额度
    private float waitaccount;
    //用户有效优惠券数量
    private int effitiveCouponNumber;
    // 是否有默认地址
    private boolean hasDefaultAddress;
    //营业执照（非法定代表人）是否过期
    private boolean licenseTimeout;
    //用户开票类型
    private int invoicetype;

    //用户开户时间
    private String openingdate;

    //邀请数量
    private int inviteNumber;

    /**
     * Stored and returned by reference; null until setTbAdmins is called.
     */
    private List<TbAdminBean> tbAdmins;

    private List<OrderItemBean> orderItemList; //订单列表

    /**
     * Defaults to false. No method here reads or changes it apart from its accessor pair.
     */
    private boolean chose;
    //是否有分支机构
    private boolean hasBranch;
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //websocket 服务器分配的当前用户id
    private int websocketid;

    //业务字段（经理端使用）
    //我的邀请码
    private String yqNumberCode;
    //我邀请的员工数量
    private int bussinessUserNumber;
    //今日新增数量
    private int todayBussinessNumer;
    //昨日新增数量
    private int yestodayBussinessNumer;
    //我的用户数据
    private List<UserBean> bussinessUserList;
    //当前用户数据
    private TbUsers tbuser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUseStockRegion() {
        return useStockRegion;
    }

    public void setUseStockRegion(String useStockRegion) {
        this.useStockRegion = useStockRegion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getOurcompanytype() {
        // Returns "" instead of null, so a caller can call equals or length on the result
        // directly. The field itself still holds null when set that way. This is the only String
        // getter in the class with such a fallback.
        return ourcompanytype == null ? "" : ourcompanytype;
    }

    public void setOurcompanytype(String ourcompanytype) {
        this.ourcompanytype = ourcompanytype;
    }

    public String getBusinesslicensecode() {
        return businesslicensecode;
    }

    public void setBusinesslicensecode(String businesslicensecode) {
        this.businesslicensecode = businesslicensecode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLegalperson() {
        return legalperson;
    }

    public void setLegalperson(String legalperson) {
        this.legalperson = legalperson;
    }

    public String getLegalpersonid() {
        return legalpersonid;
    }

    public void setLegalpersonid(String legalpersonid) {
        this.legalpersonid = legalpersonid;
    }

    public String getCompanycard() {
        return companycard;
    }

    public void setCompanycard(String companycard) {
        this.companycard = companycard;
    }

    public String getCardduedate() {
        return cardduedate;
    }

    public void setCardduedate(String cardduedate) {
        this.cardduedate = cardduedate;
    }

    public String getManagelicence() {
        return managelicence;
    }

    public void setManagelicence(String managelicence) {
        this.managelicence = managelicence;
    }

    public String getManageduedate() {
        return manageduedate;
    }

    public void setManageduedate(String manageduedate) {
        this.manageduedate = manageduedate;
    }

    public String getBuylicence() {
        return buylicence;
    }

    public void setBuylicence(String buylicence) {
        this.buylicence = buylicence;
    }

    public String getBuyduedate() {
        return buyduedate;
    }

    public void setBuyduedate(String buyduedate) {
        this.buyduedate = buyduedate;
    }

    public String getAvatarname() {
        return avatarname;
    }

    public void setAvatarname(String avatarname) {
        this.avatarname = avatarname;
    }

    public int getAudittype() {
        return audittype;
    }

    public void setAudittype(int audittype) {
        this.audittype = audittype;
    }

    public Date getAuditdate() {
        // Returns the stored Date object itself. Date is mutable, so calling setTime on the result
        // also changes this bean's audit date.
        return auditdate;
    }

    public void setAuditdate(Date auditdate) {
        this.auditdate = auditdate;
    }

    public String getAuditer() {
        return auditer;
    }

    public void setAuditer(String auditer) {
        this.auditer = auditer;
    }

    public String getBusinessmen() {
        return businessmen;
    }

    public void setBusinessmen(String businessmen) {
        this.businessmen = businessmen;
    }

    public String getBusinessmenid() {
        return businessmenid;
    }

    public void setBusinessmenid(String businessmenid) {
        this.businessmenid = businessmenid;
    }

    public String getBusinessmenidpic() {
        return businessmenidpic;
    }

    public void setBusinessmenidpic(String businessmenidpic) {
        this.businessmenidpic = businessmenidpic;
    }

    public int getShopcartnumber() {
        return shopcartnumber;
    }

    public void setShopcartnumber(int shopcartnumber) {
        this.shopcartnumber = shopcartnumber;
    }

    public int getUsertype() {
        // Returns the raw value, including the initial -1. Nothing here checks that it matches one
        // of the EXAMINETYPE constants.
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getPaycontractpath() {
        return paycontractpath;
    }

    public void setPaycontractpath(String paycontractpath) {
        this.paycontractpath = paycontractpath;
    }

    public int getPaymentdays() {
        return paymentdays;
    }

    public void setPaymentdays(int paymentdays) {
        this.paymentdays = paymentdays;
    }

    public float getMaxaccount() {
        return maxaccount;
    }

    public void setMaxaccount(float maxaccount) {
        this.maxaccount = maxaccount;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public int getIntegral() {
        // Clamps at zero on read only: after setIntegral(-20) this returns 0, and after
        // setIntegral(35) it returns 35. The field keeps the negative value, so serializing the
        // bean writes -20, not 0.
        return integral < 0 ? 0 : integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getMedicalinstitutionlicensepath() {
        return medicalinstitutionlicensepath;
    }

    public void setMedicalinstitutionlicensepath(String medicalinstitutionlicensepath) {
        this.medicalinstitutionlicensepath = medicalinstitutionlicensepath;
    }

    public String getLegalpersonbookpath() {
        return legalpersonbookpath;
    }

    public void setLegalpersonbookpath(String legalpersonbookpath) {
        this.legalpersonbookpath = legalpersonbookpath;
    }

    /**
     * The field comment names the values 1 and 2. A bean whose payment type was never set holds
     * the int default 0, which matches neither.
     */
    public int getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(int paymenttype) {
        this.paymenttype = paymenttype;
    }

    public float getWaitaccount() {
        return waitaccount;
    }

    public void setWaitaccount(float waitaccount) {
        this.waitaccount = waitaccount;
    }

    public int getEffitiveCouponNumber() {
        return effitiveCouponNumber;
    }

    public void setEffitiveCouponNumber(int effitiveCouponNumber) {
        this.effitiveCouponNumber = effitiveCouponNumber;
    }

    /**
     * A primitive boolean, so missing data reads as false, the same as an explicit "no default
     * address".
     */
    public boolean isHasDefaultAddress() {
        return hasDefaultAddress;
    }

    public void setHasDefaultAddress(boolean hasDefaultAddress) {
        this.hasDefaultAddress = hasDefaultAddress;
    }

    /**
     * Also a primitive boolean defaulting to false, so an unset flag looks the same as a licence
     * that has not expired.
     */
    public boolean isLicenseTimeout() {
        return licenseTimeout;
    }

    public void setLicenseTimeout(boolean licenseTimeout) {
        this.licenseTimeout = licenseTimeout;
    }

    public int getInviteNumber() {
        return inviteNumber;
    }

    public void setInviteNumber(int inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public String getCompanypic1() {
        return companypic1;
    }

    public void setCompanypic1(String companypic1) {
        this.companypic1 = companypic1;
    }

    public String getCompanypic2() {
        return companypic2;
    }

    public void setCompanypic2(String companypic2) {
        this.companypic2 = companypic2;
    }

    public List<TbAdminBean> getTbAdmins() {
        return tbAdmins;
    }

    public void setTbAdmins(List<TbAdminBean> tbAdmins) {
        this.tbAdmins = tbAdmins;
    }

    /**
     * Returned by reference and null until setOrderItemList is called; changes made through the
     * returned list show up in this bean.
     */
    public List<OrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public boolean isHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(boolean hasBranch) {
        this.hasBranch = hasBranch;
    }

    /**
     * Latitude and longitude are primitives that default to 0.0, so an unset position cannot be
     * told apart from a real point at 0,0.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Defaults to 0 until a value is assigned; the bean does not track whether it was ever set.
     */
    public int getWebsocketid() {
        return websocketid;
    }

    public void setWebsocketid(int websocketid) {
        this.websocketid = websocketid;
    }

    public String getYqNumberCode() {
        return yqNumberCode;
    }

    public void setYqNumberCode(String yqNumberCode) {
        this.yqNumberCode = yqNumberCode;
    }

    public int getBussinessUserNumber() {
        return bussinessUserNumber;
    }

    public void setBussinessUserNumber(int bussinessUserNumber) {
        this.bussinessUserNumber = bussinessUserNumber;
    }

    public int getTodayBussinessNumer() {
        return todayBussinessNumer;
    }

    public void setTodayBussinessNumer(int todayBussinessNumer) {
        this.todayBussinessNumer = todayBussinessNumer;
    }

    public int getYestodayBussinessNumer() {
        return yestodayBussinessNumer;
    }

    public void setYestodayBussinessNumer(int yestodayBussinessNumer) {
        this.yestodayBussinessNumer = yestodayBussinessNumer;
    }

    /**
     * Each element is a full UserBean and may hold its own bussinessUserList and tbuser, so the
     * list can nest to any depth. Java serialization writes an object that appears twice in the
     * graph only once and restores it as a shared reference.
     */
    public List<UserBean> getBussinessUserList() {
        return bussinessUserList;
    }

    public void setBussinessUserList(List<UserBean> bussinessUserList) {
        this.bussinessUserList = bussinessUserList;
    }

    /**
     * May be null. When present, its BigDecimal getters read null amounts as zero, but this getter
     * does no such defaulting itself.
     */
    public TbUsers getTbuser() {
        return tbuser;
    }

    public void setTbuser(TbUsers tbuser) {
        this.tbuser = tbuser;
    }

    public String getOpeningdate() {
        return openingdate;
    }

    public void setOpeningdate(String openingdate) {
        this.openingdate = openingdate;
    }

}
