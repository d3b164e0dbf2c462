/*
 * A three-level region tree for address picking: a province name holding cities, each city holding
 * its district names as plain strings.
 */
package com.app.yuanshi.data;

import java.util.List;

public class CityAddressBean {
    //省
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * Static, so instances need no enclosing CityAddressBean.
     */
    public static class CityBean {
        //市
        private String name;
        //区
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Districts are bare names with no ids; null until set.
         */
        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
