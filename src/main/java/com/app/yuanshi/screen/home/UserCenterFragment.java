/*
 * Renders the user-center tab of the main screen: a profile header, order-status shortcuts with
 * count badges, a rotating banner of unpaid orders, and entry points to other screens, with
 * sections shown or hidden by the app object's feature flags. initView finds the views, applies
 * those flags, builds the badges and the banner adapter, and then attaches click handlers.
 * Whenever the fragment resumes while visible or is unhidden, updateInfo reloads the user from the
 * app object and fills the header. It then calls updateUserOrderListInfo, which fetches per-status
 * counts. A positive unpaid count chains into updateWaitOrder, which refills the list behind the
 * banner.
 */
package com.app.yuanshi.screen.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.widget.BadgeView;
import com.app.baseframe.widget.CircleImageView;
import com.app.yuanshi.adapter.ItemWaitPayOrderitemAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.activity.JifenListActivity;
import com.app.yuanshi.screen.address.AddressManager_Activity;
import com.app.yuanshi.screen.admin.AdminManageActivity;
import com.app.yuanshi.screen.homemenu.HomeMenuManageActivity;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.prescription.PrescriptionActivity;
import com.app.yuanshi.screen.repalceorder.RepalceOrderActivity;
import com.app.yuanshi.screen.userset.UserManageActivity;
import com.app.yuanshi.screen.ywyadd.YwyActionMainActivity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Title UserCenterFragment
 * @Description: 用户中心
 */
public class UserCenterFragment extends BaseFragment {

    /**
     * Set once in initView from getActivity(). Most click handlers pass it as the context for the
     * screens they start.
     */
    MainActivity mainActivity;

    /**
     * Snapshot of the app's current user, replaced on every updateInfo call. It is null until the
     * first updateInfo and whenever the app holds no user. Several handlers pass this field, while
     * others read app.getUserInfo() at click time.
     */
    UserBean userInfo;
    TextView userName;
    TextView changeOfficeTv;// 更换机构
    TextView acountName;
    CircleImageView userHead;
    LinearLayout userheadInfoLy;
    ImageView center_set;
    TextView lookall;
    LinearLayout couponLy;
    private   RadioButton waitPayBtn;
    private   RadioButton waitDeliveryBtn;
    private   RadioButton waitConfirmBtn;
    private   RadioButton refundOrderBtn;//退款的订单
    Banner waitPayBanner;
    LinearLayout getbranchLy;

    /**
     * The banner adapter is built over this exact instance in setWaitPayBanner. updateWaitOrder
     * clears and refills it in place rather than assigning a new list, then hands the same
     * instance to setDatas.
     */
    List<UserOrderInfoBean> waitPayOrderList = new ArrayList<>();
    /**
     * 各状态的订单数量显示
     */
    private Button waitPay_BadgeBtn;
    /**
     * Each Button here is only an anchor for a BadgeView created in initBadge. The badge, not the
     * Button, receives the count text.
     */
    private Button waitDelivery_BadgeBtn;
    private Button waitConfirm_BadgeBtn;
    private Button orderReview_Badge;
    private Button refundOrde_BadgeBtn;
    private RadioButton reviewsBtn;
    private BadgeView waitPay_BadgeView;
    private BadgeView waitDelivery_BadgeView;
    private BadgeView waitConfirm_BadgeView;
    /**
     * Created only when app.isSupportReviews() is true and left null otherwise. Every read of it
     * in this class sits behind the same flag check.
     */
    private BadgeView orderReview_BadgeView;
    private BadgeView refundOrde_BadgeView;

    private LinearLayout userCouponLy;
    private LinearLayout user_jifenLy;
    private TextView jifenText;
    private TextView couponNumber;
    private LinearLayout userOrderLy;
    View addressV;

    private LinearLayout collectcenter;
    private LinearLayout footprint;
    private LinearLayout center_service;
    private LinearLayout center_address;

