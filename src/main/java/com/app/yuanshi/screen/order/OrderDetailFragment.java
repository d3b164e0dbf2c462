/*
 * Shows one order's details inside OrderManageActivity and offers the actions allowed in its
 * current state. The order, the buyer being shown and a business type come in as fragment
 * arguments. On each resume the order is fetched again from the server and redrawn by updateView,
 * which sets the status text, the action buttons, the items, the price breakdown and the dates.
 * The item list and the button list are shared in place with their adapters, so updateView refills
 * them and notifies rather than replacing them. Tapping an item's return control leads through a
 * server check of the refund window and of the item's live status before any refund screen opens.
 * A pay-by countdown cancels unpaid orders when it runs out, and EventBus events trigger a redraw.
 */
package com.app.yuanshi.screen.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.adapter.ItemFrameButtonAdapter;
import com.app.yuanshi.adapter.ItemOrderItemAdapter;
import com.app.yuanshi.data.DzcfCommitPrescriptionInfo;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.RefundBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.data.UserOrderInfoBean.Orderbutton;
import com.app.yuanshi.event.EventOfUpdateOrder;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.app.yuanshi.screen.customer.CustomerActivity;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.refund.OrderRefundManageActivity;
import com.app.yuanshi.screen.refund.SelectRefundItemPopup;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends BaseFragment {
    LinearLayout orderDetail_serviceLy;
    private LinearLayout orderDetail_activityLy;
    ImageView detail_gostore;
    RelativeLayout trajectoryRl;
    WebView trajectoryWebView;
    private EnjoyshopToolBar orderDetail_toolBar;
    private LinearLayout orderdetailLy;
    private TextView orderdetail_state;
    private ImageView state_pic;
    private TextView waitPayFinishTime;
    private TextView orderdeatil_recivername;
    private TextView orderdeatil_phone;
    private TextView orderdetail_address;
    private TextView orderdetail_officeName;
    private RecyclerView orderItemsRv;
    private ItemOrderItemAdapter orderItemAdapter;
    private PriceTextView orderdetail_totalprice;
    private TextView orderdetail_payType;
    private TextView orderdetail_jifenTotal;
    private PriceTextView orderdetail_money;
    private PriceTextView orderdetail_activityprice;
    private LinearLayout orderUsernameLy;
    private TextView orderdetail_username;
    private TextView orderdetail_ordercode;
    private TextView orderdetail_ordercreat;
    private TextView refundFinishTv;
    private TextView orderdetail_orderpay;
    private PriceTextView orderdetail_couponPrice;
    private LinearLayout orderDetail_couponLy;
    private LinearLayout orderDetail_yunfeiLy;
    private PriceTextView orderdetail_yunfei;
    private LinearLayout transLy;
    private TextView orderdetail_transName;
    private TextView orderdetail_transNum;
    private LinearLayout order_payTimeLy;
    private TextView orderdetail_orderdelivery;
    private LinearLayout order_deliveryTimeLy;
    private TextView orderdetail_orderrefund;
    private LinearLayout order_refundTimeLy;
    private LinearLayout payTypeLy;
    private LinearLayout oriTotalPriceLy;
    private LinearLayout orderDetail_packLy;
    private PriceTextView orderdetail_packPrice;
    private RecyclerView orderDetail_buttonRv;
    ItemFrameButtonAdapter orderButtonAdapter;
    /**
     * Same list instance handed to ItemOrderItemAdapter and SelectRefundItemPopup; updateView
     * clears and refills it, so it must never be reassigned.
     */
    private List<OrderItemBean> orderItemList = new ArrayList<>();
    /**
     * Passed through to product detail, the cart call and the button adapter; 0 makes buyAgain
     * open the user's own cart, while any other value only shows a toast about the customer's
     * cart.
     */
    private int bussinessType = 0;
    /**
     * The account whose order is shown; its company type decides whether item refund buttons
     * appear, and its branch flag decides whether the username row shows.
     */
    private UserBean showUser;
    private OrderManageActivity orderManageActivity;
    /**
     * Set true by updateView for the "jifen" pay type and reset at each resume; it picks which
     * product detail route an item tap uses.
     */
    private boolean isJifenOrder = false;
    /**
     * Starts as the argument copy and is replaced by the server copy in onResume; updateView also
     * writes the freight and packing fields back into it.
     */
    private UserOrderInfoBean orderDetailInfoBean;
    /**
     * Only created for a waitPay order that still has time left; onHiddenChanged uses its presence
     * to decide whether to redraw.
     */
    CountDownTimerView countDownTimer;
    /**
     * Backing list of the horizontal button row; each updateView clears it and adds buttons in
     * display order for the current status.
     */
    private List<Orderbutton> orderDetailButtons = new ArrayList<>();
    private TextView payTipTv;
    /**
     * Prescription record loaded by getAppPrescriptionLog; seePreBtn opens its file only when it
     * is non-null and has a URL.
     */
    DzcfCommitPrescriptionInfo preLog;
    private TextView seePreBtn;
    private int priceType;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderdetail_layout;
    }

    @Override
    public void initView(View v) {
        // The host must be OrderManageActivity, or this cast throws ClassCastException; the
        // reference is reused for every screen launched from here.
        orderManageActivity = (OrderManageActivity) getActivity();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The keys "orderInfoBean", "bussinessType" and "showUser" must match whatever builds this
        // fragment; the business type falls back to 0 when missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderDetailInfoBean = (UserOrderInfoBean) bundle.getSerializable("orderInfoBean");
            bussinessType = bundle.getInt("bussinessType", 0);
            showUser=(UserBean) bundle.getSerializable("showUser");
        }
        priceType = app.getSalePriceType();


        orderDetail_toolBar = (EnjoyshopToolBar) v.findViewById(R.id.orderDetail_toolBar);
        orderDetail_toolBar.setTitle("订单详情");
        orderdetailLy = (LinearLayout) v.findViewById(R.id.orderdetailLy);
        // The whole detail body stays hidden until the first successful fetch in onResume, so a
        // half-filled order is never shown.
        orderdetailLy.setVisibility(View.GONE);
        orderdetail_state = (TextView) v.findViewById(R.id.orderdetail_state);
        seePreBtn = (TextView) v.findViewById(R.id.seePreBtn);
        // Revealed only after the prescription lookup returns a non-empty file URL.
        seePreBtn.setVisibility(View.GONE);
        state_pic = (ImageView) v.findViewById(R.id.state_pic);
        waitPayFinishTime = (TextView) v.findViewById(R.id.waitPayFinishTime);
        // Only the waitPay branch of updateView ever shows the countdown label.
        waitPayFinishTime.setVisibility(View.GONE);
        orderdeatil_recivername = (TextView) v.findViewById(R.id.orderdeatil_recivername);
        orderdeatil_phone = (TextView) v.findViewById(R.id.orderdeatil_phone);
        orderdetail_address = (TextView) v.findViewById(R.id.orderdetail_address);
        orderDetail_serviceLy = (LinearLayout) v.findViewById(R.id.orderDetail_serviceLy);
        orderdetail_officeName = (TextView) v.findViewById(R.id.orderdetail_officeName);
        detail_gostore = (ImageView) v.findViewById(R.id.detail_gostore);
        orderItemsRv = (RecyclerView) v.findViewById(R.id.orderItemsRv);
        orderItemsRv.setVisibility(View.GONE);
        orderDetail_yunfeiLy = (LinearLayout) v.findViewById(R.id.orderDetail_yunfeiLy);
        orderdetail_yunfei = (PriceTextView) v.findViewById(R.id.orderdetail_yunfei);
        orderDetail_yunfeiLy.setVisibility(View.GONE);
        orderDetail_activityLy = (LinearLayout) v.findViewById(R.id.orderDetail_activityLy);
        orderDetail_activityLy.setVisibility(View.GONE);
        orderdetail_activityprice = (PriceTextView) v.findViewById(R.id.orderdetail_activityprice);
        orderdetail_totalprice = (PriceTextView) v.findViewById(R.id.orderdetail_totalprice);
        orderdetail_money = (PriceTextView) v.findViewById(R.id.orderdetail_money);
        orderDetail_packLy = (LinearLayout) v.findViewById(R.id.orderDetail_packLy);
        orderdetail_packPrice = (PriceTextView) v.findViewById(R.id.orderdetail_packPrice);
        orderDetail_packLy.setVisibility(View.GONE);
        orderDetail_couponLy = (LinearLayout) v.findViewById(R.id.orderDetail_couponLy);
        orderDetail_couponLy.setVisibility(View.GONE);
        orderdetail_couponPrice = (PriceTextView) v.findViewById(R.id.orderdetail_couponPrice);
        orderdetail_transName = (TextView) v.findViewById(R.id.orderdetail_transName);
        orderdetail_transNum = (TextView) v.findViewById(R.id.orderdetail_transNum);
        orderUsernameLy=(LinearLayout)v.findViewById(R.id.orderUsernameLy);
        orderdetail_username = (TextView) v.findViewById(R.id.orderdetail_username);
        // Users with branches see who placed the order; for others the row is hidden for the
        // fragment's whole life.
        if(showUser.isHasBranch()){
            orderUsernameLy.setVisibility(View.VISIBLE);
        }else{
            orderUsernameLy.setVisibility(View.GONE);
        }
        orderdetail_ordercode = (TextView) v.findViewById(R.id.orderdetail_ordercode);
        orderdetail_ordercreat = (TextView) v.findViewById(R.id.orderdetail_ordercreat);
        refundFinishTv = (TextView) v.findViewById(R.id.refundFinishTv);
        orderdetail_orderpay = (TextView) v.findViewById(R.id.orderdetail_orderpay);
        orderdetail_orderdelivery = (TextView) v.findViewById(R.id.orderdetail_orderdelivery);
        orderdetail_orderrefund = (TextView) v.findViewById(R.id.orderdetail_orderrefund);
        order_payTimeLy = (LinearLayout) v.findViewById(R.id.order_payTimeLy);
        // The pay, delivery and refund time rows start hidden; updateView only ever makes them
        // visible, so once shown they stay shown across redraws.
        order_payTimeLy.setVisibility(View.GONE);
        order_deliveryTimeLy = (LinearLayout) v.findViewById(R.id.order_deliveryTimeLy);
        order_deliveryTimeLy.setVisibility(View.GONE);
        order_refundTimeLy = (LinearLayout) v.findViewById(R.id.order_refundTimeLy);
        order_refundTimeLy.setVisibility(View.GONE);
        orderdetail_payType = (TextView) v.findViewById(R.id.orderdetail_payType);
        orderDetail_buttonRv = (RecyclerView) v.findViewById(R.id.orderDetail_buttonRv);

        payTypeLy = (LinearLayout) v.findViewById(R.id.payTypeLy);
        oriTotalPriceLy = (LinearLayout) v.findViewById(R.id.oriTotalPriceLy);
        orderdetail_jifenTotal = (TextView) v.findViewById(R.id.orderdetail_jifenTotal);
        payTipTv = (TextView) v.findViewById(R.id.payTipTv);
        payTipTv.setVisibility(View.GONE);


        payTypeLy.setVisibility(View.GONE);


        transLy = (LinearLayout) v.findViewById(R.id.transLy);
        transLy.setVisibility(View.GONE);

        trajectoryRl=(RelativeLayout)v.findViewById(R.id.trajectoryRl);
        // Hidden until updateLoadData receives a rider-tracking URL for a same-city delivery.
        trajectoryRl.setVisibility(View.GONE);
        trajectoryWebView = (WebView) v.findViewById(R.id.trajectoryWebView);
        // A plain WebViewClient makes page navigations load inside this view instead of handing
        // them to an outside browser.
        trajectoryWebView.setWebViewClient(new WebViewClient());
        // Script and DOM storage are turned on for the tracking page, and LOAD_NO_CACHE makes each
        // load fetch fresh content.
        trajectoryWebView.getSettings().setJavaScriptEnabled(true);
        trajectoryWebView.getSettings().setDomStorageEnabled(true);
        trajectoryWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        trajectoryWebView.getSettings().setBuiltInZoomControls(true);

        initBtnListener();
    }

    /**
     * Binds the item adapter to the shared orderItemList; the points flag and order status set
     * here come from the argument copy of the order and are not set again by updateView.
     */
    private void initItemsRv() {
        orderItemAdapter = new ItemOrderItemAdapter(mContext, orderItemList);
        if (!TextUtils.isEmpty(orderDetailInfoBean.getPaytype()) && orderDetailInfoBean.getPaytype().equals("jifen")) {
            orderItemAdapter.setJifenChange(true);
        } else {
            orderItemAdapter.setJifenChange(false);
        }
        orderItemAdapter.setBuyUser(showUser);
        orderItemAdapter.setOrderStatus(orderDetailInfoBean.getStatus());
        // Item taps open product detail, and return taps choose between showing a refusal reason
        // and going straight to refundSubmit.
        orderItemAdapter.setOrderItemClickListener(new ItemOrderItemAdapter.IOrderItemClickListener() {
            @Override
            public void onOrderItemClick(OrderItemBean orderItemBean, int position) {
                if (orderItemBean.getProduct() != null) {
                    // Points orders open a different detail screen and pass the logged-in user
                    // instead of showUser.
                    if (isJifenOrder) {
                        ProductManageActivity.actionStartToProductDetail2(orderManageActivity, app.getUserInfo(), orderItemBean.getProduct());
                    } else {
                        ProductManageActivity.actionStartToProductDetail(orderManageActivity, showUser, bussinessType, orderItemBean.getProduct());
                    }
                } else {
                    // An item whose product is gone still opens a screen, using mode 3 with no
                    // product.
                    ProductManageActivity.actionStartNull(orderManageActivity, 3);
                }

            }

            @Override
            public void onReturnProductClick(String orderCode, OrderItemBean orderItem) {
                // 根据详情显示状态
                if (orderItem.getStatus().equals("waitRefund")) {//申请售后退款中

                    refundSubmit(orderItem);
                } else if (orderItem.getStatus().equals("RefundFinish")) {//已完成退款
                    refundSubmit(orderItem);
                } else if (orderItem.getStatus().equals("RefundRefuse")) {//退款被拒绝,查看客服的留言
                    refundRefuse(orderItem);
                } else {//其他状态可以申请退款
                    refundSubmit(orderItem);
                }
            }

            @Override
            public void onClickLookPreLog(OrderItemBean orderItem) {
            }
        });

        // Turns off the list's own vertical scrolling so touch scrolling is left to its parent.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderItemsRv.setLayoutManager(manager);
        orderItemsRv.setAdapter(orderItemAdapter);
    }

    /**
     * Fetches the item's refund record so the user can read why it was refused, then either
     * contact service or apply again; any failure skips the dialog and goes on to refundSubmit.
     */
    private void refundRefuse(final OrderItemBean orderItem) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getOrderitemRefundInfo(orderItem.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // A state other than 1 means no refund record could be read, so the user is sent
                // to apply again rather than shown an empty reason.
                if (jrd.getState() == 1) {
                    String data = jrd.getData();
                    RefundBean data1 = JSON.parseObject(data, RefundBean.class);
                    AlertDialog refuseDialog = new AlertDialog.Builder(mContext).create();
                    refuseDialog.setMessage(data1.getRefusereason());
                    refuseDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去联系客服", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomerActivity.actionStart(orderManageActivity, app.getAdminBean(), null, null);
                        }
                    });
                    refuseDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "再次发起申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            refundSubmit(orderItem);
                        }
                    });
                    refuseDialog.show();
                }else{
                    refundSubmit(orderItem);
                }
                // Closes the loading dialog on the success path whichever branch ran; the error
                // path closes it separately.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int what) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                refundSubmit(orderItem);
            }
        });


    }

    /**
     * Asks the user to talk to customer service before applying: the positive button opens a chat
     * with the admin account, the negative one continues to refundSubmit.
     */
    private void refundFlow(final OrderItemBean orderItem) {
        AlertDialog refuseDialog = new AlertDialog.Builder(mContext).create();
        refuseDialog.setMessage("请您申请前先与客服联系，确定申请售后原因以及是否可以申请");
        refuseDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CustomerActivity.actionStart(orderManageActivity, app.getAdminBean(), null, null);
            }
        });
        refuseDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "已沟通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                refundSubmit(orderItem);
            }
        });

        refuseDialog.show();
    }

    /**
     * Runs two chained server checks before opening any refund screen. First the order's oid and
     * the admin id are checked for a still-open refund window; only a data string of exactly
     * "true" continues. Then the item's live status is fetched. "Buying" or "RefundRefuse" opens a
     * new application, waitRefund or RefundFinish opens the existing refund's state, and any other
     * status does nothing. For example, a three-item order in waitConfirm shows the item picker
     * and then opens mode 0 with the chosen items.
     */
    private void refundSubmit(final OrderItemBean orderItem) {

        HttpDataRequest.checkRefundEffective(orderItem.getOid(), app.getAdminBean().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                String resultJson = jrd.getData();
                // Comparing from the literal side also treats a null data field as outside the
                // window.
                if ("true".equals(resultJson)) {//true是订单在指定时间内
                    //验证每一项的状态是否已经退货了
                    HttpDataRequest.getOrderitemData(orderItem.getId(), new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int what) {
                            JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                            // A state other than 1 silently leaves the user where they are.
                            if (jrd.getState() == 1) {
                                String data = jrd.getData();
                                OrderItemBean orderItemBean = JSON.parseObject(data, OrderItemBean.class);
                                String status = orderItemBean.getStatus();
                                if (status.equals("Buying")
                                        || status.equals("RefundRefuse")) {
                                    // With more than one item the user first picks which items to
                                    // return; a single-item order goes straight on with the whole
                                    // list.
                                    if (orderItemList.size() > 1) {
                                        SelectRefundItemPopup selectRefundItemPopup = new SelectRefundItemPopup(orderManageActivity,orderItem,orderItemList, new SelectRefundItemPopup.RefundClickListener() {
                                            @Override
                                            public void OnNextListener(List<OrderItemBean> selectList) {
                                                // The first argument is 1 when the order is still
                                                // waitDelivery and 0 for any other order status.
                                                if (orderDetailInfoBean.getStatus().equals("waitDelivery")) {
                                                    OrderRefundManageActivity.actionStart(orderManageActivity, 1, orderDetailInfoBean, selectList);

                                                } else {
                                                    OrderRefundManageActivity.actionStart(orderManageActivity, 0, orderDetailInfoBean, selectList);
                                                }

                                            }
                                        });
                                        // Dims the activity to 0.3 alpha behind the picker; the
                                        // popup is anchored at the bottom, offset by
                                        // navigationBarHeight.
                                        CommonUtil.bgAlpha(orderManageActivity, 0.3f);
                                        selectRefundItemPopup.showAtLocation(orderItemsRv, Gravity.BOTTOM, 0, navigationBarHeight);

                                    } else {
                                        if (orderDetailInfoBean.getStatus().equals("waitDelivery")) {
                                            OrderRefundManageActivity.actionStart(orderManageActivity, 1, orderDetailInfoBean, orderItemList);

                                        } else {
                                            OrderRefundManageActivity.actionStart(orderManageActivity, 0, orderDetailInfoBean, orderItemList);
                                        }

                                    }
                                }else if(status.equals("waitRefund")
                                        ||status.equals("RefundFinish")) {
                                    // The item is already under refund or refunded, so the state
                                    // screen opens for this item alone.
                                    OrderRefundManageActivity.actionStartState(orderManageActivity,
                                            orderItem);
                                }
                            }
                        }

                        @Override
                        public void error(Call call, Exception e, int what) {
                            Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    });


                } else {
                    // The server reported that the order is past its refund deadline.
                    Toast.makeText(mContext, "该订单已超过可退款的时限，如有需要请联系商家", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Call call, Exception e, int what) {
                Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sets up the horizontal action button row over orderDetailButtons; the adapter also gets the
     * order now so the buttons can act on it before the first redraw.
     */
    private void initOrderButtonRv() {
        LinearLayoutManager orderButtonLlm = new LinearLayoutManager(mContext);

        orderButtonLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderDetail_buttonRv.setLayoutManager(orderButtonLlm);
        orderButtonAdapter = new ItemFrameButtonAdapter(mContext, orderDetailButtons);
        orderButtonAdapter.setOrderData(orderManageActivity, orderDetailInfoBean, showUser, bussinessType);
        orderDetail_buttonRv.setAdapter(orderButtonAdapter);
    }

    private void initBtnListener() {

        // Opens the prescription image only when a record with a file URL has been loaded;
        // otherwise the tap does nothing.
        seePreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看处方
                if (preLog != null && !TextUtils.isEmpty(preLog.getOrderFileUrl())) {
                    String preImgUrl = preLog.getOrderFileUrl();
                    showPhoto(seePreBtn, preImgUrl);
                }
            }
        });


        orderDetail_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Store name and store icon share the same rule: a logged-in user whose audit type is not
        // -5 opens the selling store, but only when isMergeCompany is true; otherwise the user is
        // asked to log in.
        orderdetail_officeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailInfoBean == null) {
                    return;
                }
                // A logged-in user without the merge-company flag falls into neither branch, so
                // the tap is ignored.
                if (app.getUserInfo() != null && app.getUserInfo().getAudittype() != -5) {
                    if (app.isMergeCompany()) {
                        StoreMainActivity.actionStart(getActivity(), app.getUserInfo(), orderDetailInfoBean.getTbAdmin().getId());
                    }
                } else {
                    Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                }
            }
        });

        detail_gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailInfoBean == null) {
                    return;
                }
                if (app.getUserInfo() != null && app.getUserInfo().getAudittype() != -5) {
                    if (app.isMergeCompany()) {
                        StoreMainActivity.actionStart(getActivity(), app.getUserInfo(), orderDetailInfoBean.getTbAdmin().getId());
                    }
                } else {
                    Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens customer service for the order's own seller account with the order attached.
        orderDetail_serviceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerActivity.actionStart(orderManageActivity, orderDetailInfoBean.getTbAdmin(), null,orderDetailInfoBean);
            }
        });

    }

    /**
     * Shows the image URL in a popup anchored at the bottom of the given view.
     */
    private void showPhoto(View view, String url) {
        ImageViewShowPopup selectCameraOrAlbumPopup = new ImageViewShowPopup(mContext);
        selectCameraOrAlbumPopup.setImageView(url);
        selectCameraOrAlbumPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Both adapters are built first because updateView calls into them, then three independent
     * lookups start: bargain type, prescription record and rider tracking. Each works from the
     * order as it is at this moment, so for onResume's reload this is still the argument copy.
     */
    @Override
    public void initData() {
        super.initData();
        initOrderButtonRv();
        initItemsRv();
        updateOrderBargain();
        getAppPrescriptionLog();
        updateLoadData(orderDetailInfoBean.getId());

    }

    /**
     * The server returns the bargain type as integer text, which is stored on the order for the
     * button adapter; empty data leaves the current value, and non-numeric text makes
     * Integer.parseInt throw.
     */
    private void updateOrderBargain() {
        HttpDataRequest.checkOrderBargain(orderDetailInfoBean.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {

                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (!TextUtils.isEmpty(jrd.getData())) {
                    int bargainType = Integer.parseInt(jrd.getData());
                    orderDetailInfoBean.setBargainType(bargainType);
                }
            }

            @Override
            public void error(Call call, Exception e, int what) {
                Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume lets the screen reflect changes made elsewhere, such as a
        // payment or refund done in another activity.
        if (orderDetailInfoBean != null) {
            // Cleared before the reload so updateView can set it again only if the fresh order is
            // paid with points.
            isJifenOrder = false;
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            HttpDataRequest.getOrderInfo(orderDetailInfoBean.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int what) {
                    JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                    if (jrd.getState() == 1) {
                        String data = jrd.getData();
                        // The field now points to a new object, which is why updateView hands it
                        // to the button adapter again.
                        orderDetailInfoBean = JSON.parseObject(data, UserOrderInfoBean.class);
                        updateView(orderDetailInfoBean);
                        orderdetailLy.setVisibility(View.VISIBLE);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    } else {
                        Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        // Any failed load leaves the detail screen instead of showing stale or
                        // partial data.
                        onBackPressed();
                    }
                }

                @Override
                public void error(Call call, Exception e, int what) {
                    Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }
    }

    /**
     * Asks the server to add the order's items to the shown user's cart; the returned list holds
     * only the items that were actually added.
     */
    private void buyAgain() {
        if (orderDetailInfoBean == null) {
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.addOitemListToCart(orderDetailInfoBean.getId(), showUser.getId(), bussinessType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {

                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    if (jrd.getData() != null) {
                        List<OrderItemBean> orderItemBeans = JSON.parseArray(jrd.getData(), OrderItemBean.class);
                        // An empty list means none of the items could be added, because they were
                        // out of stock or taken off sale.
                        if (orderItemBeans.size() > 0) {
                            // Business type 0 also opens the cart with the added items; any other
                            // type only confirms that the customer's cart was filled.
                            if (bussinessType == 0) {

                                Toast.makeText(mContext, "商品已全部加入购物车", Toast.LENGTH_SHORT).show();
                                ProductManageActivity.actionStartToShopcart(orderManageActivity, orderItemBeans);
                            } else {
                                Toast.makeText(mContext, "商品已全部加入顾客购物车", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mContext, "您需要的商品都没库存或者下架了", Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(mContext, "订单操作失败", Toast.LENGTH_SHORT).show();

                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int what) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "订单操作失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Redraws everything from the given order. The status branch sets the state text, the icon and
     * the action buttons, the pay type may override those buttons, and then items, prices and
     * dates are filled. It may run several times per order and is reached from network callbacks,
     * EventBus and the countdown.
     */
    private void updateView(UserOrderInfoBean orderDetailInfoBean) {
        // Skips drawing when the fragment is no longer attached, since late callbacks and events
        // can still call this method.
        if (!isAdded()) {
            return;
        }
        orderDetailInfoBean.getBusinessbuytype();
        // Reset on each redraw so that moving out of a shipped or unpaid state hides the tracking
        // row and the countdown left from the previous draw.
        transLy.setVisibility(View.GONE);
        waitPayFinishTime.setVisibility(View.GONE);
        // Per-item return buttons are on by default; waitPay, payCancel and the personal or
        // salesperson cases below switch them off.
        orderItemAdapter.setShowItemButton(true);//判断是否需要对商品进行退货或换货

        orderdetail_officeName.setText(orderDetailInfoBean.getTbAdmin().getFullname());
        if (orderDetailInfoBean.getStatus().equals("waitPay")) {
            orderItemAdapter.setShowItemButton(false);//判断是否需要对商品进行退货或换货
            orderdetail_state.setText(R.string.orderdetail_state1);
            state_pic.setImageResource(R.drawable.order_waitpay);
            String createTime = orderDetailInfoBean.getCreatedate();
            if (!TextUtils.isEmpty(createTime)) {

                //根据时间设计倒计时器，到时间后显示为取消状态，并更新数据到服务器上
                int showTime = app.getOrdercanceltime(showUser);
                if(app.isAccountTransfer()&&"bill".equals(orderDetailInfoBean.getPaytype())){
                    showTime = 24*60;
                }
                // Converts minutes to milliseconds, for example 30 minutes gives 30*60*1000 =
                // 1,800,000 ms.
                long orderCanceltime = showTime * 60 * 1000;

                long currentTime = System.currentTimeMillis();// 当前时间

                try {
                    // createdate must be "yyyy-MM-dd HH:mm:ss" in the device time zone; if parsing
                    // fails the exception is caught and no countdown is shown.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long createTimeLong = simpleDateFormat.parse(createTime).getTime();
                    long endTime = createTimeLong + orderCanceltime;

                    // Example: created 10:00:00 with a 30-minute window, now 10:12:00, so the
                    // deadline is 10:30:00 and 1,080,000 ms remain; at 10:31:00 the result is
                    // negative and the order is cancelled at once.
                    long showTimeLong = endTime - currentTime;
                    if (showTimeLong > 0) {
                        // Stops the previous timer so a redraw never leaves two timers running
                        // that would both call cancelOrder.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimerView(showTimeLong, 1000L, waitPayFinishTime);
                        countDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                            @Override
                            public void timeFinish() {
                                // When time runs out the order is cancelled on the server;
                                // cancelOrder's redraw uses payCancel, so no new timer starts.
                                cancelOrder();
                            }
                        });

                        countDownTimer.start();
                        // Adds the "time left to pay" prefix to whatever text the timer view holds
                        // just after starting.
                        String timetile = waitPayFinishTime.getText().toString();
                        waitPayFinishTime.setText("支付剩余时间：" + timetile);
                        waitPayFinishTime.setVisibility(View.VISIBLE);
                    } else {
                        cancelOrder();
                        waitPayFinishTime.setVisibility(View.GONE);
                    }
                } catch (Exception dd) {
                    dd.printStackTrace();
                }

            }


            orderDetailButtons.clear();

            // The invoice request button is left out when the basic company ID is 15.
            if(app.getBasicCompanyID()!=15){
                orderDetailButtons.add(Orderbutton.APPLYFAPIAO);
            }

            orderDetailButtons.add(Orderbutton.CANCELORDER);
            orderDetailButtons.add(Orderbutton.WAITPAY);

        } else if (orderDetailInfoBean.getStatus().equals("waitDelivery")) {
            orderdetail_state.setText(R.string.orderdetail_state2);
            state_pic.setImageResource(R.drawable.order_pack);

            orderDetailButtons.clear();
            // The settle-bill button needs all three: online bill payment enabled, pay type "bill"
            // and a settle type other than "finish".
            if(app.isBillOnlinePay()&&"bill".equals(orderDetailInfoBean.getPaytype())&&!"finish".equals(orderDetailInfoBean.getSettletype())){
                orderDetailButtons.add(Orderbutton.WAITSETTLEBILL);
            }
            // Invoice type 1 or 2 means an invoice exists, so it can be viewed; any other value
            // offers a request instead, unless the company ID is 15.
            if(orderDetailInfoBean.getInvoicetype() ==1||orderDetailInfoBean.getInvoicetype() ==2){
                orderDetailButtons.add(Orderbutton.LOOKFAPIAO);
            }else{
                if(app.getBasicCompanyID()!=15){
                    orderDetailButtons.add(Orderbutton.APPLYFAPIAO);
                }
            }
            orderDetailButtons.add(Orderbutton.BUYAGAIN);

        } else if (orderDetailInfoBean.getStatus().equals("waitConfirm")) {

            // Personal and salesperson accounts cannot start item refunds from a shipped order.
            if (showUser.getOurcompanytype().equals("个人") || showUser.getOurcompanytype().contains("业务员")) {
                orderItemAdapter.setShowItemButton(false);//判断是否需要对商品进行退货或换货
            }
            orderdetail_state.setText(R.string.orderdetail_state3);
            state_pic.setImageResource(R.drawable.order_waitconfirm);
            String expresscompany = orderDetailInfoBean.getExpresscompany();

            // The courier row appears only when a courier name is present, showing that name and
            // the tracking code.
            if (expresscompany != null && !TextUtils.isEmpty(expresscompany)) {

                orderdetail_transName.setText(expresscompany);
                orderdetail_transNum.setText(orderDetailInfoBean.getExpressordercode());
                transLy.setVisibility(View.VISIBLE);
            }

            orderDetailButtons.clear();

            // Same-city deliveries skip the logistics button because updateLoadData shows them in
            // the embedded tracking page instead; a missing courier name still gets the button.
            if(app.isShowlogistics()&&(expresscompany == null || !expresscompany.contains("同城"))){
                orderDetailButtons.add(Orderbutton.SEELOGISTICS);
            }
            if(orderDetailInfoBean.getInvoicetype() ==1||orderDetailInfoBean.getInvoicetype() ==2){
                orderDetailButtons.add(Orderbutton.LOOKFAPIAO);
            }else{
                if(app.getBasicCompanyID()!=15){
                    orderDetailButtons.add(Orderbutton.APPLYFAPIAO);
                }
            }


            orderDetailButtons.add(Orderbutton.BUYAGAIN);

            orderDetailButtons.add(Orderbutton.CONFIRMORDER);

            if(app.isBillOnlinePay()&&"bill".equals(orderDetailInfoBean.getPaytype())&&!"finish".equals(orderDetailInfoBean.getSettletype())){
                orderDetailButtons.add(Orderbutton.WAITSETTLEBILL);
            }

        } else if (orderDetailInfoBean.getStatus().equals("finish")
                ||orderDetailInfoBean.getStatus().equals("waitReview")) {
            orderdetail_state.setText(R.string.orderdetail_state4);
            state_pic.setImageResource(R.drawable.order_finish);

            if (showUser.getOurcompanytype().equals("个人") || showUser.getOurcompanytype().contains("业务员")) {
                orderItemAdapter.setShowItemButton(false);//判断是否需要对商品进行退货或换货
            }

            String expresscompany = orderDetailInfoBean.getExpresscompany();
            if (expresscompany != null && !TextUtils.isEmpty(expresscompany)) {

                orderdetail_transName.setText(expresscompany);
                orderdetail_transNum.setText(orderDetailInfoBean.getExpressordercode());
                transLy.setVisibility(View.VISIBLE);
            }
            orderDetailButtons.clear();

            // Unlike the other branches, here only type 0 gets the request button and the company
            // ID is not checked; any other type gets neither invoice button.
            if (orderDetailInfoBean.getInvoicetype() == 0) {
                orderDetailButtons.add(Orderbutton.APPLYFAPIAO);
            } else if (orderDetailInfoBean.getInvoicetype() == 1 || orderDetailInfoBean.getInvoicetype() == 2) {
                orderDetailButtons.add(Orderbutton.LOOKFAPIAO);
            }
            orderDetailButtons.add(Orderbutton.BUYAGAIN);

            if(app.isBillOnlinePay()&&"bill".equals(orderDetailInfoBean.getPaytype())&&!"finish".equals(orderDetailInfoBean.getSettletype())){
                // An unsettled bill order is labelled as awaiting settlement even though its
                // status is finished.
                orderdetail_state.setText("账期待结算");
                orderDetailButtons.add(Orderbutton.WAITSETTLEBILL);
            }

        } else if (orderDetailInfoBean.getStatus().equals("payCancel")) {
            orderItemAdapter.setShowItemButton(false);//判断是否需要对商品进行退货或换货
            orderdetail_state.setText(R.string.orderdetail_state5);
            state_pic.setImageResource(R.drawable.order_cancel);


            orderDetailButtons.clear();

            orderDetailButtons.add(Orderbutton.BUYAGAIN);
        } else if (orderDetailInfoBean.getStatus().equals("refunding")) {
            orderdetail_state.setText("退款中");
            state_pic.setImageResource(R.drawable.order_cancel);


            orderDetailButtons.clear();

            orderDetailButtons.add(Orderbutton.BUYAGAIN);
        } else if (orderDetailInfoBean.getStatus().equals("refunded")) {
            orderdetail_state.setText("已退款");
            state_pic.setImageResource(R.drawable.order_cancel);


            orderDetailButtons.clear();

            orderDetailButtons.add(Orderbutton.BUYAGAIN);
        }

        if (!TextUtils.isEmpty(orderDetailInfoBean.getPaytype())) {
            if (orderDetailInfoBean.getPaytype().equals("alipay")) {
                orderdetail_payType.setText("支付宝");
            }else if (orderDetailInfoBean.getPaytype().equals("wx")||orderDetailInfoBean.getPaytype().equals("wxxcx")) {
                orderdetail_payType.setText("微信");
            } else if (orderDetailInfoBean.getPaytype().equals("bill")) {
                // Bill orders show whether they are settled; the same "bill" code is labelled as a
                // company-account transfer or as a credit-term settlement depending on
                // isAccountTransfer.
                String bill = "finish".equals(orderDetailInfoBean.getSettletype())?"已结款":"未结款";
                if(app.isAccountTransfer()){
                    orderdetail_payType.setText("公户转账（"+bill+"）");
                }else{
                    orderdetail_payType.setText("账期结算（"+bill+"）");
                }
            } else if (orderDetailInfoBean.getPaytype().equals("jifen")) {
                // Points orders replace whatever buttons the status branch added: only a
                // waitConfirm points order gets the logistics and confirm buttons, and every other
                // points order gets none.
                isJifenOrder = true;
                orderdetail_payType.setText("积分兑换");

                orderDetailButtons.clear();
                if (orderDetailInfoBean.getStatus().equals("waitConfirm")) {
                    if(app.isShowlogistics()){
                        orderDetailButtons.add(Orderbutton.SEELOGISTICS);
                    }
                    orderDetailButtons.add(Orderbutton.CONFIRMORDER);
                }
            }
            payTypeLy.setVisibility(View.VISIBLE);

        } else {
            payTypeLy.setVisibility(View.GONE);

        }

        orderdeatil_recivername.setText(orderDetailInfoBean.getReceiver());
        orderdeatil_phone.setText(orderDetailInfoBean.getMobile());
        orderdetail_address.setText(orderDetailInfoBean.getAddress());

        // Splits the server items: any item whose name contains the freight text or the
        // packing-fee text is moved into the order's fee fields, and only the rest are listed.
        // Example: items A, B and a freight line of 8 list A and B and set the freight to 8.
        orderItemList.clear();
        for (OrderItemBean orderItem : orderDetailInfoBean.getOrderItems()) {
            if (orderItem.getProductname().contains("运费")) {
                orderDetailInfoBean.setYunfei(orderItem.getTotal());
                orderDetailInfoBean.setYunfeiItem(orderItem);
            } else if (orderItem.getProductname().contains("打包费")) {
                orderDetailInfoBean.setPackPrice(orderItem.getTotal());
                orderDetailInfoBean.setPackItem(orderItem);
            } else {
                orderItemList.add(orderItem);
            }
        }
        // The adapter holds the same list object, so refilling it in place and notifying is
        // enough.
        orderItemAdapter.notifyDataSetChanged();

        // Passes the current order object again because onResume may have replaced the one the
        // adapter held.
        orderButtonAdapter.setOrderData(orderManageActivity, orderDetailInfoBean, showUser, bussinessType);
        orderButtonAdapter.notifyDataSetChanged();

        // Points orders show a points total in place of the money amounts.
        if (!TextUtils.isEmpty(orderDetailInfoBean.getPaytype()) && orderDetailInfoBean.getPaytype().equals("jifen")) {
            orderdetail_jifenTotal.setVisibility(View.VISIBLE);
            oriTotalPriceLy.setVisibility(View.GONE);
            orderdetail_money.setVisibility(View.GONE);

        } else {
            oriTotalPriceLy.setVisibility(View.VISIBLE);
            orderdetail_jifenTotal.setVisibility(View.GONE);
            orderdetail_money.setVisibility(View.VISIBLE);
        }

        // total is the amount paid; discounts are added back and fees removed to get the goods
        // price. Example: paid 95, activity discount 10, coupon 5, freight 8, packing 2 gives
        // 95+10+5 = 110, then 110-8-2 = 100 shown as the goods total, with -10 and -5 on the
        // discount rows.
        float total = orderDetailInfoBean.getTotal();
        float coupontotal = orderDetailInfoBean.getCouponprice();
        float activitytotal = orderDetailInfoBean.getActivitytotal();

        float totalPrice = total;
        if (activitytotal > 0) {
            orderdetail_activityprice.setPriceTextWithDes("-", activitytotal);
            orderDetail_activityLy.setVisibility(View.VISIBLE);
            totalPrice = FloatUtil.add(total, activitytotal);
        } else {
            orderDetail_activityLy.setVisibility(View.GONE);
        }

        if (coupontotal > 0) {
            orderdetail_couponPrice.setPriceTextWithDes("-", coupontotal);
            orderDetail_couponLy.setVisibility(View.VISIBLE);
            totalPrice = FloatUtil.add(totalPrice, coupontotal);

        } else {
            orderDetail_couponLy.setVisibility(View.GONE);
        }

        orderdetail_totalprice.setPriceText(FloatUtil.sub(FloatUtil.sub(totalPrice, orderDetailInfoBean.getYunfei()), orderDetailInfoBean.getPackPrice()));

        orderdetail_money.setPriceText(total);

        // The fee rows appear only for amounts above zero, so an order with no freight line hides
        // the freight row.
        if (orderDetailInfoBean.getYunfei() > 0) {

            orderdetail_yunfei.setPriceText(orderDetailInfoBean.getYunfei());
            orderDetail_yunfeiLy.setVisibility(View.VISIBLE);
        } else {
            orderDetail_yunfeiLy.setVisibility(View.GONE);
        }
        if (orderDetailInfoBean.getPackPrice() > 0) {

            orderdetail_packPrice.setPriceText(orderDetailInfoBean.getPackPrice());
            orderDetail_packLy.setVisibility(View.VISIBLE);
        } else {
            orderDetail_packLy.setVisibility(View.GONE);
        }

        // Shows the float as Java prints it, so 120 points appears as "120.0" followed by the
        // points label.
        orderdetail_jifenTotal.setText(total + "积分");
        orderdetail_username.setText(orderDetailInfoBean.getUsername());
        orderdetail_ordercode.setText(orderDetailInfoBean.getOrdercode());
        orderdetail_ordercreat.setText(orderDetailInfoBean.getCreatedate());

        orderItemsRv.setVisibility(View.VISIBLE);

        // Each timestamp row is revealed only when the server supplied that date.
        if (!TextUtils.isEmpty(orderDetailInfoBean.getPaydate())) {
            orderdetail_orderpay.setText(orderDetailInfoBean.getPaydate());
            order_payTimeLy.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetailInfoBean.getDeliverydate())) {
            orderdetail_orderdelivery.setText(orderDetailInfoBean.getDeliverydate());
            order_deliveryTimeLy.setVisibility(View.VISIBLE);
        }
        // One row serves two uses: the refund time for refunded orders, or the completion time for
        // finished and awaiting-review orders that have a confirm date.
        if (orderDetailInfoBean.getStatus().equals("refunded") && !TextUtils.isEmpty(orderDetailInfoBean.getRefundDate())) {
            refundFinishTv.setText("退款时间：");
            orderdetail_orderrefund.setText(orderDetailInfoBean.getRefundDate());
            order_refundTimeLy.setVisibility(View.VISIBLE);
        }else{
            if (orderDetailInfoBean.getStatus().equals("finish")||orderDetailInfoBean.getStatus().equals("waitReview")) {
                if (!TextUtils.isEmpty(orderDetailInfoBean.getConfirmdate())) {
                    refundFinishTv.setText("完成时间：");
                    orderdetail_orderrefund.setText(orderDetailInfoBean.getConfirmdate());
                    order_refundTimeLy.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Cancels the unpaid order on the server, stores any returned user data in the app, marks the
     * order payCancel locally, redraws and posts EventOfUpdateOrderList so the order list reloads.
     */
    private void cancelOrder() {
        if (orderDetailInfoBean == null) {
            return;
        }
        HttpDataRequest.orderCancel(app.getUserInfo().getId(), orderDetailInfoBean.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    if (!TextUtils.isEmpty(jrd.getData())) {
                        UserBean user = JSON.parseObject(jrd.getData(), UserBean.class);
                        app.setUserInfo(user);
                    }
                    // Setting the status locally avoids another fetch, and the payCancel branch
                    // also stops updateView from calling this method again.
                    orderDetailInfoBean.setStatus("payCancel");
                    updateView(orderDetailInfoBean);
                    EventBus.getDefault().post(new EventOfUpdateOrderList());

                } else {
                    // A rejected cancel shows the server's message and leaves the order unchanged.
                    Toast.makeText(mContext, jrd.getErrmsg(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void error(Call call, Exception e, int what) {

            }
        });
    }

    /**
     * Asks for confirmation, then confirms receipt on the server with the basic company ID; on
     * success the order becomes "finish" locally, the list is told to reload and the user record
     * is fetched again into the app.
     */
    private void confirmReciverGoods(UserOrderInfoBean order) {
        final UserOrderInfoBean finalOrder = order;
        AlertDialog refuseDialog = new AlertDialog.Builder(mContext).create();
        refuseDialog.setMessage("您确定收到商品了吗？");
        // The cancel button has no action; the dialog just closes.
        refuseDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        refuseDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HttpDataRequest.orderConfirmReceipt(finalOrder.getId(), app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int what) {
                        JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                        if (jrd.getState() == 1) {
                            // Redrawing as "finish" swaps in the finished-state buttons without
                            // waiting for the next resume.
                            orderDetailInfoBean.setStatus("finish");
                            updateView(orderDetailInfoBean);
                            EventBus.getDefault().post(new EventOfUpdateOrderList());


                            HttpDataRequest.getUser(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String response, int what) {
                                    JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                                    if (jrd.getState() == 1) {
                                        String data = jrd.getData();
                                        final UserBean user = JSON.parseObject(data, UserBean.class);
                                        app.setUserInfo(user);
                                    }
                                }

                                @Override
                                public void error(Call call, Exception e, int what) {

                                }
                            });

                        } else {
                            Toast.makeText(mContext, "确认收货失败", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int what) {

                    }
                });
            }
        });


        refuseDialog.show();
    }

    /**
     * Hiding stops the countdown. Showing again redraws only when a countdown was set up earlier,
     * and the redraw builds a new timer from createdate so the remaining time is recalculated
     * rather than resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            if (countDownTimer != null) {
                updateView(orderDetailInfoBean);
            }
        }
    }

    /**
     * Looks up the order's prescription record; seePreBtn is revealed only when the record has a
     * file URL, and the null check covers an empty result.
     */
    private void getAppPrescriptionLog() {
        HttpDataRequest.getAppPrescriptionLog(orderDetailInfoBean.getPrescriptionid() , new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int what) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                preLog = JSON.parseObject(jrd.getData(), DzcfCommitPrescriptionInfo.class);

                if (preLog!=null&&!TextUtils.isEmpty(preLog.getOrderFileUrl())) {
                    seePreBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(Call call, Exception e, int what) {
                Logger.e("uuu");
            }
        });

    }

    /**
     * Delivered on the main thread. An event that carries an invoice marks the order as invoice
     * type 1 so the redraw shows the view-invoice button in place of the request button; any event
     * causes a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrder(EventOfUpdateOrder eventOfUpdateOrder) {
        if (eventOfUpdateOrder.invoice != null) {
            orderDetailInfoBean.setInvoicetype(1);
            orderDetailInfoBean.setInvoice(eventOfUpdateOrder.invoice);
        }
        updateView(orderDetailInfoBean);
    }


    /**
     * Stops the countdown so it cannot cancel the order after the screen is gone, and removes the
     * EventBus subscription added in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * i is the order id. Only a waitConfirm order whose courier name contains the same-city text
     * asks the server for a rider-tracking URL; on state 1 that URL is loaded into the embedded
     * page and the page is shown.
     */
    private void updateLoadData(int i){
        if(orderDetailInfoBean.getStatus().equals("waitConfirm")
        &&orderDetailInfoBean.getExpresscompany() != null
        &&orderDetailInfoBean.getExpresscompany().contains("同城")){
            HttpDataRequest.getSFTCGetRiderviewv(i, new HttpRequestManage.httpCallback() {

                @Override
                public void success(String res, int msgWhat) {
                    JsonResultData jrd =  JSON.parseObject(res,JsonResultData.class);
                    if(jrd.getState()==1){
                        String url = jrd.getData();
                        trajectoryWebView.loadUrl(url);
                        trajectoryRl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void error(Call call, Exception e, int msgWhat) {
                }
            });
        }
    }


}
