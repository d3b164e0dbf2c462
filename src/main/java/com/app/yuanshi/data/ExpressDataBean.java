/*
 * Groups courier company names under one initial letter for an index list; each ExpressCompany
 * holds only a name.
 */
package com.app.yuanshi.data;

import java.util.List;

public class ExpressDataBean {
    //首字母
    private String initia;
    /**
     * Null until set; nothing checks that the names start with initia.
     */
    private List<ExpressCompany> company;

    public String getInitia() {
        return initia;
    }

    public void setInitia(String initia) {
        this.initia = initia;
    }

    public List<ExpressCompany> getCompany() {
        return company;
    }

    public void setCompany(List<ExpressCompany> company) {
        this.company = company;
    }

    /**
     * Static, so instances need no enclosing ExpressDataBean.
     */
    public static class ExpressCompany {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
