/*
 * Holds one person that medication is for: name, relationship, sex, age, phone and a chose flag.
 * Each field is read and written only through a plain getter and setter with no checks, so an
 * unset age reads as 0 and unset strings read as null.
 */
package com.app.yuanshi.data;

public class Medicationpeople {
    private String name;
    private String relationship;
    private String sex;
    private int age;
    private String telPhone;
    /**
     * Kept beside the person's data and starts false; only setChose changes it.
     */
    private boolean chose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
