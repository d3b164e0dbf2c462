/*
 * Models one line of an order or cart: ids of order, user, product and shop, a product snapshot,
 * quantity and prices, status, refund and invoice data, diseases and an optional review.
 * Quantities and prices are stored per smallest unit, and the show* methods turn them into
 * per-pack values when the caller passes salePriceType 1, dividing the quantity by minnumber or
 * multiplying a price by it. The photos of a review being written live in two transient lists that
 * addImagetoView fills together, so a photo's drawable and its file share an index. Both lists are
 * created lazily and left out of serialization.
 */
package com.app.yuanshi.data;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItemBean implements Serializable {
    //评价时添加的图片，只在本地使用
    private transient List<Drawable> addImgList;
    /**
     * Both lists are transient, so serialization skips them and a deserialized item has them null;
     * the getters below rebuild them as empty lists on first use.
     */
    private transient List<File> imageFileList;

    private int id;
    //订单ID
    private int oid;
    private int uid;
    //商品ID
    private int pid;
    private int companyid;
    /**
     * The nested admin and product objects sit beside the item's own productname,
     * productioncompany and norms strings, which are set independently of product.
     */
    private TbAdminBean tbAdmin;
    private ProductInfoBean product;
    private String productname;
    private String productioncompany;
    private String norms;
    private String packnorms;
    //数量，按最小单位计
    private float number;
    //最小包装数量
    private float minnumber;
    //成交单价，按最小单位计
    private float promoteprice;
    /**
     * originalprice, invoiceprice and lastInvoiceprice have show* methods that convert them per
     * pack; bargainPrice and total are returned exactly as set.
     */
    private float originalprice;
    private float bargainPrice;
    private float total;
    //Buying, waitRefund, RefundFinish, RefundRefuse
    private String status;
    /**
     * A plain float quantity; nothing here checks it against number.
     */
    private float refundNumber;
    //购物车中是否勾选
    private boolean chosed;
    //> 0 换购商品
    private int exchangestate;
    //换购商品
    private List<OrderItemBean> exchangeItemList;
    //发票单价，按最小单位计
    private float invoiceprice;
    //上次开票单价
    private float lastInvoiceprice;
    //按件输入的发票单价
    private float changeInvoiceDanjia;
    //1 = 处方药
    private int prescriptiontype;
    //诊断
    private String prescriptiondes;
    /**
     * diseaseList and review stay null until set; unlike the photo lists, they are not created
     * lazily.
     */
    private List<Productdisease> diseaseList;
    private Review review;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public TbAdminBean getTbAdmin() {
        return tbAdmin;
    }

    public void setTbAdmin(TbAdminBean tbAdmin) {
        this.tbAdmin = tbAdmin;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductioncompany() {
        return productioncompany;
    }

    public void setProductioncompany(String productioncompany) {
        this.productioncompany = productioncompany;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getPacknorms() {
        return packnorms;
    }

    public void setPacknorms(String packnorms) {
        this.packnorms = packnorms;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public float getMinnumber() {
        return minnumber;
    }

    public void setMinnumber(float minnumber) {
        this.minnumber = minnumber;
    }

    public float getPromoteprice() {
        return promoteprice;
    }

    public void setPromoteprice(float promoteprice) {
        this.promoteprice = promoteprice;
    }

    public float getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public float getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(float bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(float refundNumber) {
        this.refundNumber = refundNumber;
    }

    public boolean getChosed() {
        return chosed;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }

    public int getExchangestate() {
        return exchangestate;
    }

    public void setExchangestate(int exchangestate) {
        this.exchangestate = exchangestate;
    }

    public List<OrderItemBean> getExchangeItemList() {
        return exchangeItemList;
    }

    public void setExchangeItemList(List<OrderItemBean> exchangeItemList) {
        this.exchangeItemList = exchangeItemList;
    }

    public float getInvoiceprice() {
        return invoiceprice;
    }

    public void setInvoiceprice(float invoiceprice) {
        this.invoiceprice = invoiceprice;
    }

    public float getLastInvoiceprice() {
        return lastInvoiceprice;
    }

    public void setLastInvoiceprice(float lastInvoiceprice) {
        this.lastInvoiceprice = lastInvoiceprice;
    }

    public float getChangeInvoiceDanjia() {
        return changeInvoiceDanjia;
    }

    public void setChangeInvoiceDanjia(float changeInvoiceDanjia) {
        this.changeInvoiceDanjia = changeInvoiceDanjia;
    }

    public int getPrescriptiontype() {
        return prescriptiontype;
    }

    public void setPrescriptiontype(int prescriptiontype) {
        this.prescriptiontype = prescriptiontype;
    }

    public String getPrescriptiondes() {
        return prescriptiondes;
    }

    public void setPrescriptiondes(String prescriptiondes) {
        this.prescriptiondes = prescriptiondes;
    }

    public List<Productdisease> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<Productdisease> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    /**
     * The photos of the review being written; never null.
     */
    public List<Drawable> getAddImgList() {
        // The lazy creation also covers a deserialized item, whose transient list starts as null.
        if (addImgList == null) {
            addImgList = new ArrayList<>();
        }
        return addImgList;
    }

    /**
     * The files of those photos, uploaded with the review; never null.
     */
    public List<File> getImageFileList() {
        if (imageFileList == null) {
            imageFileList = new ArrayList<>();
        }
        return imageFileList;
    }

    /**
     * Adds a photo to the review: the drawable to show and the file to upload.
     */
    public void addImagetoView(BitmapDrawable drawable, File file) {
        // Both adds run on every call, so index i in the two lists always refers to the same
        // photo; removing from only one list breaks that pairing.
        getAddImgList().add(drawable);
        getImageFileList().add(file);
    }

    /**
     * The quantity in packs (number / minnumber), shown when salePriceType is 1.
     */
    public float showNumber() {
        // This guards the division: with a minnumber of 0 or less, the raw unit count is returned
        // instead of dividing by it.
        if (minnumber <= 0) {
            return number;
        }
        // Math.round gives an int, which is widened to float. Example: number 30 with minnumber 12
        // gives 2.5, which rounds to 3.
        return Math.round(number / minnumber);
    }

    /**
     * For salePriceType 1 a unit price becomes the price of one pack (price * minnumber),
     * formatted to level decimals; any other type keeps the unit price.
     */
    private float showPrice(float price, int salePriceType, int level) {
        // Example: a unit price of 1.5 with minnumber 10 becomes 15 for one pack, then formatPrice
        // formats it to level decimals.
        if (salePriceType == 1) {
            return CommonUtil.formatPrice(FloatUtil.mul(price, minnumber), level);
        } else {
            // On this branch level is ignored, and the stored unit price comes back unformatted.
            return price;
        }
    }

    public float showPromoteprice(int salePriceType, int level) {
        // Each of the four show* price methods differs only in which stored price it passes to
        // showPrice.
        return showPrice(promoteprice, salePriceType, level);
    }

    public float showOriginalprice(int salePriceType, int level) {
        return showPrice(originalprice, salePriceType, level);
    }

    public float showInvoiceprice(int salePriceType, int level) {
        return showPrice(invoiceprice, salePriceType, level);
    }

    public float showLastInvoiceprice(int salePriceType, int level) {
        return showPrice(lastInvoiceprice, salePriceType, level);
    }
}
