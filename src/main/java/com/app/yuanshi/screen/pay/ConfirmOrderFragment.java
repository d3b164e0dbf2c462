/*
 * Drives the order-confirmation screen. It takes the items passed in the arguments, picks a
 * receiver address, and asks the server to split and price them per store. It then asks again for
 * freight, and finally submits either a cash order or a points order. Choosing an address starts a
 * chain: updateAddressLy picks expressType, requestOrderProductInfo fetches prices, and
 * updateOrderYunfei fetches freight and posts to mHandler, which reveals the price or points
 * panel. storeOrderList is shared by the adapter, both submit buttons and the invoice handler, and
 * is replaced on every server reply.
 */
package com.app.yuanshi.screen.pay;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.GeoCodingHelper;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.adapter.ItemStoreOrderAdapter;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.ConfirmOrderData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.LogisticsBean;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfAppleFapiao;
import com.app.yuanshi.event.EventOfSelectedAddress;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.app.yuanshi.event.EventOfUpdateProduct;
import com.app.yuanshi.event.EventOfUpdateUserCenter;
import com.app.yuanshi.screen.address.AddressManager_Activity;
import com.app.yuanshi.screen.fapiao.InvoiceViewManageActivity;
import com.app.yuanshi.screen.prescription.PrescriptionActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData relies on manageActivity and on every view looked up in initView, so initView must
 * already have run. The fragment is an EventBus subscriber from initView until onDestroy,
 * receiving EventOfAppleFapiao invoice results and EventOfSelectedAddress addresses.
 */
public class ConfirmOrderFragment extends BaseFragment {
    private TextView confirm_invoiceInfo, receiverNameT, receiverPhoneT, receiverAddressT, chufangLabel;
    private RecyclerView list_orderItemsRv;
    private EnjoyshopToolBar confirm_toolBar;
    private ProductInfoBean productInfo;
    private TextView commitOrderBtn;
    /**
     * Host activity, assigned with a plain cast in initView, so the fragment only works inside
     * OrderPayManageActivity. It supplies the buying user, the business type and the screens shown
     * after submit.
     */
    OrderPayManageActivity manageActivity;
    private String centerAddress = "示例省样本市测试县演示路100号";
    private LinearLayout priceConfirmLy, submitOrderLy, submitJifenLy, addReceiverLy;

    private List<OrderItemBean> orderList = new ArrayList<>();
    /**
     * Filled in initData only for buyers whose company type contains 个人 or 业务员. It is rebuilt from
     * the server's reply after a cash submit, and that rebuilt list is what PrescriptionActivity
     * receives.
     */
    private List<OrderItemBean> chufangOrderItemList = new ArrayList<>();//订单中含有的处方药
    /**
     * One entry per store, as split and priced by the server. Both request callbacks clear and
     * refill it in place, and the adapter holds this same list, so positions such as selectId
     * index into the latest reply.
     */
    private List<UserOrderInfoBean> storeOrderList = new ArrayList<>();
    /**
     * Set just before a submit request and cleared by jifenOrderBackHandler or orderBackHandler;
     * while true, further taps on either submit button send nothing.
     */
    private boolean submitting;
    private PriceTextView orderAmountPriceText, totalPayPriceText;
    private TextView confirm_jifenPrice, jifenOrderSureBtn, confirm_alert;
    /**
     * Read from the arguments. 2 takes the points path (points total, points panel,
     * submitJifenOrderPay). 1 additionally clears cart counts after a cash submit, and other
     * values take the generic cash path.
     */
    private int buyType;
    private int priceType;//当前用户默认的价格类型
    /**
     * Store position whose invoice screen was opened, or -1 when none; refresh applies an invoice
     * only while this is a valid index and then resets it.
     */
    private int selectId = -1;
    /**
     * Read from the arguments and passed unchanged to every orderConfirm request.
     */
    private int productResultentId;
    List<AddressBean> addressList = new ArrayList<>();
    private PriceTextView discountPriceTv, couponPriceTv, yunfeiTotalPrice, itemsTotalPrice;
    LinearLayout hasDiscountLy, hascouponLy;
    TextView noDiscout, noCoupon;
    private ScrollView scroll;
    private LinearLayout yunfeiLy;
    private UserBean buyUser;
    private AddressBean selectAddress;
    /**
     * When true, a cash submit is refused if the priced reply holds more than one store. A
     * successful submit then opens PrescriptionActivity instead of payment selection.
     */
    private boolean gotuChufang; //购物车中商品是否含有处方药
    /**
     * Filled only by updateAddressLy. An empty name or address makes both submit buttons show the
     * fill-in-receiver toast instead of submitting.
     */
    private String receiverName, receiverPhone, receiverAddress;
    private TextView address_label;
    private RelativeLayout receiverAddressLy;

    /**
     * Cash-order amounts from the two server replies. payTotalPrice is first set by the
     * orderConfirm reply and then overwritten by the freight reply, so the value shown and passed
     * to payment selection includes freight. For example, a total of 100 from orderConfirm becomes
     * 108 if the freight reply returns 108.
     */
    private float discountPrice, couponPrice, payTotalPrice, yunfeiTotal, itemsOriPrice;
    private int jifenTotalPrice;

    /**
     * The first two are true only when the logged-in user's company type contains neither 个人 nor
     * 业务员. The stock flags come from app settings and go into every getRegionStock check.
     */
    boolean supportZidingyiPrice, showInvoiceTip, checkStock, limitStock;

