/*
 * Builds a shop home screen in one scrolling list. An XRecyclerView carries a header of banners, a
 * notice marquee, two category pagers, store ads, resultant products and activity panels, and
 * below it a two-column grid of products loaded page by page. initView binds the views and
 * adapters, and initData starts the server requests; each callback fills a shared list and toggles
 * the visibility of its section. initData, getLunboData and getHomeActivityInfo collect popup
 * candidates in homePopupList, and the first successful product load shows one of them once.
 * EventBus events, device location and a video-call login update the screen.
 */
package com.app.yuanshi.screen.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.GeoCodingHelper;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.MarqueeTextView;
import com.app.baseframe.widget.MyPermissionX;
import com.app.baseframe.widget.RoundImageView;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.baseframe.widget.SnackBarUtil;
import com.app.baseframe.widget.SpaceItemDecoration;
import com.app.baseframe.widget.TextSwitchView;
import com.app.baseframe.widget.WrapContentHeightViewPager;
import com.app.yuanshi.adapter.HomeCategoryAdapter;
import com.app.yuanshi.adapter.HomeCategoryAdapter2;
import com.app.yuanshi.adapter.ItemHomeActionManjianAdapter;
import com.app.yuanshi.adapter.ItemHomeActivityAdapter;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.adapter.ItemResultantProAdapter;
import com.app.yuanshi.adapter.ItemStoreAdAdapter;
import com.app.yuanshi.adapter.RecycleViewPagerAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.adapter.ViewPaperAdapter;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.CategoryBean;
import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.HomePopup;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.Lunbotu;
import com.app.yuanshi.data.Notice;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfChangeScreen;
import com.app.yuanshi.event.EventOfSelectedAddress;
import com.app.yuanshi.event.EventOfUpdateProduct;
import com.app.yuanshi.screen.activity.StoreListShowActivity;
import com.app.yuanshi.screen.activity.YishiPhoneActivity;
import com.app.yuanshi.screen.address.AddressManager_Activity;
import com.app.yuanshi.screen.admin.AdminManageActivity;
import com.app.yuanshi.screen.customer.CustomerActivity;
import com.app.yuanshi.screen.homemenu.HomeMenuManageActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.app.yunwu.common.VideoSDKHelper;
import com.app.yunwu.tool.MD5Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.snackbar.Snackbar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.permissionx.guolindev.callback.RequestCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.RotateYTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class registers itself with EventBus in initView. That lets updateAddress and
 * updateProductInfo receive EventOfSelectedAddress and EventOfUpdateProduct on the main thread.
 * Many handlers cast or call through mainActivity, so the fragment must be hosted by MainActivity.
 */
public class HomeNomalXRecycleview extends BaseFragment {


    LinearLayout parentLayout;
    SmartRefreshLayout homeFragmentSmartRefresh, contentSmart;
    LinearLayout search_ll_search, homeaddLy;
    ImageView home_serviceIcon, companyHead, topIconBtn;
    MarqueeTextView home_gonggaoContent;
    TextView homeAddressTv, search_tv_title;
    TextView companyName;
    LinearLayout adminInfoLy;
    LinearLayout home_serviceLy, modelChangeLy;
    TextSwitchView hintSearchTv,homeActionTextSwitchView;
    RoundImageView lunboStore1, lunboStore2;
    RelativeLayout lubotuRlNew, resultantRL, yishiPhoneLy;
    Banner lunbogone, home_lunbobanner;
    LinearLayout home_nomalgonggaoLy, homeCategoryLy2;
    LinearLayout activityTitleLy;
    RecyclerView homeManjianRv;
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    /**
     * Pixel bounds for the search bar, set from the screen width and dp2px in initView. For
     * example, a 1080 px screen at density 3 gives a maximum width of 1080 - 60 = 1020 and a
     * minimum width of 1080 - 300 = 780.
     */
    private float LL_SEARCH_MAX_WIDTH, LL_SEARCH_MIN_WIDTH, LL_SEARCH_LEFT, LL_SEARCH_MAX_LEFT;
    boolean showAdminLy;
    int appBarScrollingY = -1;
    LinearLayout homeCategoryLy;
    private ViewPager categoryViewPager, categoryViewPager2;
    /**
     * Index of the page shown in categoryViewPager. updateChannelType's click handler adds
     * currentPage * mPageSize to the tapped position, so it must match the visible page. The page
     * listeners of both category pagers write it.
     */
    private int currentPage;
    /**
     * Number of category pages, found by rounding listinfo.size() / mPageSize up. It also sets the
     * length of ivPoints.
     */
    private int totalPage;
    private RelativeLayout pointsLy;
    private LinearLayout storeAdLy;
    private RecyclerView storeAdRv;
    private LinearLayout doctorLy;
    private TextView doctorBtnTv;
    /**
     * Holds the page views handed to a ViewPaperAdapter. updateChannelType and updateChannelType2
     * each replace it with a new list, so each adapter keeps the list it was built with.
     */
    private List<View> viewPagerList;
    /**
     * Home menu categories from getHomeCategorys. It is cleared before each request and filled
     * again in the callback before being passed to updateChannelType2.
     */
    private List<CategoryHome> homeCategorys = new ArrayList<>();
    /**
     * Backing list of the ItemStoreAdAdapter built in initView. getStoreAdData changes it in place
     * (clear and addAll) so that the adapter sees the new items.
     */
    private List<Lunbotu> storeAdList = new ArrayList<>();
    /**
     * Up to two adverts chosen by getAdverList2 for lunboStore1 and lunboStore2. The click
     * listeners read this field when clicked, so they follow the latest pick.
     */
    private List<Lunbotu> randomAdvertList = new ArrayList<>();
    /**
     * Popup candidates from notices, banner popups and activities. It is cleared in initData, and
     * LoadProduct draws one with getRandomPopup while showTime is 0.
     */
    private List<HomePopup> homePopupList = new ArrayList<>();
    RecyclerView resultantProductRv, activity2Rv;
    /**
     * Backing list of the resultant grid, capped at four entries by getResultantData.
     */
    List<ProductInfoBean> resultantProductList = new ArrayList<>();
    /**
     * Backing list of the activity2Rv grid. getHomeActivityInfo fills it with all activities when
     * their number is even, or with all but the last when it is odd.
     */
    List<ActivityData> activityList = new ArrayList<>();
    /**
     * Image name of the activity used as the popup, with its id held in ImageActivityId. showTime
     * is 0 until a popup has been shown and 1 afterwards; once it is 1, no producer adds further
     * candidates.
     */
    String activityImageName="";
    int showTime=0,ImageActivityId;
    /**
     * Product list shown in the main staggered grid. LoadProduct replaces it on page 1 and appends
     * to it on later pages, and updateProductInfo edits its entries in place.
     */
    private List<ProductInfoBean> recommendProductList = new ArrayList<>();
    LinearLayout homeActionLy1;
    RelativeLayout homeActionLy2;
    /**
     * One dot view per page of categoryViewPager, built in updateChannelType and recoloured by
     * setImageBackground.
     */
    private ImageView[] ivPoints;
    TextView homeActionTheme;
    /**
     * One-based page number sent to getAllProducts. Refresh resets it to 1 and load-more raises it
     * before the request. A failed or rejected request lowers it again, so the same page is asked
     * for next time.
     */
    int loadPage = 1;

    /**
     * 商城管理员信息
     */
    TbAdminBean adminBean;
    /**
     * Address shown in the header. homeaddLy passes its id to the address manager, or 0 when it is
     * null. A device-location fix sets it back to null.
     */
    private AddressBean selectAddress;
    LinearLayout homeSearchLy;
    LinearLayout action_tejiaiLy,action_manjianLy;
    /**
     * The home menu category whose name contains 邀请, found in updateChannelType2. A popup of type
     * yaoqing opens it only when it is non-null.
     */
    CategoryHome yaoqingCt;
    /**
     * Thresholds for requestLocationUpdates: 1,000,000 ms (about 16.7 minutes) and 1000 metres
     * between fixes.
     */
    long MIN_TIME_BW_UPDATES = 1000000;
    float MIN_DISTANCE_CHANGE_FOR_UPDATES = 1000;
    /**
     * Becomes true once a geocoded region has been written to the user. After that the location
     * listener ignores further fixes.
     */
    boolean updateLacation=false;
    WrapContentHeightViewPager actionViewPager;
    View homeactionLine;

    /**
     * Categories per page of categoryViewPager. Half of it (5) is the column count, so a full page
     * is two rows of five.
     */
    private int mPageSize = 10;
    ItemProductShowViewAdapter productShowViewAdapter;
    XRecyclerView contentRecycleview;
    MainActivity mainActivity;
    List<CategoryBean> allCategoryList;
    /**
     * Attempt counter for getHomeActivityInfo. Callers reset it to 0, each call increments it, and
     * the error callback retries only while it is below 5.
     */
    int count =0;
    List<CategoryShop> allCategoryShopList;
    /**
     * Period in ms used both as the banner loop time for basic company 1 and as the timer period
     * that advances actionViewPager.
     */
    private final int TIME = 8500;
    /**
     * Ever-increasing tick count for the discount pager. The handler shows page itemPosition %
     * pageCount and then increments it.
     */
    private int itemPosition = 0;
    /**
     * Number of discount pages, 1 or 2, set before the timer is scheduled so the modulo in the
     * handler never divides by zero.
     */
    private int pageCount = 1;
    private Timer actionTimer;
    /**
     * The manager and listener currently registered for location updates. They are kept so that
     * startLocationUpdates and onDestroy can remove the old listener.
     */
    private LocationManager activeLocationManager;
    private LocationListener activeLocationListener;
    /**
     * Last vertical scroll offset in pixels, read by the scroll listener to decide whether the
     * back-to-top button shows.
     */
    float scrollDyCounter;

