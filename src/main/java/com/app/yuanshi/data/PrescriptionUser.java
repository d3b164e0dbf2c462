/*
 * Describes one prescription person: the ids id, uid and companyid, a name, sex, age, birthday, ID
 * number, phone and a relation label, plus the chosed flag used by the interface. All fields are
 * plain values with unchecked setters. Birthday is held as text and age as a separate int, and
 * nothing here keeps the two consistent, so a caller that changes one must set the other itself.
 * Because the class is Serializable, every field, including chosed, goes with it when it is
 * serialized.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class PrescriptionUser implements Serializable {
    private int id;
    private int uid;
    private int companyid;
    private String username;
    private String sex;
    /**
     * Stored as given; no method here derives it from birthday or checks its range.
     */
    private int age;
    private String birthday;
    private String idnumber;
    /**
     * Stored as free text, and no format is checked here.
     */
    private String phone;
    //本人/家人/朋友/亲戚
    private String relationlabel;
    //界面选中状态
    private boolean chosed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationlabel() {
        return relationlabel;
    }

    public void setRelationlabel(String relationlabel) {
        this.relationlabel = relationlabel;
    }

    public boolean isChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }
}