    ItemStoreOrderAdapter storeOrdersAdapter;
    /**
     * Sent with each cash submit. It is reset to 0 on each cash orderConfirm reply before the
     * first coupon's id is taken.
     */
    private int couponId = 0;
    /**
     * Delivery type copied onto every store order before freight is computed. updateAddressLy sets
     * 1 for a lone 代煎 item, 2 after a successful pre-create call, and 0 otherwise; onSelectExpress
     * stores whatever the adapter reports. At submit, 2 or 3 trigger the closed-shop dialog, and 3
     * chooses the text mentioning 自提.
     */
    int expressType = 0;
    /**
     * Message from the freight step. updateOrderYunfei empties it before each request and fills it
     * on failure; while it is non-empty, both submit buttons only show it.
     */
    private String addressError;
    /**
     * True from the start of a pricing request until mHandler handles the freight result; the cash
     * submit button ignores taps meanwhile.
     */
    boolean isLoading = false;

    /**
     * Receives the freight step's outcome from updateOrderYunfei: what 1 fills the summary panels
     * and what 0 shows addressError, and either way the loading state ends. It uses the
     * no-argument constructor, so it binds to the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    //获取订单相关信息成功
                    if (storeOrdersAdapter != null) {

                        storeOrdersAdapter.notifyDataSetChanged();

                        // Points orders hide the cash summary and submit bar and show only the
                        // points total; the cash fields are not written on this path.
                        if (buyType == 2) {
                            priceConfirmLy.setVisibility(View.GONE);
                            submitOrderLy.setVisibility(View.GONE);
                            submitJifenLy.setVisibility(View.VISIBLE);
                            confirm_jifenPrice.setText(jifenTotalPrice + "积分");

                        } else {
                            // Discount and coupon rows appear only for a positive amount; zero or
                            // a negative value shows the "none" text instead.
                            if (discountPrice > 0) {
                                discountPriceTv.setPriceText(discountPrice);
                                hasDiscountLy.setVisibility(View.VISIBLE);
                                noDiscout.setVisibility(View.GONE);
                            } else {
                                hasDiscountLy.setVisibility(View.GONE);
                                noDiscout.setVisibility(View.VISIBLE);
                            }
                            if (couponPrice > 0) {
                                noCoupon.setVisibility(View.GONE);
                                couponPriceTv.setPriceText(couponPrice);
                                hascouponLy.setVisibility(View.VISIBLE);
                            } else {

                                hascouponLy.setVisibility(View.GONE);
                                noCoupon.setVisibility(View.VISIBLE);
                            }

                            // The order amount and the pay total show the same payTotalPrice,
                            // which already includes freight from updateOrderYunfei.
                            yunfeiTotalPrice.setPriceText(yunfeiTotal);
                            itemsTotalPrice.setPriceText(itemsOriPrice);
                            orderAmountPriceText.setPriceText(payTotalPrice);
                            totalPayPriceText.setPriceText(payTotalPrice);
                            priceConfirmLy.setVisibility(View.VISIBLE);
                            submitOrderLy.setVisibility(View.VISIBLE);
                            submitJifenLy.setVisibility(View.GONE);
                        }
                        // The scroll area stays hidden from initView until a successful freight
                        // reply reaches here.
                        scroll.setVisibility(View.VISIBLE);

                    }
                    isLoading = false;
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    break;
                case 0:
                    // Failure path: the message is shown only when one is set, and the panels keep
                    // their previous visibility.
                    if (!TextUtils.isEmpty(addressError)) {
                        MyToast.show(addressError);
                    }
                    isLoading = false;
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    break;

            }
        }

        ;
    };

    /**
     * Looks up every view, hides the panels that depend on prices, and reads user and app settings
     * into the flags used later. initBtnListener runs last because it attaches listeners to views
     * found here.
     */
    @Override
    public void initView(View rootView) {
        manageActivity = (OrderPayManageActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        priceType = app.getSalePriceType();
        if (!app.getUserInfo().getOurcompanytype().contains("个人") && !app.getUserInfo().getOurcompanytype()
                .contains("业务员")) {
            supportZidingyiPrice = true;
            showInvoiceTip = true;
        } else {
            supportZidingyiPrice = false;
            showInvoiceTip = false;
        }
        checkStock = app.isCheckStock();
        limitStock = app.isLimitStock();
        // The summary, submit bars and scroll area start hidden; mHandler's what 1 branch decides
        // which of them to reveal once prices are known.
        submitOrderLy = (LinearLayout) rootView.findViewById(R.id.submitOrderLy);
        submitOrderLy.setVisibility(View.GONE);
        scroll = (ScrollView) rootView.findViewById(R.id.scroll);
        scroll.setVisibility(View.GONE);

        confirm_alert = (TextView) rootView.findViewById(R.id.confirm_alert);

        list_orderItemsRv = (RecyclerView) rootView.findViewById(R.id.list_storeOrderItems);
        commitOrderBtn = (TextView) rootView.findViewById(R.id.submitOrderBtn);
        orderAmountPriceText = (PriceTextView) rootView.findViewById(R.id.orderAmount);
        totalPayPriceText = (PriceTextView) rootView.findViewById(R.id.confirm_totalPrice);
        itemsTotalPrice = (PriceTextView) rootView.findViewById(R.id.itemsTotalPrice);
        yunfeiLy = (LinearLayout) rootView.findViewById(R.id.yunfeiLy);
        yunfeiTotalPrice = rootView.findViewById(R.id.yunfeiTotalPrice);
        // Visibility of the freight row is fixed here from the app setting, while mHandler still
        // writes the freight amount into it.
        if (app.isShowlogistics()) {
            yunfeiLy.setVisibility(View.VISIBLE);
        } else {
            yunfeiLy.setVisibility(View.GONE);
        }
        discountPriceTv = (PriceTextView) rootView.findViewById(R.id.discountPrice);
        couponPriceTv = (PriceTextView) rootView.findViewById(R.id.couponPriceTv);
        hasDiscountLy = rootView.findViewById(R.id.hasDiscountLy);
        hascouponLy = rootView.findViewById(R.id.hascouponLy);
        noDiscout = rootView.findViewById(R.id.noDiscout);
        // Defaults to the "no discount" and "no coupon" texts until a reply with positive amounts
        // arrives.
        hasDiscountLy.setVisibility(View.GONE);
        noDiscout.setVisibility(View.VISIBLE);
        noCoupon = rootView.findViewById(R.id.noCoupon);
        hascouponLy.setVisibility(View.GONE);
        noCoupon.setVisibility(View.VISIBLE);


        receiverNameT = (TextView) rootView.findViewById(R.id.receiverName);
        receiverPhoneT = (TextView) rootView.findViewById(R.id.receiverPhone);
        receiverAddressT = (TextView) rootView.findViewById(R.id.receiverAddress);
        address_label = rootView.findViewById(R.id.address_label);
        addReceiverLy = (LinearLayout) rootView.findViewById(R.id.addReceiverLy);
        receiverAddressLy = rootView.findViewById(R.id.receiverAddressLy);

        confirm_toolBar = (EnjoyshopToolBar) rootView.findViewById(R.id.confirm_toolBar);
        priceConfirmLy = (LinearLayout) rootView.findViewById(R.id.priceConfirmLy);
        priceConfirmLy.setVisibility(View.GONE);
        submitJifenLy = (LinearLayout) rootView.findViewById(R.id.submitJifenLy);
        submitJifenLy.setVisibility(View.GONE);
        confirm_jifenPrice = (TextView) rootView.findViewById(R.id.confirm_jifenPrice);
        jifenOrderSureBtn = (TextView) rootView.findViewById(R.id.jifenOrderSureBtn);
        chufangLabel = rootView.findViewById(R.id.chufangLabel);
        chufangLabel.setVisibility(View.GONE);

        confirm_toolBar.setTitle("核对需求");
        confirm_toolBar.setTitleTextColor(Color.BLACK);

        initBtnListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventOfAppleFapiao event) {
        // Applies the invoice returned for the store tapped in onClickSubmitFapiao. The size check
        // skips the event if storeOrderList was since replaced by a shorter reply. selectId is
        // reset afterwards, so a later event without a fresh tap is ignored.
        if (selectId != -1 && storeOrderList.size() > selectId) {
            if (event.invoice != null) {
                storeOrderList.get(selectId).setInvoice(event.invoice);
                storeOrderList.get(selectId).setInvoiceHeaderId(event.invoice.getHeaderId());
                storeOrderList.get(selectId).setInvoicetype(1);
                // An invoice total of 0 falls back to the store order's full total; for example, a
                // store total of 58.5 with invoicetotal 0 gives an invoice price of 58.5.
                if (event.invoice.getInvoicetotal() != 0) {
                    storeOrderList.get(selectId).setInvoicePrice(event.invoice.getInvoicetotal());
                } else {
                    storeOrderList.get(selectId).setInvoicePrice(storeOrderList.get(selectId).getTotal());
                }
                // When the invoice carries an order, its items replace this store's items, so the
                // later stock checks and the submit use them.
                if (event.invoice.getOrder() != null) {
                    storeOrderList.get(selectId).setOrderItems(event.invoice.getOrder().getOrderItems());
                }
            } else {
                // A null invoice clears only the invoice object; the header id, type and price set
                // by any earlier event stay as they were.
                storeOrderList.get(selectId).setInvoice(null);
            }
            storeOrdersAdapter.notifyDataSetChanged();
            selectId = -1;
        }
    }

    /**
     * Builds the order from the arguments, marks prescription and 代煎 items, and sets up the store
     * adapter. It then loads the buyer's addresses, which starts the pricing chain.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Everything here depends on the arguments; without a bundle nothing is loaded and the
            // panels stay hidden.
            buyType = bundle.getInt("buyType");
            buyUser = manageActivity.getBuyUser();
            productResultentId = bundle.getInt("productResultantId");
            commitOrderBtn.setText("提交订单");

            // The alert shows only for users allowed custom pricing whose buying user has
            // invoicetype 1.
            if (supportZidingyiPrice && buyUser.getInvoicetype() == 1 && showInvoiceTip) {
                confirm_alert.setVisibility(View.VISIBLE);
            } else {
                confirm_alert.setVisibility(View.GONE);
            }

            boolean confirmProgress = false; //是否含有代煎商品
            List<OrderItemBean> orderItemList = (List<OrderItemBean>) bundle.getSerializable("productList");
            orderList.addAll(orderItemList);
            // Prescription and 代煎 detection run only for buyers whose company type contains 个人 or
            // 业务员. For other buyers the prescription label stays hidden and setSpecialOrder gets
            // false.
            if (buyUser.getOurcompanytype().contains("个人") || buyUser.getOurcompanytype().contains("业务员")) {
                for (OrderItemBean orderItem : orderItemList) {
                    ProductInfoBean itemProduct = orderItem.getProduct();
                    if (itemProduct.getPrescriptiontype() == 1) {
                        //如果是处方药
                        chufangOrderItemList.add(orderItem);
                        // orderList holds these same item objects, so the flag travels in the
                        // orderConfirm request.
                        orderItem.setPrescriptiontype(1);
                    }
                    // A single item whose name contains 代煎 is enough to set confirmProgress for
                    // the whole order.
                    if (itemProduct.getName().contains("代煎")) {
                        //代煎单
                        confirmProgress = true;
                    }
                }
            }
            if (chufangOrderItemList.size() > 0) {
                chufangLabel.setVisibility(View.VISIBLE);
                gotuChufang = true;
            } else {
                chufangLabel.setVisibility(View.GONE);
                gotuChufang = false;
            }
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            list_orderItemsRv.setLayoutManager(manager);
            // The adapter is given storeOrderList itself, so clearing and refilling that list plus
            // notifyDataSetChanged is how new replies reach the screen.
            storeOrdersAdapter = new ItemStoreOrderAdapter(mContext, storeOrderList);
            storeOrdersAdapter.setIntraCity(false);
            storeOrdersAdapter.setSpecialOrder(confirmProgress);
            if (buyType == 2) {
                //积分下单
                storeOrdersAdapter.setJifenChange(true);
            } else {
                storeOrdersAdapter.setJifenChange(false);
            }
            storeOrdersAdapter.setBuyUser(buyUser);
            // Takes effect only if an address was chosen before this point; otherwise
            // updateAddressLy sets it later.
            if (selectAddress != null) {
                storeOrdersAdapter.setUseAddress(selectAddress.getFuzzyAddress());
            }
            storeOrdersAdapter.setStoreClickListener(new ItemStoreOrderAdapter.storeOrderClickListener() {
                @Override
                public void onClickSubmitFapiao(UserOrderInfoBean userOrderInfoBean, int position) {
                    // Remembered so refresh can apply the invoice to this store when
                    // EventOfAppleFapiao arrives.
                    selectId = position;
                    InvoiceViewManageActivity.actionStartApply(manageActivity, userOrderInfoBean.getInvoice(), userOrderInfoBean, buyUser, manageActivity.getBussinessType(), true, true);
                }

                @Override
                public void onSelectExpress(int expressTyperes, UserOrderInfoBean userOrderInfoBean, int position) {
                    // The choice is also kept in expressType, so the next orderConfirm reply
                    // applies it to every store. For the freight call made here, only this store's
                    // type changes.
                    expressType = expressTyperes;
                    storeOrderList.get(position).setDeliveryType(expressTyperes);
                    updateOrderYunfei(storeOrderList);
                }

                @Override
                public void onStoreNameClick(TbAdminBean tbAdmin) {
                }
            });
            list_orderItemsRv.setAdapter(storeOrdersAdapter);
            if (buyUser != null) {
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                boolean finalConfirmProgress = confirmProgress;
                // Loads the buyer's addresses to pick a receiver. Paths that find a selected or
                // default address go through updateAddressLy, which starts pricing; the paths with
                // no usable address start pricing directly.
                HttpDataRequest.getAddressList(buyUser.getId(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int id) {
                        JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            List<AddressBean> addressBeans = JSON.parseArray(resultData.getData(), AddressBean.class);
                            addressList.clear();
                            addressList.addAll(addressBeans);
                            if (addressList != null && addressList.size() > 0) {
                                // Selected addresses are applied first and default ones after,
                                // each match calling updateAddressLy. A default address therefore
                                // overrides a selected one, and each call starts its own pricing
                                // request.
                                for (AddressBean addressBean : addressList) {
                                    if (addressBean.isSelected()) {
                                        updateAddressLy(addressBean);
                                    }
                                }
                                for (AddressBean addressBean : addressList) {
                                    if (addressBean.getDefaul() == 1) {
                                        updateAddressLy(addressBean);
                                    }
                                }
                                // With no selected or default address, the add-receiver entry is
                                // shown and the order is priced without a receiver, using delivery
                                // type 1 when any item is 代煎.
                                if (selectAddress == null) {
                                    addReceiverLy.setVisibility(View.VISIBLE);
                                    receiverAddressLy.setVisibility(View.GONE);
                                    if (finalConfirmProgress) {
                                        expressType = 1;
                                    } else {
                                        expressType = 0;
                                    }
                                    requestOrderProductInfo(orderList);
                                }
                            } else {
                                addReceiverLy.setVisibility(View.VISIBLE);
                                receiverAddressLy.setVisibility(View.GONE);
                                if (finalConfirmProgress) {
                                    expressType = 1;
                                } else {
                                    expressType = 0;
                                }
                                requestOrderProductInfo(orderList);
                            }


                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // Only the loading dialog is closed; no pricing request is sent on this
                        // path.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            } else {
                Toast.makeText(mContext, "获取用户出错，请退出应用", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        }
    }

    /**
     * Prices the items through orderConfirm and chains into updateOrderYunfei, which ends the
     * loading state through mHandler. On a failed state, missing data or a network error, it shows
     * a toast and closes the host activity.
     */
    private void requestOrderProductInfo(List<OrderItemBean> orderItemList) {
        isLoading = true;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        int bussinessType = manageActivity.getBussinessType();

        HttpDataRequest.orderConfirm(orderItemList, buyType, buyUser.getId(), 0, bussinessType, productResultentId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(final String result, int id) {
                // The list is emptied on any reply, before the state is checked.
                storeOrderList.clear();
                final JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                if (resultData.getState() == 1 && resultData.getData() != null) {
                    ConfirmOrderData confirmOrderData = JSON.parseObject(resultData.getData(), ConfirmOrderData.class);
                    // Only fills addressError when it is empty. updateOrderYunfei, called below,
                    // empties it again before its own request, so the value checked at submit
                    // comes from the freight step.
                    if (TextUtils.isEmpty(addressError)) {
                        addressError = confirmOrderData.getYunfeiErrmsg();
                    }
                    // Points orders only take the points total; the cash amounts keep their
                    // earlier values.
                    if (buyType == 2) {
                        jifenTotalPrice = confirmOrderData.getJifenTotal();
                    } else {
                        itemsOriPrice = confirmOrderData.getOriTotal();
                        payTotalPrice = confirmOrderData.getTotal();
                        discountPrice = confirmOrderData.getDiscountPrice();
                        couponPrice = confirmOrderData.getCouponPrice();
                        couponId = 0;
                        if (confirmOrderData.getCouponList() != null && confirmOrderData.getCouponList().size() > 0) {
                            // Only the first returned coupon's id is kept for submission. When the
                            // list is empty or null, couponId stays 0.
                            couponId = ((ActivityCoupon) confirmOrderData.getCouponList().get(0)).getId();
                        }
                    }
                    storeOrderList.addAll(confirmOrderData.getOrderList());

                    //计算运费
                    for (UserOrderInfoBean userOrderInfo : storeOrderList) {
                        // Every store gets the current expressType before freight is computed,
                        // replacing any per-store choice made through onSelectExpress before this
                        // reply.
                        userOrderInfo.setDeliveryType(expressType);
                    }

                    updateOrderYunfei(storeOrderList);

                } else {
                    // A failed confirm shows the server's message and closes the host activity.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    isLoading = false;
                    Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    manageActivity.finish();
                }

            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                isLoading = false;
                Toast.makeText(mContext, "服务器连接失败!请稍后！", Toast.LENGTH_SHORT).show();
                manageActivity.finish();
            }
        });
    }

