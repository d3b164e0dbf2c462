/*
 * Hosts the order screens in one fragment container and picks which one to show from a fragment
 * index in the launching intent. Each static start method sets that index, and the order-list and
 * order-detail starters also attach an argument bundle. init forwards both through a main-thread
 * Handler, which adds the matching fragment with addToFragment. The refund and review lists are
 * started without a bundle, so their message carries no object and their fragments are added with
 * no arguments.
 */
package com.app.yuanshi.screen.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

public class OrderManageActivity extends BaseActivity {
    /**
     * These are written as the fragmentId extra and compared against msg.what in the handler's
     * switch.
     */
    public static final int FRAGMENT_ORDERLIST = 0;
    public static final int FRAGMENT_ORDERDETAIL = 1;
    public static final int FRAGMENT_REFUNDORDER = 2;
    public static final int FRAGMENT_REVIEWORDER = 3;
    public static final int FRAGMENT_LOGISTICS = 4; // 物流信息

    /**
     * Used unchanged when the intent carries no fragmentId extra, so the order list is the default
     * screen.
     */
    private int fragmentIndex = FRAGMENT_ORDERLIST;


    /**
     * orderType is stored under the key orderStatus, next to the user and business type. The
     * bundle becomes the list fragment's arguments.
     */
    public static void actionStartOrderList(Activity activity, String orderType, UserBean user, int userBussinessType) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("fragmentId", OrderManageActivity.FRAGMENT_ORDERLIST);
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderType);
        bundle.putSerializable("showUser", user);
        bundle.putInt("bussinessType", userBussinessType);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * The bundle holds the order, the user and the business type, and becomes the detail
     * fragment's arguments.
     */
    public static void actionStartOrderDetail(Activity activity, UserOrderInfoBean orderInfoBean, UserBean user, int userBussinessType, String logisticsCompanyKey) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("fragmentId", OrderManageActivity.FRAGMENT_ORDERDETAIL);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBean", orderInfoBean);
        bundle.putSerializable("showUser", user);
        bundle.putInt("bussinessType", userBussinessType);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    public static void actionStartRefundOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("fragmentId", OrderManageActivity.FRAGMENT_REFUNDORDER);
        activity.startActivity(intent);
    }

    public static void actionStartReviewOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        intent.putExtra("fragmentId", OrderManageActivity.FRAGMENT_REVIEWORDER);
        activity.startActivity(intent);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FRAGMENT_ORDERLIST:
                    // The cast yields null when the launching intent had no bundle, and that null
                    // is passed on as the arguments.
                    showOrderListFragment((Bundle) msg.obj);
                    break;
                case FRAGMENT_ORDERDETAIL:
                    showOrderDetail((Bundle) msg.obj);
                    break;
                case FRAGMENT_REFUNDORDER:
                    // Refund and review screens take no arguments, so msg.obj is not read for
                    // them.
                    showRefundOrderFragment();
                    break;
                case FRAGMENT_REVIEWORDER:
                    showReviewOrderFragment();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResourseId() {
        return R.layout.ordermanage_layout;
    }

    @Override
    protected void init() {
        SoftHideKeyBoardUtil.assistActivity(this);
        Intent intent = getIntent();
        Message msg = new Message();

        if (intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", 0);
        }
        msg.what = fragmentIndex;
        if (intent.hasExtra("bundle")) {
            msg.obj = intent.getBundleExtra("bundle");
        }
        // Queued on the main looper, so the fragment is added after init returns rather than
        // during it.
        handler.sendMessage(msg);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.orderfragmentContainer;
    }

    public void showOrderListFragment(Bundle bundle) {
        addToFragment(OrderListFragment.class, bundle);
    }

    public void showOrderDetail(Bundle bundle) {
        addToFragment(OrderDetailFragment.class, bundle);
    }

    public void showRefundOrderFragment() {
        addToFragment(OrderRefundListFragment.class);
    }

    public void showReviewOrderFragment() {
        addToFragment(OrderReviewListFragment.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
