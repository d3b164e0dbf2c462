/*
 * One drug line of a prescription: name, spec, quantity with its unit, and usage text for route,
 * frequency and daily amount.
 */
package com.app.yuanshi.data;

/**
 * Not Serializable; DzcfCommitPrescriptionInfo carries drugs as JSON text instead of holding these
 * objects.
 */
public class DzcfDetailDrug {
    private String drugName;
    private String spec;
    /**
     * count is read together with the text unit countUnit, e.g. count 2 means 2 of that unit;
     * nothing here checks that it is positive.
     */
    private int count;
    private String countUnit;
    private String useWay;
    private String frequency;
    /**
     * Usage values are free text, not numbers, so no dosage can be computed from them here.
     */
    private String useLevelDaily;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCountUnit() {
        return countUnit;
    }

    public void setCountUnit(String countUnit) {
        this.countUnit = countUnit;
    }

    public String getUseWay() {
        return useWay;
    }

    public void setUseWay(String useWay) {
        this.useWay = useWay;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUseLevelDaily() {
        return useLevelDaily;
    }

    public void setUseLevelDaily(String useLevelDaily) {
        this.useLevelDaily = useLevelDaily;
    }
}
