/*
 * Holds a review count beside a list of Review objects. The count is a separate field and is not
 * derived from the list, so it can differ from the list's size.
 */
package com.app.yuanshi.data;

import java.util.List;

public class Productreview {
    private int reviewNumber;
    private List<Review> reviewList;

    public int getReviewNumber() {
        return reviewNumber;
    }

    public void setReviewNumber(int reviewNumber) {
        this.reviewNumber = reviewNumber;
    }

    public List<Review> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<Review> reviewList) {
        this.reviewList = reviewList;
    }
}
