/*
 * Shows one store's storefront: a header with the store's name, avatar, address, product count and
 * promotion banners, a home tab with a sortable, paged product list, a category tab with
 * first-level categories and their paged products, and a member-center tab that appears only in
 * some cases. init binds views, builds the activity and category lists and every click handler,
 * then calls initData. initData fetches the store record, and only after that succeeds does it
 * build the home product adapter and send the follow-up requests for member numbers, the first
 * product page, store activities and categories. storeChangeType selects which tab's layouts
 * updateRadioLy shows, and the page counters loadPage and loadCategoryPage are shared between the
 * load-more listeners and the response callbacks. The activity registers with EventBus in init and
 * unregisters in onDestroy.
 */
package com.app.yuanshi.screen.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.zxing.MapNavigationUtil;
import com.app.yuanshi.adapter.ItemCategoryProductAdapter;
import com.app.yuanshi.adapter.ItemFirstCategoryAdapter;
import com.app.yuanshi.adapter.ItemJifenProductAdapter;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.adapter.ItemStoreActivityAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ActivityIntegral;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfUpdateUserCenter;
import com.app.yuanshi.screen.activity.JifenListActivity;
import com.app.yuanshi.screen.activity.StoreActivity;
import com.app.yuanshi.screen.customer.CustomerActivity;
import com.app.yuanshi.screen.homemenu.HomeMenuManageActivity;
import com.app.yuanshi.screen.popup.CharListTypeCancelPopup;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides getContentViewResourseId and init from BaseActivity. mContext and app are used
 * throughout but not declared here, so they come from that base class.
 */