    private LinearLayout center_serviceNumLy;
    TextView servicephone;
    private LinearLayout center_replacePayLy;
    private LinearLayout center_invoicePayLy;
    private LinearLayout center_zizhiLy;

    LinearLayout ywyAddLy;
    RadioButton ywyShouyiRb;//收益
    RadioButton ywyUsersRb;//会员
    RadioButton ywyYaoqingRb;//邀请
    TextView writeYqmTv;

    /**
     * 初始化View***
     */
    @Override
    public void initView(View view) {
        // The host must be a MainActivity, otherwise this cast throws ClassCastException as the
        // view is built.
        mainActivity = (MainActivity) getActivity();
        //*****************************
        getbranchLy = view.findViewById(R.id.getbranchLy);
        // The store-pickup entry appears only for branch-store builds; its click handler is
        // attached either way.
        if (app.isBranchstore()) {
            getbranchLy.setVisibility(View.VISIBLE);
        } else {
            getbranchLy.setVisibility(View.GONE);
        }
        userName = (TextView) view.findViewById(R.id.userName);
        writeYqmTv = (TextView) view.findViewById(R.id.writeYqmTv);
        // Starts hidden. updateInfo shows it for personal and enterprise accounts whose
        // businessmen id is empty or "0", and never for salesperson accounts.
        writeYqmTv.setVisibility(View.GONE);
        acountName = (TextView) view.findViewById(R.id.acountName);
        changeOfficeTv = view.findViewById(R.id.changeOfficeTv);
        userheadInfoLy = (LinearLayout) view.findViewById(R.id.userheadInfoLy);
        userHead = view.findViewById(R.id.userHead);
        //*****************************
        center_set = (ImageView) view.findViewById(R.id.center_set);
        lookall = (TextView) view.findViewById(R.id.lookall);
        couponLy = (LinearLayout) view.findViewById(R.id.couponLy);
        if(app.isSupportCoupon()){
            couponLy.setVisibility(View.VISIBLE);
        }else{
            couponLy.setVisibility(View.GONE);
        }

        waitPayBtn = (RadioButton) view.findViewById(R.id.waitPayBtn);
        waitDeliveryBtn = (RadioButton) view.findViewById(R.id.processBtn);
        waitConfirmBtn = (RadioButton) view.findViewById(R.id.dispatchedBtn);
        refundOrderBtn = view.findViewById(R.id.orderRefundBtn);
        waitPay_BadgeBtn = view.findViewById(R.id.waitPay_Badge);
        waitDelivery_BadgeBtn = view.findViewById(R.id.waitDelivery_Badge);
        waitConfirm_BadgeBtn = view.findViewById(R.id.waitConfirm_Badge);
        waitConfirm_BadgeBtn.setVisibility(View.VISIBLE);
        reviewsBtn = view.findViewById(R.id.reviewsBtn);
        orderReview_Badge = view.findViewById(R.id.orderReview_Badge);
        // Hides the reviews button and its badge anchor together. initBadge and
        // updateUserOrderListInfo test the same flag, so the review badge is never built or
        // updated for a hidden anchor.
        if (app.isSupportReviews()) {
            reviewsBtn.setVisibility(View.VISIBLE);
            orderReview_Badge.setVisibility(View.VISIBLE);
        } else {
            reviewsBtn.setVisibility(View.GONE);
            orderReview_Badge.setVisibility(View.GONE);
        }
        refundOrde_BadgeBtn = view.findViewById(R.id.orderRefund_Badge);
        waitPayBanner = (Banner) view.findViewById(R.id.waitPayBanner);
        // The unpaid-order banner starts hidden. Only updateWaitOrder shows it, and only after it
        // receives at least one order that has items.
        waitPayBanner.setVisibility(View.GONE);

        collectcenter = (LinearLayout) view.findViewById(R.id.collectcenter);
        footprint = (LinearLayout) view.findViewById(R.id.footprint);
        center_service = (LinearLayout) view.findViewById(R.id.center_service);
        center_address = view.findViewById(R.id.center_address);
        center_serviceNumLy = view.findViewById(R.id.center_serviceNumLy);
        servicephone = view.findViewById(R.id.servicephone);
        center_replacePayLy = view.findViewById(R.id.center_replacePayLy);
        // Starts hidden here. Among the account types handled in updateInfo, only the salesperson
        // branch touches it again, and that branch hides it as well.
        center_replacePayLy.setVisibility(View.GONE);
        center_invoicePayLy = view.findViewById(R.id.center_invoicePayLy);
        center_zizhiLy = view.findViewById(R.id.center_zizhiLy);
        // Qualification entry shown only when the app is configured to show admin info.
        if(app.isShowadmininfo()){
            center_zizhiLy.setVisibility(View.VISIBLE);
        }else{
            center_zizhiLy.setVisibility(View.GONE);
        }
        //*****************************
        userCouponLy = (LinearLayout) view.findViewById(R.id.userCouponLy);
        user_jifenLy = (LinearLayout) view.findViewById(R.id.user_jifenLy);
        jifenText = (TextView) view.findViewById(R.id.jifen);
        couponNumber = (TextView) view.findViewById(R.id.couponNumber);
        userOrderLy = (LinearLayout) view.findViewById(R.id.userOrderLy);
        addressV = (View) view.findViewById(R.id.addressV);
        // Buying support switches the order section, the address entry and the addressV divider as
        // one group, so none of them appears without the others.
        if(app.isSupportBuy()){
            userOrderLy.setVisibility(View.VISIBLE);
            center_address.setVisibility(View.VISIBLE);
            addressV.setVisibility(View.VISIBLE);
        }else{
            userOrderLy.setVisibility(View.GONE);
            center_address.setVisibility(View.GONE);
            addressV.setVisibility(View.GONE);
        }

        ywyAddLy = view.findViewById(R.id.ywyAddLy);
        ywyShouyiRb = view.findViewById(R.id.ywyShouyiRb);
        ywyUsersRb = view.findViewById(R.id.ywyUsersRb);
        ywyYaoqingRb = view.findViewById(R.id.ywyYaoqingRb);
        // Hidden by default. The salesperson branch of updateInfo is what reveals this row.
        ywyAddLy.setVisibility(View.GONE);
        /*********************************************************************************/
        initBadge();
        setWaitPayBanner();
        /*********************************************************************************/
        initListener();
    }

