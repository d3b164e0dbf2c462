/*
 * Models one product as it is used by listing, detail and cart screens: identity, shop, pack
 * descriptions, stock per region, cart state, activity data, prices per smallest unit and
 * comma-joined image names. Prices are stored per unit and read only through methods that take
 * salePriceType and level; for type 1 these multiply by minnumber to give a pack price. Stock and
 * cart count are likewise divided by minnumber for display. getRegionStock picks which stock
 * figure applies from the check and limit flags and a region string, and showStock builds on it.
 * Image name strings are split on demand, and glideProductImage loads one name through Glide from
 * the server's product folder.
 */
package com.app.yuanshi.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ProductInfoBean implements Serializable {
    //不检查库存时可购买的数量
    private static final float UNCHECKED_STOCK = 999999f;

    private int id;
    private String name;
    private String productcoding;
    //所属店铺
    private int companyid;
    /**
     * The nested admin object sits beside the plain companyid, and nothing here keeps the two in
     * step.
     */
    private TbAdminBean tbAdmin;
    //单位
    private String company;
    //规格
    private String norms;
    /**
     * standard and guige are alternative pack descriptions; getVisPacknorms chooses among norms,
     * standard and guige by the name passed to it.
     */
    private String standard;
    private String guige;
    private String grade;
    //生产企业
    private String productioncompany;
    //产地
    private String productionarea;
    private String secondcategory;
    private String shopcategory;
    private int shopcid;
    //适应症，逗号分隔
    private String indications;
    private String remarks;
    private List<Productdisease> diseaseList;
    //0 = 已下架
    private int state;
    //1 = 处方药
    private int prescriptiontype;
    private int maintype;
    private int pubmaintype;
    //销量
    private int sale;
    //最小包装数量
    private float minnumber;
    private float costprice;
    private float historyPrice;
    //积分价
    private int integralprice;
    //总库存，按最小单位计
    private float stock;
    /**
     * getRegionStock chooses these region figures when limitStock is on and useStockRegion names
     * the matching region; like stock, they are in smallest units.
     */
    private float anguoStock;
    private float shenyangStock;
    private float sjzStock;
    //购物车中的数量
    private float cartNumber;
    //限购数量，0 不限
    private float discountMaxBuyNumber;
    //限购，不可加入购物车
    private boolean numberLimitBuy;
    //1 = 已收藏
    private int favoriteState;
    private int imageHeight;
    //0 = 无活动
    private int activityid;
    //ActivityData.DISCOUNT or FULLREDUCTION
    private String activitytype;
    private String activityTitleDes;
    private ActivityData activityDiscount;
    private ActivityFullreduction activityFullreduction;
    //有换购商品
    private boolean hasExchange;
    //界面选中状态
    private boolean chose;
    //单价，按最小单位计
    private float promoteprice;
    private float originalprice;
    //打折活动价
    private float discountprice;
    //商品图片名，逗号分隔，第一张为首图
    private String images;
    //详情图片名，逗号分隔
    private String detailimages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductcoding() {
        return productcoding;
    }

    public void setProductcoding(String productcoding) {
        this.productcoding = productcoding;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProductioncompany() {
        return productioncompany;
    }

    public void setProductioncompany(String productioncompany) {
        this.productioncompany = productioncompany;
    }

    public String getProductionarea() {
        return productionarea;
    }

    public void setProductionarea(String productionarea) {
        this.productionarea = productionarea;
    }

    public String getSecondcategory() {
        return secondcategory;
    }

    public void setSecondcategory(String secondcategory) {
        this.secondcategory = secondcategory;
    }

    public String getShopcategory() {
        return shopcategory;
    }

    public void setShopcategory(String shopcategory) {
        this.shopcategory = shopcategory;
    }

    public int getShopcid() {
        return shopcid;
    }

    public void setShopcid(int shopcid) {
        this.shopcid = shopcid;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Productdisease> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<Productdisease> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPrescriptiontype() {
        return prescriptiontype;
    }

    public void setPrescriptiontype(int prescriptiontype) {
        this.prescriptiontype = prescriptiontype;
    }

    public int getMaintype() {
        return maintype;
    }

    public void setMaintype(int maintype) {
        this.maintype = maintype;
    }

    public int getPubmaintype() {
        return pubmaintype;
    }

    public void setPubmaintype(int pubmaintype) {
        this.pubmaintype = pubmaintype;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public float getMinnumber() {
        return minnumber;
    }

    public void setMinnumber(float minnumber) {
        this.minnumber = minnumber;
    }

    public float getCostprice() {
        return costprice;
    }

    public void setCostprice(float costprice) {
        this.costprice = costprice;
    }

    public float getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(float historyPrice) {
        this.historyPrice = historyPrice;
    }

    public int getIntegralprice() {
        return integralprice;
    }

    public void setIntegralprice(int integralprice) {
        this.integralprice = integralprice;
    }

    public float getStock() {
        return stock;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public float getAnguoStock() {
        return anguoStock;
    }

    public void setAnguoStock(float anguoStock) {
        this.anguoStock = anguoStock;
    }

    public float getShenyangStock() {
        return shenyangStock;
    }

    public void setShenyangStock(float shenyangStock) {
        this.shenyangStock = shenyangStock;
    }

    public float getSjzStock() {
        return sjzStock;
    }

    public void setSjzStock(float sjzStock) {
        this.sjzStock = sjzStock;
    }

    public float getCartNumber() {
        return cartNumber;
    }

    public void setCartNumber(float cartNumber) {
        this.cartNumber = cartNumber;
    }

    public float getDiscountMaxBuyNumber() {
        return discountMaxBuyNumber;
    }

    public void setDiscountMaxBuyNumber(float discountMaxBuyNumber) {
        this.discountMaxBuyNumber = discountMaxBuyNumber;
    }

    public boolean isNumberLimitBuy() {
        return numberLimitBuy;
    }

    public void setNumberLimitBuy(boolean numberLimitBuy) {
        this.numberLimitBuy = numberLimitBuy;
    }

    public int getFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteState(int favoriteState) {
        this.favoriteState = favoriteState;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public String getActivityTitleDes() {
        return activityTitleDes;
    }

    public void setActivityTitleDes(String activityTitleDes) {
        this.activityTitleDes = activityTitleDes;
    }

    public ActivityData getActivityDiscount() {
        return activityDiscount;
    }

    public void setActivityDiscount(ActivityData activityDiscount) {
        this.activityDiscount = activityDiscount;
    }

    public ActivityFullreduction getActivityFullreduction() {
        return activityFullreduction;
    }

    public void setActivityFullreduction(ActivityFullreduction activityFullreduction) {
        this.activityFullreduction = activityFullreduction;
    }

    public boolean isHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    /**
     * The prices and image strings have setters but no plain getters, so outside code reads prices
     * only through the salePriceType methods below and images only as split name lists.
     */
    public void setPromoteprice(float promoteprice) {
        this.promoteprice = promoteprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public void setDiscountprice(float discountprice) {
        this.discountprice = discountprice;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setDetailimages(String detailimages) {
        this.detailimages = detailimages;
    }

    /**
     * For salePriceType 1 prices and quantities are per pack: a unit price becomes
     * price * minnumber, formatted to level decimals. Any other type keeps the unit price.
     */
    private float showPrice(float price, int salePriceType, int level) {
        if (salePriceType == 1) {
            // Example: a unit price of 2.5 with minnumber 12 gives 30 as the price of one pack of
            // twelve, which formatPrice then formats to level decimals.
            return CommonUtil.formatPrice(FloatUtil.mul(price, minnumber), level);
        } else {
            // On this branch level is not applied, and the stored value comes back as is.
            return price;
        }
    }

    public float getPromoteprice(int salePriceType, int level) {
        return showPrice(promoteprice, salePriceType, level);
    }

    /**
     * Same conversion as getPromoteprice, but the float result is boxed into a Float, so it is
     * never null.
     */
    public Float getOriginalprice(int salePriceType, int level) {
        return showPrice(originalprice, salePriceType, level);
    }

    /**
     * The selling price: the discount price while the product is in a discount activity, else
     * the promote price.
     */
    public float getDiscountPrice(int salePriceType, int level) {
        // Both conditions must hold. Example: activityid 7 with type DISCOUNT gives the discount
        // price, while activityid 0 with DISCOUNT, or id 7 with another type, gives promoteprice.
        // The constant is the receiver of equals, so a null activitytype simply fails the test.
        if (activityid != 0 && ActivityData.DISCOUNT.equals(activitytype)) {
            return showPrice(discountprice, salePriceType, level);
        }
        return showPrice(promoteprice, salePriceType, level);
    }

    /**
     * The stock that can be bought, in units. Without the stock check it is unlimited; with
     * limited stock it is the stock of the user's warehouse region (安国, 石家庄, 沈阳).
     */
    public float getRegionStock(int basicCompanyId, boolean checkStock, boolean limitStock, String useStockRegion) {
        // With checking off, the constant is returned before the flags or the region are looked
        // at.
        if (!checkStock) {
            return UNCHECKED_STOCK;
        }
        // Region stock is used only when limitStock is on and a region string is given; a null
        // region falls through to the total stock.
        if (limitStock && useStockRegion != null) {
            // The checks run in this order with contains, so a region string naming more than one
            // of these places takes the first match, and a string naming none falls through to
            // stock.
            if (useStockRegion.contains("安国")) {
                return anguoStock;
            } else if (useStockRegion.contains("石家庄")) {
                return sjzStock;
            } else if (useStockRegion.contains("沈阳")) {
                return shenyangStock;
            }
        }
        return stock;
    }

    /**
     * The stock as shown: in packs for salePriceType 1, else in units.
     */
    public float showStock(int basicCompanyId, boolean checkStock, boolean limitStock, String useStockRegion, int salePriceType) {
        // Example with salePriceType 1: a region stock of 30 units and minnumber 12 gives 2.5
        // packs. Unlike getCartShowNumber, the result is not rounded.
        float regionStock = getRegionStock(basicCompanyId, checkStock, limitStock, useStockRegion);
        // The minnumber check stops a zero pack size from being divided by, and units are returned
        // instead. The unlimited constant is divided as well, so with minnumber 12 it shows as
        // 83333.25.
        if (salePriceType == 1 && minnumber > 0) {
            return regionStock / minnumber;
        }
        return regionStock;
    }

    /**
     * The cart count in packs, shown when salePriceType is 1.
     */
    public int getCartShowNumber() {
        // Without a usable pack size, the unit count is truncated to int rather than rounded.
        if (minnumber <= 0) {
            return (int) cartNumber;
        }
        // Example: cartNumber 30 with minnumber 12 gives 2.5, which Math.round makes 3; cartNumber
        // 18 gives 1.5, which becomes 2.
        return Math.round(cartNumber / minnumber);
    }

    /**
     * The pack description of the field the app shows (MainApplication.packshowName).
     */
    public String getVisPacknorms(String packshowName) {
        String value;
        // The constants are the receivers of equals, so a null packshowName selects norms.
        if ("standard".equals(packshowName)) {
            value = standard;
        } else if ("guige".equals(packshowName)) {
            value = guige;
        } else {
            value = norms;
        }
        // Null becomes an empty string, so getSyntheticalName and other callers can test for
        // emptiness without a null check.
        return value == null ? "" : value;
    }

    /**
     * The name, followed by the pack description when withPack is set.
     */
    public String getSyntheticalName(String packshowName, boolean withPack) {
        String pack = getVisPacknorms(packshowName);
        // Example: withPack true with a non-empty pack gives the name, a space and the pack; an
        // empty pack or withPack false gives the name alone.
        if (withPack && !TextUtils.isEmpty(pack)) {
            return name + " " + pack;
        }
        return name;
    }

    private static List<String> imageNames(String names) {
        // Null or empty input gives null rather than an empty list, so callers must check before
        // using the result.
        if (TextUtils.isEmpty(names)) {
            return null;
        }
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        // split drops trailing empty strings, so "a,b," gives two names.
        return Arrays.asList(names.split(","));
    }

    public List<String> getProductSingleImageNames() {
        return imageNames(images);
    }

    public List<String> getProductDetailImageNames() {
        return imageNames(detailimages);
    }

    public String getFirstProductImageName() {
        List<String> names = imageNames(images);
        // The first name in the list is the main image.
        return names == null ? null : names.get(0);
    }

    /**
     * Loads a product image from the server's product folder into the view, with rounded corners
     * when radius is above 0; the default picture stands in when there is no image.
     */
    public static void glideProductImage(Context context, String serverUrl, String imageName, ImageView imageView, int radius) {
        // With no name, the default drawable is loaded at once, without rounded corners.
        if (TextUtils.isEmpty(imageName)) {
            Glide.with(context).load(R.drawable.productdefaults).into(imageView);
            return;
        }
        // The default drawable also replaces an image that fails to load.
        RequestOptions options = new RequestOptions().error(R.drawable.productdefaults);
        if (radius > 0) {
            // transform returns the options to use, so the result is reassigned; a radius of 0 or
            // less leaves the corners square.
            options = options.transform(new RoundedCorners(radius));
        }
        // The address is plain concatenation with no separator added, so serverUrl and
        // DataUtil.PRODUCTPATH must together end where the file name begins.
        Glide.with(context).load(serverUrl + DataUtil.PRODUCTPATH + imageName).apply(options).into(imageView);
    }
}