public class StoreMainActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners below can pass it to screen launchers, popups
     * and the background dimming helper.
     */
    StoreMainActivity activity;
    /*******顶部店铺信息UI*********/
    EnjoyshopToolBar storeToolbar;
    ImageView storeHead;    //店铺头像
    LinearLayout storeInfoLy;   //店铺信息布局
    LinearLayout store_service;     //客服
    TextView store_companyName;     //店铺名称
    /**
     * The coupon and points banners start hidden in init and are shown only when the store record
     * carries the matching activity.
     */
    TextView storeCouponTv;     //券
    TextView storeIntegralTv;   //积分
    TextView mainStoreAddress;      //店铺地址
    ImageView addGoImg; //导航
    TextView storePNumber;  //店铺品种数量
    /******* 底部tabbar UI*********/
    RadioButton storeHomeRb;    //首页
    RadioButton storeCategoryRb;    //分类
    /**
     * Hidden in init and made visible only if showUserCenter is true once the store record has
     * been processed.
     */
    RadioButton store_usercenterRb; //用户中心

    /*******店铺主页UI**********/
    TextView productshow_zonghe;    //综合排序
    TextView productshow_sailed;    //销量
    TextView productshow_price; //价格
    /**
     * This is the tap target for price sorting. The two arrow images below are tinted to show
     * whether the current order is descending or ascending.
     */
    RelativeLayout productshow_priceLy;
    ImageView priceTitle_up;
    ImageView priceTitle_down;
    /**
     * The icon switches between the grid and the list image, showing the layout a tap would switch
     * to.
     */
    ImageView productshowType;
    SmartRefreshLayout storemain_smartRefresh;  //上拉加载更多
    /**
     * The sort bar is visible only on the home tab. updateRadioLy hides it for the category and
     * member tabs.
     */
    LinearLayout storehomeProductTitle;
    LinearLayout storeCategoryLy;   //树形结构
    LinearLayout store_userCenterLy;    //会员中心
    private RecyclerView store_productRV;

    /**
     * Read from the "companyID" extra and stays 0 if the extra is absent. Every request in this
     * class is scoped by this store id.
     */
    private int storeCompanyID;
    /**
     * Null until getAdminInfo succeeds. The navigation click returns early while it is null, and
     * initProductRv reads getStoreIntegral from it, so initProductRv must run after it is set.
     */
    TbAdminBean adminBean;
    //产品适配器
    ItemProductShowViewAdapter productShowViewAdapter;
    /**
     * Kept in a field so the previous decoration can be removed before layouts are switched.
     * Without that, each switch to grid would add one more spacing decoration.
     */
    StaggerDecoration gridItemDecoration;   //合并RV每行两个item，并设置间距
    /**
     * init sets this to 0, but initProductRv ends with updateGridLayout, so the list first appears
     * with two columns and this holds 1.
     */
    private int showProductType;    //默认是0，该RV是1列的，1是该RV是两列的
    /**
     * Set to "default", "sales", "pricedesc" or "priceasc" by the sort controls and sent to the
     * server. Load-more reuses it, so later pages keep the chosen order.
     */
    String sortType = "default";
    /**
     * 1-based page of the home list. Load-more increments it before the request, and
     * updateProductData's error path decrements it again for pages after the first.
     */
    private int loadPage = 1;
    /**
     * Same scheme for the category product list. It is reset to 1 whenever a category is selected,
     * whether by tap or automatically.
     */
    private int loadCategoryPage = 1;

    //当前选中的底部标签
    private String storeChangeType = "home";
    // 几个UI控件
    private RecyclerView categoryTopRv;
    RecyclerView categoryProductsList;

    /**
     * Filled in place with clear and addAll, and each change is followed by a notify call on the
     * adapter built from it in initProductRv.
     */
    private List<ProductInfoBean> storeProductList = new ArrayList<>();
    /*****分类目录UI**********/
    LinearLayout catgory_empty_ly;  //空
    SmartRefreshLayout catrgory_smartRefresh;   //上拉加载更多
    LinearLayout category_productLy;
    //一级分类列表
    ItemFirstCategoryAdapter firstCategoryAdapter;
    //类别一级的数据
    private List<CategoryShop> topCategoryDataList= new ArrayList<>();
    //分类里的所有产品数据
    private List<ProductInfoBean> categoryProductList = new ArrayList<>();
    private ItemCategoryProductAdapter categoryProductAdapter;
    /**
     * Null until categories load or one is tapped. The category load-more listener only finishes
     * the footer while this is null.
     */
    CategoryShop selectCategory;    //标志分类，滑动加载更多时，根据类别获取产品列表

    /*************店铺优惠活动UI**************/
    LinearLayout storeActivityLy;   //活动UI
    RecyclerView activityRv;
    /**
     * getStoreActivityData appends up to two rows per response: one that merges every discount
     * list and one that merges every full-reduction list.
     */
    private List<ActivityData> storeActivityList = new ArrayList<>();

    /**********会员中心UI***************/
    boolean showUserCenter = false;     //是否展示店铺会员中心
    TextView storecenter_userName;
    LinearLayout integralLy;
    LinearLayout storeCouponLy;
    TextView storecenter_integral;  //积分
    TextView storecenter_couponNum; //优惠券
    LinearLayout storeIntegralLy;   //可兑换积分
    RecyclerView storeJifenProcudeRv;
    /**
     * Filled by getStoreIntegralData and shown in storeJifenProcudeRv through the adapter created
     * in initStoreIntegralProductRv.
     */
    private List<ProductInfoBean> storeIntegralProductList = new ArrayList<>(); //可兑换积分商品

    /**
     * Puts the extras that init reads back. Because init uses getSerializableExtra with a cast,
     * the UserBean passed here has to be Serializable.
     */
    public static void actionStart(Activity activity, UserBean user, int storeCompanyID) {
        Intent intent = new Intent(activity, StoreMainActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("companyID", storeCompanyID);
        activity.startActivity(intent);
    }
    @Override
    protected int getContentViewResourseId() {
        // All of the findViewById calls in init look up views in this layout.
        return R.layout.storemain_layout;
    }
    /**
     * The user handed in by the caller. init reads its full name, and every request sends its id,
     * so callers must supply the "user" extra.
     */
    private UserBean user;
    @Override
    protected void init() {
        activity = this;
        // EventBus rejects registering the same subscriber twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = this.getIntent();
        if (intent.hasExtra("user")) {
            user = (UserBean) intent.getSerializableExtra("user");
        }
        if (intent.hasExtra("companyID")) {
            storeCompanyID = intent.getIntExtra("companyID", 0);
        }
        /******控件绑定**********/
        storeToolbar = (EnjoyshopToolBar) findViewById(R.id.storeToolbar);
        storeHead = (ImageView) findViewById(R.id.storeHead);
        storeInfoLy = (LinearLayout) findViewById(R.id.storeInfoLy);
        store_service = (LinearLayout) findViewById(R.id.store_service);    //客服
        store_companyName = (TextView) findViewById(R.id.store_companyName);
        storeCouponTv = (TextView) findViewById(R.id.storeCouponTv);
        storeCouponTv.setVisibility(View.GONE);
        storeIntegralTv = (TextView) findViewById(R.id.storeIntegralTv);
        storeIntegralTv.setVisibility(View.GONE);
        mainStoreAddress = (TextView) findViewById(R.id.mainStoreAddress);
        addGoImg = (ImageView) findViewById(R.id.addGoImg);
        storePNumber = (TextView) findViewById(R.id.storePNumber);
        storeHomeRb = (RadioButton) findViewById(R.id.storeHomeRb);
        storeCategoryRb = (RadioButton) findViewById(R.id.storeCategoryRb);
        store_usercenterRb = (RadioButton) findViewById(R.id.store_usercenterRb);
        store_usercenterRb.setVisibility(View.GONE);
        productshow_zonghe = (TextView) findViewById(R.id.productshow_zonghe);
        productshow_sailed = (TextView) findViewById(R.id.productshow_sailed);
        productshow_price = (TextView) findViewById(R.id.productshow_price);
        productshow_priceLy = (RelativeLayout) findViewById(R.id.productshow_priceLy);
        priceTitle_up = (ImageView) findViewById(R.id.priceTitle_up);
        priceTitle_down = (ImageView) findViewById(R.id.priceTitle_down);
        productshowType = (ImageView) findViewById(R.id.productshowType);
        storemain_smartRefresh = (SmartRefreshLayout) findViewById(R.id.storemain_smartRefresh);
        // Pull-to-refresh is turned off. Only pull-up load-more is used to page the home list, and
        // the category list below is set up the same way.
        storemain_smartRefresh.setEnableRefresh(false);
        storehomeProductTitle = (LinearLayout) findViewById(R.id.storehomeProductTitle);
        storeCategoryLy = (LinearLayout) findViewById(R.id.storeCategoryLy);
        store_userCenterLy = (LinearLayout) findViewById(R.id.store_userCenterLy);
        store_userCenterLy.setVisibility(View.GONE);
        store_productRV = (RecyclerView) findViewById(R.id.store_productRV);

        categoryTopRv = (RecyclerView) findViewById(R.id.categoryTopRv);
        catrgory_smartRefresh = (SmartRefreshLayout) findViewById(R.id.catrgory_smartRefresh);
        catrgory_smartRefresh.setEnableRefresh(false);
        categoryProductsList = (RecyclerView) findViewById(R.id.categoryProductsList);
        category_productLy = (LinearLayout) findViewById(R.id.category_productLy);
        catgory_empty_ly = (LinearLayout) findViewById(R.id.catgory_empty_ly);
        storeActivityLy = (LinearLayout) findViewById(R.id.storeActivityLy);
        activityRv = (RecyclerView) findViewById(R.id.activityRv);
        storeActivityLy.setVisibility(View.GONE);
        storecenter_userName = (TextView) findViewById(R.id.storecenter_userName);
        // Depends on the user extra having been read a few lines above.
        storecenter_userName.setText(user.getFullname());
        integralLy = (LinearLayout) findViewById(R.id.integralLy);
        storeCouponLy = (LinearLayout) findViewById(R.id.storeCouponLy);
        storecenter_integral = (TextView) findViewById(R.id.storecenter_integral);
        storecenter_couponNum = (TextView) findViewById(R.id.storecenter_couponNum);
        storeIntegralLy = (LinearLayout) findViewById(R.id.storeIntegralLy);
        storeJifenProcudeRv = (RecyclerView) findViewById(R.id.storeJifenProcudeRv);
        storeIntegralLy.setVisibility(View.GONE);

        // The highlight starts on the default sort so it matches the initial sortType "default".
        // The price arrows start untinted.
        productshow_zonghe.setTextColor(0xFFFF5000);
        productshow_sailed.setTextColor(0xFF000000);
        productshow_price.setTextColor(0xFF000000);
        priceTitle_down.clearColorFilter();
        priceTitle_up.clearColorFilter();

        showProductType = 0;

        // These set up adapters before initData runs, because initData's callbacks call notify on
        // the activity and category adapters.
        initStoreActivity();
        initStoreCategory();
        initBtnClickListener();

        initData();
    }

    /**
     * Shows and hides layouts for the current tab without reloading any data. The home tab shows
     * the sort bar and product list, the category tab shows the category layout, and the member
     * tab shows the member layout.
     */
    private void updateRadioLy() {
        if (storeChangeType.equals("home")) {
            storehomeProductTitle.setVisibility(View.VISIBLE);
            storemain_smartRefresh.setVisibility(View.VISIBLE);
            storeCategoryLy.setVisibility(View.GONE);
            // The activity strip comes back on the home tab only if getStoreActivityData has added
            // rows. With no rows it stays hidden.
            if (storeActivityList.size() > 0)
                storeActivityLy.setVisibility(View.VISIBLE);
            else
                storeActivityLy.setVisibility(View.GONE);
            store_userCenterLy.setVisibility(View.GONE);
        } else if (storeChangeType.equals("allproduct")) {
            storeActivityLy.setVisibility(View.GONE);
            store_userCenterLy.setVisibility(View.GONE);
        } else if (storeChangeType.equals("category")) {
            storehomeProductTitle.setVisibility(View.GONE);
            storemain_smartRefresh.setVisibility(View.GONE);
            storeCategoryLy.setVisibility(View.VISIBLE);
            storeActivityLy.setVisibility(View.GONE);
            store_userCenterLy.setVisibility(View.GONE);
        } else if (storeChangeType.equals("usercenter")) {
            storehomeProductTitle.setVisibility(View.GONE);
            storemain_smartRefresh.setVisibility(View.GONE);
            storeCategoryLy.setVisibility(View.GONE);
            storeActivityLy.setVisibility(View.GONE);
            store_userCenterLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires every button and list control. The sort handlers restart paging at 1 and reload with
     * the dialog shown, while the tab buttons only call updateRadioLy.
     */
    private void initBtnClickListener() {
        addGoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store address and name come from the store record, so tapping before it has
                // loaded does nothing.
                if (adminBean == null)
                    return;
                String shopAddress = adminBean.getAddress();
                String shopName = adminBean.getFullname();
                // If no map apps are installed, a toast is shown instead of the chooser popup.
                List<MapNavigationUtil.AppInfo> mapApps = MapNavigationUtil.getInstalledMapApps(mContext);
                if (mapApps.size() == 0)
                    MyToast.show("您还未安装任何地图软件，无法导航");
                else {
                    List<String> mapAppNames = new ArrayList<>();
                    for (MapNavigationUtil.AppInfo appInfo : mapApps) {
                        mapAppNames.add(appInfo.getName());
                    }
                    // Names are added in the same order as mapApps, so the position passed to
                    // onSelect indexes mapApps directly.
                    CharListTypeCancelPopup mapAppPopup = new CharListTypeCancelPopup(activity, mapAppNames);
                    mapAppPopup.showAtLocation(addGoImg, Gravity.BOTTOM, 0, 0);
                    // Dims the window to 0.25 alpha while the chooser is open. The dismiss
                    // listener restores it to 1.
                    CommonUtil.bgAlpha(activity, 0.25f);
                    mapAppPopup.setSelectListener(new CharListTypeCancelPopup.onReasonContentSelect() {
                        @Override
                        public void onSelect(String reasonContent, int position) {
                            MapNavigationUtil.AppInfo selectMapApp = mapApps.get(position);
                            MapNavigationUtil.navigateWithAddress(activity, selectMapApp.getName(), selectMapApp.getPackageName(), shopAddress, shopName);
                        }
                    });

                    mapAppPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            CommonUtil.bgAlpha(activity, 1f);
                        }
                    });
                }
            }
        });

        // Increments the page before requesting it with the current sortType. isLoading is false,
        // so no dialog appears and only the footer shows progress.
        storemain_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage ++;
                updateProductData(loadPage, user.getId(), storeCompanyID, sortType, false);
            }
        });

        catrgory_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no category selected, the footer is finished at once so it does not keep
                // spinning.
                if (selectCategory == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadCategoryPage ++;
                Logger.e("111111111");
                updateCategoryProductData(loadCategoryPage, selectCategory.getId());
            }
        });

        storeToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        storeToolbar.setSearchViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search limited to this store's products, identified by the store id and
                // the "search_storeproduct" mode string.
                SearchTitleActivity.actionStart(activity, storeCompanyID, "", "search_storeproduct", 0, 0);
            }
        });

        storeToolbar.setmRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a missing user and an audit type of -5 show a login toast. The shopping
                // cart opens only in every other case.
                if (app.getUserInfo() == null) {
                    Toast.makeText(StoreMainActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(StoreMainActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        ProductManageActivity.actionStartToShopcart(StoreMainActivity.this, null);
                    }
                }
            }
        });

        integralLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the points list for this store using the app's current user info.
                JifenListActivity.actionStart(activity, app.getUserInfo(), storeCompanyID, false);
            }
        });
        storeCouponLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeMenuManageActivity.actionStart(activity, 20, storeCompanyID, null);
            }
        });

        store_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same login check as the cart button. It passes adminBean, which is
                // still null until the store record has loaded.
                if (app.getUserInfo() == null) {
                    Toast.makeText(StoreMainActivity.this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (app.getUserInfo().getAudittype() == -5) {
                        Toast.makeText(StoreMainActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        CustomerActivity.actionStart(activity, adminBean, null, null);
                    }
                }
            }
        });

        storeHomeRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab button acts only when its tab is not already the current one. Whatever
                // a list already holds is kept.
                if (!storeChangeType.equals("home")) {
                    storeChangeType = "home";
                    updateRadioLy();
                }
            }
        });

        storeCategoryRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!storeChangeType.equals("category")) {
                    storeChangeType = "category";
                    updateRadioLy();
                }
            }
        });

        store_usercenterRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!storeChangeType.equals("usercenter")) {
                    storeChangeType = "usercenter";
                    updateRadioLy();
                }
            }
        });

        productshow_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting loadPage to 1 makes updateProductData's response clear the list and
                // reset the no-more-data flag, instead of appending.
                productshow_zonghe.setTextColor(0xFFFF5000);
                productshow_sailed.setTextColor(0xFF000000);
                productshow_price.setTextColor(0xFF000000);
                priceTitle_down.clearColorFilter();
                priceTitle_up.clearColorFilter();
                sortType = "default";
                loadPage = 1;
                updateProductData(loadPage, user.getId(), storeCompanyID, sortType, true);
            }
        });

        productshow_sailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productshow_sailed.setTextColor(0xFFFF5000);
                productshow_zonghe.setTextColor(0xFF000000);
                productshow_price.setTextColor(0xFF000000);
                priceTitle_down.clearColorFilter();
                priceTitle_up.clearColorFilter();
                sortType = "sales";
                loadPage = 1;
                updateProductData(loadPage, user.getId(), storeCompanyID, sortType, true);
            }
        });

        // Each tap flips the price order. With isPriceDown false the first tap tints the down
        // arrow and sends "pricedesc", the next sends "priceasc", and so on. Paging restarts at 1
        // either way.
        productshow_priceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productshow_price.setTextColor(0xFFFF5000);
                productshow_sailed.setTextColor(0xFF000000);
                productshow_zonghe.setTextColor(0xFF000000);
                if (!isPriceDown) {
                    priceTitle_down.setColorFilter(0xFFFF5000);
                    priceTitle_up.clearColorFilter();
                    isPriceDown = true;
                    sortType = "pricedesc";
                    loadPage = 1;
                } else {
                    priceTitle_up.setColorFilter(0xFFFF5000);
                    priceTitle_down.clearColorFilter();
                    isPriceDown = false;
                    sortType = "priceasc";
                    loadPage = 1;
                }
                updateProductData(loadPage, user.getId(), storeCompanyID, sortType, true);
            }
        });

        productshowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the other layout. showProductType is updated inside updateGridLayout
                // and updateLineLayout.
                if (showProductType == 0) { //当前是列表布局，单列显示
                    updateGridLayout();
                } else if (showProductType == 1){   //当前是网格布局，双列显示
                    updateLineLayout();
                }
            }
        });
    }

    /**
     * Starts false, so the first tap on price sorts from high to low.
     */
    boolean isPriceDown;

    /**
     * Runs only from the store-record success callback, because it reads adminBean's points
     * activity. It attaches the home adapter and finishes by switching to the grid layout.
     */
    private void initProductRv() {
        productShowViewAdapter = new ItemProductShowViewAdapter(this, storeProductList);
        productShowViewAdapter.setUser(app.getUserInfo());
        productShowViewAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean cartProduct, int position) {
                ProductManageActivity.actionStartToProductDetail(activity, app.getUserInfo(), 0, cartProduct);
            }

            @Override
            public void updateItemNotifyItem(int position) {
                // The adapter asks for a single row to be redrawn after it changes that item.
                store_productRV.getAdapter().notifyItemChanged(position);
            }
        });
        // Prices are hidden only when user info exists and its audit type is not 1. If there is no
        // user info, or the audit type is 1, prices are shown.
        if (app.getUserInfo()!=null&&app.getUserInfo().getAudittype() != 1) {
            productShowViewAdapter.setShowPrice(false);
        } else {
            productShowViewAdapter.setShowPrice(true);
        }
        productShowViewAdapter.setSupportBuy(app.isSupportBuy());
        productShowViewAdapter.setShowscqy(app.isMergeCompany());
        productShowViewAdapter.setShowJifen(true);
        productShowViewAdapter.setStoreIntegral(adminBean.getStoreIntegral());
        store_productRV.setAdapter(productShowViewAdapter);

        updateGridLayout();
    }

    //每行两个item时的item divider
    private void updateGridLayout() {
        // Switches to a two-column staggered grid and sets the adapter's grid item type. The icon
        // changes to the list image so it shows the layout a tap would select.
        productShowViewAdapter.setShowType(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW);
        productshowType.setImageResource(R.drawable.showtype_liner);
        showProductType = 1;

        // The old decoration is removed before a new one is added, so repeated toggles leave
        // exactly one spacing decoration attached.
        if (gridItemDecoration != null) {
            store_productRV.removeItemDecoration(gridItemDecoration);
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        store_productRV.setLayoutManager(layoutManager);
        gridItemDecoration = new StaggerDecoration();
        store_productRV.addItemDecoration(gridItemDecoration);
        productShowViewAdapter.notifyDataSetChanged();
    }

    private void updateLineLayout() {
        productShowViewAdapter.setShowType(ItemProductShowViewAdapter.ITEM_LINERLAYOUT_SHOW);
        productshowType.setImageResource(R.drawable.showtype_grid);
        showProductType = 0;

        // The grid decoration is removed so the single-column list does not keep the grid's
        // spacing. No decoration is added in this mode.
        if (gridItemDecoration != null) {
            store_productRV.removeItemDecoration(gridItemDecoration);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        store_productRV.setLayoutManager(layoutManager);
        productShowViewAdapter.notifyDataSetChanged();
    }

    /**
     * The left list shows first-level categories and the right list shows the selected category's
     * products. Their data arrives later through initData and the category click handler.
     */
    private void initStoreCategory() {
        //一级分类下滑列表
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        categoryTopRv.setLayoutManager(layoutManager1);
        firstCategoryAdapter = new ItemFirstCategoryAdapter(mContext, topCategoryDataList);
        categoryTopRv.setAdapter(firstCategoryAdapter);
        firstCategoryAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                // The selected category is stored so load-more can keep requesting the same
                // category.
                firstCategoryAdapter.setSelection(position);
                selectCategory = topCategoryDataList.get(position);
                firstCategoryAdapter.notifyDataSetChanged();

                loadCategoryPage = 1;
                // Both the product layout and the empty hint are hidden while loading.
                // updateCategoryProductData decides which one to show, and its callback closes the
                // dialog opened here.
                category_productLy.setVisibility(View.GONE);
                catgory_empty_ly.setVisibility(View.GONE);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                updateCategoryProductData(loadCategoryPage, selectCategory.getId());
            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        categoryProductsList.setLayoutManager(layoutManager2);
        categoryProductAdapter = new ItemCategoryProductAdapter(mContext, categoryProductList);
        categoryProductAdapter.setUser(app.getUserInfo());
        categoryProductAdapter.setShowAddcart(app.isSupportBuy());
        // Price is hidden under the same condition as on the home list. Otherwise the adapter's
        // own setting is left unchanged.
        if (app.getUserInfo()!=null&&app.getUserInfo().getAudittype() != 1)
            categoryProductAdapter.setIsshowPrice(false);
        categoryProductAdapter.setiItemProductClickListener(new ItemCategoryProductAdapter.IItemProductClickListener() {
            @Override
            public void OnItemClick(ProductInfoBean productInfoBean) {
                ProductManageActivity.actionStartToProductDetail(activity, app.getUserInfo(), 0, productInfoBean);
            }
        });
        categoryProductsList.setAdapter(categoryProductAdapter);
    }

    /**
     * Shows the loading dialog and fetches the store record. If the state is 1, it fills the
     * header and starts the follow-up requests. If not, or if the network fails, it closes the
     * dialog and shows a toast.
     */
    private void initData() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        //获取店铺信息
        HttpDataRequest.getAdminInfo(storeCompanyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData adminResult = JSON.parseObject(result, JsonResultData.class);
                if (adminResult.getState() == 1) {
                    // This local variable shadows the field, so it is copied to the field before
                    // initProductRv reads it.
                    TbAdminBean adminBean = JSON.parseObject(adminResult.getData(), TbAdminBean.class);
                    StoreMainActivity.this.adminBean = adminBean;
                    initProductRv();
                    String strAvatarName = adminBean.getAvatarName();
                    // The avatar URL is built as the app server URL + "avatar/admin/" + the avatar
                    // name. No image is loaded when the name is null or empty.
                    if (strAvatarName != null && !TextUtils.isEmpty(strAvatarName)) {
                        String avatarUrl = app.getAppServerUrl() + "avatar/admin/" + strAvatarName;
                        Glide.with((Context) StoreMainActivity.this.mContext).load(avatarUrl).into(storeHead);
                    }
                    store_companyName.setText(adminBean.getFullname());
                    storePNumber.setText("上架" + adminBean.getStoreProductSize() + "品种");
                    mainStoreAddress.setText(adminBean.getAddress());
                    // Example: if the basic company id is 2 and the store id is 18, no banners are
                    // shown and the member tab stays hidden. A store with only a pay coupon shows
                    // the coupon text and enables the member tab, but loads no points products.
                    if (app.getBasicCompanyID() != 1 && (adminBean.getId() == 18 || adminBean.getId() == 17 || adminBean.getId() == 19)) {
                        showUserCenter = false;
                    } else {
                        if (adminBean.getPayCoupon() != null) {
                            ActivityCoupon couponActivity = adminBean.getPayCoupon();
                            storeCouponTv.setText("满" + couponActivity.getFullgiveprice() + "送" + couponActivity.getCouponprice() + "元优惠券");
                            storeCouponTv.setVisibility(View.VISIBLE);
                            showUserCenter = true;
                        }
                        if (adminBean.getStoreIntegral() != null) {
                            ActivityIntegral integralActivity = adminBean.getStoreIntegral();
                            storeIntegralTv.setText("每满" + integralActivity.getFullprice() + "元送" + integralActivity.getFullnumber() + "积分");
                            storeIntegralTv.setVisibility(View.VISIBLE);
                            showUserCenter = true;
                            // The points product list is configured here first, so its adapter
                            // exists before getStoreIntegralData's callback calls notify on it.
                            initStoreIntegralProductRv();    //积分兑换的商品列表
                            getStoreIntegralData();    //积分兑换的商品列表
                        }
                    }
                    if (showUserCenter) {
                        store_usercenterRb.setVisibility(View.VISIBLE);
                    } else {
                        store_usercenterRb.setVisibility(View.GONE);
                    }
                    // Once the store record is known, these requests go out one after another:
                    // member numbers, the first product page in the current sort order with the
                    // dialog, activities, and categories.
                    getUserStoreInfo();
                    loadPage = 1;
                    updateProductData(loadPage, user.getId(), storeCompanyID, sortType, true);
                    getStoreActivityData(storeCompanyID);   //获取店铺活动
                    HttpDataRequest.getAllCategory(storeCompanyID, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String result, int id) {
                            JsonResultData categoryRes = JSON.parseObject(result, JsonResultData.class);
                            if (categoryRes.getState() == 1) {
                                // Replaces the category list. When it is non-empty, the first
                                // category is auto-selected and page 1 of its products is
                                // requested.
                                List<CategoryShop> lc = JSON.parseArray(categoryRes.getData(), CategoryShop.class);
                                topCategoryDataList.clear();
                                topCategoryDataList.addAll(lc);
                                if (topCategoryDataList.size() > 0) {
                                    firstCategoryAdapter.setSelection(0);
                                    selectCategory = topCategoryDataList.get(0);
                                    loadCategoryPage = 1;
                                    category_productLy.setVisibility(View.GONE);
                                    catgory_empty_ly.setVisibility(View.GONE);
                                    Logger.e("111111");
                                    updateCategoryProductData(loadCategoryPage, selectCategory.getId());
                                }
                            }
                            // With a category selected, the dialog is shown again and then closed
                            // by updateCategoryProductData's callback. With none selected, it is
                            // closed here.
                            if (selectCategory != null)
                                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                            else
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            firstCategoryAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            Toast.makeText(StoreMainActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            // On a network error the category side shows its empty hint.
                            catgory_empty_ly.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // A state other than 1 means the store record was not returned. The dialog is
                    // closed and a toast is shown.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    Toast.makeText(StoreMainActivity.this.mContext, "获取店铺信息出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(StoreMainActivity.this.mContext, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**********会员中心UI****************/
    private void getStoreIntegralData() {
        HttpDataRequest.getJifenProducts(storeCompanyID, user.getId(), 0, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData individualJson = JSON.parseObject(result, JsonResultData.class);
                if (individualJson.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(individualJson.getData(), ProductInfoBean.class);
                    storeIntegralProductList.clear();
                    storeIntegralProductList.addAll(productInfoBeans);
                    if (storeIntegralProductList.size() > 0) {
                        storeIntegralLy.setVisibility(View.VISIBLE);
                    } else
                        storeIntegralLy.setVisibility(View.GONE);
                    // initStoreIntegralProductRv must already have attached the adapter. initData
                    // ensures this by calling it just before this method.
                    storeJifenProcudeRv.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                storeIntegralLy.setVisibility(View.GONE);
            }
        });
    }
    //可兑换积分列表
    private void initStoreIntegralProductRv() {
        // The points products use their own two-column grid and a local decoration, separate from
        // the home list's gridItemDecoration field.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        storeJifenProcudeRv.setLayoutManager(layoutManager);
        StaggerDecoration gridItemDecoration = new StaggerDecoration();
        storeJifenProcudeRv.addItemDecoration(gridItemDecoration);
        ItemJifenProductAdapter jifenProductAdapter = new ItemJifenProductAdapter(mContext, storeIntegralProductList);
        jifenProductAdapter.setUser(app.getUserInfo());
        storeJifenProcudeRv.setAdapter(jifenProductAdapter);
    }
    /**
     * Builds the activity strip. The item listener and the row listener route the same way: a row
     * with discounts opens StoreActivity with "discount", and a row with full reductions opens it
     * with "fullre".
     */
    private void initStoreActivity() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        activityRv.setLayoutManager(layoutManager1);
        ItemStoreActivityAdapter storeActivityAdapter = new ItemStoreActivityAdapter(mContext, storeActivityList);

        storeActivityAdapter.setClickListener(new ItemStoreActivityAdapter.ItemStoreProductClickListener() {
            @Override
            public void OnClickItemViewListener(ActivityData activityData, int position) {
                // Discounts are checked first, but rows built by getStoreActivityData hold only
                // one kind, so only one branch applies to each row.
                if (activityData.getActivityDiscountList() != null && activityData.getActivityDiscountList().size() > 0) {
                    StoreActivity.actionStart(activity, storeCompanyID, "discount");
                } else if (activityData.getActivityFullList() != null && activityData.getActivityFullList().size() > 0) {
                    StoreActivity.actionStart(activity, storeCompanyID, "fullre");
                }
            }
        });
        storeActivityAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                ActivityData activityData = (ActivityData) o;
                if (activityData.getActivityDiscountList() != null && activityData.getActivityDiscountList().size() > 0) {
                    StoreActivity.actionStart(activity, storeCompanyID, "discount");
                } else if (activityData.getActivityFullList() != null && activityData.getActivityFullList().size() > 0) {
                    StoreActivity.actionStart(activity, storeCompanyID, "fullre");
                }
            }
        });

        activityRv.setAdapter(storeActivityAdapter);
    }
    //获取活动信息
    private void getStoreActivityData(int storeCompandID) {
        HttpDataRequest.getStoreActivityData(user.getId(), storeCompandID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData activityData = JSON.parseObject(result, JsonResultData.class);
                if (activityData.getState() == 1) {
                    // Null data hides the strip. A state other than 1 leaves the visibility as it
                    // was.
                    if (activityData.getData() == null) {
                        storeActivityLy.setVisibility(View.GONE);
                    } else {
                        List<ActivityData> activityDataList = JSON.parseArray(activityData.getData(), ActivityData.class);
                        if (activityDataList != null && activityDataList.size() > 0) {
                            List<ActivityDiscount> discountActivityList = new ArrayList<>();
                            List<ActivityFullreduction> fullreActivityList = new ArrayList<>();
                            for (ActivityData activityData1 : activityDataList) {
                                if (activityData1.getActivityDiscountList() != null)
                                    discountActivityList.addAll(activityData1.getActivityDiscountList());
                                if (activityData1.getActivityFullList()!= null)
                                    fullreActivityList.addAll(activityData1.getActivityFullList());
                            }
                            if (discountActivityList.size() > 0) {
                                ActivityData activityData1 = new ActivityData();
                                activityData1.setActivityDiscountList(discountActivityList);
                                storeActivityList.add(activityData1);
                            }
                            if (fullreActivityList.size() > 0) {
                                ActivityData activityData1 = new ActivityData();
                                activityData1.setActivityFullList(fullreActivityList);
                                storeActivityList.add(activityData1);
                            }
                            // Notifies after the rows are appended and then shows the strip.
                            activityRv.getAdapter().notifyDataSetChanged();
                            storeActivityLy.setVisibility(View.VISIBLE);
                        } else {
                            storeActivityLy.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Loads one page of store products in the given sort order. Page 1 replaces the list, while a
     * later page appends or marks the end. Both success and error close the dialog and finish the
     * footer.
     */
    private void updateProductData(int pageIndex, int userID, int storecompanyID, String sortType, boolean isLoading) {
        if (isLoading)
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        //上送数据
        HttpDataRequest.getStoreShopProduct(pageIndex, userID, storecompanyID, sortType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData productResult = JSON.parseObject(result, JsonResultData.class);
                if (productResult.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(productResult.getData(), ProductInfoBean.class);
                    // Page 1 also clears the no-more-data flag, so a new sort order can be paged
                    // again after the previous one reached its end.
                    if (pageIndex == 1) {
                        storeProductList.clear();
                        storemain_smartRefresh.setNoMoreData(false);
                        storeProductList.addAll(productInfoBeans);
                        store_productRV.getAdapter().notifyDataSetChanged();
                    } else if (pageIndex > 1) {
                        if (productInfoBeans.size() > 0) {
                            // The insert range starts at the old size. For example, with 20 items
                            // and 10 new ones, positions 20 to 29 are reported as inserted.
                            int position = storeProductList.size();
                            storeProductList.addAll(productInfoBeans);
                            store_productRV.getAdapter().notifyItemRangeInserted(position, productInfoBeans.size());
                        } else {
                            // An empty later page tells the footer there is no more data, which
                            // stops load-more until a page-1 load resets the flag.
                            storemain_smartRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                // Runs even when the state is not 1, so the footer never stays in its loading
                // state.
                storemain_smartRefresh.finishLoadMore();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(StoreMainActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // Undoes the increment made by load-more. For example, if page 3 fails, loadPage
                // goes back to 2 and the next pull asks for page 3 again.
                if (pageIndex > 1)
                    loadPage--;
                storemain_smartRefresh.finishLoadMore();
            }
        });
    }
    //更新分类产品
    private void updateCategoryProductData(int page, int categoryid) {
        HttpDataRequest.appFirstCidProductList(page, user.getId(), categoryid, storeCompanyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData productResultJson = JSON.parseObject(result, JsonResultData.class);
                if (productResultJson.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(productResultJson.getData(), ProductInfoBean.class);
                    if (page == 1) {
                        categoryProductList.clear();
                        catrgory_smartRefresh.setNoMoreData(false);
                        if (productInfoBeans.size() > 0) {
                            categoryProductList.addAll(productInfoBeans);
                        }
                        categoryProductAdapter.notifyDataSetChanged();
                    } else {
                        if (productInfoBeans.size() > 0) {
                            int position = categoryProductList.size();
                            categoryProductList.addAll(productInfoBeans);
                            // The footer is finished as successful before the new rows are
                            // reported as inserted.
                            catrgory_smartRefresh.finishLoadMore(true);
                            categoryProductAdapter.notifyItemRangeInserted(position, productInfoBeans.size());
                        } else {
                            catrgory_smartRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Example: if page 1 of a category returns no products, the list stays empty,
                    // so the empty hint is shown and the product layout is hidden.
                    if (categoryProductList.size() > 0) {
                        category_productLy.setVisibility(View.VISIBLE);
                        catgory_empty_ly.setVisibility(View.GONE);
                    } else {
                        category_productLy.setVisibility(View.GONE);
                        catgory_empty_ly.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The page counter is rolled back both for a state other than 1 and for a
                    // network error, so the next pull retries the same page.
                    if (page > 1)
                        loadCategoryPage--;
                    catrgory_smartRefresh.finishLoadMore(true);
                }
                // Closes the dialog opened by the category click or by initData's category
                // callback.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(StoreMainActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (page > 1)
                    loadCategoryPage--;
                catrgory_smartRefresh.finishLoadMore(true);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Fetches this user's points and coupon count for the store and shows them in the member
     * center. Only non-null data is required, and errors are ignored. It is called from initData
     * and from the update event.
     */
    private void getUserStoreInfo() {
        HttpDataRequest.getStoreUserInfo(user.getId(), storeCompanyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData userInfoJson = JSON.parseObject(result, JsonResultData.class);
                if (userInfoJson.getData() != null) {
                    UserBean userBean = JSON.parseObject(userInfoJson.getData(), UserBean.class);
                    if (userBean != null) {
                        // Concatenating with "" makes a String, so the text version of setText is
                        // used rather than the overload that treats an int as a resource id.
                        storecenter_integral.setText("" + userBean.getIntegral());
                        storecenter_couponNum.setText("" + userBean.getCouponNumber());
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Any posted EventOfUpdateUserCenter reloads the member numbers. The MAIN thread mode makes
     * the handler run on the UI thread, where it can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(EventOfUpdateUserCenter event) {
        getUserStoreInfo();
    }

    /**
     * Unregistering stops events from reaching this activity after it is destroyed, and drops the
     * reference EventBus keeps to it.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); // 反注册
        }

    }
}