    /**
     * Builds the five red count badges with one shared style: red text, a red frame drawable, text
     * size 8, centered on its anchor. The margins are half of a 35 dp by 40 dp offset after
     * conversion to pixels. For example, if dp2px scales by a density of 2.0, x = 70 and y = 80,
     * giving margins of 35 and 40 px.
     */
    private void initBadge() {

        float offsetx = 35;
        float offsety = 40;
        int x = DensityUtil.dp2px(mContext, offsetx);
        int y = DensityUtil.dp2px(mContext, offsety);

        waitPay_BadgeView = new BadgeView(mContext, waitPay_BadgeBtn);//new一个BadgeView
        waitPay_BadgeView.setTextColor(Color.RED);
        waitPay_BadgeView.setBackground(mContext.getDrawable(R.drawable.selectframe_red));
        waitPay_BadgeView.setTextSize(8);
        waitPay_BadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        waitPay_BadgeView.setBadgeMargin(x / 2, y / 2);

        waitDelivery_BadgeView = new BadgeView(mContext, waitDelivery_BadgeBtn);//new一个BadgeView
        waitDelivery_BadgeView.setTextColor(Color.RED);
        waitDelivery_BadgeView.setBackground(mContext.getDrawable(R.drawable.selectframe_red));
        waitDelivery_BadgeView.setTextSize(8);
        waitDelivery_BadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        waitDelivery_BadgeView.setBadgeMargin(x / 2, y / 2);

        waitConfirm_BadgeView = new BadgeView(mContext, waitConfirm_BadgeBtn);//new一个BadgeView
        waitConfirm_BadgeView.setTextColor(Color.RED);
        waitConfirm_BadgeView.setBackground(mContext.getDrawable(R.drawable.selectframe_red));
        waitConfirm_BadgeView.setTextSize(8);
        waitConfirm_BadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        waitConfirm_BadgeView.setBadgeMargin(x / 2, y / 2);

        // The review badge is built only when reviews are supported, matching the visibility set
        // for its anchor in initView.
        if (app.isSupportReviews()) {
            orderReview_BadgeView = new BadgeView(mContext, orderReview_Badge);//new一个BadgeView
            orderReview_BadgeView.setTextColor(Color.RED);
            orderReview_BadgeView.setBackground(mContext.getDrawable(R.drawable.selectframe_red));
            orderReview_BadgeView.setTextSize(8);
            orderReview_BadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
            orderReview_BadgeView.setBadgeMargin(x / 2, y / 2);
        }

        refundOrde_BadgeView = new BadgeView(mContext, refundOrde_BadgeBtn);//new一个BadgeView
        refundOrde_BadgeView.setTextColor(Color.RED);
        refundOrde_BadgeView.setBackground(mContext.getDrawable(R.drawable.selectframe_red));
        refundOrde_BadgeView.setTextSize(8);
        refundOrde_BadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        refundOrde_BadgeView.setBadgeMargin(x / 2, y / 2);
    }