    /**
     * Asks the server for freight on the given store orders and replaces storeOrderList with the
     * returned copy, updating yunfeiTotal and payTotalPrice. It hands the outcome to mHandler as
     * what 1 or 0 instead of touching views in the callback. It runs after every orderConfirm
     * reply and whenever one store's delivery type changes.
     */
    private void updateOrderYunfei(List<UserOrderInfoBean> orderInfoBeanList) {
        // Cleared first so a message from an earlier attempt does not block submit once this one
        // succeeds.
        addressError = "";
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.appOrderYunfeiCharge(app.getBasicCompanyID(), buyUser.getId(), orderInfoBeanList, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                storeOrderList.clear();
                final JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                if (resultData.getState() == 1 && resultData.getData() != null) {
                    ConfirmOrderData confirmOrderData = JSON.parseObject(resultData.getData(), ConfirmOrderData.class);
                    // Only freight and total change here; discount, coupon and item totals keep
                    // the orderConfirm values.
                    yunfeiTotal = confirmOrderData.getYunfeiTotal();
                    payTotalPrice = confirmOrderData.getTotal();
                    storeOrderList.addAll(confirmOrderData.getOrderList());
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    addressError = resultData.getErrmsg();
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network failure sets a fixed message, which blocks submit until another
                // freight request succeeds.
                addressError = "运费核算接口核算失败";
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Wires the toolbar, both submit buttons and the two address entries. Both submit paths check,
     * in order: no submit in flight, receiver name and address present, and no freight error. They
     * then check stock and price of every item and exchange item before sending storeOrderList.
     */
    private void initBtnListener() {

        confirm_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        jifenOrderSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    if (!TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(receiverAddress)) {
                        if (!TextUtils.isEmpty(addressError)) {
                            MyToast.show(addressError);
                            return;
                        }
                        List<ProductInfoBean> stockNoitem = new ArrayList<>();
                        List<ProductInfoBean> exChangeNoItem = new ArrayList<>();

                        // An item fails when its quantity exceeds its regional stock or its total
                        // is below 0.001; for example, 3 ordered against a stock of 2 fails, and
                        // so does a total of 0.
                        for (int i = 0; i < storeOrderList.size(); i++) {
                            for (OrderItemBean orderItem : storeOrderList.get(i).getOrderItems()) {
                                ProductInfoBean product = orderItem.getProduct();
                                float stock = product.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());
                                if (orderItem.getNumber() > stock || orderItem.getTotal() < 0.001) {
                                    stockNoitem.add(orderItem.getProduct());
                                }
                                List<OrderItemBean> exChangeItemList = orderItem.getExchangeItemList();
                                if (exChangeItemList != null && exChangeItemList.size() > 0) {
                                    //商品有换购项
                                    for (OrderItemBean itemBean : exChangeItemList) {
                                        ProductInfoBean exchangeProduct = itemBean.getProduct();
                                        if (exchangeProduct.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion()) < itemBean.getNumber() || itemBean.getTotal() < 0.001) {
                                            exChangeNoItem.add(exchangeProduct);
                                        }
                                    }
                                }
                            }
                            // This check sits inside the store loop, so it runs after each store
                            // and stops at the first store where any failure has been collected.
                            if (stockNoitem.size() > 0) {
                                // Names are concatenated with no separator; failing items A and B
                                // yield AB in the toast.
                                String namse = "";
                                for (ProductInfoBean product : stockNoitem) {
                                    namse += product.getName();
                                }
                                MyToast.show("商品" + namse + "库存不足或价格异常");

                                return;
                            }
                            if (exChangeNoItem.size() > 0) {
                                String namse = "";
                                for (ProductInfoBean product : exChangeNoItem) {
                                    namse += product.getName();
                                }
                                MyToast.show("换购商品" + namse + "库存不足或价格异常");

                                return;
                            }
                        }

                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        submitting = true;
                        // Points orders are sent without coupon or business type, and the reply is
                        // handed to jifenOrderBackHandler on the main looper.
                        HttpDataRequest.submitJifenOrderPay(storeOrderList, buyUser.getId(), receiverAddress, "000000", receiverName, receiverPhone, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(final String result, int id) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                jifenOrderBackHandler.sendMessage(msg);
                            }

                            @Override
                            public void error(Call call, Exception e, int id) {
                                Message msg = new Message();
                                msg.what = -1;
                                msg.obj = e.getMessage();
                                jifenOrderBackHandler.sendMessage(msg);
                            }
                        });

                    } else {
                        Toast.makeText(mContext, "请完善收货人信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        commitOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a pricing request is pending or a submit is in flight.
                if (!isLoading) {
                    if (!submitting) {
                        if (!TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(receiverAddress)) {
                            if (!TextUtils.isEmpty(addressError)) {
                                MyToast.show(addressError);
                                return;
                            }
                            // An order with prescription items may only be settled for a single
                            // store.
                            if (gotuChufang && storeOrderList.size() > 1) {
                                Toast.makeText(mContext, "订单里面有处方药，不能多店铺结算", Toast.LENGTH_LONG).show();
                                return;
                            }

                            List<ProductInfoBean> stockNoitem = new ArrayList<>();
                            List<ProductInfoBean> exChangeNoItem = new ArrayList<>();
                            LogisticsBean logistics = null;
                            for (int i = 0; i < storeOrderList.size(); i++) {
                                // Copies each store's freight into its logistics object so it goes
                                // out with the submit. After the loop, logistics holds the last
                                // store's object, and only whether it is non-null decides if the
                                // closed-shop check below runs.
                                logistics = storeOrderList.get(i).getLogistics();
                                if (logistics != null) {
                                    logistics.setYunfei(storeOrderList.get(i).getYunfei());
                                }
                                for (OrderItemBean orderItem : storeOrderList.get(i).getOrderItems()) {
                                    ProductInfoBean product = orderItem.getProduct();
                                    float stock = product.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion());
                                    if (orderItem.getNumber() > stock || orderItem.getTotal() < 0.001) {
                                        stockNoitem.add(orderItem.getProduct());
                                    }
                                    List<OrderItemBean> exChangeItemList = orderItem.getExchangeItemList();
                                    if (exChangeItemList != null && exChangeItemList.size() > 0) {
                                        //商品有换购项
                                        for (OrderItemBean itemBean : exChangeItemList) {
                                            ProductInfoBean exchangeProduct = itemBean.getProduct();
                                            if (exchangeProduct.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, buyUser.getUseStockRegion()) < itemBean.getNumber() || itemBean.getTotal() < 0.001) {
                                                exChangeNoItem.add(exchangeProduct);
                                            }
                                        }
                                    }
                                }
                                if (stockNoitem.size() > 0) {
                                    String namse = "";
                                    for (ProductInfoBean product : stockNoitem) {
                                        namse += product.getName();
                                    }
                                    MyToast.show("商品" + namse + "库存不足或价格异常");

                                    return;
                                }
                                if (exChangeNoItem.size() > 0) {
                                    String namse = "";
                                    for (ProductInfoBean product : exChangeNoItem) {
                                        namse += product.getName();
                                    }
                                    MyToast.show("商品" + namse + "库存不足或价格异常");

                                    return;
                                }
                            }
                            if (logistics != null) {
                                // If the first store is closed and the delivery type is 2 or 3,
                                // the user must confirm a dialog first. Cancel sends nothing and
                                // leaves submitting false, so the button can be tapped again.
                                if (!storeOrderList.get(0).getTbAdmin().isOpen() && (expressType == 2 || expressType == 3)) {
                                    //商家歇业时，配送或自提需弹窗确认
                                    String dialogText = expressType == 3 ? "商家已歇业，请于明早营业后自提" : "商家已歇业，明早营业后开始配送";
                                    showAlertDialog(dialogText, new SimpleCallback() {
                                        @Override
                                        public void succcess(String result) {
                                            super.succcess(result);
                                            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                                            submitting = true;
                                            HttpDataRequest.submitOrderList2(mContext, storeOrderList, buyType, buyUser.getId(), receiverAddress, "000000", receiverName, receiverPhone, manageActivity.getBussinessType(), couponId, new HttpRequestManage.httpCallback() {
                                                @Override
                                                public void success(final String result, int id) {
                                                    // An empty reply is routed like a network failure,
                                                    // as what -1 with a fixed message.
                                                    if (!TextUtils.isEmpty(result)) {
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        msg.obj = result;
                                                        orderBackHandler.sendMessage(msg);
                                                    } else {
                                                        Message msg = new Message();
                                                        msg.what = -1;
                                                        msg.obj = "网络访问错误";
                                                        orderBackHandler.sendMessage(msg);
                                                    }

                                                }

                                                @Override
                                                public void error(Call call, Exception e, int id) {
                                                    Message msg = new Message();
                                                    msg.what = -1;
                                                    msg.obj = e.getMessage();
                                                    orderBackHandler.sendMessage(msg);
                                                }
                                            });
                                        }

                                        @Override
                                        public void failed(String result) {
                                            super.failed(result);
                                        }
                                    });

                                } else {
                                    // Same submit as in the dialog branch, sent at once when the
                                    // shop is open or the delivery type is neither 2 nor 3.
                                    submitting = true;
                                    LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                                    HttpDataRequest.submitOrderList2(mContext, storeOrderList, buyType, buyUser.getId(), receiverAddress, "000000", receiverName, receiverPhone, manageActivity.getBussinessType(), couponId, new HttpRequestManage.httpCallback() {
                                        @Override
                                        public void success(final String result, int id) {
                                            if (!TextUtils.isEmpty(result)) {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                orderBackHandler.sendMessage(msg);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = -1;
                                                msg.obj = "网络访问错误";
                                                orderBackHandler.sendMessage(msg);
                                            }

                                        }

                                        @Override
                                        public void error(Call call, Exception e, int id) {
                                            Message msg = new Message();
                                            msg.what = -1;
                                            msg.obj = e.getMessage();
                                            orderBackHandler.sendMessage(msg);
                                        }
                                    });
                                }
                            } else {
                                // When the last store has no logistics, the order is submitted
                                // without the closed-shop check.
                                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                                submitting = true;
                                HttpDataRequest.submitOrderList2(mContext, storeOrderList, buyType, buyUser.getId(), receiverAddress, "000000", receiverName, receiverPhone, manageActivity.getBussinessType(), couponId, new HttpRequestManage.httpCallback() {
                                    @Override
                                    public void success(final String result, int id) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            orderBackHandler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = -1;
                                            msg.obj = "网络访问错误";
                                            orderBackHandler.sendMessage(msg);
                                        }

                                    }

                                    @Override
                                    public void error(Call call, Exception e, int id) {
                                        Message msg = new Message();
                                        msg.what = -1;
                                        msg.obj = e.getMessage();
                                        orderBackHandler.sendMessage(msg);
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(mContext, "请完善收货人信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        confirm_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This entry becomes visible only after updateAddressLy has set selectAddress, so its id
        // is available here and is passed along.
        receiverAddressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressManager_Activity.actionStart(manageActivity, 1, true, selectAddress.getId(), buyUser);
                manageActivity.overridePendingTransition(0, 0);

            }
        });
        addReceiverLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second argument is 1 when the buyer has addresses and 0 otherwise; id 0 is
                // passed because no address is selected yet.
                if (addressList != null && addressList.size() > 0) {
                    AddressManager_Activity.actionStart(manageActivity, 1, true, 0, buyUser);
                    manageActivity.overridePendingTransition(0, 0);
                } else {
                    //没有地址，直接进入新增收货地址页面
                    AddressManager_Activity.actionStart(manageActivity, 0, true, 0, buyUser);
                    manageActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Shows a two-button dialog from alertdialog_layout with msg as its title. Cancel calls
     * callback.failed and continue calls callback.succcess, each with an empty string, and both
     * dismiss the dialog; dismissing it any other way calls neither.
     */
    public void showAlertDialog(String msg, SimpleCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View dialogView = View.inflate(mContext, R.layout.alertdialog_layout, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_cancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        TextView dialog_continue = (TextView) dialogView.findViewById(R.id.dialog_continue);
        dialog_title.setText(msg);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.failed("");
                dialog.dismiss();
            }
        });
        dialog_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.succcess("");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles EventOfSelectedAddress on the main thread and runs updateAddressLy for its address,
     * which reprices the whole order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddress(EventOfSelectedAddress event) {
        AddressBean addressBean = event.addressBean;
        updateAddressLy(addressBean);
    }

    /**
     * Shows the address as the receiver, decides the delivery type, then starts pricing through
     * requestOrderProductInfo. The receiver fields set here are what both submit buttons send. A
     * single 代煎 item forces type 1. Otherwise, buyers whose company type contains 个人 or 业务员 try an
     * intra-city pre-create call and get type 2 on success or 0 on failure, and everyone else gets
     * 0.
     */
    private void updateAddressLy(AddressBean address) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        selectAddress = address;
        receiverName = address.getAddressee();
        receiverPhone = address.getTelephone();
        boolean isProgress = false;
        // Unlike initData's check, this requires orderList to hold exactly one item, so a 代煎 item
        // alongside others does not count here.
        if (orderList.size() == 1 && orderList.get(0).getProduct().getName().contains("代煎")) {
            isProgress = true;
        }
        // The full receiver address is the region part followed by the detailed part, joined with
        // no separator.
        receiverAddress = address.getFuzzyAddress() + address.getDetailedAddress();
        if (address.getDefaul() == 1) {
            address_label.setVisibility(View.VISIBLE);
        } else {
            address_label.setVisibility(View.GONE);
        }
        receiverNameT.setText(receiverName);
        receiverPhoneT.setText(receiverPhone);
        receiverAddressT.setText(receiverAddress);
        addReceiverLy.setVisibility(View.GONE);
        receiverAddressLy.setVisibility(View.VISIBLE);

        if (selectAddress != null) {
            titleAddress = "";
            titleAddress = selectAddress.getFuzzyAddress();
            // titleAddress is cut down to the province-level part of the region text: fixed names
            // for the listed regions, else everything before the first 省 plus 省, else everything
            // before the first 市 plus 市.
            if (titleAddress.contains("广西")) {
                titleAddress = "广西";
            } else if (titleAddress.contains("内蒙古")) {
                titleAddress = "内蒙古";
            } else if (titleAddress.contains("西藏")) {
                titleAddress = "西藏";
            } else if (titleAddress.contains("宁夏")) {
                titleAddress = "宁夏";
            } else if (titleAddress.contains("新疆")) {
                titleAddress = "新疆";
            } else if (titleAddress.contains("澳门")) {
                titleAddress = "澳门";
            } else if (titleAddress.contains("香港")) {
                titleAddress = "香港";
            } else if (titleAddress.contains("省")) {
                titleAddress = Arrays.asList(titleAddress.split("省")).get(0) + "省";
            } else {
                // String.split drops trailing empty parts, so the list is empty, giving 全国, only
                // when the text consists solely of 市 characters; an empty text yields one empty
                // part and thus just 市.
                List<String> shiList = Arrays.asList(titleAddress.split("市"));
                if (shiList.size() > 0) {
                    titleAddress = shiList.get(0) + "市";
                } else {
                    titleAddress = "全国";
                }
            }
            // The adapter gets the region part of the new address before the new prices arrive.
            storeOrdersAdapter.setUseAddress(selectAddress.getFuzzyAddress());
            addressError = "";
            // Raised here so the cash submit stays blocked during the pre-create call, before
            // requestOrderProductInfo raises it again.
            isLoading = true;
            if (isProgress) {
                expressType = 1;
                storeOrdersAdapter.setIntraCity(false);
                storeOrdersAdapter.notifyDataSetChanged();
                requestOrderProductInfo(orderList);
            } else {
                if (buyUser.getOurcompanytype().contains("个人") || buyUser.getOurcompanytype().contains("业务员")) {
                    int companyid = orderList.get(0).getProduct().getCompanyid();
                    String radius = "2";
                    // Coordinates of the receiver address; when geocoding returns null, 0,0 is
                    // sent.
                    double[] latLng = GeoCodingHelper.getLatLng(mContext, receiverAddress);
                    double cenlat = latLng == null ? 0 : latLng[0];
                    double cenlng = latLng == null ? 0 : latLng[1];
                    // Pre-create call for the first order item's company with radius 2. Only its
                    // state decides between intra-city delivery (type 2) and type 0, and pricing
                    // follows in all three outcomes.
                    HttpDataRequest.getSFTSprecreateorder(companyid, cenlat, cenlng, receiverAddress, 1L, Integer.parseInt(radius), new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String result, int id) {
                            JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                            if (resultData.getState() == 1) {
                                //预下单成功，默认同城配送
                                expressType = 2;
                                storeOrdersAdapter.setIntraCity(true);
                                storeOrdersAdapter.notifyDataSetChanged();
                            } else {
                                //预下单失败，不使用同城配送
                                expressType = 0;
                                storeOrdersAdapter.setIntraCity(false);
                                storeOrdersAdapter.notifyDataSetChanged();
                            }
                            requestOrderProductInfo(orderList);
                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            //预下单失败，不使用同城配送
                            expressType = 0;
                            storeOrdersAdapter.setIntraCity(false);
                            storeOrdersAdapter.notifyDataSetChanged();
                            requestOrderProductInfo(orderList);
                        }
                    });
                } else {
                    expressType = 0;
                    storeOrdersAdapter.setIntraCity(false);
                    storeOrdersAdapter.notifyDataSetChanged();
                    requestOrderProductInfo(orderList);
                }
            }
        }
    }

