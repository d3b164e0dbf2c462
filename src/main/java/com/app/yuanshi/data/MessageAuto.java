/*
 * Pairs an int id with a problem text through plain getters and setters; an unset id reads as 0
 * and an unset problem as null.
 */
package com.app.yuanshi.data;

public class MessageAuto {
    private int id;
    private String problem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }
}
