/*
 * Holds one drug's catalogue record as a serializable bean, covering names, maker, approval and
 * barcode, packaging, dosage and usage, warnings, storage, insurance and sub-packaging details.
 * All 41 fields are Strings, and each has a getter and setter that read or assign it directly,
 * with no parsing, trimming or validation, so values keep exactly the text they were given.
 * Identifiers, dates, phone and postal numbers are text too. This keeps leading zeros, but the
 * caller must convert them before ordering or arithmetic. Unset fields read null, and every field
 * goes into default Java serialization.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so an instance is built empty and then filled
 * field by field through the setters, in any order.
 */
public class DzcfOutDrugInfo implements Serializable{

    /**
     * drugName is one of several name forms kept side by side with tradeName, englishName and
     * pinyinName; none is derived from another, so each must be set on its own.
     */
    private String drugName;
    private String adverseReactions;
    private String approvalNumber;
    /**
     * barCode and localCode are plain text, so codes with leading zeros survive unchanged, and
     * equality needs equals, not ==.
     */
    private String barCode;
    /**
     * channelId, drugEnterpriseId, drugStoreId and outDrugId are all text identifiers, so an
     * absent id is null here rather than 0.
     */
    private String channelId;
    private String channelName;
    private String childMedication;
    private String companyName;
    private String contraindications;
    private String dosageForms;
    private String drugEnterpriseId;
    private String drugStoreId;
    private String englishName;
    private String executiveStandard;
    /**
     * frequency, useLevelDaily, useWay and usageAndDosage each hold free text; nothing here splits
     * a dose into a number and a unit.
     */
    private String frequency;
    private String indications;
    private String ingredients;
    private String localCode;
    /**
     * manualRevisionDate is not parsed, so any format is accepted, and dates can't be ordered
     * without converting them first.
     */
    private String manualRevisionDate;
    /**
     * medicalInsurance is a String, not a boolean, so a check on it compares text and must handle
     * null.
     */
    private String medicalInsurance;
    private String medicineInteractions;
    private String outDrugId;
    private String overdose;
    private String packing;
    private String pinyinName;
    /**
     * postalCode and telephoneNumber stay as text, which keeps the leading zeros and separators
     * that a numeric type would drop.
     */
    private String postalCode;
    private String precautions;
    /**
     * roleCategory and subClass are free text; the class keeps no list of allowed categories, so
     * any String is accepted.
     */
    private String roleCategory;
    private String specification;
    private String storage;
    private String subClass;
    private String subpackageAddress;
    private String subpackageCompany;
    private String telephoneNumber;
    private String tradeName;
    private String traits;
    private String trustee;
    /**
     * The url is stored exactly as given; the class does not check or normalise it.
     */
    private String url;
    private String usageAndDosage;
    private String useLevelDaily;
    private String useWay;

    public String getDrugName() {
        return drugName;
    }

    /**
     * Each setter replaces the field with the given reference, null included, and never merges
     * with the previous value.
     */
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getRoleCategory() {
        return roleCategory;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOutDrugId() {
        return outDrugId;
    }

    /**
     * Setting outDrugId doesn't touch any other field, so changing the identity leaves the old
     * descriptive fields in place.
     */
    public void setOutDrugId(String outDrugId) {
        this.outDrugId = outDrugId;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDrugEnterpriseId() {
        return drugEnterpriseId;
    }

    public void setDrugEnterpriseId(String drugEnterpriseId) {
        this.drugEnterpriseId = drugEnterpriseId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getDrugStoreId() {
        return drugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        this.drugStoreId = drugStoreId;
    }

    public String getDosageForms() {
        return dosageForms;
    }

    public void setDosageForms(String dosageForms) {
        this.dosageForms = dosageForms;
    }

    public String getLocalCode() {
        return localCode;
    }

    public void setLocalCode(String localCode) {
        this.localCode = localCode;
    }

    public String getOverdose() {
        return overdose;
    }

    public void setOverdose(String overdose) {
        this.overdose = overdose;
    }

    public String getUsageAndDosage() {
        return usageAndDosage;
    }

    public void setUsageAndDosage(String usageAndDosage) {
        this.usageAndDosage = usageAndDosage;
    }

    public String getUseLevelDaily() {
        return useLevelDaily;
    }

    public void setUseLevelDaily(String useLevelDaily) {
        this.useLevelDaily = useLevelDaily;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUseWay() {
        return useWay;
    }

    public void setUseWay(String useWay) {
        this.useWay = useWay;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getMedicineInteractions() {
        return medicineInteractions;
    }

    /**
     * The warning fields (medicineInteractions, precautions, contraindications, adverseReactions,
     * overdose) are independent text blocks, and no length limit is imposed here.
     */
    public void setMedicineInteractions(String medicineInteractions) {
        this.medicineInteractions = medicineInteractions;
    }

    public String getPrecautions() {
        return precautions;
    }

    public void setPrecautions(String precautions) {
        this.precautions = precautions;
    }

    public String getContraindications() {
        return contraindications;
    }

    public void setContraindications(String contraindications) {
        this.contraindications = contraindications;
    }

    public String getAdverseReactions() {
        return adverseReactions;
    }

    public void setAdverseReactions(String adverseReactions) {
        this.adverseReactions = adverseReactions;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public void setMedicalInsurance(String medicalInsurance) {
        this.medicalInsurance = medicalInsurance;
    }

    public String getTrustee() {
        return trustee;
    }

    public void setTrustee(String trustee) {
        this.trustee = trustee;
    }

    public String getSubpackageAddress() {
        return subpackageAddress;
    }

    public void setSubpackageAddress(String subpackageAddress) {
        this.subpackageAddress = subpackageAddress;
    }

    public String getSubpackageCompany() {
        return subpackageCompany;
    }

    public void setSubpackageCompany(String subpackageCompany) {
        this.subpackageCompany = subpackageCompany;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Returns the stored text unchanged; a caller needing a date value must parse it and handle a
     * null or malformed string itself.
     */
    public String getManualRevisionDate() {
        return manualRevisionDate;
    }

    public void setManualRevisionDate(String manualRevisionDate) {
        this.manualRevisionDate = manualRevisionDate;
    }

    public String getExecutiveStandard() {
        return executiveStandard;
    }

    public void setExecutiveStandard(String executiveStandard) {
        this.executiveStandard = executiveStandard;
    }

    public String getChildMedication() {
        return childMedication;
    }

    public void setChildMedication(String childMedication) {
        this.childMedication = childMedication;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getTraits() {
        return traits;
    }

    public void setTraits(String traits) {
        this.traits = traits;
    }

}
