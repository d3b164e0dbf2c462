/*
 * Holds one product review: ids, the reviewer's name and UserBean, the reviewed ProductInfoBean,
 * the text, a creation date as a string, three int scores and the review's picture names joined
 * into one comma-separated string. reviewPicList splits that string on demand and caches nothing,
 * so each call builds a new list from the current reviewpic. Because the class is Serializable,
 * its user and product are serialized with it, which requires those classes to be serializable
 * too.
 */
package com.app.yuanshi.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Review implements Serializable {
    private int id;
    private int companyid;
    private String fullname;
    private UserBean user;
    private ProductInfoBean product;
    private String content;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String createdate;
    /**
     * The product, logistics and service scores are plain ints stored as given, and no range is
     * enforced here.
     */
    private int productscore;
    private int logisticsscore;
    private int servescore;
    //评价图片名，逗号分隔
    private String reviewpic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getProductscore() {
        return productscore;
    }

    public void setProductscore(int productscore) {
        this.productscore = productscore;
    }

    public int getLogisticsscore() {
        return logisticsscore;
    }

    public void setLogisticsscore(int logisticsscore) {
        this.logisticsscore = logisticsscore;
    }

    public int getServescore() {
        return servescore;
    }

    public void setServescore(int servescore) {
        this.servescore = servescore;
    }

    public String getReviewpic() {
        return reviewpic;
    }

    public void setReviewpic(String reviewpic) {
        this.reviewpic = reviewpic;
    }

    /**
     * The picture names of the review, or null when it has none.
     */
    public List<String> reviewPicList() {
        // Null or empty gives null rather than an empty list, so callers must null-check before
        // iterating.
        if (TextUtils.isEmpty(reviewpic)) {
            return null;
        }
        // Example: "a.jpg,b.jpg" gives two names. Arrays.asList makes a fixed-size list, so add
        // and remove throw UnsupportedOperationException, and split drops trailing empty parts
        // left by a final comma.
        return Arrays.asList(reviewpic.split(","));
    }
}