    @Override
    public void initView(View convertView) {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Login results from doLogin arrive on mLoginCallback. It must be registered before the
        // doctor button can start a login.
        QualerexVideoMgr.getInstance().registerCallback(mLoginCallback);
        // Screen width minus 20 dp; the minimum width below subtracts 100 dp instead.
        LL_SEARCH_MAX_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MIN_WIDTH = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 100);
        LL_SEARCH_LEFT = DensityUtil.dp2px(mContext, 20);
        LL_SEARCH_MAX_LEFT = DensityUtil.dp2px(mContext, 56);
        // mainActivity is the hub for navigation and for the category lists read further down, so
        // the cast must succeed before any of that runs.
        mainActivity = (MainActivity) getActivity();
        // Snapshot of the admin. initCompanyLy and both service click handlers read this field
        // rather than asking app again.
        adminBean = app.getAdminBean();
        parentLayout = (LinearLayout) convertView.findViewById(R.id.parentLayout);
        homeFragmentSmartRefresh = (SmartRefreshLayout) convertView.findViewById(R.id.homeFragmentSmartRefresh);
        // Load-more belongs to the inner contentSmart; the outer layout only handles
        // pull-to-refresh.
        homeFragmentSmartRefresh.setEnableAutoLoadMore(false);
        search_ll_search = (LinearLayout) convertView.findViewById(R.id.search_ll_search);
        searchLayoutParams = (ViewGroup.MarginLayoutParams) search_ll_search.getLayoutParams();
        search_tv_title = (TextView) convertView.findViewById(R.id.search_tv_title);
        // The title gets an extra suffix when the uselocalUrl boolean resource is true, so test
        // builds are visibly marked.
        if (mainActivity.getResources().getBoolean(R.bool.uselocalUrl)) {
            search_tv_title.setText(app.getAppName() + "测试版本");
        } else {
            search_tv_title.setText(app.getAppName());
        }
        homeSearchLy = (LinearLayout) convertView.findViewById(R.id.homeSearchLy);
        homeaddLy = (LinearLayout) convertView.findViewById(R.id.homeaddLy);
        homeAddressTv = (TextView) convertView.findViewById(R.id.homeAddressTv);
        // Placeholder label. The delayed check in LoadProduct compares against this exact text, so
        // changing it here requires changing it there too.
        homeAddressTv.setText("定位中");
        hintSearchTv = (TextSwitchView) convertView.findViewById(R.id.hintSearchTv);
        modelChangeLy = (LinearLayout) convertView.findViewById(R.id.modelChangeLy);
        modelChangeLy.setVisibility(View.GONE);
        adminInfoLy = (LinearLayout) convertView.findViewById(R.id.adminInfoLy);
        // Set before initCompanyLy, which reads it to choose between the admin info row and the
        // service icon.
        showAdminLy = false;
        companyHead = (ImageView) convertView.findViewById(R.id.companyHead);
        companyName = (TextView) convertView.findViewById(R.id.companyName);
        home_serviceLy = (LinearLayout) convertView.findViewById(R.id.home_serviceLy);
        home_serviceIcon = (ImageView) convertView.findViewById(R.id.home_serviceIcon);
        yishiPhoneLy = (RelativeLayout) convertView.findViewById(R.id.yishiPhoneLy);
        topIconBtn = (ImageView) convertView.findViewById(R.id.topIconBtn);
        // Hidden until the list has scrolled at least 5500 px; the scroll listener in
        // initClickListener toggles it.
        topIconBtn.setVisibility(View.GONE);
        initCompanyLy();
        contentSmart = (SmartRefreshLayout) convertView.findViewById(R.id.contentSmart);
        // contentSmart only drives load-more for the product grid, so its own pull-to-refresh is
        // switched off.
        contentSmart.setEnableRefresh(false);
        contentRecycleview = (XRecyclerView) convertView.findViewById(R.id.content_recyclerview);
        // The XRecyclerView's built-in refresh and load-more are disabled so the two
        // SmartRefreshLayouts own those gestures.
        contentRecycleview.setPullRefreshEnabled(false);
        contentRecycleview.setLoadingMoreEnabled(false);//上拉刷新的效果
        contentRecycleview.setItemViewCacheSize(60);
        contentRecycleview.setVerticalScrollBarEnabled(false);
        contentRecycleview.setHasFixedSize(true);
        contentRecycleview.setHasTransientState(true);
        contentRecycleview.setDrawingCacheEnabled(true);
        contentRecycleview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Inflated against parentLayout only to get layout params (attach is false). addHeaderView
        // then places it above the products, so everything below comes from headView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.homenomal_header, parentLayout, false);
        contentRecycleview.addHeaderView(headView);
        lubotuRlNew = (RelativeLayout) headView.findViewById(R.id.lubotuRlNew);
        lunboStore1 = (RoundImageView) headView.findViewById(R.id.lunboStore1);
        lunboStore2 = (RoundImageView) headView.findViewById(R.id.lunboStore2);
        // Basic company 1 uses the second banner inside lubotuRlNew, next to the two store images,
        // and hides the first banner. Other companies use the first banner at full width and hide
        // lubotuRlNew.
        if (app.getBasicCompanyID() == 1) {
            lunbogone = (Banner) headView.findViewById(R.id.home_lunbobanner);
            home_lunbobanner = (Banner) headView.findViewById(R.id.home_lunbobanner2);
            lunbogone.setVisibility(View.GONE);
        } else {
            home_lunbobanner = (Banner) headView.findViewById(R.id.home_lunbobanner);
            lubotuRlNew.setVisibility(View.GONE);
            home_lunbobanner.setVisibility(View.VISIBLE);
        }
        // Clips the banner's content to its outline.
        home_lunbobanner.setClipToOutline(true);
        try {
            // Posted so the code runs after layout, when home_lunbobanner.getWidth() returns the
            // measured width instead of 0.
            home_lunbobanner.post(new Runnable() {
                @Override
                public void run() {
                    if (app.getBasicCompanyID() == 1) {
                        // Company 1 banner is 54 % of the screen wide with height 0.43 of that; a
                        // 1080 px screen gives 583 x 250.
                        int width = (int) (DensityUtil.getScreenWidth(mContext) * 0.54);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) (width * 0.43));
                        lp.setMargins(DensityUtil.dp2px(mContext, 0), 0, DensityUtil.dp2px(mContext, 0), 0);
                        lp.weight = 3;
                        home_lunbobanner.setLayoutParams(lp);
                    } else {
                        int width = (int) home_lunbobanner.getWidth();
                        // Other companies keep the measured width with a 5:2.2 ratio, so a 1000 px
                        // banner becomes 440 px high.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) (width * 2.2f / 5));
                        lp.setMargins(DensityUtil.dp2px(mContext, 5), 0, DensityUtil.dp2px(mContext, 5), 0);
                        home_lunbobanner.setLayoutParams(lp);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        home_nomalgonggaoLy = (LinearLayout) headView.findViewById(R.id.home_nomalgonggaoLy);
        home_gonggaoContent = (MarqueeTextView) headView.findViewById(R.id.home_gonggaoContent);
        // Stays hidden until initData finds notice text in the arguments.
        home_nomalgonggaoLy.setVisibility(View.GONE);

        // Both category lists are read once from MainActivity here; updateCategoty later uses
        // allCategoryShopList without fetching it again.
        allCategoryList = mainActivity.getProductCategotyList();
        allCategoryShopList = mainActivity.getCategoryShopList();

        homeCategoryLy = (LinearLayout) headView.findViewById(R.id.homeCategoryLy);
        homeCategoryLy.setVisibility(View.GONE);
        categoryViewPager = (ViewPager) headView.findViewById(R.id.categoryViewPager);
        pointsLy = (RelativeLayout) headView.findViewById(R.id.pointsLy);
        pointsLy.setVisibility(View.GONE);
        homeCategoryLy2 = (LinearLayout) headView.findViewById(R.id.homeCategoryLy2);
        homeCategoryLy2.setVisibility(View.GONE);
        categoryViewPager2 = (ViewPager) headView.findViewById(R.id.categoryViewPager2);
        storeAdLy = (LinearLayout) headView.findViewById(R.id.storeAdLy);
        storeAdRv = (RecyclerView) headView.findViewById(R.id.storeAdRv);
        storeAdLy.setVisibility(View.GONE);
        // Four columns with vertical scrolling disabled, so the grid lays out at full height
        // inside the header and the outer list does all the scrolling.
        GridLayoutManager manager = new GridLayoutManager(mContext,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        storeAdRv.setLayoutManager(manager);
        ItemStoreAdAdapter adapter = new ItemStoreAdAdapter(mContext, storeAdList);
        storeAdRv.setAdapter(adapter);
        // Opens the store of the clicked ad's admin, so every Lunbotu here must carry an admin.
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object object, int position) {
                Lunbotu lunbotu = (Lunbotu) object;
                TbAdminBean admin = lunbotu.getAdmin();
                StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), admin.getId());
            }
        });

        doctorLy = (LinearLayout) headView.findViewById(R.id.doctorLy);
        doctorLy.setVisibility(View.GONE);
        doctorBtnTv = (TextView) headView.findViewById(R.id.doctorBtnTv);
        resultantRL = (RelativeLayout) headView.findViewById(R.id.resultantRL);
        resultantProductRv = (RecyclerView) headView.findViewById(R.id.resultantProductRv);
        resultantRL.setVisibility(View.GONE);

        homeActionLy1 = (LinearLayout) headView.findViewById(R.id.homeActionLy1);
        homeActionLy1.setVisibility(View.GONE);
        homeActionLy2 = (RelativeLayout) headView.findViewById(R.id.homeActionLy2);
        homeActionLy2.setVisibility(View.GONE);
        activity2Rv = (RecyclerView) headView.findViewById(R.id.activity2Rv);
        action_tejiaiLy =(LinearLayout)headView.findViewById(R.id.action_tejiaiLy);
        action_tejiaiLy.setVisibility(View.GONE);
        action_manjianLy =(LinearLayout)headView.findViewById(R.id.action_manjianLy);
        action_manjianLy.setVisibility(View.GONE);
        activityTitleLy =(LinearLayout)headView.findViewById(R.id.activityTitleLy);
        homeActionTheme =(TextView)headView.findViewById(R.id.homeActionTheme);
        homeActionTextSwitchView =(TextSwitchView)headView.findViewById(R.id.homeActionTextSwitchView);
        actionViewPager =(WrapContentHeightViewPager)headView.findViewById(R.id.homeTejiaViewPager);
        actionViewPager.setNoScroll(true);
        homeManjianRv =(RecyclerView)headView.findViewById(R.id.homeManjianRv);
        homeactionLine =(View)headView.findViewById(R.id.homeactionLine);
        homeactionLine.setVisibility(View.GONE);
        // These run after every header view has been bound, because each uses views found above.
        // initRecommondProduct sets the adapter after the header was added.
        initResultantProRv();
        initActivity2Rv();
        initRecommondProduct();
        initClickListener();

    }

    private void initCompanyLy() {
        // Hot product names feed the rotating search hint. The switch time of 5000 ms is set only
        // when more than one name exists, so a single name stays still.
        if (adminBean != null) {
            List<String> hotproducts = adminBean.getHotproducts();
            if (hotproducts != null && hotproducts.size() > 0) {
                hintSearchTv.setResources(hotproducts);
                if (hotproducts.size() > 1) {
                    hintSearchTv.setTextStillTime(5000);
                }
            }
            // With showAdminLy true, the admin's avatar and name replace the service icon.
            // Otherwise the icon is shown and the info row hidden.
            if (showAdminLy) {
                String avatarName = adminBean.getAvatarName();
                if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                    // The avatar URL is the server root plus the avatar/admin/ folder plus the
                    // stored file name.
                    String ImageUrl = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                    Glide.with(mContext).load(ImageUrl).into(companyHead);
                }
                companyName.setText(adminBean.getFullname());
                adminInfoLy.setVisibility(View.VISIBLE);
                home_serviceIcon.setVisibility(View.GONE);
            } else {
                adminInfoLy.setVisibility(View.GONE);
                home_serviceIcon.setVisibility(View.VISIBLE);
            }
        } else {
            adminInfoLy.setVisibility(View.GONE);
        }


    }

    private void initResultantProRv() {
        // Four-column grid, matching the four-item cap in getResultantData. Vertical scrolling is
        // off so the grid sits inside the header.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        resultantProductRv.setLayoutManager(manager);
        ItemResultantProAdapter adapter = new ItemResultantProAdapter(mContext, resultantProductList);
        adapter.setUser(app.getUserInfo());
        resultantProductRv.setAdapter(adapter);
        // Any tapped item opens the resultant screen in MainActivity. The item and position are
        // not used.
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object object, int position) {
                mainActivity.showResultantFragment();
            }
        });
    }

    private void initActivity2Rv() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        activity2Rv.setLayoutManager(manager);
        ItemHomeActivityAdapter adapter = new ItemHomeActivityAdapter(mContext, activityList);
        // Both the item click and the adapter's inner view click open the same activity screen
        // with the tapped activity's id.
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object object, int position) {
                ActivityData activityData = (ActivityData) object;
                mainActivity.showActionFragment(8, activityData.getId(), "");
            }
        });
        adapter.setOnViewClickListener(new ItemHomeActivityAdapter.onViewClickListener() {
            @Override
            public void OnClick(ActivityData activityData, int position) {
                mainActivity.showActionFragment(8, activityData.getId(), "");
            }
        });
        activity2Rv.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddress(EventOfSelectedAddress event) {
        // The label text is read but not used; the shortened address from updateSetAddress
        // replaces it below.
        homeAddressTv.getText().toString();
        String address = event.addressBean.getFuzzyAddress();
        // Remembered so that tapping homeaddLy opens the address manager on this address.
        selectAddress = event.addressBean;
        updateSetAddress(address);
    }

    /**
     * Reduces an address to the short label in the header. With more than two space-separated
     * parts, the last part is used: "A省 B市 C区" gives "C区". Otherwise, text containing 市 keeps what
     * follows the last 市; "X市Y区" gives "Y区" and "X市" gives "X". Text with only 区 keeps the last
     * piece plus 区; "Y区" gives "Y区". Any other text blanks the label.
     */
    private void updateSetAddress(String address) {
        String suffix = "";
        String[] str = address.split(" ");
        if (str.length > 2) {
            suffix = str[str.length - 1];
            // Falls back to the part before the last when the last one is empty.
            if (TextUtils.isEmpty(suffix)) {
                suffix = str[str.length - 2];
            }
        } else {
            if (address.contains("市")) {
                str = address.split("市");
                suffix = str[str.length - 1];
                if (TextUtils.isEmpty(suffix)) {
                    suffix = str[str.length - 2];
                }
            } else if (address.contains("区")) {
                str = address.split("区");
                suffix = str[str.length - 1] + "区";
                if (TextUtils.isEmpty(suffix)) {
                    suffix = str[str.length - 2] + "区";
                }
            }
        }
        homeAddressTv.setText(suffix);
    }

    private void initRecommondProduct() {
        productShowViewAdapter = new ItemProductShowViewAdapter(mContext, recommendProductList);
        // The adapter gets the user now, so a later login is not reflected until the adapter is
        // built again.
        productShowViewAdapter.setUser(app.getUserInfo());
        productShowViewAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean object, int position) {
                ProductInfoBean productInfoBean = object;
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, productInfoBean);

            }

            // The adapter reports single-row changes through the XRecyclerView so they are routed
            // through its notifyItemChanged.
            @Override
            public void updateItemNotifyItem(int itemPosition) {
                contentRecycleview.notifyItemChanged(itemPosition);
            }
        });
        // Prices are hidden for a logged-in user whose audittype is not 1. They are shown to
        // guests and to audittype 1 users.
        if (app.getUserInfo() != null && app.getUserInfo().getAudittype() != 1) {
            productShowViewAdapter.setShowPrice(false);
        } else {
            productShowViewAdapter.setShowPrice(true);
        }
        productShowViewAdapter.setShowType(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW);
        productShowViewAdapter.setShowscqy(app.isMergeCompany());
        productShowViewAdapter.setHomeShow(true);
        // Every company except basic company 1 shows points; the store's integral value is passed
        // on when the admin has one.
        if (app.getBasicCompanyID() != 1) {
            productShowViewAdapter.setShowJifen(true);
            if (app.getAdminBean() != null && app.getAdminBean().getStoreIntegral() != null) {
                productShowViewAdapter.setStoreIntegral(app.getAdminBean().getStoreIntegral());
            }
        }
        productShowViewAdapter.setSupportBuy(app.isSupportBuy());
        productShowViewAdapter.setHidehomeaddcart(app.isHidehomeaddcart());

        // Two-column vertical staggered grid, so products of different heights pack without gaps;
        // StaggerDecoration adds the spacing.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentRecycleview.setLayoutManager(staggeredGridLayoutManager);
        StaggerDecoration decoration = new StaggerDecoration();
        contentRecycleview.addItemDecoration(decoration);
        productShowViewAdapter.notifyDataSetChanged();
        contentRecycleview.setAdapter(productShowViewAdapter);

    }

    private void initClickListener() {
        resultantRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showResultantFragment();
            }
        });


        homeAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationUpdates();
            }
        });

        // Opens YishiPhoneActivity only for a logged-in user whose audittype is not -5. A guest or
        // a -5 user gets a login toast instead.
        yishiPhoneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(app.getUserInfo()==null){
                    Toast.makeText(mContext,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(app.getUserInfo().getAudittype()  == -5){
                    Toast.makeText(mContext,"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(mainActivity, YishiPhoneActivity.class);
                    startActivity(intent);
                }
            }
        });
        doctorBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the video login only when the SDK has initialised. The user's full name
                // serves as both nickname and private account, and the result comes back on
                // mLoginCallback.
                if (QualerexVideoSDK.getInstance().isInitSuccess()) {
                    String nickName = app.getUserInfo().getFullname();
                    doLogin("sdk.qualerex.com", "YOUR_AUTH_ACCOUNT", "YOUR_AUTH_PASSWORD", nickName, nickName);
                }
            }
        });

        homeFragmentSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the resultant row, the activities and page 1 of products
                // without the loading dialog. count is reset first so the activity request gets a
                // fresh retry budget. Banners, store ads and categories are not requested again
                // here.
                getResultantData();
                count =0;
                getHomeActivityInfo();
                loadPage = 1;
                LoadProduct(false);
            }
        });
        /**
         * 内容展示
         */
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; LoadProduct lowers it again when
                // the page fails or the server rejects it.
                loadPage++;
                LoadProduct(false);
            }
        });

        homeSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTitleActivity.actionStart(mainActivity,app.getScreenCompanyID(), "", "search_product",0,0);
            }
        });

        homeaddLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected address id so the manager can mark it, or 0 when no address
                // is selected.
                if(selectAddress != null){
                    AddressManager_Activity.actionStart(mainActivity,1,true,selectAddress.getId(),app.getUserInfo());
                }else{
                    AddressManager_Activity.actionStart(mainActivity,1,true,0,app.getUserInfo());
                }
            }
        });

        modelChangeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a screen-mode change with modelType 1. The row is hidden in initView, so
                // this fires only if something shows it again.
                EventOfChangeScreen eventOfChangeScreen = new EventOfChangeScreen();
                eventOfChangeScreen.modelType = 1;
                EventBus.getDefault().post(eventOfChangeScreen);
            }
        });

        adminInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminManageActivity.actionStart(mainActivity,0);
            }
        });
        home_serviceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The service row and the service icon run the same checks: do nothing without an
                // admin, show a login toast for a guest or a -5 user, otherwise open the customer
                // chat with the admin.
                if (adminBean != null) {
                    if(app.getUserInfo()==null){
                        Toast.makeText(mContext,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    if(app.getUserInfo().getAudittype()  == -5){
                        Toast.makeText(mContext,"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
                    }else{
                        CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                    }
                }

            }
        });
        home_serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adminBean != null) {
                    if(app.getUserInfo()==null){
                        Toast.makeText(mContext,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    if(app.getUserInfo().getAudittype()  == -5){
                        Toast.makeText(mContext,"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
                    }else{
                        CustomerActivity.actionStart(mainActivity, adminBean, null, null);
                    }
                }
            }
        });

        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide pauses image requests while the list is dragged or flinging and resumes
                // them once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else {
                    Glide.with(mContext).pauseRequests();
                }
            }
        });
        contentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is the total scrolled distance in pixels, recomputed on every scroll
                // event instead of summing dy.
                scrollDyCounter = contentRecycleview.computeVerticalScrollOffset();

                // At 5500 px or more the back-to-top button appears, and below 5500 px it hides.
                // For example, an offset of 6000 shows it and scrolling back to 5000 hides it. The
                // visibility checks skip redundant setVisibility calls.
                if (scrollDyCounter >= 5500) {
                    if (topIconBtn.getVisibility() == View.GONE) {
                        topIconBtn.setVisibility(View.VISIBLE);
                    }
                }

                if (scrollDyCounter < 5500) {
                    if (topIconBtn.getVisibility() == View.VISIBLE) {
                        topIconBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        topIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top without animation.
                contentRecycleview.scrollToPosition(0);

            }
        });

        storeAdLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, StoreListShowActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public void initData() {
        super.initData();
        // homePopupList is cleared before any producer runs, so the notice popup added here and
        // the popups added by later callbacks make up a fresh candidate set.
        Bundle bundle = getArguments();
        homePopupList.clear();
        if (bundle != null) {
            Notice notice = (Notice) bundle.getSerializable("notice");
            if (notice != null) {
                String content1 = notice.getNotice1() == null ? "" : notice.getNotice1();
                String content2 = notice.getNotice2() == null ? "" : notice.getNotice2();
                // The two notice texts are shown once if they are equal, otherwise joined. A null
                // text counts as empty, so a notice1 of "A" with a null notice2 shows "A".
                if (!TextUtils.isEmpty(content1) || !TextUtils.isEmpty(content2)) {
                    if (content1.equals(content2)) {
                        home_gonggaoContent.setText(content1);
                    } else {
                        home_gonggaoContent.setText(content1 + content2);
                    }
                    home_nomalgonggaoLy.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(notice.getPopuppath())) {
                        // The notice image becomes a popup candidate only while no popup has been
                        // shown yet.
                        if (showTime == 0) {
                            String ImageUrl = app.getAppServerUrl() + "lunbotu/" + notice.getPopuppath();
                            HomePopup homePopup = new HomePopup();
                            homePopup.setImageUrl(ImageUrl);
                            homePopup.setPopupName("公告弹窗");
                            homePopup.setPopupType("notice");
                            homePopupList.add(homePopup);
                        }
                    }
                }
            }
        }

        // Requests start together and finish in any order. Only popup candidates added before the
        // first product page succeeds can be shown.
        getLunboData();
        // Store ads exist only for basic company 1, which shows them in storeAdRv.
        if (app.getBasicCompanyID() == 1) {
            getStoreAdData();
        }
        updateCategoty();
        getResultantData();
        count =0;
        getHomeActivityInfo();
        // The first page is loaded with the loading dialog; refresh and load-more load without it.
        loadPage = 1;
        LoadProduct(true);
    }

    private void updateUserAddress() {

        // Server addresses are fetched only for a logged-in user whose audittype is 1.
        if (app.getUserInfo() == null) {
            return;
        }
        if (app.getUserInfo().getAudittype() != 1) {
            return;
        }
        if (app.getUserInfo().getAudittype() == -5) {
            return;
        }


        HttpDataRequest.getAddressList(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<AddressBean> addressList = JSON.parseArray(jsonResultData.getData(), AddressBean.class);
                    if (addressList != null && addressList.size() > 0) {
                        /**
                         * 检测是否用户账号默认的
                         */
                        for (AddressBean addressBean : addressList) {
                            // An address whose defaul is 2 wins. Only when none has 2 is the first
                            // address with defaul 1 taken. With neither, the label is left as it
                            // is.
                            if (addressBean.getDefaul() == 2) {
                                selectAddress = addressBean;
                                updateSetAddress(addressBean.getFuzzyAddress());
                                return;
                            }
                        }

                        for (AddressBean addressBean : addressList) {
                            if (addressBean.getDefaul() == 1) {
                                selectAddress = addressBean;
                                updateSetAddress(addressBean.getFuzzyAddress());
                                return;
                            }
                        }

                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {

            }
        });
    }

    private void getLunboData() {
        TbAdminBean admin = app.getAdminBean();
        UserBean userBean = app.getUserInfo();
        // Guests are sent customer id 0.
        int customerid = 0;
        if (userBean != null) {
            customerid = userBean.getId();
        }
        // Nothing is requested without an admin bean, so the banner keeps its initial state.
        if (admin != null) {
            HttpDataRequest.getLunbotuData(app.getScreenCompanyID(), customerid, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String s, int requestCode) {
                    JsonResultData jsonObject = JSON.parseObject(s, JsonResultData.class);
                    if (jsonObject.getState() == 1) {
                        // This local list shadows the field of the same name; the field
                        // recommendProductList is not touched here.
                        List<Lunbotu> recommendProductList = null;
                        recommendProductList = JSON.parseArray(jsonObject.getData(), Lunbotu.class);
                        List<Lunbotu> realList = new ArrayList<>();
                        List<Lunbotu> advertList = new ArrayList<>();
                        for (Lunbotu lunbotu : recommendProductList) {
                            // For basic company 1, advert items go to the store image slots. Other
                            // non-popup items go to the banner, and popup items with an image
                            // become popup candidates. Other companies put every non-popup item,
                            // adverts included, into the banner and drop popups.
                            if (app.getBasicCompanyID() == 1) {
                                if (lunbotu.getImgtype().equals("advert")) {
                                    advertList.add(lunbotu);
                                } else {
                                    if (!lunbotu.getImgtype().contains("popup")) {
                                        realList.add(lunbotu);
                                    } else {
                                        if (lunbotu.getImgtype().contains("popup") && !TextUtils.isEmpty(lunbotu.getImgpath())) {
                                            String ImageUrl = app.getAppServerUrl() + "lunbotu/" + lunbotu.getImgpath();
                                            HomePopup homePopup = new HomePopup();
                                            homePopup.setImageUrl(ImageUrl);
                                            homePopup.setPopupName(lunbotu.getName());
                                            // Guests and users with audittype -5 get only the registration
                                            // coupon popup. Other users get product popups, the
                                            // yaoqing popup, and coupon popups other than the
                                            // registration one.
                                            if(userBean == null || userBean.getAudittype() == -5){
                                                if (lunbotu.getImgtype().equals("popupcou") && lunbotu.getName().contains("注册")) {
                                                    homePopup.setPopupType("coupon");
                                                    homePopup.setPopupLinkId(lunbotu.getImgid());
                                                    homePopupList.add(homePopup);
                                                }
                                            }else {
                                                // A product popup is kept only when the item carries
                                                // a product, since the popup click opens that
                                                // product's detail page.
                                                if (lunbotu.getImgtype().equals("popuppro")) {
                                                    if (lunbotu.getProduct() != null) {
                                                        homePopup.setPopupType("product");
                                                        homePopup.setProduct(lunbotu.getProduct());
                                                        homePopup.setPopupLinkId(lunbotu.getImgid());
                                                        homePopupList.add(homePopup);
                                                    }
                                                } else if (lunbotu.getImgtype().equals("popupcou")) {
                                                    // A coupon popup whose name contains 邀请 becomes a
                                                    // yaoqing popup, and its click opens yaoqingCt.
                                                    if (lunbotu.getName().contains("邀请")) {
                                                        homePopup.setPopupType("yaoqing");
                                                        homePopup.setPopupLinkId(lunbotu.getImgid());
                                                        homePopupList.add(homePopup);
                                                    } else {
                                                        if (!lunbotu.getName().contains("注册")) {
                                                            homePopup.setPopupType("coupon");
                                                            homePopup.setPopupLinkId(lunbotu.getImgid());
                                                            homePopupList.add(homePopup);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!lunbotu.getImgtype().contains("popup")) {
                                    realList.add(lunbotu);
                                }
                            }
                        }

                        // Two different random adverts fill the two store image slots. The click
                        // on each slot opens the advert's store by its imgid.
                        if (app.getBasicCompanyID() == 1 && advertList.size() > 0) {
                            randomAdvertList = getAdverList2(advertList);
                            String ImageUrl = app.getAppServerUrl() + "lunbotu/";

                            if (!TextUtils.isEmpty(randomAdvertList.get(0).getImgpath())) {
                                Glide.with(mContext).load(ImageUrl + randomAdvertList.get(0).getImgpath()).into(lunboStore1);
                                lunboStore1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(0).getImgid());
                                    }
                                });
                                // With one advert, both slots show the same image and open the
                                // same store.
                                if (randomAdvertList.size() == 1) {
                                    Glide.with(mContext).load(ImageUrl + randomAdvertList.get(0).getImgpath()).into(lunboStore2);
                                    lunboStore2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(0).getImgid());
                                        }
                                    });
                                }
                            }
                            if (randomAdvertList.size() > 1) {
                                if (!TextUtils.isEmpty(randomAdvertList.get(1).getImgpath())) {
                                    Glide.with(mContext).load(ImageUrl + randomAdvertList.get(1).getImgpath()).into(lunboStore2);
                                    lunboStore2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), randomAdvertList.get(1).getImgid());
                                        }
                                    });
                                }
                            }
                        }
                        // An empty realList hides the banner area in setBanner.
                        setBanner(realList);
                    }
                }

                @Override
                public void error(Call call, Exception e, int requestCode) {
                }
            });

        }

    }

    /**
     * Picks two adverts at different random indices, or the only one when the list has one entry.
     * An empty list gives an empty result. num2 is redrawn until it differs from num1, which ends
     * with probability 1 because there are at least two choices. For example, with three adverts,
     * num1 = 1 and draws of 1 then 2 give adverts 1 and 2.
     */
    private List<Lunbotu> getAdverList2(List<Lunbotu> adverList) {
        List<Lunbotu> randomAdvertList = new ArrayList<>();
        if (adverList.size() >= 2) {
            Random random = new Random();
            int num1 = random.nextInt(adverList.size());
            int num2 = 0;
            while (true) {
                num2 = random.nextInt(adverList.size());
                if (num2 != num1) {
                    break;
                }
            }
            randomAdvertList.add(adverList.get(num1));
            randomAdvertList.add(adverList.get(num2));
        } else {
            if (adverList.size() == 1) {
                randomAdvertList.add(adverList.get(0));
            }
        }
        return randomAdvertList;
    }

    /**
     * With no remembered popup, only one candidate, or no candidate whose link id differs from the
     * one stored last time, index 0 is used. Otherwise indices are redrawn until the link id
     * differs from the stored one. The chosen link id is then
     * saved for the next call. The list must not be empty.
     */
    private HomePopup getRandomPopup(List<HomePopup> homePopupList) {
        int num1 = 0;
        Random random = new Random();
        // The remembered value is written below as the decimal text of an int, so parseInt reads
        // it back. For example, with link ids [5, 7] and "5" stored, index 1 is drawn and "7" is
        // saved; the next call then picks 5.
        String popupIdStr = SharedPreferencesData.getInstance(mContext).getData("homePopup");
        if (!TextUtils.isEmpty(popupIdStr) && homePopupList.size() > 1) {
            boolean hasOther = false;
            for (HomePopup popup : homePopupList) {
                if (popup.getPopupLinkId() != Integer.parseInt(popupIdStr)) {
                    hasOther = true;
                    break;
                }
            }
            while (hasOther) {
                num1 = random.nextInt(homePopupList.size());
                if (homePopupList.get(num1).getPopupLinkId() != Integer.parseInt(popupIdStr)) {
                    break;
                }
            }
        }
        // Whatever is chosen is remembered, including index 0 from the fallback path.
        SharedPreferencesData.getInstance(mContext).saveData("homePopup", "" + homePopupList.get(num1).getPopupLinkId());
        return homePopupList.get(num1);
    }

    private void getStoreAdData() {
        HttpDataRequest.getAdShopData(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<Lunbotu> list = JSON.parseArray(jsonResultData.getData(), Lunbotu.class);
                    storeAdList.clear();
                    // The list is changed in place because storeAdRv's adapter holds this same
                    // list.
                    storeAdList.addAll(list);
                    storeAdRv.getAdapter().notifyDataSetChanged();

                    // The row is shown only for basic company 1 with at least one ad, otherwise
                    // hidden.
                    if(app.getBasicCompanyID() == 1 && storeAdList.size()>0){
                        storeAdLy.setVisibility(View.VISIBLE);
                    }else {
                        storeAdLy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
            }
        });
    }

    public void updateCategoty() {
        app.getAdminBean();

        // The first category row comes from MainActivity's shop categories unless the app hides
        // product categories. It is hidden when there are none.
        if(app.isHideProductCategory()) {
            homeCategoryLy.setVisibility(View.GONE);
        }else{
            if (allCategoryShopList != null && allCategoryShopList.size()>0) {
                updateChannelType(allCategoryShopList);
                homeCategoryLy.setVisibility(View.VISIBLE);
            }else{
                homeCategoryLy.setVisibility(View.GONE);
            }
        }

        // Cleared before the login checks, so a guest call leaves the list empty.
        homeCategorys.clear();

        // Guests and -5 users get a toast and no home menu request, so homeCategoryLy2 stays
        // hidden for them.
        if(app.getUserInfo()==null){
            Toast.makeText(mContext,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(app.getUserInfo().getAudittype() == -5){
            Toast.makeText(mContext,"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
            return ;
        }
            HttpDataRequest.getHomeCategorys(app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String s, int requestCode) {
                    JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                    if (jsonResultData.getState() == 1 && !TextUtils.isEmpty(jsonResultData.getData())) {
                        List<CategoryHome> list = JSON.parseArray(jsonResultData.getData(), CategoryHome.class);
                        if (list != null && list.size() > 0) {
                            // The five known menu names get a local icon by exact match. Other
                            // names get none but are still added.
                            for (CategoryHome categoryHome : list) {
                                if (categoryHome.getName().equals("常购商品")) {
                                    categoryHome.setLocalResourceId(R.drawable.cat1);
                                } else if (categoryHome.getName().equals("特惠商品")) {
                                    categoryHome.setLocalResourceId(R.drawable.cat2);
                                } else if (categoryHome.getName().equals("热卖商品")) {
                                    categoryHome.setLocalResourceId(R.drawable.cat3);
                                } else if (categoryHome.getName().equals("积分换购")) {
                                    categoryHome.setLocalResourceId(R.drawable.cat4);
                                } else if (categoryHome.getName().equals("邀请有奖")) {
                                    categoryHome.setLocalResourceId(R.drawable.cat5);
                                }
                                homeCategorys.add(categoryHome);
                            }
                            // The second row is shown only when the server returned at least one
                            // menu entry.
                            updateChannelType2(homeCategorys);
                            homeCategoryLy2.setVisibility(View.VISIBLE);
                        } else {
                            homeCategoryLy2.setVisibility(View.GONE);
                        }
                    } else {
                        homeCategoryLy2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(Call call, Exception e, int requestCode) {

                }
            });

    }

    /**
     * 分类
     *
     * @param listinfo
     */
    private void updateChannelType(List<CategoryShop> listinfo) {
        // Five columns per page, half of mPageSize. For 13 categories, totalPage = ceil(1.3) = 2,
        // so the dots show. The grid is 150 dp high because 13 is more than five.
        int maxNu = mPageSize / 2;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        currentPage = 0;// 当前页，默认从第一页开始
        // 总的页数=总数/每页数量，并取整
        totalPage = (int) Math.ceil(listinfo.size() * 1.0 / mPageSize);
        if (totalPage >= 2) {
            pointsLy.setVisibility(View.VISIBLE);
        } else {
            pointsLy.setVisibility(View.GONE);
        }
        viewPagerList = new ArrayList<>();// 每一页的GridView选项
        for (int i = 0; i < totalPage; i++) {
            // 每个页面都是inflate出一个新实例
            int gridView_Height = 0;
            // One row of 75 dp when all categories fit in a single row, two rows otherwise. The
            // top margin is in raw pixels while the height goes through dp2px.
            if (listinfo.size() <= maxNu) {
                gridView_Height = 75;
            } else {
                gridView_Height = 75 * 2;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, gridView_Height));
            layoutParams.topMargin = 10;
            categoryViewPager.setLayoutParams(layoutParams);
            categoryViewPager.setVerticalScrollBarEnabled(false);
            GridView gridView = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager, false);
            gridView.setNumColumns(maxNu);
            // 这个方法是处理每个页面的GridView的内容
            HomeCategoryAdapter adapter = new HomeCategoryAdapter(mainActivity, listinfo, i, mPageSize, new HomeCategoryAdapter.ItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // With currentPage 1, a tap on the third cell (position 2) maps to 2 + 10 = 12
                    // in listinfo.
                    position += currentPage * mPageSize;// 加上前面几页的总数才是当前真实position
                    CategoryShop categoryShop = listinfo.get(position);
                    mainActivity.showCategoryFragment(categoryShop.getSecondCategoryList());
                }
            });
            gridView.setAdapter(adapter);
            // 每一个GridView作为一个View对象添加到ViewPager集合中
            viewPagerList.add(gridView);
        }
        ivPoints = new ImageView[totalPage];
        pointsLy.removeAllViews();
        for (int i = 0; i < ivPoints.length; i++) {
            // 创建一个带有布局参数的ImageView
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Page 0 starts with point_unfocused and the others with point_focused, the same
            // drawables setImageBackground uses for the selected and unselected pages.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point_unfocused);
            } else {
                imageView.setBackgroundResource(R.drawable.point_focused);
            }
            ivPoints[i] = imageView;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            pointsLy.addView(imageView, rl);

        }

        categoryViewPager.setAdapter(new ViewPaperAdapter(viewPagerList, mContext));