    /**
     * Every handler here only starts another screen. The integer selector passed to each
     * actionStart is read by the target activity. Selectors and user objects are evaluated at
     * click time, so they reflect the latest updateInfo.
     */
    private void initListener() {

        writeYqmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite-code entry and the three salesperson buttons below all open the same
                // activity with userInfo. They differ only in the selector value: 3 here, then 0,
                // 1 and 2.
                YwyActionMainActivity.actionStart(mainActivity, 3, userInfo);
            }
        });
        ywyShouyiRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YwyActionMainActivity.actionStart(mainActivity, 0, userInfo);
            }
        });
        ywyUsersRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YwyActionMainActivity.actionStart(mainActivity, 1, userInfo);
            }
        });
        ywyYaoqingRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YwyActionMainActivity.actionStart(mainActivity, 2, userInfo);
            }
        });
        //更换机构
        changeOfficeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the user freshly read from the app object instead of the userInfo field,
                // plus an extra trailing argument of 1.
                UserManageActivity.actionStart(mainActivity, 11, app.getUserInfo(), 1);
            }
        });
        //门店领取
        getbranchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 14);
            }
        });
        userCouponLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeMenuManageActivity.actionStart(mainActivity, 20, app.getBasicCompanyID(),null);//优惠劵
            }
        });
        user_jifenLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the category-based menu screen when the app has a points category;
                // otherwise it falls back to the points list with the current user and company id.
                if (app.getJifenCategory() != null) {
                    HomeMenuManageActivity.actionStart(mainActivity, 10, app.getBasicCompanyID(), app.getJifenCategory());//积分
                } else {
                    JifenListActivity.actionStart(mainActivity, app.getUserInfo(), app.getBasicCompanyID(),true);//积分
                }
            }
        });
        center_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 0);
            }
        });
        userheadInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 1);
            }
        });

        lookall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty status string opens the full order list. The status keys passed by the
                // buttons below, "waitPay", "waitDelivery" and "waitConfirm", are the same keys
                // read from the count response in updateUserOrderListInfo.
                OrderManageActivity.actionStartOrderList(mainActivity, "", userInfo, 0);
            }
        });
        waitPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderManageActivity.actionStartOrderList(mainActivity, "waitPay", userInfo, 0);
            }
        });
        waitDeliveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderManageActivity.actionStartOrderList(mainActivity, "waitDelivery", userInfo, 0);
            }
        });
        waitConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderManageActivity.actionStartOrderList(mainActivity, "waitConfirm", userInfo, 0);
            }
        });
        reviewsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderManageActivity.actionStartReviewOrderList(mainActivity);
            }
        });
        refundOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderManageActivity.actionStartRefundOrderList(mainActivity);
            }
        });

        collectcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 7);
            }
        });
        footprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 8);

            }
        });
        center_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminManageActivity.actionStart(mainActivity, 0);
            }
        });
        center_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressManager_Activity.actionStart(mainActivity, 1, false, 0, app.getUserInfo());
            }
        });
        center_serviceNumLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from the servicephone text, which updateInfo fills only for the
                // two matching admin ids. When that text is empty the tap does nothing.
                String phoneNumber = servicephone.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number pre-filled and places no call
                    // by itself. For example, text 4001234 becomes the URI tel:4001234.
                    intent.setAction("android.intent.action.DIAL");
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });

        center_replacePayLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the replacement-order screen with selector 0 and no order data.
                RepalceOrderActivity.actionStart(mainActivity, 0, null);
            }
        });
        center_invoicePayLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 12, userInfo, 0);
            }
        });
        center_zizhiLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManageActivity.actionStart(mainActivity, 13, userInfo, 0);
            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        app.getAppName();
        // The layout returned here is the one whose views initView looks up.
        return R.layout.usercenter_layout;
    }

    /**
     * Creates the banner adapter once, over the shared waitPayOrderList. It also installs the two
     * per-order actions the adapter can raise, pay and cancel, and then configures the banner
     * itself.
     */
    private void setWaitPayBanner() {
        ItemWaitPayOrderitemAdapter waitPayOrderitemAdapter = new ItemWaitPayOrderitemAdapter(mContext, waitPayOrderList);
        waitPayOrderitemAdapter.setOrderListener(new ItemWaitPayOrderitemAdapter.waitPayOrderListener() {
            @Override
            public void toPay(UserOrderInfoBean order) {
                // 处方药，要检测是否提交了处方
                if (!TextUtils.isEmpty(userInfo.getOurcompanytype())
                        && (userInfo.getOurcompanytype().contains("个人")
                        || userInfo.getOurcompanytype().contains("业务员"))
                        && order.getPrescriptiontype() == 1
                        && order.getPrescriptionLog() == null) {
                    // This branch runs when all four hold: the account type contains personal or
                    // salesperson, the order's prescription type is 1, and it has no prescription
                    // log. It redirects to prescription submission instead of payment, passing
                    // only the items whose own prescription type is 1. For example, an order with
                    // three items, two of them type 1, sends a two-item list.
                    List<OrderItemBean> orderItemList = order.getOrderItems();
                    List<OrderItemBean> caseOrderList = new ArrayList<>();
                    for (OrderItemBean orderItem : orderItemList) {
                        if (orderItem.getPrescriptiontype() == 1) {
                            caseOrderList.add(orderItem);
                        }
                    }
                    PrescriptionActivity.actionStartPrescription(mainActivity, order.getCompanyid(), order.getId(), caseOrderList, userInfo, 0);
                } else {
                    //先判断是否为议价订单
                    HttpDataRequest.checkOrderBargain(order.getId(), new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String data, int httpTag) {
                            // The bargain check decides the path. Data equal to "0" asks the user
                            // to confirm paying the original price while a bargain awaits review.
                            // Any other value goes straight to payment.
                            JsonResultData isOrderBargain = JSON.parseObject(data, JsonResultData.class);
                            if(isOrderBargain.getData().equals("0")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("议价订单提醒");
                                builder.setMessage("您的订单已提交了议价，需等待商家审核，确定要现在按原价支付吗？");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<UserOrderInfoBean> list = new ArrayList<>();
                                        list.add(order);
                                        // The payment screen takes a list of orders, so the single
                                        // order is wrapped in a one-element list and paid at its
                                        // full total.
                                        OrderPayManageActivity.actionStart_Pay(mainActivity, list, userInfo, 0, order.getTotal(), false);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                // The close button has an empty handler, so dismissing leaves the
                                // order unpaid and changes nothing.
                                builder.show();
                            }else {
                                List<UserOrderInfoBean> list = new ArrayList<>();
                                list.add(order);
                                OrderPayManageActivity.actionStart_Pay(mainActivity, list, userInfo, 0, order.getTotal(), false);
                            }
                        }
                        @Override
                        public void error(Call call, Exception e, int httpTag) {
                            // If the bargain check fails on the network, no payment screen opens;
                            // only a short toast appears.
                            Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void orderCannel(UserOrderInfoBean order) {
                // Cancels with the id of the app's current user. On state 1 the counts are
                // refreshed. If the response also carries data, it is parsed as the updated user,
                // stored in the app, and re-rendered by updateInfo, which requests the counts once
                // more.
                HttpDataRequest.orderCancel(app.getUserInfo().getId(), order.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int httpTag) {
                        JsonResultData statusInfo = JSON.parseObject(data, JsonResultData.class);
                        if (statusInfo.getState() == 1) {
                            updateUserOrderListInfo();
                            if (!TextUtils.isEmpty(statusInfo.getData())) {
                                UserBean user = JSON.parseObject(statusInfo.getData(), UserBean.class);
                                app.setUserInfo(user);
                                updateInfo();
                            }
                        } else {
                            // On any state other than 1, the server's error message is shown and
                            // nothing is refreshed.
                            Toast.makeText(mContext, statusInfo.getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network failures on cancel are silently ignored, and the banner keeps
                    // showing the order.
                    @Override
                    public void error(Call call, Exception e, int httpTag) {
                    }
                });
            }
        });
        waitPayBanner.setAdapter(waitPayOrderitemAdapter);
        waitPayBanner.setIndicatorGravity(1);
        // The banner pages automatically every 3500 ms.
        waitPayBanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(3500);
        waitPayBanner.setOrientation(1);
        waitPayBanner.removeIndicator();
    }

    /**
     * Re-renders the screen from app.getUserInfo() and refreshes userInfo. With a user, it fills
     * coupons, points, avatar, name and account type, then requests the order counts. The service
     * phone row is decided afterwards whether or not a user exists.
     */
    private void updateInfo() {
        userInfo = app.getUserInfo();
        if (userInfo != null) {
            // The coupon count gets a unit suffix; for example, 3 becomes "3张".
            couponNumber.setText(userInfo.getEffitiveCouponNumber() + "张");
            jifenText.setText("" + userInfo.getIntegral());
            String userheadName = userInfo.getAvatarname();
            // The avatar URL is the server URL, then "avatar/user/", then the avatar name. The
            // load is skipped when CommonUtil.isDestroy reports the host activity as destroyed.
            // This cast requires mContext to be an Activity.
            if (userheadName != null && !TextUtils.isEmpty(userheadName)) {
                String iconPath = app.getAppServerUrl() + "avatar/user/";
                String headPth = iconPath + userheadName;
                if (!CommonUtil.isDestroy(((Activity) mContext))) {
                    Glide.with(mContext).load(headPth).into(userHead);
                }
            }

            // The name suffix needs the type to equal the salesperson label exactly, while the
            // branches below use contains. A type that only contains the label therefore gets the
            // salesperson row but no suffix.
            if (!TextUtils.isEmpty(userInfo.getOurcompanytype()) && userInfo.getOurcompanytype().equals("业务员")) {
                userName.setText(userInfo.getFullname()+"（业务员）");
                center_replacePayLy.setVisibility(View.GONE);
            }else {
                userName.setText(userInfo.getFullname());
            }
            // The personal test comes first, so a type containing both the personal and
            // salesperson labels is handled as personal.
            if (!TextUtils.isEmpty(userInfo.getOurcompanytype()) && userInfo.getOurcompanytype().contains("个人")) {
                acountName.setText("个人账号：" + userInfo.getUsername());
                changeOfficeTv.setVisibility(View.VISIBLE);
                ywyAddLy.setVisibility(View.GONE);

                // An empty businessmen id or "0" means no salesperson is linked, so the
                // invite-code entry is offered.
                if (TextUtils.isEmpty(userInfo.getBusinessmenid()) || userInfo.getBusinessmenid().equals("0")) {
                    writeYqmTv.setVisibility(View.VISIBLE);
                } else {
                    writeYqmTv.setVisibility(View.GONE);
                }

            } else if (!TextUtils.isEmpty(userInfo.getOurcompanytype()) && userInfo.getOurcompanytype().contains("业务员")) {
                acountName.setText("业务员：" + userInfo.getUsername());
                changeOfficeTv.setVisibility(View.GONE);
                // The salesperson action row is made visible here. The other branches of this
                // method hide it.
                ywyAddLy.setVisibility(View.VISIBLE);
            } else {
                acountName.setText("企业账号：" + userInfo.getUsername());
                changeOfficeTv.setVisibility(View.GONE);
                ywyAddLy.setVisibility(View.GONE);

                if (TextUtils.isEmpty(userInfo.getBusinessmenid()) || userInfo.getBusinessmenid().equals("0")) {
                    writeYqmTv.setVisibility(View.VISIBLE);
                } else {
                    writeYqmTv.setVisibility(View.GONE);
                }
            }

            // Counts are requested only when a user exists, because the request needs userInfo's
            // id.
            updateUserOrderListInfo();
        }else {
            // Without a user, only the name text changes. Coupons, points, avatar and badges keep
            // whatever they last showed.
            userName.setText("登录/注册");
        }

        //--------------------------------------------
        if(app.getAdminBean()!=null && (app.getAdminBean().getId()==9
                || app.getAdminBean().getId()==10))
        {
            // The phone row is shown only when the admin bean's id is 9 or 10; otherwise it is
            // hidden and its number is left as it was.
            servicephone.setText(app.getAdminBean().getPhone());
            center_serviceNumLy.setVisibility(View.VISIBLE);
        }else{
            center_serviceNumLy.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the order count for each status and drives one badge per key. A key that is present
     * with a value above 0 sets and shows the badge; a missing key or a value of 0 or less hides
     * it. When the state is not 1 or the request fails, all badges keep their previous state.
     */
    private void updateUserOrderListInfo() {
        HttpDataRequest.getOrderStatusNumber(userInfo.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int httpTag) {
                JsonResultData statusInfo = JSON.parseObject(data, JsonResultData.class);
                if (statusInfo.getState() == 1) {
                    JSONObject statusNumberInfo = JSON.parseObject(statusInfo.getData());

                    //待支付订单数量
                    int waitPayCount = 0;
                    if (statusNumberInfo.containsKey("waitPay")) {
                        waitPayCount = statusNumberInfo.getIntValue("waitPay");
                        if (waitPayCount > 0) {
                            waitPay_BadgeView.setText("" + waitPayCount);
                            waitPay_BadgeView.show();
                        } else {
                            waitPay_BadgeView.hide();
                        }
                    } else {
                        waitPay_BadgeView.hide();
                    }
                    //待发货订单数量
                    if (statusNumberInfo.containsKey("waitDelivery")) {
                        int waitDeliveryCount = statusNumberInfo.getIntValue("waitDelivery");
                        if (waitDeliveryCount > 0) {
                            waitDelivery_BadgeView.setText("" + waitDeliveryCount);
                            waitDelivery_BadgeView.show();
                        } else {
                            waitDelivery_BadgeView.hide();
                        }
                    } else {
                        waitDelivery_BadgeView.hide();
                    }
                    //待收货订单数量
                    if (statusNumberInfo.containsKey("waitConfirm")) {
                        int waitConfirmCount = statusNumberInfo.getIntValue("waitConfirm");
                        if (waitConfirmCount > 0) {
                            waitConfirm_BadgeView.setText("" + waitConfirmCount);
                            waitConfirm_BadgeView.show();
                        } else {
                            waitConfirm_BadgeView.hide();
                        }
                    } else {
                        waitConfirm_BadgeView.hide();
                    }

                    //待评价订单数量
                    if (app.isSupportReviews()) {
                        if (statusNumberInfo.containsKey("waitReview")) {
                            int waitReviewCount = statusNumberInfo.getIntValue("waitReview");
                            if (waitReviewCount > 0) {
                                orderReview_BadgeView.setText("" + waitReviewCount);
                                orderReview_BadgeView.show();
                            } else {
                                orderReview_BadgeView.hide();
                            }
                        } else {
                            orderReview_BadgeView.hide();
                        }
                    }

                    //退款的订单
                    if (statusNumberInfo.containsKey("refunding")) {
                        int refundCount = statusNumberInfo.getIntValue("refunding");
                        if (refundCount > 0) {
                            refundOrde_BadgeView.setText("" + refundCount);
                            refundOrde_BadgeView.show();
                        } else {
                            refundOrde_BadgeView.hide();
                        }
                    } else {
                        refundOrde_BadgeView.hide();
                    }

                    // For example, {"waitPay":2} shows the unpaid badge as "2" and triggers a
                    // second request for the actual orders. A count of 0 hides the banner without
                    // any request.
                    if (waitPayCount > 0) {
                        updateWaitOrder();
                    } else {
                        waitPayBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int httpTag) {
            }
        });
    }

    /**
     * Requests the unpaid orders with status "waitPay" and keeps only those with at least one
     * item. For example, three returned orders, one with an empty item list, leave two in the
     * banner. If all are dropped, the banner hides. A response state other than 1 leaves the
     * banner unchanged.
     */
    private void updateWaitOrder() {
        HttpDataRequest.getOrderListByStatus(0, app.getUserInfo().getId(), "waitPay", 0, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int httpTag) {
                JsonResultData orderData = JSON.parseObject(data, JsonResultData.class);
                if (orderData.getState() == 1) {
                    // This local list shadows the field of the same name, which is why the field
                    // is reached below through UserCenterFragment.this.
                    List<UserOrderInfoBean> waitPayOrderList = JSON.parseArray(orderData.getData(), UserOrderInfoBean.class);
                    List<UserOrderInfoBean> remainOrderList = new ArrayList<>();
                    for (UserOrderInfoBean orderInfoBean : waitPayOrderList) {
                        if (orderInfoBean.getOrderItems().size() > 0) {
                            remainOrderList.add(orderInfoBean);
                        }
                    }
                    UserCenterFragment.this.waitPayOrderList.clear();
                    UserCenterFragment.this.waitPayOrderList.addAll(remainOrderList);
                    if (UserCenterFragment.this.waitPayOrderList.size() > 0) {
                        // The adapter is notified and the same list is also passed to setDatas
                        // before the banner is made visible.
                        waitPayBanner.getAdapter().notifyDataSetChanged();
                        waitPayBanner.setDatas(UserCenterFragment.this.waitPayOrderList);
                        waitPayBanner.setVisibility(View.VISIBLE);
                    } else {
                        waitPayBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int httpTag) {
                //接口错误隐藏待支付
                waitPayBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A hidden tab skips the refresh here; it refreshes in onHiddenChanged when shown again, so
     * each return to a visible state refreshes once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            updateInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Before refreshing, the host is told through radioBtnVis that this tab's button,
            // userBtn, is active.
            mainActivity.radioBtnVis(0, R.id.userBtn);
            updateInfo();
        }
    }

    /**
     * The cast holds because setWaitPayBanner is the only code in this class that sets the
     * banner's adapter, and it always sets an ItemWaitPayOrderitemAdapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unpaid orders' countdowns end with the screen.
        ((ItemWaitPayOrderitemAdapter) waitPayBanner.getAdapter()).cancelTimers();
    }
}
