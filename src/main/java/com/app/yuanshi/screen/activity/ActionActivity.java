/*
 * Shows one promotion chosen by the activityId intent extra: a coupon grid, a limited-time
 * discount list, a full-reduction list and a switching description banner. init binds the views,
 * builds the three lists, wires the scroll, back and pull-to-refresh listeners, and calls initData
 * last, because initData and refresh both call into tejiaAdapter and manjianAdapter. getCouponList
 * fills couponList. updateLoadData empties the two product lists and refills them, the titles and
 * the banner from one response. getCoupon claims one coupon and replaces the app's user. Each list
 * field is changed in place and followed by a notify call, never reassigned.
 */
package com.app.yuanshi.screen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.SpaceItemDecoration;
import com.app.baseframe.widget.TextSwitchViewBoldBig;
import com.app.yuanshi.adapter.ItemActionGridViewAdapter;
import com.app.yuanshi.adapter.ItemTowwayLayoutAdapter;
import com.app.yuanshi.adapter.ItemZqcouponAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActionActivity extends BaseActivity {
    EnjoyshopToolBar action_toolBar;
    TextSwitchViewBoldBig actionMainDes;
    /**
     * All four title views get the same activity name in updateLoadData.
     */
    TextView actionMainTitle1,actionMainTitle2,actionMainTitle3,actionMainTitle4;
    ScrollView action_ScrollView;
    RelativeLayout couponRl;
    RecyclerView couponRv;
    //限时特价
    RecyclerView mainActionTejiaRv;
    ItemTowwayLayoutAdapter tejiaAdapter;
    //满折优惠
    RecyclerView mainActionManjianRv;
    ItemActionGridViewAdapter manjianAdapter;
    //刷新布局
    SmartRefreshLayout action_refresh;
    /**
     * Sent as the size argument in updateLoadData and given as the page size to both product
     * adapters.
     */
    private final int pageLoadSize = 24; //一次加载24条
    /**
     * Filled only by getCouponList; getCoupon indexes it with the adapter position of the clicked
     * coupon.
     */
    private List<ActivityCoupon> couponList = new ArrayList<>();
    List<ActivityDiscount> activityDiscountList = new ArrayList<>();
    List<ActivityFullreduction> activityFullreductionList = new ArrayList<>();

    /**
     * Stays 0 when the intent has no activityId extra, and pull-to-refresh still requests with
     * that value.
     */
    int activityId;
    /**
     * Records which toolbar style is showing, so the scroll listener restyles only when a
     * threshold is crossed, not on every scroll event.
     */
    boolean hasToolBarBg = false; //当滑动到一定距离顶部高度时的toolbar背景颜色设置

    @Override
    protected int getContentViewResourseId() {
        return R.layout.mainaction_layout;
    }

    @Override
    protected void init() {
        action_ScrollView = findViewById(R.id.action_ScrollView);
        action_refresh = findViewById(R.id.action_refresh);
        couponRl = findViewById(R.id.couponRl);
        couponRv = findViewById(R.id.couponRv);
        couponRl.setVisibility(View.GONE);
        mainActionTejiaRv = findViewById(R.id.mainActionTejiaRv);
        mainActionTejiaRv.setVisibility(View.GONE);
        mainActionManjianRv = findViewById(R.id.mainActionManjianRv);
        mainActionManjianRv.setVisibility(View.GONE);
        action_toolBar = findViewById(R.id.action_toolBar);
        actionMainDes = findViewById(R.id.actionMainDes);
        actionMainTitle1 = findViewById(R.id.actionMainTitle1);
        actionMainTitle2 = findViewById(R.id.actionMainTitle2);
        actionMainTitle3 = findViewById(R.id.actionMainTitle3);
        actionMainTitle4 = findViewById(R.id.actionMainTitle4);

        // Three coupons per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3) {
            //解决RecyclerView和ScrollView冲突,RecyclerView无法显示完整的问题
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        couponRv.setLayoutManager(mGridLayoutManager);
        // Built over couponList, which getCouponList and getCoupon change and then notify through
        // couponRv.getAdapter().
        ItemZqcouponAdapter couponAdapter = new ItemZqcouponAdapter(mContext, couponList);
        couponRv.setAdapter(couponAdapter);

        //优惠卷item点击事件
        couponAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener(){

            @Override
            public void onItemViewClick(Object object, int pos) {
                ActivityCoupon coupon = (ActivityCoupon)object;
                // A claimed coupon ignores clicks, so no second claim request is sent for it.
                if(!coupon.isAlreadyGet()){
                    //未领取就去领取
                    getCoupon(coupon.getId(),pos);
                }
            }
        });

        //限时特价
        initTejiaRv();

        //满折优惠
        initManjianRv();

        // Direction and the 200 threshold are checked together: scrolling down from 150 to 250
        // turns the toolbar white with a black back button, while scrolling down from 150 to 190,
        // or up from 300 to 250, changes nothing.
        action_ScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 以顶部高度200作为界线设置toolBar的背景颜色
                if(scrollY > oldScrollY && scrollY > 200 && !hasToolBarBg){
                    // 向下滑动
                    action_toolBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    action_toolBar.setLeftButtonColor(Color.parseColor("#000000"));
                    hasToolBarBg = true;
                }
                // Restores the transparent toolbar only when moving up, landing below 200, with
                // the white style on; for example, moving up from 220 to 180.
                if(scrollY<oldScrollY && scrollY<200 && hasToolBarBg){
                    // 表明往上滑动
                    action_toolBar.setBackground(null);
                    action_toolBar.setLeftButtonColor(Color.parseColor("#ffffff"));
                    hasToolBarBg = false;
                }

            }
        });

        //返回按钮
        action_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //下拉刷新、上拉加载
        action_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        // With load-more off, this screen only ever sets the discount page index to 1, and the
        // product lists reload only on refresh.
        action_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        // Refresh resets the discount page to 1 and reloads products only; coupons are not
        // requested again. finishRefresh(1000) ends the animation after one second, whenever the
        // response arrives.
        action_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                tejiaAdapter.setPageIndex(1);
                updateLoadData(activityId);
                refreshLayout.finishRefresh(1000);
            }
        });
        // Must stay after initTejiaRv and initManjianRv, because updateLoadData notifies both
        // adapters and would throw on null fields.
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        // Both requests run only when the extra exists; without it the sections stay hidden and
        // activityId stays 0.
        if(intent.hasExtra("activityId")){
            activityId = intent.getIntExtra("activityId",0);
            getCouponList(activityId);
            updateLoadData(activityId);
        }
        //指定了满减类型时滚动到满减列表
        String actionType = intent.getStringExtra("actionType");
        // isEmpty is checked first, so a missing extra (null) never reaches equals.
        if(!TextUtils.isEmpty(actionType) && actionType.equals("manjian")){
            // The offset is read when the runnable fires one second later: if the discount list
            // then measures 1200 px, the scroll target is 1550. Data that arrives after that
            // second does not move the scroll again.
            action_ScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action_ScrollView.smoothScrollTo(0, mainActionTejiaRv.getMeasuredHeight()+350);
                }
            },1000);
        }
    }

    /**
     * Vertical list over activityDiscountList, with page index 1 and page size pageLoadSize; taps
     * open product detail.
     */
    private void initTejiaRv(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext){
            //解决RecyclerView和ScrollView冲突,RecyclerView无法显示完整的问题
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainActionTejiaRv.setLayoutManager(mLinearLayoutManager);
        tejiaAdapter = new ItemTowwayLayoutAdapter(mContext, activityDiscountList);
        // Given the user that app holds at setup time.
        tejiaAdapter.setUser(app.getUserInfo());
        tejiaAdapter.setPageIndex(1);
        tejiaAdapter.setPageSize(pageLoadSize);
        tejiaAdapter.setProductClickListener(new ItemTowwayLayoutAdapter.onProductClickListener() {
            @Override
            public void onProductItemClick(ProductInfoBean productInfoBean, int pos) {
                // Opens product detail with the app user as read at click time.
                ProductManageActivity.actionStartToProductDetail(ActionActivity.this, app.getUserInfo(),0,
                        productInfoBean);
            }
        });
        mainActionTejiaRv.setAdapter(tejiaAdapter);
    }

    /**
     * Vertical list over activityFullreductionList; add-to-cart taps go through ShopCartService,
     * and item taps open product detail.
     */
    private void initManjianRv(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext){
            //解决RecyclerView和ScrollView冲突,RecyclerView无法显示完整的问题
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mainActionManjianRv.setLayoutManager(mLinearLayoutManager);
        manjianAdapter = new ItemActionGridViewAdapter(mContext, activityFullreductionList);
        // The decoration goes to the adapter for its grid rather than being added to
        // mainActionManjianRv here.
        SpaceItemDecoration decoration = new SpaceItemDecoration(mContext, 5, 3);
        manjianAdapter.setGridItemDecoration(decoration);
        manjianAdapter.setPageSize(pageLoadSize);
        manjianAdapter.setUser(app.getUserInfo());
        mainActionManjianRv.setAdapter(manjianAdapter);

        manjianAdapter.setManjianProductClickListener(new ItemActionGridViewAdapter.onManjianProductClickListener() {
            //点击加入购物车处理
            @Override
            public void onAddCartListener(ProductInfoBean productInfoBean, int pos) {
                // An audittype of -5 stops here with a login prompt, before any dialog or request.
                if(app.getUserInfo().getAudittype() == -5){
                    Toast.makeText(mContext, "您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every callback below closes this dialog, so success, failure and error each
                // dismiss it. The quantity added is the product's minimum number.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                //加入购物车
                ShopCartService.getInstance().addProductCart(app.getUserInfo(), productInfoBean,
                        productInfoBean.getMinnumber(),0, 1,true, new CartCallBack() {
                    @Override
                    public void success(AddCartData addCartData) {
                        MyToast.show("加入购物车成功");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String tip, String errMsg) {
                        MyToast.show(tip);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(String tip) {
                        MyToast.show(tip);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }

            // Same detail navigation as the discount list.
            @Override
            public void onProductItemClick(ProductInfoBean productInfoBean, int pos) {
                ProductManageActivity.actionStartToProductDetail(ActionActivity.this, app.getUserInfo(),0,
                        productInfoBean);
            }
        });
    }

    //获取专区或者活动的优惠卷列表
    private void getCouponList(int activityId) {
        // Cleared before the request; couponRv is notified only from the success callback.
        couponList.clear();

        // Uses the basic company id, while updateLoadData uses the screen company id.
        HttpDataRequest.getActivityCouponList(app.getUserInfo().getId(), app.getBasicCompanyID(),activityId,
                new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonString, int tag) {
                JsonResultData data = JSON.parseObject(jsonString, JsonResultData.class);
                // A state other than 1 adds nothing, leaving the list empty and the block hidden.
                if (data.getState() == 1) {
                    List<ActivityCoupon> listTemp = JSON.parseArray(data.getData(), ActivityCoupon.class);
                    couponList.addAll(listTemp);
                }
                // For example, two returned coupons show couponRl, and zero hide it.
                if(couponList.size()<1){
                    couponRl.setVisibility(View.GONE);
                }else{
                    couponRl.setVisibility(View.VISIBLE);
                }
                couponRv.getAdapter().notifyDataSetChanged();
            }

            // A failed request leaves couponRl at its current visibility, which is GONE when the
            // screen first loads.
            @Override
            public void error(Call call, Exception e, int tag) {

            }
        });
    }

    /**
     * 获取专区商品或者活动的数据
     * @param activityId
     */
    private void updateLoadData(int activityId) {
        // Both lists are emptied before the request, the adapters are notified of that at once,
        // and again when a list comes back non-empty.
        activityDiscountList.clear();
        activityFullreductionList.clear();
        tejiaAdapter.notifyDataSetChanged();
        manjianAdapter.notifyDataSetChanged();

        // Closed in both callbacks: after success whatever the state, and after error.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // Passes pageLoadSize as the request's size argument, together with the screen company id.
        HttpDataRequest.getSingleActivity(app.getUserInfo().getId(), app.getScreenCompanyID()
                ,activityId,pageLoadSize,new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String jsonString, int tag) {
                        JsonResultData data = JSON.parseObject(jsonString, JsonResultData.class);
                        // A state other than 1, or null data, leaves both lists empty and the
                        // titles and section visibility as they were, and only closes the dialog.
                        if (data.getState() == 1) {
                            List<String> desList = new ArrayList<>(); //优惠活动的广播
                            if(data.getData() != null){
                                ActivityData activityData = JSON.parseObject(data.getData(), ActivityData.class);
                                actionMainTitle1.setText(activityData.getActivityname());
                                actionMainTitle2.setText(activityData.getActivityname());
                                actionMainTitle3.setText(activityData.getActivityname());
                                actionMainTitle4.setText(activityData.getActivityname());
                                // Either section list may be absent; a null one is skipped, so
                                // that section is set GONE below.
                                if(activityData.getActivityDiscountList() != null){
                                    activityDiscountList.addAll(activityData.getActivityDiscountList());
                                }
                                if(activityData.getActivityFullList() != null){
                                    activityFullreductionList.addAll(activityData.getActivityFullList());
                                }
                                // The discount label goes into desList before any full-reduction
                                // lines, so it comes first.
                                if(activityDiscountList.size() > 0){
                                    //显示限时特价推荐
                                    tejiaAdapter.notifyDataSetChanged();
                                    mainActionTejiaRv.setVisibility(View.VISIBLE);
                                    desList.add("限时特价");
                                }else {
                                    mainActionTejiaRv.setVisibility(View.GONE);
                                }
                                if(activityFullreductionList.size()>0){
                                    //显示满减优惠
                                    manjianAdapter.notifyDataSetChanged();
                                    mainActionManjianRv.setVisibility(View.VISIBLE);
                                    //满减可能还有多条
                                    for(ActivityFullreduction temp:activityFullreductionList){
                                        if(temp.getFulldesContentList() != null && temp.getFulldesContentList().size() > 0){
                                            desList.addAll(temp.getFulldesContentList());
                                        }else {
                                            desList.add(temp.getFulldesContent());
                                        }
                                    }
                                }else {
                                    mainActionManjianRv.setVisibility(View.GONE);
                                }
                                // An empty desList hides actionMainDes; setTextStillTime(4000) is
                                // applied only when there are two or more lines.
                                if(desList.size() > 0){
                                    actionMainDes.setResources(desList);
                                    if(desList.size() > 1){
                                        actionMainDes.setTextStillTime(4000);
                                    }
                                    actionMainDes.setVisibility(View.VISIBLE);
                                }else {
                                    actionMainDes.setVisibility(View.GONE);
                                }
                            }
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                    @Override
                    public void error(Call call, Exception e, int tag) {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });

    }

    /**
     * couponPos is the clicked adapter position and indexes couponList directly. On state 1 only
     * that item is redrawn and the returned user replaces the app's user; any other state shows
     * the server's errmsg.
     */
    private void getCoupon(int couponId, int  couponPos){
        HttpDataRequest.getCoupon(app.getUserInfo().getId(), couponId, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonString, int tag) {
                JsonResultData data = JSON.parseObject(jsonString, JsonResultData.class);
                if (data.getState() == 1) {
                    MyToast.show("领取成功");
                    couponList.get(couponPos).setAlreadyGet(true);
                    couponRv.getAdapter().notifyItemChanged(couponPos);

                    //更新User 到全局变量中
                    UserBean userBean = JSON.parseObject(data.getData(), UserBean.class);
                    // The response data is parsed as a full UserBean and set as the app user.
                    app.setUserInfo(userBean);
                }else {
                    MyToast.show(data.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                MyToast.show("优惠券领取失败");
            }
        });
    }
}
