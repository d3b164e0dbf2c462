/*
 * Carries one user record between layers: identity and contact strings, role and company ids, bank
 * account details, several settlement and order amounts, and a list of TbUserSurplus entries.
 * Nearly all members are plain accessors over private fields, with no shared state and no required
 * call order. The accessors normalise data in three ways. Several string setters trim their input
 * while keeping null. Every BigDecimal getter returns BigDecimal.ZERO for a null field. The bank
 * number getter passes non-empty values through CommonUtil.replaceBlank on each read. Raw fields
 * can therefore hold null even where the getter does not return null.
 */
package com.app.yuanshi.data;

import android.text.TextUtils;

import com.app.baseframe.tool.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also writes companySurplusList and
 * its elements. It fails with NotSerializableException if that list, or any element in it, is not
 * serializable at runtime.
 */
public class TbUsers implements Serializable {

    //员工ID
    private int uid;

    //邮箱
    private String eMail;

    //用户名
    private String nickname;

    //密码
    private String password;

    //性别
    private String sex;

    //生日
    private String birthday;

    //地址
    private String address;

    //手机号
    private String phone;
    //房间号码
    private String roomid;
    //    医生简介
    private String doctorbrief;

    //    医生职称
    private String doctortitle;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    //关联编码
    private String eCode;

    //用户状态
    private String status;

    //创建时间
    private String createTime;

    //角色id
    private Long roleId;

    //岗位编码
    private String post;

    //曾用名
    private String school;

    //角色名称
    private String roleName;

    //企业ID
    private int companyID;

    //未结算金额
    private BigDecimal uncashoutamount;

    //累计已结算金额
    private BigDecimal allsettleamount;

    //当月结算金额
    private BigDecimal monthSettleamount;

    //上月结算金额
    private BigDecimal lastMonthSettleamount;

    //当月下单金额
    private BigDecimal monthOrderIncome;

    //上月下单金额
    private BigDecimal lastMonthOrderIncome;

    //银行卡号
    private String banknumber;

    //银行名称
    private String bankname;

    //银行开户人
    private String bankUser;
    //等待中的数量
    private int waitNumber;

    /**
     * waitNumber is a primitive int, so a record that never received a count reads as 0, the same
     * as an explicit zero.
     */
    public int getWaitNumber() {
        return waitNumber;
    }

    public void setWaitNumber(int waitNumber) {
        this.waitNumber = waitNumber;
    }

    private Integer linetype;//1=绿色，2=橙色 ，3=红色，5=灰色

    public String getDoctorbrief() {
        return doctorbrief;
    }

    public void setDoctorbrief(String doctorbrief) {
        this.doctorbrief = doctorbrief;
    }

    public String getDoctortitle() {
        return doctortitle;
    }

    public void setDoctortitle(String doctortitle) {
        this.doctortitle = doctortitle;
    }

    /**
     * Returns the boxed Integer as stored, so it is null until setLinetype gives it a value.
     * Assigning that null result to an int unboxes it and throws NullPointerException.
     */
    public Integer getLinetype() {
        return linetype;
    }

