/*
 * Groups the orders still waiting for a review with the reviews already written, plus a separate
 * waiting count, in one result object; unlike the other beans in this package it does not
 * implement Serializable.
 */
package com.app.yuanshi.data;

import java.util.List;

public class ReviewOrderResult {
    private List<UserOrderInfoBean> waitReviewOrderList;
    private List<Review> finishReviewList;

    //总的等待评价信息数
    private int waitReviewNumber;

    public List<UserOrderInfoBean> getWaitReviewOrderList() {
        return waitReviewOrderList;
    }

    public void setWaitReviewOrderList(List<UserOrderInfoBean> waitReviewOrderList) {
        this.waitReviewOrderList = waitReviewOrderList;
    }

    public List<Review> getFinishReviewList() {
        return finishReviewList;
    }

    public void setFinishReviewList(List<Review> finishReviewList) {
        this.finishReviewList = finishReviewList;
    }

    /**
     * Returns the stored count, not the size of waitReviewOrderList. The two are set separately
     * and may differ.
     */
    public int getWaitReviewNumber() {
        return waitReviewNumber;
    }

    public void setWaitReviewNumber(int waitReviewNumber) {
        this.waitReviewNumber = waitReviewNumber;
    }
}
