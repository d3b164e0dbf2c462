/*
 * Holds one doctor's profile as a plain serializable bean: every field is private, with a public
 * getter and setter that read or assign it directly, with no checks, conversion or derived values.
 * No method depends on another, so fields can be set in any order. A field that is never set reads
 * as null for a String or 0 for an int. No field is marked transient, so default Java
 * serialization writes every field, and all of them are Strings or ints.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and a new instance
 * starts with every field at its default until the setters fill it.
 */
public class DzcPrescriptionDoctor implements Serializable{

    private String adeptTerritory;
    /**
     * Status codes are split by type: applyStatus and hintStatus are ints that read 0 when unset,
     * while busyStatus, doctorStatus and isOnline are Strings that read null, so checks on the
     * Strings need a null-safe equals rather than ==.
     */
    private int applyStatus;
    /**
     * Work times are kept as raw text, like createTime; nothing here parses them or checks that
     * beginWorkTime comes before endWorkTime.
     */
    private String beginWorkTime;
    private String busyStatus;
    private String createTime;
    /**
     * customerId and doctorId are separate int identifiers, and both read 0 when unset, so an
     * unset id can't be told apart from an explicit zero.
     */
    private int customerId;
    private String doctorAccount;
    private String doctorCertNo;
    private String doctorClinic;
    private String doctorDesc1;
    private String doctorDiagnose;
    /**
     * doctorHeadImg, doctorIdNoImg, doctorSignImg and doctorVideo hold text only; the class stores
     * whatever String it is given, including null or empty.
     */
    private String doctorHeadImg;
    private String doctorHint;
    private String doctorHospitalName;
    private int doctorId;
    private String doctorIdNo;
    private String doctorIdNoImg;
    /**
     * doctorIntelligent, doctorSex and positionTitle are int codes whose values this class doesn't
     * restrict; any int is accepted and stored unchanged.
     */
    private int doctorIntelligent;
    private String doctorName;
    /**
     * Stored and returned exactly as given, with no transformation, and included in serialized
     * output like every other field.
     */
    private String doctorPassword;
    private String doctorPhoneNum;
    private int doctorSex;
    private String doctorSignImg;
    private String doctorStatus;
    private String doctorType;
    private String doctorVideo;
    private String endWorkTime;
    private int hintStatus;
    /**
     * Although named like a boolean, this is held as a String, so its getter is getIsOnline rather
     * than isOnline and comparisons are on text.
     */
    private String isOnline;
    private String practisingCertificate;
    private int positionTitle;

    public int getDoctorId() {
        return doctorId;
    }

    /**
     * Setters assign directly and return nothing, so an instance can be partly filled and there is
     * no point at which it is known to be complete.
     */
    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPhoneNum() {
        return doctorPhoneNum;
    }

    public void setDoctorPhoneNum(String doctorPhoneNum) {
        this.doctorPhoneNum = doctorPhoneNum;
    }

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public void setDoctorHeadImg(String doctorHeadImg) {
        this.doctorHeadImg = doctorHeadImg;
    }

    public int getDoctorSex() {
        return doctorSex;
    }

    public void setDoctorSex(int doctorSex) {
        this.doctorSex = doctorSex;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public void setDoctorHospitalName(String doctorHospitalName) {
        this.doctorHospitalName = doctorHospitalName;
    }

    public String getDoctorClinic() {
        return doctorClinic;
    }

    public void setDoctorClinic(String doctorClinic) {
        this.doctorClinic = doctorClinic;
    }

    public String getPractisingCertificate() {
        return practisingCertificate;
    }

    public void setPractisingCertificate(String practisingCertificate) {
        this.practisingCertificate = practisingCertificate;
    }

    public int getPositionTitle() {
        return positionTitle;
    }

    public void setPositionTitle(int positionTitle) {
        this.positionTitle = positionTitle;
    }

    public String getDoctorCertNo() {
        return doctorCertNo;
    }

    public void setDoctorCertNo(String doctorCertNo) {
        this.doctorCertNo = doctorCertNo;
    }

    public String getAdeptTerritory() {
        return adeptTerritory;
    }

    public void setAdeptTerritory(String adeptTerritory) {
        this.adeptTerritory = adeptTerritory;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getBeginWorkTime() {
        return beginWorkTime;
    }

    public void setBeginWorkTime(String beginWorkTime) {
        this.beginWorkTime = beginWorkTime;
    }

    public String getBusyStatus() {
        return busyStatus;
    }

    public void setBusyStatus(String busyStatus) {
        this.busyStatus = busyStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getDoctorAccount() {
        return doctorAccount;
    }

    public void setDoctorAccount(String doctorAccount) {
        this.doctorAccount = doctorAccount;
    }

    public String getDoctorDesc1() {
        return doctorDesc1;
    }

    public void setDoctorDesc1(String doctorDesc1) {
        this.doctorDesc1 = doctorDesc1;
    }

    public String getDoctorDiagnose() {
        return doctorDiagnose;
    }

    public void setDoctorDiagnose(String doctorDiagnose) {
        this.doctorDiagnose = doctorDiagnose;
    }

    public String getDoctorHint() {
        return doctorHint;
    }

    public void setDoctorHint(String doctorHint) {
        this.doctorHint = doctorHint;
    }

    public String getDoctorIdNo() {
        return doctorIdNo;
    }

    public void setDoctorIdNo(String doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public String getDoctorIdNoImg() {
        return doctorIdNoImg;
    }

    public void setDoctorIdNoImg(String doctorIdNoImg) {
        this.doctorIdNoImg = doctorIdNoImg;
    }

    public int getDoctorIntelligent() {
        return doctorIntelligent;
    }

    public void setDoctorIntelligent(int doctorIntelligent) {
        this.doctorIntelligent = doctorIntelligent;
    }


    public String getDoctorPassword() {
        return doctorPassword;
    }

    public void setDoctorPassword(String doctorPassword) {
        this.doctorPassword = doctorPassword;
    }

    public String getDoctorSignImg() {
        return doctorSignImg;
    }

    public void setDoctorSignImg(String doctorSignImg) {
        this.doctorSignImg = doctorSignImg;
    }

    public String getDoctorStatus() {
        return doctorStatus;
    }

    public void setDoctorStatus(String doctorStatus) {
        this.doctorStatus = doctorStatus;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getDoctorVideo() {
        return doctorVideo;
    }

    public void setDoctorVideo(String doctorVideo) {
        this.doctorVideo = doctorVideo;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public int getHintStatus() {
        return hintStatus;
    }

    public void setHintStatus(int hintStatus) {
        this.hintStatus = hintStatus;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
