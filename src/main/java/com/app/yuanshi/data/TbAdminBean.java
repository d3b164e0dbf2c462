/*
 * Holds one account and its store profile as a serializable bean: login and contact data, company,
 * licence and bank details, audit state, store display settings, related product, user and order
 * lists, and business hours. Several setters trim the text they receive, while the rest store
 * values as given. Business hours are kept as one "start,end" string. getStartOpenTime and
 * getEndOpenTime split that string, and isOpen parses their hour:minute parts against the device
 * clock to decide whether the store is open now. Java serialization also writes every nested bean
 * and list, so each of those must be serializable.
 */
package com.app.yuanshi.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TbAdminBean implements Serializable {
    /**
     * Primitive int, so an unset id reads 0, while roleId is a boxed Long that reads null.
     */
    private int id;
    private String username;

    private String password;

    private String salt;

    private String fullname;

    private String eMail;

    private String sex;

    private String birthday;

    private String address;

    private String phone;

    private Long roleId;

    private String roleName;

    private String onid;

    /**
     * Stored and returned by reference: getOnids and the other list getters hand back the same
     * list object, so changes made by a caller show up in this bean. Each list is null until set,
     * so callers must test for null before iterating.
     */
    private List<String> onids;

    private List<OrderItemBean> orderItemList;

    private boolean chosed;

    private String warrantyAgreement;

    private String businessLicense3;

    private String businessLicenseCode;

    private String licenceNumber;

    private String region;

    private String businessLeader;

    private String cloudBusinessLeader;

    private String cloudAdmin;

    /**
     * A primitive int set independently of any nested bean; it reads 0 when the value is absent.
     */
    private int companyID;

    private String publicAccountName;

    private String publicAccountCode;

    private String publicBankName;

    private int auditType;

    /**
     * Dates here, such as auditDate and birthday, are plain strings stored without any format
     * check.
     */
    private String auditDate;

    private String auditer;

    private String avatarName;

    /**
     * Boxed Float, unlike the primitive floats such as minpayamount. It can be null when absent
     * and must be null-checked before unboxing.
     */
    private Float totalAmount;

    private String idPhotoPositive;

    private String idPhotoNegative;

    private String legalPerson;

    private String openscreenpic1;

    private String openscreenpic2;

    private String picture;

    private int openscreentype;

    private String invoiceDes;

    private List<String> hotproducts;

    // 模式选择
    private int choice;

    private String activityTitle;

    private List<ProductInfoBean> storeRemmendProducts;

    private List<UserBean> allStoreUser;

    /**
     * Single nested beans, not lists. They are null until set and are written by serialization
     * along with the other fields.
     */
    private ActivityIntegral storeIntegral;

    private ActivityCoupon payCoupon;

    private String slogan;

    private String websiteaddress;

    private String companyprofile;

    /**
     * A count stored alongside storeRemmendProducts; nothing here derives it from that list's
     * size.
     */
    private int storeProductSize;

    // 营业时间，格式为 "开始,结束"
    private String businesshours;

    private float minpayamount;

    public List<UserBean> getAllStoreUser() {
        return allStoreUser;
    }

    public void setAllStoreUser(List<UserBean> allStoreUser) {
        this.allStoreUser = allStoreUser;
    }

    public float getMinpayamount() {
        return minpayamount;
    }

    public void setMinpayamount(float minpayamount) {
        this.minpayamount = minpayamount;
    }

    public int getStoreProductSize() {
        return storeProductSize;
    }

    public void setStoreProductSize(int storeProductSize) {
        this.storeProductSize = storeProductSize;
    }

    public String getBusinesshours() {
        return businesshours;
    }

    public void setBusinesshours(String businesshours) {
        this.businesshours = businesshours;
    }

    /**
     * Returns the text before the first comma. Example: "08:30,22:00" gives "08:30", text without
     * a comma such as "08:30" comes back whole, and ",22:00" gives the empty string. Null or empty
     * businesshours also gives "", which isOpen treats as no limit.
     */
    public String getStartOpenTime() {
        if (!TextUtils.isEmpty(businesshours)) {
            String[] splitStr = businesshours.split(",");
            return splitStr[0];
        }

        return "";
    }

    /**
     * Returns the text after the first comma. Example: "08:30,22:00" gives "22:00", and parts
     * after a second comma are ignored. Without text after a comma, split yields one element and
     * "" comes back; a trailing empty part such as "08:30," is dropped by split in the same way.
     */
    public String getEndOpenTime() {
        if (!TextUtils.isEmpty(businesshours)) {
            String[] splitStr = businesshours.split(",");
            return splitStr.length > 1 ? splitStr[1] : "";
        }

        return "";
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditer() {
        return auditer;
    }

    public void setAuditer(String auditer) {
        this.auditer = auditer;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getIdPhotoPositive() {
        return idPhotoPositive;
    }

    public void setIdPhotoPositive(String idPhotoPositive) {
        this.idPhotoPositive = idPhotoPositive;
    }

    public String getIdPhotoNegative() {
        return idPhotoNegative;
    }

    public void setIdPhotoNegative(String idPhotoNegative) {
        this.idPhotoNegative = idPhotoNegative;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getWarrantyAgreement() {
        return warrantyAgreement;
    }

    public void setWarrantyAgreement(String warrantyAgreement) {
        this.warrantyAgreement = warrantyAgreement;
    }

    public String getBusinessLicense3() {
        return businessLicense3;
    }

    public void setBusinessLicense3(String businessLicense3) {
        this.businessLicense3 = businessLicense3;
    }

    public String getBusinessLicenseCode() {
        return businessLicenseCode;
    }

    public void setBusinessLicenseCode(String businessLicenseCode) {
        this.businessLicenseCode = businessLicenseCode;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBusinessLeader() {
        return businessLeader;
    }

    public void setBusinessLeader(String businessLeader) {
        this.businessLeader = businessLeader;
    }

    public String getCloudBusinessLeader() {
        return cloudBusinessLeader;
    }

    public void setCloudBusinessLeader(String cloudBusinessLeader) {
        this.cloudBusinessLeader = cloudBusinessLeader;
    }

    public String getCloudAdmin() {
        return cloudAdmin;
    }

    public void setCloudAdmin(String cloudAdmin) {
        this.cloudAdmin = cloudAdmin;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getPublicAccountName() {
        return publicAccountName;
    }

    public void setPublicAccountName(String publicAccountName) {
        this.publicAccountName = publicAccountName;
    }

    public String getPublicAccountCode() {
        return publicAccountCode;
    }

    public void setPublicAccountCode(String publicAccountCode) {
        this.publicAccountCode = publicAccountCode;
    }

    public String getPublicBankName() {
        return publicBankName;
    }

    public void setPublicBankName(String publicBankName) {
        this.publicBankName = publicBankName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Trims leading and trailing whitespace and keeps null as null, so "  admin  " is stored
        // as "admin". The setters for password, salt, fullname, eMail, sex, address and phone use
        // the same rule. birthday, roleName and the other string setters store text untouched.
        this.username = username == null ? null : username.trim();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Because of the trim, spaces at either end of a password are dropped before it is stored.
        this.password = password == null ? null : password.trim();
    }

    public String getWebsiteaddress() {
        return websiteaddress;
    }

    public void setWebsiteaddress(String websiteaddress) {
        this.websiteaddress = websiteaddress;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt == null ? null : salt.trim();
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname == null ? null : fullname.trim();
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail == null ? null : eMail.trim();
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? null : sex.trim();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? null : address.trim();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? null : phone.trim();
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getOnid() {
        return onid;
    }

    public void setOnid(String onid) {
        this.onid = onid;
    }

    public List<String> getOnids() {
        return onids;
    }

    public void setOnids(List<String> onids) {
        this.onids = onids;
    }

    public List<OrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public boolean isChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }

    public String getOpenscreenpic1() {
        return openscreenpic1;
    }

    public void setOpenscreenpic1(String openscreenpic1) {
        this.openscreenpic1 = openscreenpic1;
    }

    public String getOpenscreenpic2() {
        return openscreenpic2;
    }

    public void setOpenscreenpic2(String openscreenpic2) {
        this.openscreenpic2 = openscreenpic2;
    }

    public int getOpenscreentype() {
        return openscreentype;
    }

    public void setOpenscreentype(int openscreentype) {
        this.openscreentype = openscreentype;
    }

    public String getInvoiceDes() {
        return invoiceDes;
    }

    public void setInvoiceDes(String invoiceDes) {
        this.invoiceDes = invoiceDes;
    }

    public List<String> getHotproducts() {
        return hotproducts;
    }

    public void setHotproducts(List<String> hotproducts) {
        this.hotproducts = hotproducts;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public List<ProductInfoBean> getStoreRemmendProducts() {
        return storeRemmendProducts;
    }

    public void setStoreRemmendProducts(List<ProductInfoBean> storeRemmendProducts) {
        this.storeRemmendProducts = storeRemmendProducts;
    }

    public ActivityIntegral getStoreIntegral() {
        return storeIntegral;
    }

    public void setStoreIntegral(ActivityIntegral storeIntegral) {
        this.storeIntegral = storeIntegral;
    }

    public ActivityCoupon getPayCoupon() {
        return payCoupon;
    }

    public void setPayCoupon(ActivityCoupon payCoupon) {
        this.payCoupon = payCoupon;
    }

    public String getCompanyprofile() {
        return companyprofile;
    }

    public void setCompanyprofile(String companyprofile) {
        this.companyprofile = companyprofile;
    }

    /**
     * Returns true without any time check when either bound is empty, so a missing or one-sided
     * businesshours means always open. Otherwise each bound must be hour:minute digits. Text
     * without a colon throws ArrayIndexOutOfBoundsException, and spaces or letters, as in "08:30,
     * 22:00", throw NumberFormatException.
     */
    public boolean isOpen() {
        String startOpenTime = getStartOpenTime();
        String endOpenTime = getEndOpenTime();

        if (TextUtils.isEmpty(startOpenTime) || TextUtils.isEmpty(endOpenTime)) {
            return true;
        } else {
            // Reads the current hour (0 to 23) and minute from the device clock in its default
            // time zone. Seconds are ignored, so 22:00:59 still counts as 22:00.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Index 0 of each split is the hour and index 1 the minute; anything after a second
            // colon is ignored, so "08:30:15" is read as 8 and 30.
            String startOpenTime1 = startOpenTime.split(":")[0];
            String startOpenTime2 = startOpenTime.split(":")[1];

            String endOpenTime1 = endOpenTime.split(":")[0];
            String endOpenTime2 = endOpenTime.split(":")[1];

            int startOpenTime1Int = Integer.parseInt(startOpenTime1);
            int startOpenTime2Int = Integer.parseInt(startOpenTime2);

            int endOpenTime1Int = Integer.parseInt(endOpenTime1);
            int endOpenTime2Int = Integer.parseInt(endOpenTime2);

            // Any hour outside the start and end hours counts as closed. The start must not be
            // later than the end within one day: for "22:00,02:00" every hour fails one of these
            // two tests, so the store always reads closed.
            if (hour < startOpenTime1Int || hour > endOpenTime1Int) {
                return false;
            } else {
                // On the boundary hours the minutes decide, and both ends are inclusive. Example
                // "08:30,22:00": 08:29 is closed, 08:30 open, 22:00 open and 22:01 closed. When
                // both bounds share an hour, as in "12:10,12:40", both checks run: 12:05 is
                // closed, 12:20 open and 12:45 closed.
                if (hour == startOpenTime1Int) {
                    if (minute < startOpenTime2Int) {
                        return false;
                    }
                }

                if (hour == endOpenTime1Int) {
                    if (minute > endOpenTime2Int) {
                        return false;
                    }
                }
            }

        }
        // Reached when no time rule closed the store, and also when a bound was empty.
        return true;
    }
}
