/*
 * Displays one product's detail page inside ProductManageActivity and runs its buy, add-to-cart,
 * integral exchange, share and favorite actions. initView reads the product, the viewing user, the
 * business type and the integral flag from the fragment arguments, binds the views and picks which
 * bottom bar, stock rows and buttons show. initData then starts the network loads. The hub is
 * updateDetailData: its callback replaces detailProductInfoData with the server copy, redraws
 * prices, activity badges, images and store info, then starts updateExchangeProductData, which in
 * turn starts updateSameRecommData. The click handlers read the shared detailProductInfoData and
 * showUser, so they act on whatever product the last load or store pick left there. EventBus
 * subscriptions keep the cart badge, stock figures and address in step, and a main-thread Handler
 * redraws the discount countdown once a second until onDestroy.
 */
package com.app.yuanshi.screen.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.ImageUtils;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.tool.QRCodeUtil;
import com.app.baseframe.widget.BadgeView;
import com.app.baseframe.widget.IdeaScrollView;
import com.app.baseframe.widget.IdeaViewPager;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.adapter.ImageViewPaperAdapter;
import com.app.yuanshi.adapter.ItemDetailExchangeProductAdapter;
import com.app.yuanshi.adapter.ItemDetailRecommandAdapter;
import com.app.yuanshi.adapter.ItemDetailSelectStoreAdapter;
import com.app.yuanshi.adapter.ItemProductComposeAdapter;
import com.app.yuanshi.adapter.ItemProductDetailImgAdapter;
import com.app.yuanshi.adapter.ItemProductdetailReviewAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ActivityIntegralshop;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.LogisticsBean;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.ProductResultant;
import com.app.yuanshi.data.Productdescribe;
import com.app.yuanshi.data.Productreview;
import com.app.yuanshi.data.Review;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.event.EventOfDetailCartNum;
import com.app.yuanshi.event.EventOfSelectedAddress;
import com.app.yuanshi.event.EventOfUpdateProduct;
import com.app.yuanshi.screen.address.AddressManager_Activity;
import com.app.yuanshi.screen.customer.CustomerActivity;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.app.yuanshi.screen.popup.LookProductDesPopup;
import com.app.yuanshi.screen.popup.ProductConfirmPopup;
import com.app.yuanshi.screen.popup.ProductResulantListPopup;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.app.yuanshi.service.ShopCartService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets its layout from getLayoutViewResourseId. It uses app, mContext and navigationBarHeight,
 * which are not declared here and so come from its base class. initView binds and configures
 * views; initData triggers the first loads. Every later refresh goes back through
 * updateDetailData.
 */
public class ProductDetailFragment extends BaseFragment {

    RelativeLayout detail_frameLayout;
    SmartRefreshLayout detail_smartRefresh;
    /**
     * Set in initView by casting getActivity(), so the fragment must be hosted by
     * ProductManageActivity. It starts other screens, owns the popups' background dimming through
     * CommonUtil.bgAlpha, and opens the review list.
     */
    ProductManageActivity manageActivity;
    IdeaViewPager viewPager;

    ImageView productStateImg;
    TextView productDetailName,productDetai_stock,chufangTypeTv; //商品名称，库存
    PriceTextView productDetailOriPrice,productDetailPrice;
    TextView priceGone;

    IdeaScrollView ideaScrollView;

    Button cartBtn;

    CheckBox ackBtn,detail_collectBtn,detail_card;
    Button detail_collectBadge;

    ImageView backBtn,detail_backhome, detail_shareBtn,store_head;
    LinearLayout addcartBtn;
    LinearLayout detail_bottomBtnLy;
    LinearLayout replace_detailBottomLy;
    LinearLayout productStoreLy;
    RelativeLayout detail_goStoreLy;
    RelativeLayout viewPagerLy;

    private RelativeLayout shenyangLy,sjzLy;//沈阳,石家庄库存布局
    private TextView shenyangStock,sjzStock;//沈阳,石家庄库存
    TextView detail_BuyBtn,detail_customerFullName,replacedeatil_addCart;
    private RelativeLayout anguoLy;//安国库存布局
    private TextView anguoStock; //安国库存
    BadgeView cartNumBadge;


    LinearLayout detailBadgeBtnly;//显示购物车的布局

    /**
     * Read once in initView and used only to decide priceCompany and showPriceCompany. Price
     * calculations elsewhere call app.getSalePriceType() again rather than using this field.
     */
    private  int priceType;//代理商价格类型
    /**
     * Passed to setPriceTextWithCompany on every price label, including the share poster. It can
     * be true only when priceType is 0; every other price type forces it to false.
     */
    private  boolean priceCompany;//是否显示包装单位

    private RelativeLayout jifenBtnLy;
    private TextView jifenChangeBtn,jifenLessBtn;
    LinearLayout jifenPriceLy;
    TextView detailJifenPrice;

    //商家信息
    TextView store_name;
    RelativeLayout saleStoreLy;
    RecyclerView productStoreRv;
    LinearLayout productBaseInfoLy,instructionsLy,productInfoLy,productDetailLy; //商品参数布局

    TextView expressAddress,timeDes,packNormLabel; //默认收货地址
    RelativeLayout productTejiaLy;//商品特价
    LinearLayout nomalPriceLy;//普通代理商价格
    PriceTextView detail_discountPrice;
    TextView discountPriceCompanyTv;
    TextView priceCompanyTv;//包装单位
    PriceTextView detail_disOriPrice;//商品原价

    RelativeLayout detail_discountTimeLy;
    LinearLayout timeLy;
    TextView detail_manjianTv;

    //点击商品限时特价布局上的文本控件
    TextView detail_discountHourNumber,detail_discountHour;
    TextView detail_discountMinuteNumber,detail_discountMinute;
    TextView detail_discountSecondNumber,detail_discountSecond;
    TextView detail_discountDayNumber,detail_discountDay;

    //商品物流
    LinearLayout expressLy;
    ImageView expressLine;
    TextView logisticsDes; //物流规则

    //商品图片预览，参数
    TextView productArea,productNorm,productPackNorm, //产地,规格，单位
            changjiaDes,productStandard,productCodeTv;//厂家描述,商品规格，拓展（货号）
    RelativeLayout standardLy;

    //商品理用备注
    RelativeLayout smarkLy;
    TextView smarkDes; //功效备注
    TextView effectDes;
    ImageView effectmore;

    //搭配商品
    LinearLayout detailExchangeLy;
    View productDetail_exchangeLy;
    TextView exchangeTitleDes;
    RecyclerView exchangeProductRv;
    private ItemDetailExchangeProductAdapter exchangeProductAdapter;

    //组合用药
    LinearLayout detail_resultantLy;
    RecyclerView detail_resultantRv;
    TextView lookAllRe;
    ImageView goImg;
    //同类推荐
    LinearLayout detail_recommLy;
    RecyclerView detail_recommView;

    //评价列表
    private LinearLayout productReviewLy,allreviewLy;
    private RecyclerView reviewListRv;
    private TextView pingjiatitle;

    //点击商品详情
    RecyclerView detailImagesRV;
    RecyclerView productDesTableRV;

    //商品信息
    private ProductInfoBean detailProductInfoData;
    UserBean showUser;
    private int bussinessType; //用户买药类型，0:自己买；1：业务员帮买
    boolean checkStock,limitStock;//是否区分库存，库存是否受限制

    /**
     * Cleared and refilled by updateUserAddress from the server list. It serves only as the pool
     * that the default-address search walks through.
     */
    List<AddressBean> addressList = new ArrayList<>(); //所有地址数据
    /**
     * Assigned only in updateAddressLy. The logistics lookup reads it and the expressLy click
     * reads it. expressLy is shown only in that same method, so the click can only happen after
     * this field holds an address.
     */
    private AddressBean selectAddress; //选取的收货地址
    /**
     * End time in yyyy-MM-dd HH:mm:ss form, which setTime parses on each tick. updateDetailData
     * overwrites it with the discount activity's end date before it sends the first countdown
     * message.
     */
    String failureTime = "2021-01-21 00:00:00";

    /**
     * The same list object is given to ItemDetailSelectStoreAdapter, so it must be changed in
     * place with clear and addAll and then notified. Assigning a new list here would leave the
     * adapter drawing the old one.
     */
    private List<ProductInfoBean> productStoreList = new ArrayList<>();//搜索结果中同一商品在不同的商家列表

    //广告轮播
    List<ImageView> productImages = new ArrayList<>();
    private ImageViewPaperAdapter imageAdapter;
    /**
     * Names from getProductSingleImageNames, in the same order as productImages. The ViewPager tap
     * handler indexes it with productImagePosition to build the full-size image URL.
     */
    List<String> imageNames;
    /**
     * Follows the first argument of onPageScrolled, which is the leftmost visible page. Once a
     * swipe settles it equals the current page. The tap handler checks it against
     * imageNames.size() before indexing.
     */
    int productImagePosition = 0;

    List<Productdescribe> productDesList = new ArrayList<>();

    //门店搭配
    private List<ProductInfoBean> exchangeProductList = new ArrayList<>();

    //推荐商品
    List<ProductInfoBean> productSameRecommList = new ArrayList<>();
    //组合商品
    List<ProductResultant> showProResultantList = new ArrayList<>();
    /**
     * Holds every combination returned. It is the list handed to ProductResulantListPopup when
     * "view all" is tapped.
     */
    List<ProductResultant> allProResultantList = new ArrayList<>();
    //商品详情广告轮播图显示
    List<String> productDetailImageNames = new ArrayList<>();
    int productDetailImagePosition = 0;
    private boolean isNeedScrollTo = true;

    //商品评价
    List<Review> productReviewList = new ArrayList<>();


    RelativeLayout ypdjRl,scdwRl,productCodeLy;
    TextView productdj; //药品等级
    /**
     * Together with downX this stores the touch x positions that the ViewPager touch listener
     * compares to tell a tap from a swipe.
     */
    float upX;
    float downX;
    /**
     * The first product image as a bitmap, filled in asynchronously by Glide in updateDetailData.
     * The share poster uses it only if it has arrived. A failed or cleared load leaves the
     * previous product's bitmap in place.
     */
    Bitmap firstBitmap = null;
    boolean isViewScroll = false;

    LinearLayout goStoreLy; //进入商家入口(控制隐藏)
    //无团购门店底部布局背景区域
    LinearLayout noGroupbuyBtnBg;
    //限购区域
    LinearLayout userLimitBuyLy;

    //积分转换
    private int jifenChange;
    //商家积分
    private int userStoreIntegral;

    private ShareAction mShareAction;