    /**
     * Handles the points submit reply on the main looper. On state 1 it shows the pay result and
     * posts events so order lists, product stock and the user center refresh; otherwise it shows
     * the error and closes the host activity. Both message kinds close the loading dialog and
     * clear submitting.
     */
    private Handler jifenOrderBackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = (String) msg.obj;
                JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                if (resultData.getState() == 1) {
                    List<UserOrderInfoBean> orderList = JSON.parseArray(resultData.getData(), UserOrderInfoBean.class);
                    // The first returned order is the one shown on the result screen.
                    manageActivity.showPayResultFragment(orderList.get(0));
                    EventBus.getDefault().post(new EventOfUpdateOrderList());
                    List<ProductInfoBean> proList = new ArrayList<>();
                    for (UserOrderInfoBean orderInfo : orderList) {
                        List<OrderItemBean> orderItems = orderInfo.getOrderItems();
                        for (OrderItemBean orderItem : orderItems) {
                            if (orderItem.getProduct() != null) {
                                proList.add(orderItem.getProduct());
                            }
                        }
                    }
                    if (proList.size() > 0) {
                        EventOfUpdateProduct event = new EventOfUpdateProduct();
                        event.products = proList;
                        event.updateType = "stock";
                        EventBus.getDefault().post(event);
                    }
                    EventOfUpdateUserCenter event = new EventOfUpdateUserCenter();
                    EventBus.getDefault().post(event);
                } else {
                    if (!TextUtils.isEmpty(resultData.getErrmsg())) {
                        Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    manageActivity.finish();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                submitting = false;
            } else if (msg.what == -1) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                submitting = false;
            }
        }
    };


    /**
     * Province-level label derived in updateAddressLy from the selected address and rewritten on
     * every address change.
     */
    String titleAddress = "";
    /**
     * Handles the cash submit reply on the main looper. On success it rebuilds
     * chufangOrderItemList from the returned items, posts product update events, then either opens
     * PrescriptionActivity for the first order and closes the host or moves to payment selection.
     * A failed state shows the error and closes the host; a network failure only shows a toast and
     * re-enables submit.
     */
    private Handler orderBackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = (String) msg.obj;
                JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                if (resultData.getState() == 1) {
                    // Rebuilt from the server's items rather than the ones sent, so the
                    // prescription screen gets the created order's items.
                    chufangOrderItemList.clear();
                    List<UserOrderInfoBean> orderList = JSON.parseArray(resultData.getData(), UserOrderInfoBean.class);
                    List<ProductInfoBean> productList = new ArrayList<>();
                    // Cart purchases post a cart count update, set each product's cart number to 0
                    // and tag the product event "all". Other purchases tag it "stock" and also
                    // refresh the user center.
                    if (buyType == 1) {
                        EventBus.getDefault().post(new EventOfUpdateCartNum());
                        for (UserOrderInfoBean orderInfo : orderList) {
                            List<OrderItemBean> orderItems = orderInfo.getOrderItems();
                            for (OrderItemBean orderItem : orderItems) {
                                ProductInfoBean product = orderItem.getProduct();
                                if (product != null) {
                                    product.setCartNumber(0);
                                    productList.add(product);
                                }
                                if (orderItem.getPrescriptiontype() == 1) {
                                    //将处方药添加到处方药列表中
                                    chufangOrderItemList.add(orderItem);
                                }
                            }
                        }
                        if (productList.size() > 0) {
                            EventOfUpdateProduct event = new EventOfUpdateProduct();
                            event.products = productList;
                            event.updateType = "all";
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        for (UserOrderInfoBean orderInfo : orderList) {
                            List<OrderItemBean> orderItems = orderInfo.getOrderItems();

                            for (OrderItemBean orderItem : orderItems) {
                                ProductInfoBean product = orderItem.getProduct();
                                if (product != null) {
                                    product.setAnguoStock(product.getAnguoStock());
                                    product.setShenyangStock(product.getShenyangStock());
                                    product.setSjzStock(product.getSjzStock());
                                    productList.add(product);
                                }
                                if (orderItem.getPrescriptiontype() == 1) {
                                    //将处方药添加到处方药列表中
                                    chufangOrderItemList.add(orderItem);
                                }
                            }
                        }
                        if (productList.size() > 0) {
                            EventOfUpdateProduct event = new EventOfUpdateProduct();
                            event.products = productList;
                            event.updateType = "stock";
                            EventBus.getDefault().post(event);
                        }
                        EventOfUpdateUserCenter event = new EventOfUpdateUserCenter();
                        EventBus.getDefault().post(event);
                    }
                    // gotuChufang comes from the items sent in initData, while the list handed
                    // over comes from the reply.
                    if (gotuChufang) {
                        PrescriptionActivity.actionStartPrescription(manageActivity, orderList.get(0).getCompanyid(), orderList.get(0).getId(), chufangOrderItemList, buyUser, 0);
                        manageActivity.finish();
                    } else {
                        // payTotalPrice here is the total from the last freight reply.
                        manageActivity.showPayTypeSelectFragment(orderList, payTotalPrice, true);
                    }
                } else {
                    Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    manageActivity.finish();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                submitting = false;
            } else if (msg.what == -1) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                submitting = false;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Supplies confirmorder_layout as this fragment's layout resource.
     */
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.confirmorder_layout;
    }

}