    public void setLinetype(Integer linetype) {
        this.linetype = linetype;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String email) {
        // Stores the trimmed value, so "  abc  " becomes "abc". Null is kept as null rather than
        // turned into an empty string, so geteMail can still return null.
        this.eMail = email == null ? null : email.trim();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? null : nickname.trim();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Trims like the contact setters, so a password passed as " pw1 " is stored as "pw1".
        // Spaces inside the string are kept.
        this.password = password == null ? null : password.trim();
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
        // Stored exactly as given, without the trimming that setSex or setAddress apply, so
        // surrounding spaces survive.
        this.birthday = birthday;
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

    public String geteCode() {
        return eCode;
    }

    public void seteCode(String eCode) {
        this.eCode = eCode == null ? null : eCode.trim();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Trimmed like the other identity strings; null stays null, and an all-space value becomes
        // "".
        this.status = status == null ? null : status.trim();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        // createTime and birthday are plain strings. No date parsing or format check takes place
        // in this class.
        this.createTime = createTime;
    }

    /**
     * A boxed Long, so it is null until set and must be null-checked before unboxing to long.
     */
    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public BigDecimal getUncashoutamount() {
        // Returns BigDecimal.ZERO rather than null when the amount was never set or was set to
        // null, so callers can chain add or compareTo directly. For example, with the field unset,
        // getUncashoutamount().add(new BigDecimal("5")) yields 5. Each BigDecimal getter in this
        // class uses the same null-to-zero rule.
        return uncashoutamount == null ? BigDecimal.ZERO : uncashoutamount;
    }

    public void setUncashoutamount(BigDecimal uncashoutamount) {
        this.uncashoutamount = uncashoutamount;
    }

    public BigDecimal getAllsettleamount() {
        return allsettleamount == null ? BigDecimal.ZERO : allsettleamount;
    }

    public void setAllsettleamount(BigDecimal allsettleamount) {
        this.allsettleamount = allsettleamount;
    }

    public BigDecimal getMonthSettleamount() {
        return monthSettleamount == null ? BigDecimal.ZERO : monthSettleamount;
    }

    public void setMonthSettleamount(BigDecimal monthSettleamount) {
        this.monthSettleamount = monthSettleamount;
    }

    public BigDecimal getLastMonthSettleamount() {
        return lastMonthSettleamount == null ? BigDecimal.ZERO : lastMonthSettleamount;
    }

    public void setLastMonthSettleamount(BigDecimal lastMonthSettleamount) {
        this.lastMonthSettleamount = lastMonthSettleamount;
    }

    public BigDecimal getMonthOrderIncome() {
        return monthOrderIncome == null ? BigDecimal.ZERO : monthOrderIncome;
    }

    public void setMonthOrderIncome(BigDecimal monthOrderIncome) {
        this.monthOrderIncome = monthOrderIncome;
    }

    public BigDecimal getLastMonthOrderIncome() {
        return lastMonthOrderIncome == null ? BigDecimal.ZERO : lastMonthOrderIncome;
    }

    public void setLastMonthOrderIncome(BigDecimal lastMonthOrderIncome) {
        this.lastMonthOrderIncome = lastMonthOrderIncome;
    }

    private List<TbUserSurplus> companySurplusList;

    /**
     * Unlike the amount getters, this returns the stored list reference unchanged. It is null
     * until set, and edits to the returned list change this object's list.
     */
    public List<TbUserSurplus> getCompanySurplusList() {
        return companySurplusList;
    }

    public void setCompanySurplusList(List<TbUserSurplus> companySurplusList) {
        this.companySurplusList = companySurplusList;
    }

    public String getBanknumber() {
        // TextUtils.isEmpty is true for both null and "", so those two values skip
        // CommonUtil.replaceBlank and come back unchanged. Any other value goes through it on
        // every call, while the field keeps exactly what setBanknumber received.
        if (!TextUtils.isEmpty(banknumber))
            return CommonUtil.replaceBlank(banknumber);
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        // Stores the value untouched; the only normalisation of the bank number happens when it is
        // read.
        this.banknumber = banknumber;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankUser() {
        return bankUser;
    }

    public void setBankUser(String bankUser) {
        this.bankUser = bankUser;
    }

    //    等待申请提现金额
    private BigDecimal waitApplySurplusAmount;
    //    等待入账的金额
    private BigDecimal waitIntoSurplusAmount;

    /**
     * Null-to-zero like the settlement getters above, so a record whose pending amount was never
     * filled reads as 0, not null.
     */
    public BigDecimal getWaitApplySurplusAmount() {
        return waitApplySurplusAmount == null ? BigDecimal.ZERO : waitApplySurplusAmount;
    }

    public void setWaitApplySurplusAmount(BigDecimal waitApplySurplusAmount) {
        this.waitApplySurplusAmount = waitApplySurplusAmount;
    }

    public BigDecimal getWaitIntoSurplusAmount() {
        return waitIntoSurplusAmount == null ? BigDecimal.ZERO : waitIntoSurplusAmount;
    }

    public void setWaitIntoSurplusAmount(BigDecimal waitIntoSurplusAmount) {
        this.waitIntoSurplusAmount = waitIntoSurplusAmount;
    }
}