    /**
     * Each delivered message redraws the countdown through setTime and then posts another empty
     * message 1000 ms later, so one send starts a tick that repeats on its own. Only
     * removeCallbacksAndMessages in onDestroy stops it. The handler is bound to the looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            setTime();
            handler.sendMessageDelayed( handler.obtainMessage(), 1000);
        }
    };

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.productdetail_layout;
    }


    @Override
    public void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        manageActivity = (ProductManageActivity) getActivity();
        priceType = app.getSalePriceType();

        // Example: price type 0 with the app's package-unit setting on gives priceCompany true, so
        // prices read like "12.5/box". Any other price type gives plain prices.
        if (priceType==0){
            priceCompany = app.isPricecompany();
        }else {
            priceCompany = false;
        }

        Bundle bundleProductData = getArguments();
        if (bundleProductData!=null){
            detailProductInfoData = (ProductInfoBean) bundleProductData.getSerializable("productData");
            showUser = (UserBean) bundleProductData.getSerializable("showUser");
            bussinessType = bundleProductData.getInt("bussinessType");
            jifenChange = bundleProductData.getInt("jifenChange");
            // The user's own integral is a first value only. getUserStoreIntegral may replace it
            // asynchronously with the per-store balance, and the exchange button check in
            // updateDetailData uses whichever value is set when that callback runs.
            userStoreIntegral = showUser.getIntegral();
            getUserStoreIntegral();
        }

        checkStock = app.isCheckStock();
        limitStock = app.isLimitStock();

        detail_frameLayout = view.findViewById(R.id.detail_layout);
        detail_smartRefresh = view.findViewById(R.id.detail_smartRefresh);
        store_head = view.findViewById(R.id.store_head);
        store_name = view.findViewById(R.id.store_name);
        saleStoreLy = view.findViewById(R.id.saleStoreLy);
        saleStoreLy.setVisibility(View.GONE);
        productStoreRv = view.findViewById(R.id.productStoreRv);
        productBaseInfoLy = view.findViewById(R.id.productBaseInfoLy);
        productBaseInfoLy.setVisibility(View.VISIBLE);
        scdwRl = view.findViewById(R.id.scdwRl);
        instructionsLy = view.findViewById(R.id.instructionsLy);
        instructionsLy.setVisibility(View.GONE);
        productInfoLy = view.findViewById(R.id.productInfoLy);
        productInfoLy.setVisibility(View.GONE);
        productDetailLy = view.findViewById(R.id.productDetailLy);
        productDetailLy.setVisibility(View.GONE);
        productStoreLy = view.findViewById(R.id.productStoreLy);
        // Personal and salesperson accounts hide the single-store header; initData loads the
        // multi-store list for them instead. updateDetailData can show this header again, because
        // its own check excludes only personal accounts.
        if (showUser.getOurcompanytype().contains("个人") || showUser.getOurcompanytype().contains("业务员")){
            productStoreLy.setVisibility(View.GONE);
        }

        detail_goStoreLy = view.findViewById(R.id.detail_goStoreLy);
        goStoreLy = view.findViewById(R.id.goStoreLy);
        goStoreLy.setVisibility(View.GONE);

        ideaScrollView = view.findViewById(R.id.proDetailScrollView);
        viewPager = view.findViewById(R.id.productDetailImgs);
        // The adapter wraps productImages by reference, so later refills need only a
        // notifyDataSetChanged on viewPager.getAdapter().
        imageAdapter = new ImageViewPaperAdapter(productImages, mContext);
        viewPager.setAdapter(imageAdapter);
        viewPagerLy = view.findViewById(R.id.viewPagerLy);
        productStateImg = view.findViewById(R.id.productStateImg);
        productStateImg.setVisibility(View.GONE);
        productDetailPrice = view.findViewById(R.id.productDetailPrice);
        productDetailOriPrice = view.findViewById(R.id.productDetailOriPrice);
        productDetailName = view.findViewById(R.id.productDetailName);
        chufangTypeTv = view.findViewById(R.id.chufangTypeTv);
        productDetai_stock = view.findViewById(R.id.productDetai_stock);

        productTejiaLy = view.findViewById(R.id.detail_productTejiaLy);
        productTejiaLy.setVisibility(View.GONE);
        detail_discountPrice = view.findViewById(R.id.detail_discountPrice);//限时特价
        discountPriceCompanyTv = view.findViewById(R.id.discountPriceCompanyTv);
        discountPriceCompanyTv.setVisibility(View.GONE);
        priceCompanyTv = view.findViewById(R.id.priceCompanyTv);
        priceCompanyTv.setVisibility(View.GONE);
        detail_disOriPrice = view.findViewById(R.id.detail_disOriPrice);
        detail_disOriPrice.setVisibility(View.GONE);
        timeLy = view.findViewById(R.id.timeLy);
        timeDes = view.findViewById(R.id.timeDes);
        detail_discountDayNumber = view.findViewById(R.id.detail_discountDayNumber);
        detail_discountDay = view.findViewById(R.id.detail_discountDay);
        detail_discountHourNumber = view.findViewById(R.id.detail_discountHourNumber);
        detail_discountHour = view.findViewById(R.id.detail_discountHour);
        detail_discountMinuteNumber = view.findViewById(R.id.detail_discountMinuteNumber);
        detail_discountMinute = view.findViewById(R.id.detail_discountMinute);
        detail_discountSecondNumber = view.findViewById(R.id.detail_discountSecondNumber);
        detail_discountSecond = view.findViewById(R.id.detail_discountSecond);
        detail_discountTimeLy = view.findViewById(R.id.detail_discountTimeLy);
        detail_manjianTv = view.findViewById(R.id.detail_manjianTv);
        detail_manjianTv.setVisibility(View.GONE);


        nomalPriceLy = view.findViewById(R.id.nomalPriceLy);
        nomalPriceLy.setVisibility(View.GONE);

        expressLy = view.findViewById(R.id.expressLy);
        expressLine = view.findViewById(R.id.expressLine);
        expressAddress = view.findViewById(R.id.expressAddress);
        expressLy.setVisibility(View.GONE);
        expressLine.setVisibility(View.GONE);
        logisticsDes = view.findViewById(R.id.logisticsDes);
        logisticsDes.setVisibility(View.GONE);
        productArea = view.findViewById(R.id.productArea);
        productNorm = view.findViewById(R.id.productNorm);
        packNormLabel = view.findViewById(R.id.packNormLabel);

        ypdjRl = view.findViewById(R.id.ypdjRl);
        productdj = view.findViewById(R.id.productdj);
        ypdjRl.setVisibility(View.GONE);

        productPackNorm = view.findViewById(R.id.productPackNorm);
        changjiaDes = view.findViewById(R.id.changjiaDes);
        productStandard = view.findViewById(R.id.productStandard);

        standardLy = view.findViewById(R.id.standardLy);

        smarkLy = view.findViewById(R.id.smarkLy);
        smarkLy.setVisibility(View.GONE);
        productCodeLy = view.findViewById(R.id.productCodeLy);
        productCodeTv = view.findViewById(R.id.productCodeTv);
        smarkDes = view.findViewById(R.id.smarkDes);
        effectDes = view.findViewById(R.id.effectDes);
        effectmore = view.findViewById(R.id.effectmore);


        detailExchangeLy = view.findViewById(R.id.detailExchangeLy);
        detailExchangeLy.setVisibility(View.GONE);
        productDetail_exchangeLy = view.findViewById(R.id.productDetail_exchangeLy);
        exchangeTitleDes = view.findViewById(R.id.exchangeTitleDes);
        exchangeProductRv = view.findViewById(R.id.exchangeProductRv);

        detail_resultantLy = view.findViewById(R.id.detail_resultantLy);
        detail_resultantRv = view.findViewById(R.id.detail_resultantRv);
        lookAllRe = view.findViewById(R.id.lookAllRe);
        goImg = view.findViewById(R.id.goImg);

        detail_resultantLy.setVisibility(View.GONE);

        detail_recommLy = view.findViewById(R.id.detail_recommLy);
        detail_recommLy.setVisibility(View.GONE);
        detail_recommView = view.findViewById(R.id.detail_recomm);


        detailImagesRV = view.findViewById(R.id.productsDetailImgs);
        detailImagesRV.setFocusable(false);
        productDesTableRV = view.findViewById(R.id.productDesTableRV);
        detail_backhome = view.findViewById(R.id.detail_backhome);
        backBtn = view.findViewById(R.id.detail_back);
        detail_shareBtn = view.findViewById(R.id.detail_shareBtn);
        detail_shareBtn.setVisibility(View.VISIBLE);

        ackBtn = view.findViewById(R.id.detail_askBtn);
        detail_collectBtn = view.findViewById(R.id.detail_collectBtn);
        detail_collectBadge = view.findViewById(R.id.detail_collectBadge);
        detail_card = view.findViewById(R.id.detail_cardBtn);
        addcartBtn = view.findViewById(R.id.deatil_addCart);
        detail_BuyBtn = view.findViewById(R.id.detail_BuyBtn);


        detailBadgeBtnly = view.findViewById(R.id.detail_btnsLayout);
        cartBtn = view.findViewById(R.id.detail_cartBadge);

        priceGone = view.findViewById(R.id.priceGone);
        detail_bottomBtnLy = view.findViewById(R.id.detail_bottomBtnLy);
        replace_detailBottomLy = view.findViewById(R.id.replace_detailBottomLy);
        detail_customerFullName = view.findViewById(R.id.detail_customerFullName);
        replacedeatil_addCart = view.findViewById(R.id.replacedeatil_addCart);



        //库存显示
        anguoLy = view.findViewById(R.id.anguoLy);
        shenyangLy = view.findViewById(R.id.shenyangLy);
        sjzLy = view.findViewById(R.id.sjzLy);

        anguoStock = view.findViewById(R.id.anguoStock);
        shenyangStock = view.findViewById(R.id.shenyangStock);
        sjzStock = view.findViewById(R.id.sjzStock);

        //商品评价
        productReviewLy = view.findViewById(R.id.productReviewLy);
        // Reviews show only when the app supports them. The company check further down can still
        // hide them for a particular product.
        if (app.isSupportReviews()){
            productReviewLy.setVisibility(View.VISIBLE);
        }else {
            productReviewLy.setVisibility(View.GONE);
        }

        allreviewLy = view.findViewById(R.id.allreviewLy);
        reviewListRv = view.findViewById(R.id.reviewList);
        pingjiatitle = view.findViewById(R.id.pingjiatitle);

        //积分布局判断
        jifenBtnLy = view.findViewById(R.id.jifenBtnLy);
        // Three bottom-bar variants: buying for oneself with the integral flag 1 shows only the
        // exchange bar; buying for oneself otherwise shows the normal bar; any other business type
        // shows the proxy bar with the customer's full name. Exactly one of the three stays
        // visible.
        if (bussinessType==0){
            if (jifenChange==1){
                jifenBtnLy.setVisibility(View.VISIBLE);
                detail_bottomBtnLy.setVisibility(View.GONE);
                replace_detailBottomLy.setVisibility(View.GONE);
            }else {
                jifenBtnLy.setVisibility(View.GONE);
                detail_bottomBtnLy.setVisibility(View.VISIBLE);
                replace_detailBottomLy.setVisibility(View.GONE);
            }
        }else {
            detail_customerFullName.setText(showUser.getFullname());
            detail_bottomBtnLy.setVisibility(View.GONE);
            replace_detailBottomLy.setVisibility(View.VISIBLE);
            jifenBtnLy.setVisibility(View.GONE);
        }

        jifenChangeBtn = view.findViewById(R.id.jifenChangeBtn);
        jifenLessBtn = view.findViewById(R.id.jifenLessBtn);
        jifenPriceLy = view.findViewById(R.id.jifenPriceLy);
        detailJifenPrice = view.findViewById(R.id.detailJifenPrice);
        jifenPriceLy.setVisibility(View.GONE);
        //无团购门店底部布局背景区域
        noGroupbuyBtnBg = view.findViewById(R.id.noGroupbuyBtnBg);
        userLimitBuyLy = view.findViewById(R.id.userLimitBuyLy);
        userLimitBuyLy.setVisibility(View.GONE);

        // Warehouse stock rows appear only in limited-stock mode. Guests see none. If the
        // logged-in app user, not showUser, is a salesperson, all three show. Otherwise the first
        // region found in the order 安国, 石家庄, 沈阳 wins. If no region matches, the rows keep the
        // visibility set in the layout.
        if (app.isLimitStock()){
            if (showUser.getAudittype() ==-5){
                //游客
                anguoLy.setVisibility(View.GONE);
                shenyangLy.setVisibility(View.GONE);
                sjzLy.setVisibility(View.GONE);
            }else {
                if (app.getUserInfo().getOurcompanytype().equals("业务员")){
                    anguoLy.setVisibility(View.VISIBLE);
                    shenyangLy.setVisibility(View.VISIBLE);
                    sjzLy.setVisibility(View.VISIBLE);
                }else {
                    if (showUser.getUseStockRegion().contains("安国")){
                        anguoLy.setVisibility(View.VISIBLE);
                        shenyangLy.setVisibility(View.GONE);
                        sjzLy.setVisibility(View.GONE);
                    }else if (showUser.getUseStockRegion().contains("石家庄")){
                        anguoLy.setVisibility(View.GONE);
                        shenyangLy.setVisibility(View.GONE);
                        sjzLy.setVisibility(View.VISIBLE);
                    }else if (showUser.getUseStockRegion().contains("沈阳")){
                        anguoLy.setVisibility(View.GONE);
                        shenyangLy.setVisibility(View.VISIBLE);
                        sjzLy.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            anguoLy.setVisibility(View.GONE);
            shenyangLy.setVisibility(View.GONE);
            sjzLy.setVisibility(View.GONE);
        }

        // When the app does not support buying, the cart, add-to-cart and buy-now controls are
        // removed entirely. The integral and proxy bars are not affected by this setting.
        if (app.isSupportBuy()){
            detail_card.setVisibility(View.VISIBLE);
            addcartBtn.setVisibility(View.VISIBLE);
            detail_BuyBtn.setVisibility(View.VISIBLE);
        }else {
            detail_card.setVisibility(View.GONE);
            addcartBtn.setVisibility(View.GONE);
            detail_BuyBtn.setVisibility(View.GONE);
        }

        // Runs after the isSupportReviews check, so a product whose company id is 1 loses the
        // review section even when the app supports reviews.
        if (detailProductInfoData.getCompanyid()== 1){
            productReviewLy.setVisibility(View.GONE);
        }

        // The helpers must run before initData. Later network callbacks reach these RecyclerViews
        // through getAdapter().notifyDataSetChanged(), which needs the adapters attached here.
        initProductStore();
        initBadgeView();
        initExchangeProductRv();
        initSameRecommRv();
        initReviewRv();
        initBtnListener();
    }


    /**
     * 商品门店
     */
    private void initProductStore() {
        // Picking a row makes that store's product the current one. All entries are unmarked, the
        // tapped one is marked chosen so the adapter can highlight it, and updateDetailData
        // reloads everything for the new product's id. The adapter also gets the activity and user
        // it needs for its own rows.
        LinearLayoutManager storeLayoutManager = new LinearLayoutManager(mContext);
        storeLayoutManager.setOrientation(RecyclerView.VERTICAL);
        productStoreRv.setLayoutManager(storeLayoutManager);

        ItemDetailSelectStoreAdapter productStoreAdapter = new ItemDetailSelectStoreAdapter(mContext,productStoreList);
        productStoreAdapter.setActivity(manageActivity);
        productStoreAdapter.setShowUser(showUser);
        productStoreRv.setAdapter(productStoreAdapter);
        productStoreAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, int position) {
                for (ProductInfoBean productInfoBean : productStoreList) {
                    productInfoBean.setChose(false);
                }
                ProductInfoBean selectStoreProductBean = productStoreList.get(position);
                selectStoreProductBean.setChose(true);
                detailProductInfoData = selectStoreProductBean;
                updateDetailData();
            }
        });

    }

    /**
     * 购物车角标
     */
    private void initBadgeView() {
        // Attaches a red badge with white text to cartBtn. The margins are half of 15 dp and half
        // of 30 dp in pixels; for example, at density 2 they become 30 and 60 px, giving margins
        // of 15 and 30 px.
        cartNumBadge = new BadgeView(mContext, cartBtn);
        cartNumBadge.setTextColor(Color.WHITE);
        cartNumBadge.setBadgeBackgroundColor(Color.RED);//设置该view的背景色
        cartNumBadge.setTextSize(8);
        cartNumBadge.setBadgePosition(BadgeView.POSITION_CENTER);
        int horLeft = DensityUtil.dp2px(mContext, 15f);
        int horRight = DensityUtil.dp2px(mContext, 30f);
        final int w = horLeft / 2;
        final int h = horRight / 2;
        cartNumBadge.setBadgeMargin(w, h);
    }


    private void initReviewRv() {
        // Shows up to the reviews that updateDetailData puts into productReviewList. The adapter
        // holds the list by reference, so refills only need a notify.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        reviewListRv.setLayoutManager(layoutManager);
        ItemProductdetailReviewAdapter adapter = new ItemProductdetailReviewAdapter(mContext,productReviewList);
        reviewListRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        updateProductBaseInfo();
        updateCartNum(app.getUserInfo().getShopcartnumber());
        updateDetailData();
        if (showUser.getOurcompanytype().contains("个人")
                ||  showUser.getOurcompanytype().contains("业务员")){
            getProductStoreList();
        }

        updateUserAddress();

    }


    /**
     * 获取个人积分
     */
    private void getUserStoreIntegral() {
        // Fetches the user's integral balance at the product's store. userStoreIntegral stays as
        // it was on a network error, on a state other than 1, or when the data parses to null.
        HttpDataRequest.getStoreIntegralShop(showUser.getId(), detailProductInfoData.getCompanyid(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if (jsonResultData.getState()==1){
                    ActivityIntegralshop activityIntegralshop = JSON.parseObject(jsonResultData.getData(), ActivityIntegralshop.class);
                    if (activityIntegralshop!=null){
                        userStoreIntegral = activityIntegralshop.getIntegral();
                    }
                }
            }

            @Override
            public void error(Call call, Exception error, int id) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddress(EventOfSelectedAddress event){
        updateAddressLy(event.addressBean);
    }
    //同类推荐
    private void initSameRecommRv() {
        // Sets up two lists: horizontal same-kind recommendations and vertical combination
        // packages. Recommendation prices show only to users whose audittype is 1; guests and
        // unapproved users see none.
        LinearLayoutManager secondLinearManage = new LinearLayoutManager(mContext);
        secondLinearManage.setOrientation(RecyclerView.HORIZONTAL);
        detail_recommView.setLayoutManager(secondLinearManage);

        ItemDetailRecommandAdapter adapter = new ItemDetailRecommandAdapter(mContext, productSameRecommList);
        if (showUser.getAudittype() != 1) {
            adapter.setShowPrice(false);
        } else {
            adapter.setShowPrice(true);
        }
        detail_recommView.setAdapter(adapter);
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, int position) {
                ProductInfoBean recommandproduct = (ProductInfoBean) data;
                // Opens another detail screen for the tapped recommendation rather than reusing
                // this fragment, so the current page stays on the back stack.
                ProductManageActivity.actionStartToProductDetail(getActivity(),showUser,bussinessType,recommandproduct);
            }
        });
        //添加组合商品
        LinearLayoutManager resultantManage = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        detail_resultantRv.setLayoutManager(resultantManage);
        ItemProductComposeAdapter composeAdapter = new ItemProductComposeAdapter(mContext,showProResultantList);
        composeAdapter.setShowUser(showUser);
        detail_resultantRv.setAdapter(composeAdapter);
        composeAdapter.setBuyClickListener(new ItemProductComposeAdapter.ItemProductBuyClickListener() {
            @Override
            public void onClick(ProductResultant data) {
                // Turns a combination into one order item per product, each with quantity 1. The
                // combination's total price is the pay amount and its id is the last argument.
                // Example: two products with a total of 30 become two items of quantity 1 and an
                // amount of 30. Guests are stopped with a login toast.
                if (showUser.getAudittype() ==-5){
                    Toast.makeText(mContext,"您需要先登录！",Toast.LENGTH_LONG).show();
                    return;
                }
                float combienPrice = data.getTotalPrice();
                List<OrderItemBean> orderItemBeanList = new ArrayList<>();
                List<ProductInfoBean> list = data.getProductList();
                for (ProductInfoBean productInfoBean:list){
                    OrderItemBean orderItemBean = new OrderItemBean();
                    orderItemBean.setProduct(productInfoBean);
                    orderItemBean.setUid(showUser.getId());
                    orderItemBean.setNumber(1);
                    orderItemBeanList.add(orderItemBean);
                }
                OrderPayManageActivity.actionStart(getActivity(),0,orderItemBeanList,showUser,0,combienPrice,0,data.getId());
            }
        });

    }

    //门店搭配
    private void initExchangeProductRv(){
        // Same-store matching products scroll horizontally. The adapter is told the exchange
        // condition is not met, and prices show only to users whose audittype is 1. Tapping a
        // product opens its own detail screen.
        LinearLayoutManager excharnageLinearManage = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false);
        exchangeProductRv.setLayoutManager(excharnageLinearManage);
        exchangeProductAdapter = new ItemDetailExchangeProductAdapter(mContext, exchangeProductList);
        exchangeProductAdapter.setSatisfy(false);//设置不满足换购条件
        exchangeProductRv.setAdapter(exchangeProductAdapter);
        if (showUser.getAudittype() != 1) {
            exchangeProductAdapter.setShowPrice(false);
        } else {
            exchangeProductAdapter.setShowPrice(true);
        }

        exchangeProductAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, int position) {
                ProductInfoBean recommandproduct = (ProductInfoBean) data;
                ProductManageActivity.actionStartToProductDetail(getActivity(),showUser,bussinessType,recommandproduct);
            }
        });

    }

    //搭配
    private void updateExchangeProductData() {

        // Clearing the list and hiding the section first keeps the previous product's items from
        // showing while this request runs. The adapter is notified only when new items arrive.
        exchangeProductList.clear();
        detailExchangeLy.setVisibility(View.GONE);
        HttpDataRequest.getExchangeProductListData(detailProductInfoData.getId(), showUser.getId(), detailProductInfoData.getCompanyid(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                JsonResultData jsonResultData = JSON.parseObject(result,JsonResultData.class);
                if (jsonResultData.getState()==1){
                    // An empty JSON array string is skipped before parsing, so the section stays
                    // hidden. Both callbacks then go on to updateSameRecommData, which keeps the
                    // load chain moving even when this step fails.
                    if (jsonResultData.getData()!=null && !jsonResultData.getData().equals("[]")){
                        List<ProductInfoBean> list = JSON.parseArray(jsonResultData.getData(),ProductInfoBean.class);
                        if (list.size()>0){
                            exchangeProductList.addAll(list);
                            detailExchangeLy.setVisibility(View.VISIBLE);
                            exchangeProductAdapter.notifyDataSetChanged();
                        }
                    }
                }
                updateSameRecommData();
            }

            @Override
            public void error(Call call, Exception error, int id) {
                updateSameRecommData();
            }
        });
    }

    //组合商品
    private void updateSameRecommData() {

        // Despite its name, this loads combination packages for the product. On success the lists
        // are cleared and the adapter notified first, so old rows vanish even when the state is
        // not 1. Only the first package is shown inline; all are kept for the popup. On error the
        // previous lists are left untouched.
        HttpDataRequest.getDetailProductResultantList(detailProductInfoData.getId(), showUser.getId(),new HttpRequestManage.httpCallback(){

            @Override
            public void success(String result, int route) {
                showProResultantList.clear();
                allProResultantList.clear();
                detail_resultantRv.getAdapter().notifyDataSetChanged();
                detail_resultantLy.setVisibility(View.GONE);
                JsonResultData resultData = JSON.parseObject(result,JsonResultData.class);
                if (resultData.getState()==1){
                    List<ProductResultant> productResultants = JSON.parseArray(resultData.getData(),ProductResultant.class);
                    if (productResultants.size()>0){
                        showProResultantList.add(productResultants.get(0));
                        allProResultantList.addAll(productResultants);
                        detail_resultantRv.getAdapter().notifyDataSetChanged();
                        detail_resultantLy.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception error, int id) {

            }
        });
    }


    private void updateDetailData() {
        // Reassigned from getActivity() on every load. The Glide calls and the Activity cast below
        // rely on mContext being the host activity.
        mContext = getActivity();
        // Runs on start, on a store pick and on pull-to-refresh. On success the server copy
        // replaces detailProductInfoData whole, and every section below redraws from it. The
        // review request further down is sent in parallel and is not chained to this one.
        HttpDataRequest.getProductDetailInfo(detailProductInfoData.getId(), showUser.getId(), bussinessType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    detailProductInfoData = JSON.parseObject(jsonResultData.getData(),ProductInfoBean.class);
                    updateProductBaseInfo();
                    // The store list itself is unchanged here. The notify only redraws the rows,
                    // whose chosen marks were set when they were loaded or tapped.
                    productStoreRv.getAdapter().notifyDataSetChanged();

                    // Both activity badges are reset before the branches below, so a product that
                    // has left its activity does not keep the old special-price block or
                    // full-reduction text.
                    productTejiaLy.setVisibility(View.GONE);
                    detail_manjianTv.setVisibility(View.GONE);

                    // Discount and original prices for the current sale price type and scale
                    // number are computed once and shared by the discount branch.
                    float discountProductPrice = detailProductInfoData.getDiscountPrice(app.getSalePriceType(), app.getScalenumber());
                    float oriPrice = detailProductInfoData.getOriginalprice(app.getSalePriceType(), app.getScalenumber());
                    if (detailProductInfoData.getActivityid() != 0) {
                        if (detailProductInfoData.getActivitytype().equals(ActivityData.DISCOUNT)) {
                            if (detailProductInfoData.getActivityDiscount() != null) {

                                detail_discountPrice.setPriceTextWithCompany(discountProductPrice, detailProductInfoData.getCompany(), priceCompany);

                                //显示原价
                                if (oriPrice > discountProductPrice) {
                                    //如果原价大于现价
                                    detail_disOriPrice.setPriceText(oriPrice);
                                    detail_disOriPrice.getPaint().setFlags(detail_disOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                                    detail_disOriPrice.setVisibility(View.VISIBLE);
                                } else {
                                    detail_disOriPrice.setVisibility(View.GONE);
                                }
                                // A non-empty end date is stored and one message is sent, which
                                // starts the one-second cycle in handler. Without an end date the
                                // countdown block is hidden and no tick starts.
                                String enddate = detailProductInfoData.getActivityDiscount().getEnddate();
                                if (!TextUtils.isEmpty(enddate)) {
                                    failureTime = enddate;
                                    handler.sendMessage(handler.obtainMessage()); //开启倒计时
                                }else {
                                    detail_discountTimeLy.setVisibility(View.GONE);
                                }

                                nomalPriceLy.setVisibility(View.GONE);
                                detail_manjianTv.setVisibility(View.GONE);
                                // The special-price block shows only to users whose audittype is 1
                                // and not in integral mode. The normal price row was hidden just
                                // above, so one of the two price blocks is on at a time.
                                if (showUser.getAudittype() == 1){
                                    if (jifenChange==1){
                                        productTejiaLy.setVisibility(View.GONE);
                                    }else {
                                        productTejiaLy.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    productTejiaLy.setVisibility(View.GONE);
                                }
                            } else {
                                // A discount activity that has no discount details falls back to
                                // the normal price row for users whose audittype is 1.
                                if (showUser.getAudittype() != 1) {
                                    nomalPriceLy.setVisibility(View.GONE);
                                } else {
                                    nomalPriceLy.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (detailProductInfoData.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                            // Several descriptions are joined with ";" between them. For example
                            // ["满100减10","满200减30"] becomes "满100减10;满200减30". A single entry gets
                            // the red frame, several entries get no background, and an empty or
                            // null list falls back to the single getFulldesContent text with the
                            // frame.
                            ActivityFullreduction activityFullreduction = detailProductInfoData.getActivityFullreduction();
                            if (activityFullreduction != null) {
                                detail_discountTimeLy.setVisibility(View.GONE);
                                String desContent = "";
                                if (activityFullreduction.getFulldesContentList() != null && activityFullreduction.getFulldesContentList().size() > 0) {
                                    for (int i=0;i<activityFullreduction.getFulldesContentList().size();i++){
                                        String singleDes = activityFullreduction.getFulldesContentList().get(i);
                                        if (i<activityFullreduction.getFulldesContentList().size()-1){
                                            singleDes = singleDes + ";";
                                        }
                                        desContent = desContent + singleDes;
                                    }
                                    if (activityFullreduction.getFulldesContentList().size()==1){
                                        detail_manjianTv.setBackgroundResource(R.drawable.frame_red);
                                    }else {
                                        detail_manjianTv.setBackground(null);
                                    }
                                }else {
                                    desContent = activityFullreduction.getFulldesContent();
                                    detail_manjianTv.setBackgroundResource(R.drawable.frame_red);
                                }
                                detail_manjianTv.setText(desContent);

                                // The full-reduction text shows only to users whose audittype is 1
                                // outside integral mode, mirroring the rule for the special-price
                                // block.
                                if (showUser.getAudittype() != 1) {
                                    detail_manjianTv.setVisibility(View.GONE);
                                } else {
                                    if (jifenChange==1){
                                        detail_manjianTv.setVisibility(View.GONE);
                                    }else {
                                        detail_manjianTv.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            // The normal price row shows next to a full-reduction activity for
                            // users whose audittype is 1, whether or not the activity details were
                            // present.
                            if (showUser.getAudittype() != 1) {
                                nomalPriceLy.setVisibility(View.GONE);
                            } else {
                                nomalPriceLy.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A product with no activity shows the normal price row only to users
                        // whose audittype is 1.
                        if (showUser.getAudittype() != 1) {
                            nomalPriceLy.setVisibility(View.GONE);
                        } else {
                            nomalPriceLy.setVisibility(View.VISIBLE);
                        }
                    }

                    // The carousel is rebuilt from the new names. Each ImageView's picture is
                    // loaded by ProductInfoBean.glideProductImage from the server URL and image
                    // name. The adapter is notified only when the name list exists.
                    productImages.clear();
                    imageNames = detailProductInfoData.getProductSingleImageNames();
                    if (imageNames != null) {
                        for (String imageName : imageNames) {
                            ImageView imageView = new ImageView(mContext);
                            ProductInfoBean.glideProductImage(mContext, app.getAppServerUrl(), imageName, imageView, 0);
                            productImages.add(imageView);
                        }
                        viewPager.getAdapter().notifyDataSetChanged(); //广告轮播图
                    }

                    //获取首图

                    String iconBaseUrl = app.getAppServerUrl()+ "product/";
                    // The first image is fetched again as a Bitmap only to serve as the share
                    // poster's picture. The empty cleared and failed callbacks leave firstBitmap
                    // unchanged.
                    if (!TextUtils.isEmpty(detailProductInfoData.getFirstProductImageName())){
                        Glide.with(mContext)
                                .asBitmap()
                                .load(iconBaseUrl+detailProductInfoData.getFirstProductImageName())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        firstBitmap = resource;
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {

                                    }
                                });
                    }


                    // The store header (name and avatar) shows when the product has an admin
                    // record and the account is not personal. The avatar URL is the server URL
                    // plus "avatar/admin/" plus the file name. It is loaded only if
                    // CommonUtil.isDestroy reports the activity as still alive.
                    TbAdminBean tbAdminBean = detailProductInfoData.getTbAdmin();
                    if (tbAdminBean != null) {
                        if (!showUser.getOurcompanytype().contains("个人")) {
                            store_name.setText(tbAdminBean.getFullname());
                            productStoreLy.setVisibility(View.VISIBLE);

                            //商家头像
                            String headImageName = tbAdminBean.getAvatarName();
                            if (headImageName != null && !TextUtils.isEmpty(headImageName)) {
                                String headImageUrl = app.getAppServerUrl() + "avatar/admin/" + headImageName;
                                boolean destroy = CommonUtil.isDestroy((Activity) mContext);
                                if (!destroy) {
                                    Glide.with(mContext)
                                            .load(headImageUrl)
                                            .into(store_head);
                                }
                            }
                        } else {
                            productStoreLy.setVisibility(View.GONE);
                        }

                    } else {
                        productStoreLy.setVisibility(View.GONE);
                    }

                    // Detail image names are copied into the field the adapter already holds, and
                    // the section is shown. A null list leaves the previous names and the
                    // section's state unchanged.
                    List<String> detailImageNames = detailProductInfoData.getProductDetailImageNames();
                    if (detailImageNames != null) {
                        productDetailImageNames.clear();
                        productDetailImageNames.addAll(detailImageNames);
                        productDetailLy.setVisibility(View.VISIBLE);
                    }

                    // The favorite CheckBox follows the server's favoriteState. Only 1 checks it.
                    if (detailProductInfoData.getFavoriteState() == 1) {
                        detail_collectBtn.setChecked(true);
                    } else {
                        detail_collectBtn.setChecked(false);
                    }


                    // A new layout manager and adapter are attached on every load. The manager
                    // always reports vertical scrolling, while nested scrolling is turned off on
                    // the RecyclerView below.
                    LinearLayoutManager productDesManager = new LinearLayoutManager(mContext){
                        @Override
                        public boolean canScrollVertically() {
                            return true;
                        }
                    };
                    productDesManager.setOrientation(RecyclerView.VERTICAL);
                    detailImagesRV.setLayoutManager(productDesManager);
                    ItemProductDetailImgAdapter adapter = new ItemProductDetailImgAdapter(mContext, productDetailImageNames);
                    detailImagesRV.setAdapter(adapter);
                    // A tapped detail image opens full size in showPhoto. Its URL is the server
                    // URL plus "product/" plus the tapped name.
                    adapter.setProductDetailImageClickListener(new ItemProductDetailImgAdapter.IItemProductDetailImageClickListener() {
                        @Override
                        public void onClick(String name) {
                            String basicUrl = app.getAppServerUrl() + "product/";
                            String imageUrl = basicUrl + name;
                            showPhoto(detailImagesRV,imageUrl);
                        }
                    });
                    detailImagesRV.setNestedScrollingEnabled(false);
                }

                // Runs after both the success and the non-1 state paths, and the error callback
                // calls it too, so the exchange-then-combination chain always follows a detail
                // load.
                updateExchangeProductData();

                //安国仓
                anguoStock.setText(detailProductInfoData.getAnguoStock() + detailProductInfoData.getCompany());
                //沈阳仓
                shenyangStock.setText(detailProductInfoData.getShenyangStock() + detailProductInfoData.getCompany());
                //石家庄仓
                sjzStock.setText(detailProductInfoData.getSjzStock() + detailProductInfoData.getCompany());
                // Integral mode replaces the normal price row with the integral price. The
                // exchange button shows only if the product's integral price fits the balance.
                // Example: 500 against a balance of 800 shows the exchange button; 900 against 800
                // shows the insufficient button. This block sits outside the state check, so it
                // uses whatever product is current.
                if (bussinessType==0){
                    if (jifenChange==1){
                        //积分商品
                        int productIntegral = detailProductInfoData.getIntegralprice();
                        jifenPriceLy.setVisibility(View.VISIBLE);
                        nomalPriceLy.setVisibility(View.GONE);
                        detailJifenPrice.setText(detailProductInfoData.getIntegralprice()+"");
                        if (productIntegral<=userStoreIntegral){
                            jifenChangeBtn.setVisibility(View.VISIBLE);
                            jifenLessBtn.setVisibility(View.GONE);
                        }else {
                            jifenChangeBtn.setVisibility(View.GONE);
                            jifenLessBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The instructions list is requested only from the success callback, after the
                // detail has been handled.
                getProductDesList();

            }

            @Override
            public void error(Call call, Exception error, int id) {
                updateExchangeProductData();
            }
        });
        // Review data is requested in parallel with the detail call. The section title caps the
        // count: 150 reviews reads "商品评价(100+)" and 42 reads "商品评价(42)". Only a state of 1 with
        // non-null data changes the list.
        HttpDataRequest.getProductReview(detailProductInfoData.getId(), 1, 3, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                productReviewList.clear();
                JsonResultData jsonResultData = JSON.parseObject(result,JsonResultData.class);
                if (jsonResultData.getState()==1){
                    Productreview productreview = JSON.parseObject(jsonResultData.getData(),Productreview.class);
                    if (productreview!=null){
                        productReviewList.addAll(productreview.getReviewList());
                        reviewListRv.getAdapter().notifyDataSetChanged();
                        if (productreview.getReviewNumber()>100){
                            pingjiatitle.setText("商品评价(100+)");
                        }else {
                            pingjiatitle.setText("商品评价("+ productreview.getReviewNumber()+")");
                        }
                    }
                }
            }

            @Override
            public void error(Call call, Exception error, int id) {

            }
        });

    }

    /**
     * 获取所有门店的商品集合
     */
    private void getProductStoreList(){
        // The list is cleared right away, and the request is started from a new thread. The entry
        // whose id matches the current product is marked chosen so the adapter highlights it. The
        // store section shows only when at least one entry came back.
        productStoreList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpDataRequest.getProductAllStore(showUser.getId(), detailProductInfoData.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int route) {
                        JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                        if (jsonResultData.getState() == 1) {
                            List<ProductInfoBean> productInfoBeanList = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                            if (productInfoBeanList.size()>0){
                                for (ProductInfoBean productInfoBean:productInfoBeanList){
                                    if (productInfoBean.getId()==detailProductInfoData.getId())
                                        productInfoBean.setChose(true);
                                    else productInfoBean.setChose(false);
                                }
                                productStoreList.addAll(productInfoBeanList);
                                productStoreRv.getAdapter().notifyDataSetChanged();
                                saleStoreLy.setVisibility(View.VISIBLE);
                            }else{
                                saleStoreLy.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void error(Call call, Exception error, int id) {

                    }
                });
            }
        }).start();
    }


    /**
     * Wires every click, refresh, touch and page listener. It must run after the views are bound
     * in initView, which calls it last.
     */
    private void initBtnListener() {
        //组合商品查看全部
        lookAllRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup lists every combination from allProResultantList. Its buy action
                // builds the order exactly as the inline compose buy does: one quantity-1 item per
                // product, with the combination total and id.
                ProductResulantListPopup listPopup = new ProductResulantListPopup(getActivity(),"组合用药",showUser,allProResultantList,new ProductResulantListPopup.onDataClickListener() {
                    @Override
                    public void onBuyBtn(ProductResultant resultant) {
                        if (showUser.getAudittype() ==-5){
                            Toast.makeText(mContext,"您需要先登录！",Toast.LENGTH_LONG).show();
                            return;
                        }
                        float combienPrice = resultant.getTotalPrice();
                        List<OrderItemBean> orderItemBeanList = new ArrayList<>();
                        List<ProductInfoBean> list = resultant.getProductList();
                        for (ProductInfoBean productInfoBean:list){
                            OrderItemBean orderItemBean = new OrderItemBean();
                            orderItemBean.setProduct(productInfoBean);
                            orderItemBean.setUid(showUser.getId());
                            orderItemBean.setNumber(1);
                            orderItemBeanList.add(orderItemBean);
                        }
                        OrderPayManageActivity.actionStart(getActivity(),0,orderItemBeanList,showUser,0,combienPrice,0,resultant.getId());
                    }
                });
                listPopup.showAtLocation(lookAllRe, Gravity.BOTTOM,0,navigationBarHeight);
            }
        });

        instructionsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instructions popup receives productDesList by reference, so it shows what
                // getProductDesList last loaded. The background is dimmed to 0.3 when it opens.
                LookProductDesPopup productDesPopup = new LookProductDesPopup(manageActivity,productDesList);
                productDesPopup.showAtLocation(instructionsLy, Gravity.BOTTOM,0,navigationBarHeight);
                CommonUtil.bgAlpha(manageActivity,0.3f);
            }
        });

        //选择物流
        expressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address manager opens with the current address id preselected. selectAddress
                // is not null here, because expressLy becomes visible only after updateAddressLy
                // has set it.
                AddressManager_Activity.actionStart(manageActivity, 1, true,selectAddress.getId(),showUser);
                manageActivity.overridePendingTransition(0, 0);
            }
        });
        //列表显示评价
        allreviewLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageActivity.showProductReviewList(detailProductInfoData.getId());
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() { //返回上一界面
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        detail_backhome.setOnClickListener(new View.OnClickListener() {//返回首页
            @Override
            public void onClick(View view) {
                // The back-home event carries this screen's activity so that subscribers know
                // which activity sent it.
                EventOfBackHome eventOfBackHome = new EventOfBackHome();
                eventOfBackHome.currentActivity = manageActivity;
                EventBus.getDefault().post(eventOfBackHome);
            }
        });

        //进入商家
        detail_goStoreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests and a missing user are stopped first. The store page opens only in
                // merged-company mode; otherwise the tap does nothing.
                if (showUser==null || showUser.getAudittype()==-5){
                    Toast.makeText(mContext,"您需要先登录！",Toast.LENGTH_LONG).show();
                    return;
                }
                if (app.isMergeCompany()){
                    StoreMainActivity.actionStart(manageActivity,showUser,detailProductInfoData.getCompanyid());
                }
            }
        });
        detail_shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check here uses the app's user, not showUser. The share board offers
                // WeChat friends and Moments. Choosing a platform builds a poster image, and the
                // image is then shared to that platform.
                UserBean userBean = app.getUserInfo();
                if (userBean.getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }

                ShareAction shareAction = new ShareAction(manageActivity)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The poster view is inflated but never attached to a window. It
                                // is laid out here at the screen's pixel size so it has a real
                                // size when ImageUtils.loadBitmapFromView draws the ScrollView to
                                // a bitmap.
                                View rootView = LayoutInflater.from(manageActivity).inflate(R.layout.view_shareproduct,null,false);
                                DisplayMetrics dm = new DisplayMetrics();
                                manageActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                ImageUtils.layoutView(rootView, dm.widthPixels, dm.heightPixels);
                                ScrollView shareview = rootView.findViewById(R.id.textView);
                                ImageView productImage = rootView.findViewById(R.id.productImage);
                                TextView chufangTypeTv = rootView.findViewById(R.id.sharechufangTypeTv);
                                TextView productDes = rootView.findViewById(R.id.productDes);
                                PriceTextView productPrice = rootView.findViewById(R.id.productPrice);
                                ImageView QRImage = rootView.findViewById(R.id.QRImage);


                                if (firstBitmap!=null){
                                    productImage.setImageBitmap(firstBitmap);
                                }
                                if (detailProductInfoData.getPrescriptiontype()==1){
                                    chufangTypeTv.setVisibility(View.VISIBLE);
                                }else {
                                    chufangTypeTv.setVisibility(View.GONE);
                                }
                                productDes.setText(detailProductInfoData.getSyntheticalName(app.getPackshowName(),false));
                                productPrice.setPriceTextWithCompany(detailProductInfoData.getDiscountPrice(app.getSalePriceType(),app.getScalenumber()), detailProductInfoData.getCompany(),priceCompany);

                                //生成二维码
                                String linkUrl = app.getAppServerUrl()+app.getAppServerName()+"open/ulink?companyID=";
                                int companyId = 25;

                                Bitmap centerBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher, null);
                                linkUrl = linkUrl+companyId;
                                linkUrl = linkUrl+"&linkid="+manageActivity.getResources().getString(R.string.umeng_shareproductLinkid);
                                linkUrl = linkUrl+"&uid="+showUser.getId()+"&linkcompany="+app.getBasicCompanyID()+"&productid="+detailProductInfoData.getId();
                                Bitmap qrImageBitmap = QRCodeUtil.createQRCodeBitmap(linkUrl,100,centerBitmap,0.2F);
                                QRImage.setImageBitmap(qrImageBitmap);
                                Bitmap  currentShareBitmap = ImageUtils.loadBitmapFromView(shareview);
                                UMImage wxImage = new UMImage(manageActivity, currentShareBitmap);
                                new ShareAction(manageActivity).withMedia(wxImage)
                                        .setPlatform(share_media)
                                        .setCallback(new UMShareListener() {
                                            /**
                                             * @descrption 分享开始的回调
                                             * @param platform 平台类型
                                             */
                                            @Override
                                            public void onStart(SHARE_MEDIA platform) {
                                            }

                                            /**
                                             * @descrption 分享成功的回调
                                             * @param platform 平台类型
                                             */
                                            @Override
                                            public void onResult(SHARE_MEDIA platform) {
                                                // A favorite on WeChat gets its own message. The
                                                // listed platforms produce no toast on success or
                                                // failure; every other platform gets one.
                                                if (platform.name().equals("WEIXIN_FAVORITE")) {
                                                    Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                                            && platform != SHARE_MEDIA.EMAIL
                                                            && platform != SHARE_MEDIA.FLICKR
                                                            && platform != SHARE_MEDIA.FOURSQUARE
                                                            && platform != SHARE_MEDIA.TUMBLR
                                                            && platform != SHARE_MEDIA.POCKET
                                                            && platform != SHARE_MEDIA.PINTEREST
                                                            && platform != SHARE_MEDIA.INSTAGRAM
                                                            && platform != SHARE_MEDIA.YNOTE
                                                            && platform != SHARE_MEDIA.EVERNOTE) {
                                                        Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            /**
                                             * @descrption 分享失败的回调
                                             * @param platform 平台类型
                                             * @param t 错误原因
                                             */
                                            @Override
                                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                                        && platform != SHARE_MEDIA.EMAIL
                                                        && platform != SHARE_MEDIA.FLICKR
                                                        && platform != SHARE_MEDIA.FOURSQUARE
                                                        && platform != SHARE_MEDIA.TUMBLR
                                                        && platform != SHARE_MEDIA.POCKET
                                                        && platform != SHARE_MEDIA.PINTEREST
                                                        && platform != SHARE_MEDIA.INSTAGRAM
                                                        && platform != SHARE_MEDIA.YNOTE
                                                        && platform != SHARE_MEDIA.EVERNOTE) {
                                                    Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            /**
                                             * @descrption 分享取消的回调
                                             * @param platform 平台类型
                                             */
                                            @Override
                                            public void onCancel(SHARE_MEDIA platform) {}
                                        }).share();
                            }

                        });
                shareAction.open();


            }
        });


        // Only pull-to-refresh is enabled. finishRefresh(1000) ends the spinner after a fixed
        // delay that does not depend on when updateDetailData's requests finish.
        detail_smartRefresh.setEnableLoadMore(false);//是否启用上拉加载功能
        detail_smartRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        detail_smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                updateDetailData();
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A horizontal move of at least -10 and less than 10 pixels counts as a tap. For
                // example, down at 200 and up at 205 opens the current image; down at 200 and up
                // at 260 is a swipe. Returning false leaves the events to the ViewPager so swiping
                // still works.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        if (upX - downX < 10 && upX - downX >=-10) {
                            if (imageNames!=null){
                                if (imageNames.size()>productImagePosition){
                                    String basicUrl = app.getAppServerUrl() + "product/";
                                    String imageUrl = basicUrl + imageNames.get(productImagePosition);
                                    showPhoto(viewPager,imageUrl);
                                }
                            }
                        }

                        break;
                }

                return false;
            }
        });

        //商品图片滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The page under the touch follows the leftmost visible page during scrolling, so
                // after a swipe settles the tap handler opens the page on screen.
                productImagePosition = i;
                isViewScroll = true;
            }
            @Override
            public void onPageSelected(int i) {
                Logger.i("onPageSelected====="+i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                isViewScroll = false;
            }
        });

        ackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing user and a guest get different messages. Opening the customer chat
                // passes the product's store admin and the product. The CheckBox is unchecked
                // again so it does not stay toggled after the tap.
                if (showUser==null){
                    Toast.makeText(mContext,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (showUser.getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                CustomerActivity.actionStart(getActivity(),detailProductInfoData.getTbAdmin(),detailProductInfoData,null);
                ackBtn.setChecked(false);
            }
        });

        detail_collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself when this runs. A guest's toggle is
                // undone. For others the server request is sent, and a failure only shows a toast,
                // leaving the box in its new state.
                if (showUser.getAudittype() == -5) {
                    detail_collectBtn.setChecked(false);
                    Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                HttpDataRequest.collectProduct(detailProductInfoData.getId(), showUser.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int route) {
                        JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                        if (jsonResultData.getState() == 0) {
                            Toast.makeText(mContext, "网络连接异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception error, int id) {
                        Toast.makeText(mContext, "网络连接异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        detail_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showUser.getAudittype() == -5) {
                    Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The cart opens only for logged-in users. Guests get a login toast instead.
                ProductManageActivity.actionStartToShopcart(getActivity(), null);
            }
        });
        addcartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: guest, off the shelf (state 0), stock below 1, then a
                // price below 0.001. The stock figure uses showStock with the user's stock region.
                // The confirm popup opens in mode 0, anchored at the add-to-cart button.
                if (showUser.getAudittype() == -5) {
                    Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                float currenStockNumber = detailProductInfoData.showStock(app.getBasicCompanyID(), checkStock, limitStock, showUser.getUseStockRegion(),app.getSalePriceType());
                if (detailProductInfoData.getState() == 0) {
                    Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currenStockNumber < 1) {
                    Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                } else {
                    float productPrice = detailProductInfoData.getDiscountPrice(app.getSalePriceType(), app.getScalenumber());
                    if (productPrice<0.001){
                        Toast.makeText(mContext, "商品价格无效，无法购买！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //开启确认弹窗
                    ProductConfirmPopup buyPopup = new ProductConfirmPopup(getActivity(), detailProductInfoData,showUser,0);
                    buyPopup.showAtLocation(addcartBtn, Gravity.BOTTOM, 0, navigationBarHeight);
                    buyPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                        @Override
                        public void OnClickConfirmListener(ProductInfoBean productInfoBean, float productnumber) {
                            ShopCartService.getInstance().addProductCart(showUser, productInfoBean, productnumber,bussinessType, 1, true, new CartCallBack() {
                                @Override
                                public void success(AddCartData addCartData) {
                                    //更新角标
                                    MyToast.show("加入购物车成功");
                                    // On success the quantity the server returned for the cart
                                    // line is written into the shared product, the popup closes
                                    // and the background is restored to full opacity. On failure
                                    // or error the popup stays open with the message shown.
                                    detailProductInfoData.setCartNumber(addCartData.getCartOrderitem().getNumber());
                                    buyPopup.dismiss();
                                    CommonUtil.bgAlpha(manageActivity,1.0f);
                                }

                                @Override
                                public void failed(String message, String code) {
                                    MyToast.show(message);
                                }

                                @Override
                                public void error(String message) {
                                    MyToast.show(message);
                                }
                            });

                        }
                    });
                }
            }
        });
        detail_BuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buy now checks stock against the minimum purchase rather than 1, using
                // getRegionStock for the user's region. Non-salesperson users face more checks
                // first: ordering paused, audit state, licence expiry and credit limits.
                // Salespersons skip all of those.
                float minBuyNumber = detailProductInfoData.getMinnumber();
                if (showUser.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录不能进行购买哦，请先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                float currenStockNumber = detailProductInfoData.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, showUser.getUseStockRegion());
                if (!showUser.getOurcompanytype().equals("业务员")){
                    //不是业务员
                    if (app.isLimituserpay()){
                        MyToast.show("服务器更新测试中，暂停下单！");
                        return;
                    }

                    if (showUser.getAudittype() !=1){
                        Toast.makeText(mContext, "您的资质资料还未上传或正在审核中，暂无法购买", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        if (showUser.isLicenseTimeout()){
                            Toast.makeText(mContext, "您的证照已过期，请联系商户更新后再购买！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (showUser.getAudittype() != 1) {
                            Toast.makeText(mContext, "您的资质还未审核通过，还不能购买哦！", Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            // The credit limit applies only when maxaccount is above 0. For
                            // example, a limit of 5000 with 5000 outstanding blocks the order, and
                            // a limit of 0 skips this check. Payment type 2 blocks with its own
                            // message.
                            if (showUser.getMaxaccount()>0 &&  showUser.getWaitaccount()>=showUser.getMaxaccount()){
                                MyToast.show("您的账期支付已达限额，请去联系商户还款后方可继续下单");
                                return;
                            }else if (showUser.getPaymenttype()==2){
                                MyToast.show("您的账期支付已预期，请去联系商户还款后方可继续下单");
                                return;
                            }
                        }
                    }

                }

                if(TextUtils.isEmpty(showUser.getOurcompanytype())){

                }

                // Off-the-shelf products are refused before the stock comparison. The popup opens
                // in mode 1 and checks the chosen quantity again when confirmed.
                if (detailProductInfoData.getState() == 0) {
                    Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currenStockNumber < minBuyNumber) {
                    Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                } else {
                    float productPrice = detailProductInfoData.getDiscountPrice(app.getSalePriceType(), app.getScalenumber());
                    if (productPrice<0.001){
                        Toast.makeText(mContext, "商品价格无效，无法购买！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //开启确认弹窗
                    ProductConfirmPopup buyPopup = new ProductConfirmPopup(getActivity(), detailProductInfoData,showUser,1);
                    buyPopup.showAtLocation(detail_BuyBtn, Gravity.BOTTOM, 0, navigationBarHeight);
                    buyPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                        @Override
                        public void OnClickConfirmListener(ProductInfoBean productInfoBean, float productnumber) {
                            //立即购买

                            if (!CommonUtil.getNum(productnumber,minBuyNumber)){
                                if (app.getSalePriceType()!=1){
                                    MyToast.show(productInfoBean.getName()+"最小包装是"+minBuyNumber+",请购买整数倍");
                                    return;
                                }
                            }

                            // The quantity is compared with the stock figure captured when the buy
                            // button was tapped, not with a fresh one. Without the product's store
                            // admin record, the minimum-amount rule below could not be read.
                            if (currenStockNumber<productnumber){
                                MyToast.show("库存不足");
                                return;
                            }
                            if (detailProductInfoData.getTbAdmin()==null){
                                MyToast.show("获取数据失败，请刷新界面后重试");
                                return;
                            }

                            // The amount uses the price for type 0 whatever the app's sale price
                            // type. Example: 3 units at 12.5 gives 37.5. If the store's minimum
                            // pay amount is 50, then 37.5 is refused. The popup is already
                            // dismissed by then, so the user is back on the page. A minimum of 0
                            // or less skips the check.
                            float actualPrice = productnumber * productInfoBean.getDiscountPrice(0,app.getScalenumber());
                            OrderItemBean actualitem = new OrderItemBean();
                            // The order item carries the shared detail product, not the popup's
                            // productInfoBean, together with the popup's quantity.
                            actualitem.setProduct(detailProductInfoData);
                            actualitem.setUid(showUser.getId());
                            actualitem.setNumber(productnumber);
                            List<OrderItemBean> productlist = new ArrayList<>();
                            productlist.add(actualitem);
                            buyPopup.dismiss();
                            CommonUtil.bgAlpha(manageActivity,1.0f);
                            float payAmount = detailProductInfoData.getTbAdmin().getMinpayamount();
                            if (payAmount>0){
                                if (actualPrice<payAmount){
                                    Toast.makeText(mContext, "最小购买金额为"+payAmount, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            OrderPayManageActivity.actionStart(getActivity(),0,productlist,showUser,0,actualPrice,0,0);
                        }
                    });


                }
            }
        });

        replacedeatil_addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds to the cart on behalf of the customer in showUser. The login check reads
                // the app's own user. There is no price check, unlike the normal add-to-cart. The
                // popup is anchored at addcartBtn, and success only closes it without updating the
                // cart number.
                UserBean userBean = app.getUserInfo();
                if (userBean.getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }

                float currenStockNumber = detailProductInfoData.showStock(app.getBasicCompanyID(), checkStock, limitStock, showUser.getUseStockRegion(),app.getSalePriceType());
                if (detailProductInfoData.getState() == 0) {
                    Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currenStockNumber < 1) {
                    Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                } else {
                    //开启确认弹窗
                    ProductConfirmPopup buyPopup = new ProductConfirmPopup(getActivity(), detailProductInfoData,showUser,0);
                    buyPopup.showAtLocation(addcartBtn, Gravity.BOTTOM, 0, navigationBarHeight);
                    buyPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                        @Override
                        public void OnClickConfirmListener(ProductInfoBean productInfoBean, float productnumber) {
                            ShopCartService.getInstance().addProductCart(showUser, productInfoBean, productnumber,bussinessType, 1, true, new CartCallBack() {
                                @Override
                                public void success(AddCartData addCartData) {
                                    //更新角标
                                    Toast.makeText(mContext, "加入购物车成功", Toast.LENGTH_SHORT).show();
                                    buyPopup.dismiss();
                                    CommonUtil.bgAlpha(manageActivity,1.0f);
                                }

                                @Override
                                public void failed(String message, String code) {
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void error(String message) {
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                }
            }
        });

        jifenBtnLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the exchange button is visible; otherwise it just logs. Guests
                // and users whose audittype is not 1 are stopped. Then come the off-shelf and
                // stock-below-1 checks, and the popup opens in mode 2.
                if (jifenChangeBtn.getVisibility()==View.VISIBLE){
                    //如果是积分兑换按钮
                    if (showUser.getAudittype() ==-5){
                        Toast.makeText(mContext,"您需要先登录！",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (showUser.getAudittype() !=1){
                        Toast.makeText(mContext, "您的资质资料还未上传或正在审核中，暂无法购买", Toast.LENGTH_LONG).show();
                        return;
                    }
                    float currenStockNumber = detailProductInfoData.showStock(app.getBasicCompanyID(), checkStock, limitStock, showUser.getUseStockRegion(),app.getSalePriceType());
                    if (detailProductInfoData.getState() == 0) {
                        Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (currenStockNumber < 1) {
                        Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    } else {
                        //开启确认弹窗
                        ProductConfirmPopup buyPopup = new ProductConfirmPopup(getActivity(), detailProductInfoData,showUser,2);
                        buyPopup.showAtLocation(addcartBtn, Gravity.BOTTOM, 0, navigationBarHeight);
                        buyPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                            @Override
                            public void OnClickConfirmListener(ProductInfoBean productInfoBean, float productnumber) {
                                //积分兑换
                                float integralPrice = productInfoBean.getIntegralprice()*productnumber;

                                OrderItemBean actualitem = new OrderItemBean();
                                actualitem.setProduct(detailProductInfoData);
                                actualitem.setNumber(productnumber);
                                List<OrderItemBean> productlist = new ArrayList<>();
                                productlist.add(actualitem);
                                buyPopup.dismiss();
                                CommonUtil.bgAlpha(manageActivity,1.0f);
                                OrderPayManageActivity.actionStartToJifen(getActivity(),productlist,showUser,integralPrice);
                            }
                        });
                    }
                }else {
                    Logger.e("无法兑换");
                }

            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductInfo(EventOfUpdateProduct event){
        for (ProductInfoBean productInfoBean:event.products){
            if (detailProductInfoData.getId()==productInfoBean.getId() && event.updateType.equals("all")){
                detailProductInfoData.setCartNumber(productInfoBean.getCartNumber());
                detailProductInfoData.setAnguoStock(productInfoBean.getAnguoStock());
                detailProductInfoData.setShenyangStock(productInfoBean.getShenyangStock());
                detailProductInfoData.setSjzStock(productInfoBean.getSjzStock());

                detailProductInfoData.setStock(productInfoBean.getStock());
                //安国仓
                anguoStock.setText(detailProductInfoData.getAnguoStock() + detailProductInfoData.getCompany());
                //沈阳仓
                shenyangStock.setText(detailProductInfoData.getShenyangStock() + detailProductInfoData.getCompany());
                //石家庄仓
                sjzStock.setText(detailProductInfoData.getSjzStock() + detailProductInfoData.getCompany());

                boolean limitStock = app.isLimitStock();
                boolean checkStock = app.isCheckStock();
                float currenStockNumber = detailProductInfoData.showStock(app.getBasicCompanyID(), checkStock, limitStock, showUser.getUseStockRegion(),app.getSalePriceType());
                productDetai_stock.setText("总库存" + currenStockNumber);
            }
        }

    }

    /**
     * 更新商品基础信息
     */
    private void updateProductBaseInfo() {

        // Purchase-limited products swap the plain bottom background for the limit notice. Exactly
        // one of the two shows.
        if (detailProductInfoData.isNumberLimitBuy()){
            noGroupbuyBtnBg.setVisibility(View.GONE);
            userLimitBuyLy.setVisibility(View.VISIBLE);
        }else {
            noGroupbuyBtnBg.setVisibility(View.VISIBLE);
            userLimitBuyLy.setVisibility(View.GONE);
        }
        /**
         * 处方,如果显示药品
         */
        if (detailProductInfoData.getPrescriptiontype() == 1) {
            chufangTypeTv.setVisibility(View.VISIBLE);
        } else {
            chufangTypeTv.setVisibility(View.GONE);
        }

        //如果是游客或者未审核通过，隐藏价格
        if (showUser.getAudittype() != 1) {
            priceGone.setVisibility(View.VISIBLE);
        } else {
            priceGone.setVisibility(View.GONE);
        }

        //商品状态
        productStateImg.setVisibility(View.GONE);
        // The state badge is reset, then set: off the shelf (state 0) wins. Otherwise a stock
        // below 1 shows the out-of-stock badge. This figure uses the field limitStock but the
        // app's current checkStock.
        float currenStockNumber = detailProductInfoData.showStock(app.getBasicCompanyID(), app.isCheckStock(), limitStock, showUser.getUseStockRegion(),app.getSalePriceType());
        if (detailProductInfoData.getState() == 0){
            productStateImg.setImageResource(R.drawable.outstate);
            productStateImg.setVisibility(View.VISIBLE);
        }else {
            if (currenStockNumber < 1) {
                productStateImg.setImageResource(R.drawable.outstock);
                productStateImg.setVisibility(View.VISIBLE);
            }
        }

        float productPrice = detailProductInfoData.getDiscountPrice(app.getSalePriceType(), app.getScalenumber());
        // When the original price is above the current price, the struck label shows the larger of
        // the original and promote prices. Example: original 20, promote 18, current 15 shows 20.
        // Original 20, promote 25, current 15 shows 25.
        if (detailProductInfoData.getOriginalprice(app.getSalePriceType(), app.getScalenumber()) > productPrice) {
            float productOriPrice;
            if (detailProductInfoData.getOriginalprice(app.getSalePriceType(), app.getScalenumber()).floatValue() > detailProductInfoData.getPromoteprice(app.getSalePriceType(), app.getScalenumber())){
                productOriPrice = detailProductInfoData.getOriginalprice(app.getSalePriceType(), app.getScalenumber());
            }else {
                productOriPrice = detailProductInfoData.getPromoteprice(app.getSalePriceType(), app.getScalenumber());
            }
            productDetailOriPrice.setPriceText(productOriPrice);
            productDetailOriPrice.getPaint().setFlags(productDetailOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            productDetailOriPrice.setVisibility(View.VISIBLE);
        } else {

            productDetailOriPrice.setVisibility(View.GONE);
        }
        productDetailPrice.setPriceTextWithCompany(productPrice, detailProductInfoData.getCompany(),priceCompany);

        // For one company name the title is built as name, space, norms, "/", unit, and both price
        // labels get a "/unit" suffix. Every other company uses getSyntheticalName with the app's
        // package display name.
        if (app.getCompanyName().contains("汇中州")){
            String productName = detailProductInfoData.getName()+" "+detailProductInfoData.getNorms()+"/" + detailProductInfoData.getCompany();
            productDetailName.setText(productName);

            discountPriceCompanyTv.setText("/" + detailProductInfoData.getCompany());
            discountPriceCompanyTv.setVisibility(View.VISIBLE);

            priceCompanyTv.setText("/" + detailProductInfoData.getCompany());
            priceCompanyTv.setVisibility(View.VISIBLE);

        }else {
            String productName = detailProductInfoData.getSyntheticalName(app.getPackshowName(),false);
            productDetailName.setText(productName);
        }

        // Total stock shows unless the app hides stock. Being a float, it prints with a decimal:
        // 120 with the unit shown reads "总库存120.0" plus the unit. One basic company id hides this
        // line even when stock display is on.
        if (!app.isHideStock()){
            boolean showPriceCompany = false;//是否显示包装单位
            if (priceType==0){
                showPriceCompany = app.isPricecompany();
            }

            productDetai_stock.setText("总库存" + currenStockNumber+(showPriceCompany?detailProductInfoData.getCompany():""));

            if (app.getBasicCompanyID() == 15){
                productDetai_stock.setVisibility(View.GONE);
            }else {
                productDetai_stock.setVisibility(View.VISIBLE);
            }
        }else {
            productDetai_stock.setVisibility(View.GONE);
        }

        /**
         * 商品基本信息
         * */
        productInfoLy.setVisibility(View.VISIBLE);
        productArea.setText(detailProductInfoData.getProductionarea());
        String packNorm = detailProductInfoData.getNorms();
        productNorm.setText(packNorm);

        if (!TextUtils.isEmpty(detailProductInfoData.getGrade())){
            productdj.setText(detailProductInfoData.getGrade());
            ypdjRl.setVisibility(View.VISIBLE);
        }else {
            ypdjRl.setVisibility(View.GONE);
        }

        productPackNorm.setText(detailProductInfoData.getMinnumber() + detailProductInfoData.getCompany());
        //生产单位（公司）
        if (TextUtils.isEmpty(detailProductInfoData.getProductioncompany())){
            scdwRl.setVisibility(View.GONE);
        }else {
            scdwRl.setVisibility(View.VISIBLE);
        }
        changjiaDes.setText(detailProductInfoData.getProductioncompany());
        String standardStr = detailProductInfoData.getStandard();
        if (standardStr!=null && !TextUtils.isEmpty(standardStr)){
            standardLy.setVisibility(View.VISIBLE);

            productStandard.setText(standardStr);
        }else {
            standardLy.setVisibility(View.GONE);
        }

        //商品备注
        String detailMarkDes = detailProductInfoData.getRemarks();
        // The remarks row starts hidden from initView and is only switched on here when remarks
        // exist.
        if (!TextUtils.isEmpty(detailMarkDes)){
            smarkDes.setText(detailMarkDes);
            smarkLy.setVisibility(View.VISIBLE);
        }

        productCodeTv.setText(detailProductInfoData.getProductcoding());
        // The product code text is set every time, but its row shows only when the app enables
        // product codes.
        if (app.isShowProductcode()){
            productCodeLy.setVisibility(View.VISIBLE);
        }else {
            productCodeLy.setVisibility(View.GONE);
        }

    }


    private void updateAddressLy(AddressBean addressBean) {
        // Shared by the address event and the default-address load. It stores the address, shows
        // the delivery row with the fuzzy and detailed parts joined, and refetches the logistics
        // rule for it.
        selectAddress = addressBean;
        expressAddress.setText(addressBean.getFuzzyAddress() + addressBean.getDetailedAddress());
        expressLy.setVisibility(View.VISIBLE);
        expressLine.setVisibility(View.VISIBLE);
        getLogisticsData();
        //            调用物流规则接口
    }


    private void setTime() {
        // Remaining time in milliseconds is split into days, hours, minutes and seconds. Example:
        // 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second. The day pair hides at 0 days; the
        // other parts are always at least 0 while time remains. Once the time has passed, only
        // "活动已结束" shows. A parse failure is printed and leaves the countdown block as it was.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long currentTime = System.currentTimeMillis();
            Date d3;
            d3 = format.parse(failureTime);
            Long swi = d3.getTime();
            Long s = swi - currentTime;
            if (s > 0) {
                //swi 为活动结束时间,currentTime 为当前时间
                long day = s / (1000 * 60 * 60 * 24);
                long hour = (s - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (s - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60))
                        / (1000 * 60);
                long sec = (s - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min
                        * (1000 * 60))
                        / 1000;
                //距离结束还有
                if (day>0){
                    detail_discountDayNumber.setVisibility(View.VISIBLE);
                    detail_discountDay.setVisibility(View.VISIBLE);
                    detail_discountDayNumber.setText(""+day);
                }else {
                    detail_discountDayNumber.setVisibility(View.GONE);
                    detail_discountDay.setVisibility(View.GONE);
                }
                if (hour>=0){
                    detail_discountHourNumber.setVisibility(View.VISIBLE);
                    detail_discountHour.setVisibility(View.VISIBLE);
                    detail_discountHourNumber.setText(""+hour);
                }else {
                    detail_discountHourNumber.setVisibility(View.GONE);
                    detail_discountHour.setVisibility(View.GONE);
                }
                if (min>=0){
                    detail_discountMinuteNumber.setVisibility(View.VISIBLE);
                    detail_discountMinute.setVisibility(View.VISIBLE);
                    detail_discountMinuteNumber.setText(""+min);
                }else {
                    detail_discountMinuteNumber.setVisibility(View.GONE);
                    detail_discountMinute.setVisibility(View.GONE);
                }
                if (sec>=0){
                    detail_discountSecondNumber.setVisibility(View.VISIBLE);
                    detail_discountSecond.setVisibility(View.VISIBLE);
                    detail_discountSecondNumber.setText(""+sec);
                }else {
                    detail_discountSecondNumber.setVisibility(View.GONE);
                    detail_discountSecond.setVisibility(View.GONE);
                }
                timeLy.setVisibility(View.VISIBLE);
                timeDes.setText("距活动结束还有");

            }else {
                timeLy.setVisibility(View.GONE);
                timeDes.setText("活动已结束");
            }
            detail_discountTimeLy.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 更新购物车的数量
     */
    private void updateCartNum(int cartNumber) {
        // A count of 0 or less hides the badge instead of showing "0".
        if (cartNumber > 0) {
            cartNumBadge.setText(String.valueOf(cartNumber));
            cartNumBadge.show();
        } else {
            cartNumBadge.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventOfDetailCartNum event){
        updateCartNum(app.getUserInfo().getShopcartnumber());
    }

    /**
     * Shows the image full size. A long press offers one item, save. Saving reloads the URL with
     * Glide and writes a gallery file named from the basic company id, the product code and the
     * current milliseconds, for example an id, a code and a timestamp joined and ending in ".jpg".
     * The cast expects Glide to deliver a BitmapDrawable.
     */
    private void showPhoto(View locationView,String imageUrl) {

        String[] items = {"保存图片"};
        ImageViewShowPopup imagePopup = new ImageViewShowPopup(mContext);
        imagePopup.setImageView(imageUrl);
        imagePopup.showAtLocation(locationView, Gravity.BOTTOM, 0, navigationBarHeight);

        imagePopup.setOnPictureLongClickListener(new ImageViewShowPopup.OnPictureLongClickListener() {
            @Override
            public void OnLongClick() {
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setItems(items, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0){
                            Glide.with(mContext)
                                    .load(imageUrl)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                            String productCode = app.getBasicCompanyID()+detailProductInfoData.getProductcoding() + System.currentTimeMillis()+".jpg";

                                            ImageUtils.saveImageToGallery(mContext,((BitmapDrawable) resource).getBitmap(),productCode);
                                        }
                                    });

                        }
                    }
                });
                builder2.show();
            }
        });
    }



    /**
     * An address whose defaul value is 2 is preferred. Failing that, the first with 1 is used, and
     * the return leaves the callback once one is applied. With neither, the delivery row stays
     * hidden. A missing user shows a toast instead of requesting.
     */
    private void updateUserAddress() {
        if (showUser!=null){
            HttpDataRequest.getAddressList(showUser.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String result, int route) {
                    JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                    if (jsonResultData.getState() == 1) {
                        List<AddressBean> addressBeanList = JSON.parseArray(jsonResultData.getData(), AddressBean.class);
                        addressList.clear();
                        addressList.addAll(addressBeanList);
                        //更新默认收货地址
                        if (addressList!=null && addressList.size()>0){
                            for (AddressBean addressBean:addressList){
                                if (addressBean.getDefaul() == 2){
                                    updateAddressLy(addressBean);
                                    return;
                                }

                            }
                            for (AddressBean addressBean:addressList){
                                if (addressBean.getDefaul() == 1){
                                    updateAddressLy(addressBean);
                                    return;
                                }
                            }
                        }

                    }
                }
                @Override
                public void error(Call call, Exception error, int id) {
                }
            });
        }else {
            Toast.makeText(mContext,"获取用户出错，请退出应用",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取物流规则
     */
    private void getLogisticsData() {

        // With region fares on, the province comes from the fuzzy address. Named autonomous
        // regions and Hong Kong and Macau match directly. Otherwise the text before "省" is used,
        // so "河南省郑州市" gives "河南省". Otherwise the text before "市" is used, so "北京市朝阳区" gives "北京市".
        // With region fares off, the province is empty.
        String provinceName = "";
        if (app.isRegionFare()){
            String fuzzyAddress = selectAddress.getFuzzyAddress();
            if (fuzzyAddress.contains("广西")){
                provinceName = "广西";
            }else if (fuzzyAddress.contains("内蒙古")){
                provinceName = "内蒙古";
            }else if (fuzzyAddress.contains("西藏")){
                provinceName = "西藏";
            }else if (fuzzyAddress.contains("宁夏")){
                provinceName = "宁夏";
            }else if (fuzzyAddress.contains("新疆")){
                provinceName = "新疆";
            }else if (fuzzyAddress.contains("澳门")){
                provinceName = "澳门";
            }else if (fuzzyAddress.contains("香港")){
                provinceName = "香港";
            }else if (fuzzyAddress.contains("省")){
                String[] str1 = fuzzyAddress.split("省");
                provinceName = Arrays.asList(str1).get(0)+"省";
            }else {
                List<String> str1 = Arrays.asList(fuzzyAddress.split("市"));
                if (str1.size()>0){
                    provinceName = str1.get(0)+"市";
                }else {
                    provinceName = "全国";
                }
            }
        }else {
            provinceName = "";
        }
        // A province text containing 安国 is replaced with 河北省 before the request.
        if (provinceName.contains("安国")){
            provinceName = "河北省";
        }

        HttpDataRequest.getLogisticsByAddress(detailProductInfoData.getCompanyid(), provinceName, showUser.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                JsonResultData jsonResultData = JSON.parseObject(result,JsonResultData.class);
                if (jsonResultData.getState()==1){
                    LogisticsBean logisticsBean = JSON.parseObject(jsonResultData.getData(),LogisticsBean.class);
                    String remark = logisticsBean.getRemarks();
                    // An active promotion shows its free-shipping threshold. Otherwise, a remark
                    // that already contains the default amount is shown as is. Otherwise, a
                    // default amount above -1 is shown with the remark or with the standard
                    // remote-area note. In other cases the text keeps its previous state.
                    if (logisticsBean.isActionDate()){
                        logisticsDes.setText("活动中："+"满"+logisticsBean.getIntervalamount()+"包邮, "+"新疆，西藏，等偏远地区不包邮");
                        logisticsDes.setVisibility(View.VISIBLE);
                    }else {
                        if(!TextUtils.isEmpty(remark) && remark.contains(logisticsBean.getDefaultamount()+"")){
                            logisticsDes.setText(remark);
                            logisticsDes.setVisibility(View.VISIBLE);
                        }else {
                            if (logisticsBean.getDefaultamount()>-1){
                                if (!TextUtils.isEmpty(remark)){
                                    logisticsDes.setText("物流规则："+ "满" + logisticsBean.getDefaultamount()+"包邮，"+remark);
                                    logisticsDes.setVisibility(View.VISIBLE);
                                }else {
                                    logisticsDes.setText("物流规则："+ "满" + logisticsBean.getDefaultamount()+"包邮, "+"新疆，西藏，等偏远地区不包邮");
                                    logisticsDes.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void error(Call call, Exception error, int id) {

            }
        });
    }

    private void getProductDesList() {
        // The list is cleared before the request and refilled only on state 1. The instructions
        // row shows only when at least one entry came back.
        productDesList.clear();
        HttpDataRequest.getProductDesList(detailProductInfoData.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int route) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<Productdescribe> productdescribeList =  JSON.parseArray(jsonResultData.getData(), Productdescribe.class);
                    productDesList.addAll(productdescribeList);
                    if (productDesList.size()>0){
                        instructionsLy.setVisibility(View.VISIBLE);
                    }else {
                        instructionsLy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception error, int id) {

            }
        });
    }


    /**
     * 更新数据
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateCartNum(app.getUserInfo().getShopcartnumber());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
