/*
 * Links an id to a diseaseName and an icdName as a serializable bean; each accessor reads or
 * assigns one field directly, and unset Strings read null.
 */
package com.app.yuanshi.data;

import java.io.Serializable;

public class Productdisease  implements Serializable {

    private int id;
    private String icdName;
    private String diseaseName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcdName() {
        return icdName;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }
}