// 设置ViewPager的滑动监听，主要是设置点点的背景颜色的改变
        categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page changes recolour the dots and update currentPage, which the click handler needs
            // for its offset.
            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private void updateChannelType2(List<CategoryHome> listinfo) {
        // A single page whose column count equals the number of entries (maxNu / 2). Five entries
        // give five columns at 75 dp; six or more get 150 dp.
        int maxNu = listinfo.size() * 2;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        viewPagerList = new ArrayList<>();// 每一页的GridView选项
        int gridView_Height = 0;
        if (listinfo.size() <= 5) {
            gridView_Height = 75;
        } else {
            gridView_Height = 75 * 2;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, gridView_Height));
        layoutParams.topMargin = DensityUtil.dp2px(mContext, 5f);
        categoryViewPager2.setLayoutParams(layoutParams);
        categoryViewPager2.setVerticalScrollBarEnabled(false);
        GridView gridView = (GridView) inflater.inflate(R.layout.gridviewlayout, categoryViewPager2, false);
        gridView.setNumColumns(maxNu / 2);
        yaoqingCt = null;
        // If several names contain 邀请, the last one is kept.
        for (int i = 0; i < listinfo.size(); i++) {
            if (listinfo.get(i).getName().contains("邀请")) {
                yaoqingCt = listinfo.get(i);
            }
        }
        HomeCategoryAdapter2 adapter = new HomeCategoryAdapter2(mainActivity, listinfo, 0, maxNu, new HomeCategoryAdapter2.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Names are tested in the order 常购, 积分, 邀请, 特惠, and the first match picks the menu
                // type passed on. Any other name uses 12.
                if (listinfo.get(position).getName().contains("常购")) {
                    HomeMenuManageActivity.actionStart(mainActivity, 1, app.getBasicCompanyID(), listinfo.get(position));
                } else if (listinfo.get(position).getName().contains("积分")) {
                    HomeMenuManageActivity.actionStart(mainActivity, 10, app.getBasicCompanyID(), listinfo.get(position));
                } else if (listinfo.get(position).getName().contains("邀请")) {
                    HomeMenuManageActivity.actionStart(mainActivity, 4, app.getBasicCompanyID(), listinfo.get(position));
                } else if (listinfo.get(position).getName().contains("特惠")) {
                    HomeMenuManageActivity.actionStart(mainActivity, 13, app.getBasicCompanyID(), listinfo.get(position));
                } else {
                    HomeMenuManageActivity.actionStart(mainActivity, 12, app.getBasicCompanyID(), listinfo.get(position));
                }
            }
        });
        gridView.setAdapter(adapter);
        // The last entry whose name contains 积分 is stored on the app as the points category.
        for (int i=0;i<listinfo.size();i++){
            if (listinfo.get(i).getName().contains("积分")) {
               app.setJifenCategory(listinfo.get(i));
            }
        }
        // 每一个GridView作为一个View对象添加到ViewPager集合中
        viewPagerList.add(gridView);
        categoryViewPager2.setAdapter(new ViewPaperAdapter(viewPagerList, mContext));
