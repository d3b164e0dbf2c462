/*
 * Carries one electronic prescription request: requester token and uid, the order, patient,
 * company and store ids, the patient's details, the diseases and drugs, and further text and id
 * fields such as a refusal reason, record number, prescription id, file url and doctor name.
 * Disease data comes in two forms, the typed diseaseList and the JSON text detailDiseaseList,
 * while drugs come only as JSON text; setters store each as given, so the two disease forms are
 * not kept in step. It is Serializable, so every field, the token included, goes into any
 * serialized copy.
 */
package com.app.yuanshi.data;

import java.io.Serializable;
import java.util.List;

public class DzcfCommitPrescriptionInfo implements Serializable {
    private String token;
    private int uid;
    private int oid;
    private int patientid;
    private int companyid;
    /**
     * drugStoreId is a String while enterpriseId and the other ids are int, so keep it as text
     * rather than parsing it.
     */
    private String drugStoreId;
    private int enterpriseId;
    private int websocketId;
    /**
     * Java serialization of this object succeeds only if Productdisease is serializable too.
     */
    private List<Productdisease> diseaseList;
    private String patientName;
    //1 = 男
    private int patientSex;
    private int patientAge;
    private String patientPhone;
    //JSON array of Productdisease
    private String detailDiseaseList;
    //JSON array of DzcfDetailDrug
    private String detailDrugList;
    private String refuseReason;
    private String showTime;
    private String recordPrescriptionNumber;
    /**
     * The only long id here; narrowing it to int would lose values above 2147483647.
     */
    private long prescriptionId;
    private String orderFileUrl;
    private String doctorName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getPatientid() {
        return patientid;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getDrugStoreId() {
        return drugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        this.drugStoreId = drugStoreId;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getWebsocketId() {
        return websocketId;
    }

    public void setWebsocketId(int websocketId) {
        this.websocketId = websocketId;
    }

    public List<Productdisease> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<Productdisease> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Only 1 has a stated meaning; the unset 0 and any other value are stored unchecked.
     */
    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    /**
     * 0 when unset, so a zero age cannot be told apart from a missing one.
     */
    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getDetailDiseaseList() {
        return detailDiseaseList;
    }

    public void setDetailDiseaseList(String detailDiseaseList) {
        this.detailDiseaseList = detailDiseaseList;
    }

    /**
     * Must be parsed to get DzcfDetailDrug objects; nothing here validates the text, so a
     * malformed string fails only when it is parsed.
     */
    public String getDetailDrugList() {
        return detailDrugList;
    }

    public void setDetailDrugList(String detailDrugList) {
        this.detailDrugList = detailDrugList;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getRecordPrescriptionNumber() {
        return recordPrescriptionNumber;
    }

    public void setRecordPrescriptionNumber(String recordPrescriptionNumber) {
        this.recordPrescriptionNumber = recordPrescriptionNumber;
    }

    public long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getOrderFileUrl() {
        return orderFileUrl;
    }

    public void setOrderFileUrl(String orderFileUrl) {
        this.orderFileUrl = orderFileUrl;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