// 设置ViewPager的滑动监听，主要是设置点点的背景颜色的改变
        categoryViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // With a single page only position 0 is reported. That drives setImageBackground on
            // the dots built by updateChannelType, so ivPoints must already exist.
            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
                currentPage = position;
                Logger.i("currentPage==" + currentPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Gives the page at selectItems the point_unfocused drawable and every other dot
     * point_focused.
     */
    private void setImageBackground(int selectItems) {

        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.point_unfocused);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.point_focused);
            }
        }

    }

    private void setBanner(List<Lunbotu> list) {
        if (list != null && list.size() > 0) {
            List<String> dataList = new ArrayList<>();
            // Each banner URL is the server root plus lunbotu/ plus the item's imgpath, in list
            // order, so list and dataList share indices.
            String ImageUrl = app.getAppServerUrl() + "lunbotu/";
            for (Lunbotu lunbotu : list) {
                dataList.add(ImageUrl + lunbotu.getImgpath());
            }
            home_lunbobanner.setAdapter(new BannerImageAdapter<String>(dataList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // Images load through Glide into the holder's view with 2 px rounded corners.
                    Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                            .into(holder.imageView);
                }
            });
            home_lunbobanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The banner reports the real index, which is used against the Lunbotu list
                    // built for it.
                    Lunbotu lunbotu = list.get(position);
                    if (app.getUserInfo() == null) {
                        Toast.makeText(mContext, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Dispatches on imgtype: product opens the product detail, activity opens
                        // the tejia tab of that activity, and advert opens the store. Any other
                        // type opens the image full screen.
                        if (lunbotu.getImgtype().equals("product")) {
                            ProductInfoBean productInfoBean = lunbotu.getProduct();
                            ProductManageActivity.actionStartToProductDetail(mainActivity, app.getUserInfo(), 0, productInfoBean);
                        } else if (lunbotu.getImgtype().equals("activity")) {
                            mainActivity.showActionFragment(8, lunbotu.getImgid(), "tejia");
                        } else if (lunbotu.getImgtype().equals("advert")) {
                            StoreMainActivity.actionStart(mainActivity, app.getUserInfo(), lunbotu.getImgid());
                        } else {
                            mainActivity.showPhoto(home_lunbobanner, dataList.get(position));
                        }
                    }
                }
            });

            // Company 1 rotates its banner pages on the Y axis every TIME ms; other companies
            // slide every 3500 ms.
            if(app.getBasicCompanyID() == 1){
                home_lunbobanner.setPageTransformer(new RotateYTransformer());
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(TIME);
            }else{
                home_lunbobanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(3500);
            }
            home_lunbobanner.setIndicatorGravity(1);
            // Shows the container for the company's layout, and hides it when the list is empty.
            if (app.getBasicCompanyID() == 1) {
                lubotuRlNew.setVisibility(View.VISIBLE);
            } else {
                home_lunbobanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (app.getBasicCompanyID() == 1) {
                lubotuRlNew.setVisibility(View.GONE);
            } else {
                home_lunbobanner.setVisibility(View.GONE);
            }
        }

    }

    private void getResultantData() {
        // Only logged-in users with audittype 1 get resultant products.
        if (app.getUserInfo() == null) {
            return;
        }
        if (app.getUserInfo().getAudittype() != 1) {
            return;
        }
        resultantProductList.clear();
        int type = app.getScreenCompanyID();
        HttpDataRequest.getHomeResultantProduct(app.getUserInfo().getId(),type, 0, 1, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonObject = JSON.parseObject(s, JsonResultData.class);
                if (jsonObject != null && jsonObject.getState() == 1) {
                    List<ProductInfoBean> list = JSON.parseArray(jsonObject.getData(), ProductInfoBean.class);
                    for (ProductInfoBean resultantProduct : list) {
                        // Keeps at most the first four returned products. Six results show four,
                        // matching the four-column grid.
                        if (resultantProductList.size() < 4) {
                            resultantProductList.add(resultantProduct);
                        }
                    }
                    resultantProductRv.getAdapter().notifyDataSetChanged();
                    resultantRL.setVisibility(View.VISIBLE);
                } else {
                    resultantRL.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                // A failed request hides the row.
                resultantRL.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 首页活动
     */
    private void getHomeActivityInfo() {
        if (app.getUserInfo() == null) {
            return;
        }
        if (app.getUserInfo().getAudittype() != 1) {
            return;
        }
        // Restarts the discount pager from tick 0 and drops any tick already queued from an
        // earlier timer.
        itemPosition = 0;
        handler.removeCallbacksAndMessages(null);
        int type = app.getScreenCompanyID();
        // Counted before the request, so the retry limit below gives five attempts in total: count
        // goes 1 to 5 and the error callback stops retrying once it reaches 5.
        count++;
        HttpDataRequest.getHomeActivityData(app.getUserInfo().getId(), type, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonObject = JSON.parseObject(s, JsonResultData.class);
                if (jsonObject != null && jsonObject.getState() == 1) {
                    if (jsonObject.getData() != null) {
                        List<ActivityData> activityDataList = JSON.parseArray(jsonObject.getData(), ActivityData.class);
                        if (activityDataList != null && activityDataList.size() > 0) {
                            ActivityData activityData;
                            // An even number of activities fills the two-column grid in pairs with
                            // no featured panel. The popup image comes from the first activity
                            // that has one.
                            if (activityDataList.size() % 2 == 0) {
                                activityList.clear();
                                activityList.addAll(activityDataList);
                                activity2Rv.getAdapter().notifyDataSetChanged();
                                homeActionLy1.setVisibility(View.GONE);
                                homeActionLy2.setVisibility(View.VISIBLE);

                                for (ActivityData activityData1: activityDataList){
                                    if (!TextUtils.isEmpty(activityData1.getActivitypic())) {
                                        activityImageName = activityData1.getActivitypic();
                                        ImageActivityId = activityData1.getId();
                                        break;
                                    }
                                }
                            } else {
                                // With an odd count, the last activity is featured in
                                // homeActionLy1 and the rest go to the grid. Three activities put
                                // the first two in the grid; a single one is featured alone.
                                if (activityDataList.size() == 1) {
                                    activityData = activityDataList.get(0);
                                } else {
                                    activityData = activityDataList.get(activityDataList.size() - 1);
                                    activityList.clear();
                                    for (int i = 0; i < activityDataList.size() - 1; i++) {
                                        activityList.add(activityDataList.get(i));
                                    }
                                    if (activityList.size() > 0) {
                                        activity2Rv.getAdapter().notifyDataSetChanged();
                                        homeActionLy2.setVisibility(View.VISIBLE);

                                        for (ActivityData activityData1: activityDataList){
                                            if (!TextUtils.isEmpty(activityData1.getActivitypic())) {
                                                activityImageName = activityData1.getActivitypic();
                                                ImageActivityId = activityData1.getId();
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (activityData != null) {
                                    // The featured activity's own image, if it has one, overrides
                                    // the popup image picked from the grid.
                                    if (!TextUtils.isEmpty(activityData.getActivitypic())) {
                                        activityImageName = activityData.getActivitypic();
                                        ImageActivityId = activityData.getId();
                                    }
                                    homeActionTheme.setText("【" + activityData.getActivityname() + "】");

                                    List<ActivityDiscount> activityDiscountList =activityData.getActivityDiscountList();
                                    List<ActivityFullreduction> fullreductionList = activityData.getActivityFullList();
                                    int spanCount =2;
                                    // When an activity has both discounts and full reductions, the
                                    // two panels share the row with two columns each and a
                                    // divider. With only discounts, four columns are used.
                                    if(activityDiscountList!=null && activityDiscountList.size()>0){
                                        if(fullreductionList!=null&&fullreductionList.size()>0){
                                            spanCount =2;
                                            homeactionLine.setVisibility(View.VISIBLE);
                                        }else{
                                            spanCount =4;
                                            homeactionLine.setVisibility(View.GONE);
                                        }
                                        List<ProductInfoBean> tejiaList =new ArrayList<>();
                                        // Collects at most eight discounted products in order
                                        // across all discount entries, then stops both loops.
                                        for (ActivityDiscount activityDiscount: activityDiscountList){
                                           boolean isContinue = false;
                                            List<ProductInfoBean> productInfoBeanList =activityDiscount.getProductList();
                                            for (ProductInfoBean productInfoBean:productInfoBeanList){
                                                if(tejiaList.size()<8){
                                                    tejiaList.add(productInfoBean);
                                                }else{
                                                    isContinue = true;
                                                    break;
                                                }
                                            }
                                            if(isContinue){
                                                break;
                                            }
                                        }

                                        // Four products per page, so more than four means two
                                        // pages.
                                        if(tejiaList.size()>4){
                                            pageCount =2;
                                        }else{
                                            pageCount =1;
                                        }
                                        List<RecyclerView> dataRecyclerView = new ArrayList<>();
                                        for (int i=0;i<pageCount;i++){
                                            RecyclerView recyclerView = new RecyclerView(mContext);
                                            GridLayoutManager manager1 = new GridLayoutManager(mContext,spanCount){
                                                @Override
                                                public boolean canScrollVertically() {
                                                    return false;
                                                }
                                            };
                                            recyclerView.setLayoutManager(manager1);
                                            List<ProductInfoBean> list =new ArrayList<>();
                                            // Page i shows tejiaList[i*4 .. i*4+3]. Six products
                                            // give page 0 items 0–3 and page 1 items 4–5.
                                            int size =i*4;
                                            for (int j=size;j<size+4;j++){
                                                if(j<tejiaList.size()){
                                                    list.add(tejiaList.get(j));
                                                }
                                            }
                                            ItemHomeActionManjianAdapter adapter1 = new ItemHomeActionManjianAdapter(mContext, list);
                                            recyclerView.setAdapter(adapter1);
                                            SpaceItemDecoration decoration1 = new SpaceItemDecoration(mContext,8,spanCount);
                                            recyclerView.addItemDecoration(decoration1);
                                            dataRecyclerView.add(recyclerView);
                                            // The lambdas need effectively final copies of
                                            // activityData, hence these copies.
                                            ActivityData finalActivityData = activityData;
                                            adapter1.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                                @Override
                                                public void onItemViewClick(Object object, int position) {
                                                    mainActivity.showActionFragment(8, finalActivityData.getId(), "tejia");
                                                }
                                            });
                                        }
                                        RecycleViewPagerAdapter viewPaperAdapter =new RecycleViewPagerAdapter(dataRecyclerView,mContext);
                                        actionViewPager.setAdapter(viewPaperAdapter);
                                        action_tejiaiLy.setVisibility(View.VISIBLE);
                                        ActivityData finalActivityData = activityData;
                                        action_tejiaiLy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mainActivity.showActionFragment(8, finalActivityData.getId(), "tejia");
                                            }
                                        });
                                        //开启定时任务，定时发送空的handler消息，使页面开始轮播
                                        if (actionTimer != null) {
                                            actionTimer.cancel();
                                        }
                                        Timer timer = new Timer();
                                        actionTimer = timer;
                                        // The TimerTask runs on the timer's own thread and only
                                        // sends a message. The handler then changes the page on
                                        // its looper thread, immediately and then every TIME ms.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }, 0, TIME);


                                    }else {
                                        action_tejiaiLy.setVisibility(View.GONE);
                                    }
                                    if(fullreductionList!=null && fullreductionList.size()>0){
                                        List<String> resorce = new ArrayList<>();
                                        // Each reduction contributes its list of descriptions or,
                                        // when that list is empty, its single description. More
                                        // than one line makes the switcher rotate every 8000 ms.
                                        for(ActivityFullreduction activityFullreduction:fullreductionList){
                                            if(activityFullreduction.getFulldesContentList()!=null&&activityFullreduction.getFulldesContentList().size()>0){
                                                resorce.addAll(activityFullreduction.getFulldesContentList());

                                            }else{
                                                resorce.add(activityFullreduction.getFulldesContent());
                                            }
                                        }
                                        homeActionTextSwitchView.setResources(resorce);
                                        if(resorce.size()>1){
                                            homeActionTextSwitchView.setTextStillTime(8000);
                                        }

                                        List<ProductInfoBean> manjianList =new ArrayList<>();
                                        // Picks at most four full-reduction products. One
                                        // reduction gives up to four of its own; two give up to
                                        // two from the first plus more from the second up to four.
                                        // Three give up to two from the first plus the first of
                                        // each of the other two. Four or more give the first
                                        // product of each of the first four. For example, three
                                        // reductions where the first has five products yield 2 + 1
                                        // + 1 = 4.
                                        if(fullreductionList.size()==1){
                                            List<ProductInfoBean> productInfoBeanList =fullreductionList.get(0).getProductList();
                                            for (ProductInfoBean productInfoBean: productInfoBeanList){
                                                if(manjianList.size()<4){
                                                    manjianList.add(productInfoBean);
                                                }else{
                                                    break;
                                                }
                                            }
                                        }else if(fullreductionList.size()==2){
                                            List<ProductInfoBean> productInfoBeanList =fullreductionList.get(0).getProductList();
                                            for (ProductInfoBean productInfoBean: productInfoBeanList){
                                                if(manjianList.size()<2){
                                                    manjianList.add(productInfoBean);
                                                }else{
                                                    break;
                                                }
                                            }
                                            List<ProductInfoBean> productInfoBeanList2 =fullreductionList.get(1).getProductList();
                                            for (ProductInfoBean productInfoBean: productInfoBeanList2){
                                                if(manjianList.size()<4){
                                                    manjianList.add(productInfoBean);
                                                }else{
                                                    break;
                                                }
                                            }

                                        }else if(fullreductionList.size()==3){
                                            List<ProductInfoBean> productInfoBeanList =fullreductionList.get(0).getProductList();
                                            for (ProductInfoBean productInfoBean: productInfoBeanList){
                                                if(manjianList.size()<2){
                                                    manjianList.add(productInfoBean);
                                                }else{
                                                    break;
                                                }
                                            }
                                            // Each reduction used here must have at least one
                                            // product.
                                            manjianList.add(fullreductionList.get(1).getProductList().get(0));
                                            manjianList.add(fullreductionList.get(2).getProductList().get(0));
                                        } else if(fullreductionList.size()>=4){
                                            manjianList.add(fullreductionList.get(0).getProductList().get(0));
                                            manjianList.add(fullreductionList.get(1).getProductList().get(0));
                                            manjianList.add(fullreductionList.get(2).getProductList().get(0));
                                            manjianList.add(fullreductionList.get(3).getProductList().get(0));
                                        }

                                        // Uses the same column rule as the discount panel, so the
                                        // two panels line up side by side.
                                        if(activityDiscountList != null && 	activityDiscountList.size()>0){
                                            spanCount =2;
                                            homeactionLine.setVisibility(View.VISIBLE);
                                        }else{
                                            spanCount =4;
                                            homeactionLine.setVisibility(View.GONE);
                                        }
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,spanCount){
                                            @Override
                                            public boolean canScrollVertically() {
                                                return false;
                                            }
                                        };
                                        homeManjianRv.setLayoutManager(gridLayoutManager);
                                        // Old spacing decorations are removed first; otherwise
                                        // each refresh would add another and widen the gaps.
                                        while (homeManjianRv.getItemDecorationCount() > 0) {
                                            homeManjianRv.removeItemDecorationAt(0);
                                        }
                                        SpaceItemDecoration decoration = new SpaceItemDecoration(mContext,5,spanCount);
                                        homeManjianRv.addItemDecoration(decoration);
                                        ItemHomeActionManjianAdapter adapter = new ItemHomeActionManjianAdapter(mContext, manjianList);
                                        homeManjianRv.setAdapter(adapter);
                                        ActivityData finalActivityData1 = activityData;
                                        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
                                            @Override
                                            public void onItemViewClick(Object object, int position) {
                                                mainActivity.showActionFragment(8, finalActivityData1.getId(), "manjian");
                                            }
                                        });

                                        action_manjianLy.setVisibility(View.VISIBLE);
                                        action_manjianLy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mainActivity.showActionFragment(8, finalActivityData1.getId(), "manjian");
                                            }
                                        });
                                    }else {
                                        action_manjianLy.setVisibility(View.GONE);
                                    }

                                    homeActionLy1.setVisibility(View.VISIBLE);
                                    ActivityData finalActivityData2 = activityData;
                                    homeActionLy1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mainActivity.showActionFragment(8, finalActivityData2.getId(), "");
                                        }
                                    });

                                }
                            }
                            // activityImageName keeps its value between calls. It becomes an
                            // activity popup only while no popup has been shown yet.
                            if (!TextUtils.isEmpty(activityImageName)) {
                                if (showTime == 0) {
                                    String ImageUrl = app.getAppServerUrl() + "avatar/admin/" + activityImageName;
                                    HomePopup homePopup = new HomePopup();
                                    homePopup.setImageUrl(ImageUrl);
                                    homePopup.setPopupName("活动弹窗");
                                    homePopup.setPopupType("activity");
                                    homePopup.setPopupLinkId(ImageActivityId);
                                    homePopupList.add(homePopup);
                                }
                            }
                        } else {
                            homeActionLy1.setVisibility(View.GONE);
                            homeActionLy2.setVisibility(View.GONE);
                        }
                    } else {
                        homeActionLy1.setVisibility(View.GONE);
                        homeActionLy2.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                        // Only network errors trigger a retry, bounded by count.
                        if(count<5){
                            getHomeActivityInfo();
                        }
            }
        });

    }

    /**
     * A Handler built with no looper argument binds to the thread that constructs the fragment.
     * Each message moves actionViewPager to the next page in a cycle: with two pages the ticks
     * show 0, 1, 0, 1 and so on.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            actionViewPager.setCurrentItem(itemPosition % pageCount);
            itemPosition++;
        }
    };

    private void LoadProduct(boolean showLoading) {
        if (showLoading) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        // A first-page load clears the no-more-data state left by an earlier end of list.
        if (loadPage == 1) {
            contentSmart.resetNoMoreData();
        }
        // Guests request with customer id 0.
        int customerId = 0;
        if (app.getUserInfo() != null) {
            customerId = app.getUserInfo().getId();
        }
        HttpDataRequest.getAllProducts(loadPage, customerId, app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<ProductInfoBean> list = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                    if (list.size() > 0) {
                        // Page 1 replaces the list. Later pages append and notify only the
                        // inserted range: 20 existing items plus 10 new ones insert at index 20
                        // with count 10.
                        if (loadPage == 1) {
                            recommendProductList.clear();
                            recommendProductList.addAll(list);
                            productShowViewAdapter.notifyDataSetChanged();
                            contentSmart.finishLoadMore(true);
                        } else {
                            int index = recommendProductList.size();
                            recommendProductList.addAll(list);
                            productShowViewAdapter.notifyItemRangeInserted(index, list.size());
                            contentSmart.finishLoadMore(true);
                        }
                    } else {
                        // An empty page marks the end so contentSmart stops offering load-more.
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    // The popup appears at most once per fragment instance. showTime is set to 1
                    // right after the pick, which also stops later producers from adding
                    // candidates.
                    if (homePopupList.size() > 0) {
                        if (showTime == 0) {
                            HomePopup hp = getRandomPopup(homePopupList);
                            showTime =1;
                            AdvertisementFragment fragment = new AdvertisementFragment();
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragment.setImagePath(hp.getImageUrl());
                            fragment.show(fragmentTransaction, "fdw");
                            fragment.setClickEvent(new AdvertisementFragment.ClickEvent() {
                                @Override
                                public void clickImageView() {
                                    Logger.e("");
                                    // Popup actions by type: a coupon opens login only when its
                                    // name contains 注册, a product opens its detail, yaoqing opens
                                    // yaoqingCt if set, and activity opens the activity by link
                                    // id. Other types do nothing.
                                    switch (hp.getPopupType()) {
                                        case "coupon":
                                            if(hp.getPopupName().contains("注册")){
                                                Intent intent = new Intent(mainActivity, MainLoginActivity.class);
                                                startActivity(intent);
                                                // Zero animations make the login screen appear
                                                // without a transition.
                                                mainActivity.overridePendingTransition(0, 0);
                                            }
                                            break;
                                        case "product":
                                            ProductInfoBean productInfoBean = hp.getProduct();
                                            ProductManageActivity.actionStartToProductDetail(mainActivity, app.getUserInfo(), 0, productInfoBean);
                                            break;
                                        case "yaoqing":
                                            if (yaoqingCt != null) {
                                                HomeMenuManageActivity.actionStart(mainActivity, 4, app.getBasicCompanyID(), yaoqingCt);
                                            }
                                            break;
                                        case "activity":
                                            mainActivity.showActionFragment(8, hp.getPopupLinkId(), "");
                                            break;
                                    }
                                }
                            });

                        }
                    }
                } else {
                    // A rejected later page restores loadPage so the next load-more asks for the
                    // same page again.
                    if (loadPage > 1) {
                        loadPage--;
                        contentSmart.finishLoadMore(true);
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();

                }
                // The outer refresh indicator is closed on every server answer and on network
                // errors.
                homeFragmentSmartRefresh.finishRefresh();
                Handler countHandler = new Handler();
                // Ten seconds after a product answer, a label still showing the placeholder is
                // switched to the not-enabled text. A label already set by an address or a
                // location fix is left alone.
                countHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(homeAddressTv.getText().toString().equals("定位中")){
                            homeAddressTv.setText("未开启定位");
                        }
                    }
                },10000);
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                if (loadPage > 1) {
                    loadPage--;
                    contentSmart.finishLoadMore(true);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                homeFragmentSmartRefresh.finishRefresh();
            }
        });
    }

    private void getLocationUpdates() {

        // Tries the server's saved addresses first. Device location is used only when the user's
        // stored address looks incomplete.
        updateUserAddress();


        if (app.getUserInfo()==null){
            return ;
        }
        if (app.getUserInfo().getAudittype() == -5){
            return;
        }
        boolean needUpdateAddress =false;
        UserBean userBean =app.getUserInfo();
        // Location is needed when the address is empty or is contained in the text "null" (for
        // example "null"). It is also needed when the region parses to no entries or its first
        // entry has fewer than two parts.
        if(TextUtils.isEmpty(userBean.getAddress())||"null".contains(userBean.getAddress())){
            needUpdateAddress = true;
        }else{
            List<Map<String,String>> list =CommonUtil.addressResolution(userBean.getRegion());
            if(list.size()<1){
                needUpdateAddress = true;
            }else if(list.get(0).size()<2){
                needUpdateAddress = true;
            }
        }
        if(!needUpdateAddress){
            return;
        }
        LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                // Only the first usable fix is processed; later fixes return at once.
                if(updateLacation){
                    return ;
                }
                if (l != null) {
                    double lat = l.getLatitude();
                    double lng = l.getLongitude();
                    app.getUserInfo().setLatitude(lat);
                    app.getUserInfo().setLongitude(lng);
                    String address =GeoCodingHelper.getAddressFromLatLong(mContext,lat,lng);
                    if(!TextUtils.isEmpty(address)){
                        List<Map<String,String>> list = CommonUtil.addressResolution(address);
                        for (Map<String,String> addressMap:list){
                            // The region is rebuilt as province, city and county joined by spaces,
                            // the form that updateSetAddress splits on spaces.
                            String addressLast = addressMap.get("province")+" "+addressMap.get("city")
                                    +" "+addressMap.get("county") ;
                            String addressDetail = addressMap.get("town")+addressMap.get("village");
                            String county = addressMap.get("county");
                            // The label keeps the county up to the first 县 or 区 and puts the
                            // marker back; "X县Y" shows "X县". Other counties are shown whole.
                            if(county.contains("县")){
                                String[] countyTemp = county.split("县");
                                if(countyTemp.length>0){
                                    homeAddressTv.setText(countyTemp[0]+"县");
                                }
                            }else if(county.contains("区")){
                                String[] countyTemp = county.split("区");
                                if(countyTemp.length>0){
                                    homeAddressTv.setText(countyTemp[0]+"区");
                                }
                            }else{
                                homeAddressTv.setText(addressMap.get("county"));
                            }
                            // A device location replaces any chosen address, so homeaddLy opens
                            // the address manager without a preselected id.
                            selectAddress = null;
                            if(!TextUtils.isEmpty(addressLast)){
                                // Only the id and region are sent to the server; the local user
                                // also gets the detail address. The server's answer is ignored.
                                UserBean updateUserBean = new UserBean();
                                app.getUserInfo().setRegion(addressLast);
                                app.getUserInfo().setAddress(addressDetail);
                                updateUserBean.setId(userBean.getId());
                                updateUserBean.setRegion(addressLast);
                                HttpDataRequest.updateUserInfo(updateUserBean, new HttpRequestManage.httpCallback() {
                                    @Override
                                    public void success(String s, int requestCode) {

                                    }

                                    @Override
                                    public void error(Call call, Exception e, int requestCode) {

                                    }
                                });

                                updateLacation =true;
                            }

                        }

                    }

                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle b) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        // Either location permission is enough to start updates.
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates(locationManager, locationListener);
            return;
        }
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates(locationManager, locationListener);
            return;
        }

        // A stored "false" means the user denied the request before. Returning here means this
        // path never asks again.
        String hintStr = SharedPreferencesData.getInstance(mContext).getData("permissionWeizhi");
        if ("false".equals(hintStr)) {
            return;
        }

        String[] permissons = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // A snackbar explains the request while the permission dialog is up, and it is dismissed
        // whether access is granted or denied.
        Snackbar snackbar = SnackBarUtil.show(mainActivity, search_ll_search, "获取用户地址位置", "用于获取地理位置信息");
        MyPermissionX.showPermissonX(getActivity(), permissons, "拒绝后将无法获取位置信息", "确定", "取消", new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    try {
                        // Rechecks the permissions before registering the listener, as
                        // requestLocationUpdates expects.
                        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startLocationUpdates(locationManager, locationListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A denial is remembered so future calls stop at the check above.
                    SharedPreferencesData.getInstance(mContext).saveData("permissionWeizhi", "false");
                }
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductInfo(EventOfUpdateProduct event) {
        List<ProductInfoBean> updateProuctsList = event.products;
        // Every product in the event is matched by id against the grid list, so duplicates in
        // either list are all updated.
        for (ProductInfoBean productInfoBean: updateProuctsList){
            for (int i = 0; i < recommendProductList.size(); i++) {
                if (recommendProductList.get(i).getId() == productInfoBean.getId()) {
                    // all copies the cart count and all four stock values, cartnum copies only the
                    // cart count, and stock copies only the stocks. Any other updateType changes
                    // nothing.
                    if (event.updateType.equals("all")) {
                        recommendProductList.get(i).setCartNumber(productInfoBean.getCartNumber());
                        recommendProductList.get(i).setAnguoStock(productInfoBean.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(productInfoBean.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(productInfoBean.getSjzStock());
                        recommendProductList.get(i).setStock(productInfoBean.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("cartnum")) {
                        recommendProductList.get(i).setCartNumber(productInfoBean.getCartNumber());
                        contentRecycleview.notifyItemChanged(i);
                    } else if (event.updateType.equals("stock")) {
                        recommendProductList.get(i).setAnguoStock(productInfoBean.getAnguoStock());
                        recommendProductList.get(i).setShenyangStock(productInfoBean.getShenyangStock());
                        recommendProductList.get(i).setSjzStock(productInfoBean.getSjzStock());
                        recommendProductList.get(i).setStock(productInfoBean.getStock());
                        contentRecycleview.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    private CRMgrCallback mLoginCallback = new CRMgrCallback() {
        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String errorInfo) {
            VideoSDKHelper.getInstance().showToast("连接视频失败", err);
            // After a login-state error the manager is logged out so the next doLogin starts from
            // a clean session.
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                QualerexVideoMgr.getInstance().logout();
            }
        }

        @Override
        public void loginSuccess(String avRoomCode, String avRoomPass) {
            Intent intent = new Intent(mainActivity, MgrActivity.class);
            mainActivity.startActivity(intent);
        }

    };
    private void doLogin(String serverAddr, String authAcnt, String authPswd, String nickName, String privAcnt) {

        QualerexVideoSDK.getInstance().setServerAddr(serverAddr);
        LoginDat dat = new LoginDat();
        dat.nickName = nickName;
        dat.privAcnt = privAcnt;
        dat.authAcnt = authAcnt;
        // The password is sent as its MD5 hash.
        dat.authPswd = MD5Util.MD5(authPswd);
        QualerexVideoMgr.getInstance().login(dat, "user");
    }
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homenomal_xrecycleview;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each time the fragment resumes, including on return from MgrActivity, the video session
        // is logged out.
        QualerexVideoMgr.getInstance().logout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the TimerTask from sending further messages to the handler.
        if (actionTimer != null) {
            actionTimer.cancel();
        }
        // The location listener holds this fragment's views, so it is removed when the fragment is
        // destroyed.
        if (activeLocationListener != null) {
            activeLocationManager.removeUpdates(activeLocationListener);
        }
    }

    private void startLocationUpdates(LocationManager locationManager, LocationListener locationListener) {
        try {
            // Only one listener stays registered, because the previous one is removed before the
            // new one is stored.
            if (activeLocationListener != null) {
                activeLocationManager.removeUpdates(activeLocationListener);
            }
            activeLocationManager = locationManager;
            activeLocationListener = locationListener;
            // The same listener gets both GPS and network fixes under the same time and distance
            // limits. Both requests share one try, so an exception from the GPS request (a missing
            // provider or a revoked permission) skips the network request too.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
