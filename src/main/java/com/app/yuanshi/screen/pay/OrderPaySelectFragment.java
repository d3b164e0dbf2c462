/*
 * Lets a buyer pick a payment channel for one or more orders, runs the payment, then polls the
 * server for the outcome. initView decides which channel rows are shown from the buyer, the app
 * settings and the business type. initData loads the orders, adds up the amount and may start a
 * countdown that cancels the unpaid orders when time runs out. pay() builds one pay code and hands
 * off to the QR, Alipay, WeChat or bill path; results come back through the IPayChangeListener
 * methods, WeChat result events or a return to onResume, and several of these start
 * queryOrderByOps, which polls on a Timer. The isPaying and isReturnPaying flags are shared by all
 * these paths and decide whether a tap starts a payment and whether onResume starts polling.
 */
package com.app.yuanshi.screen.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.baseframe.widget.TransferDialog;
import com.app.yuanshi.callback.DesPayCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.data.YeepayAlipay;
import com.app.yuanshi.event.EventOfClosePayFragment;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.app.yuanshi.event.EventOfWechatPay;
import com.app.yuanshi.screen.bargain.OrderBargainActivity;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPaySelectFragment extends BaseFragment implements IPayChangeListener {
    /**
     * 选择各个支付渠道
     */
    private LinearLayout alipay_Ly, qrcode_Ly, wechat_Ly, bill_Ly, bill_Ly2;
    /**
     * One checkbox per channel row; every click handler checks one of them, clears the other four
     * and sets payChannel to match.
     */
    private CheckBox alipay_radioBtn, select_qrcode, wechat_radioBtn, bill_radioBtn, bill_radioBtn2;
    private TextView billDesTv;
    private PriceTextView pay_needmoney;
    private TextView confirmPay;

    private UserBean userinfo;

    /**
     * Orders being paid; null until initData fills it, either from the server reply or straight
     * from the arguments for an online bill order. Paying, polling and cancelling all read the
     * first entry for its order code.
     */
    private List<UserOrderInfoBean> orderList;
    EnjoyshopToolBar appPay_ToolBar;
    private TextView waitPayFinishTime, goBargainBtn;
    CountDownTimerView countDownTimer;
    // When the unpaid order is cancelled, and the latest payment polling.
    private long payDeadline;
    private Timer queryTimer;
    /**
     * 整单支付 微信
     */
    private WechatPay wechatPay;
    private BillPay billPay;
    /**
     * Sum of the order totals, built with FloatUtil.add from 0 in initData; sent as text via
     * String.valueOf to the QR and yeepay requests and as a float to the WeChat and bill requests.
     */
    private float payMoney;

    /**
     * Taken from the admin bean when there is one and sent with every yeepay request and query; it
     * stays 0 without an admin bean.
     */
    int companyId;
    /**
     * Set once a channel request has been sent and cleared by a result, a cancel or a timeout.
     * pay() refuses to start while it is set, and polling ticks only query while it is set.
     */
    private boolean isPaying;
    /**
     * Polling times in milliseconds: the first query after DELAY, then one every PERIOD, and the
     * loop gives up once TIMEOUT has passed since it started.
     */
    private static final long TIMEOUT = 25000;
    private static final long PERIOD = 5000;
    private static final long DELAY = 2000;
    /**
     * Counts poll answers that are neither paid nor failed; pay() resets it to 0, and the sixth
     * such answer stops the loop unless the timeout has stopped it first.
     */
    private int retryCount;

    public static final int PAY_ALIPAY = 0;
    public static final int PAY_WECHAT = 1;
    public static final int PAY_BILL = 2;//票据支付
    public static final int PAY_BILL2 = 3;//票据支付
    public static final int PAY_QRCODE = 4;//扫码支付

    /**
     * One of the PAY_ constants. initView and initData may switch it to PAY_QRCODE for the buyer
     * type they check, the row and checkbox listeners set it on each tap, and queryOrderByOps
     * reads it to choose which status query to call.
     */
    private int payChannel = PAY_ALIPAY;
    /**
     * Set once a result has arrived or the user came back through a known path; while it is false
     * and isPaying is set, onResume treats the return as coming back from an outside payment app
     * and starts polling.
     */
    private boolean isReturnPaying;

    /**
     * Code under which the payment is requested and polled; set by each pay() call and reused by
     * the WeChat result, paySuccess and onResume polls.
     */
    private String orderPayCode;

    @Override
    public void initView(View view) {
        // The check keeps a repeated initView from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host must be an OrderPayManageActivity or the cast throws; the buyer comes from the
        // host, not from the logged-in user.
        payManageActivity = (OrderPayManageActivity) getActivity();
        priceType = app.getSalePriceType();
        userinfo = payManageActivity.getBuyUser();

        // Both helpers act on the host activity; BillPay also gets this fragment as its listener.
        wechatPay = new WechatPay(payManageActivity);
        billPay = new BillPay(payManageActivity, this);
        appPay_ToolBar = (EnjoyshopToolBar) view.findViewById(R.id.appPay_toolBar);
        appPay_ToolBar.setTitleTextColor(Color.BLACK);
        pay_needmoney = (PriceTextView) view.findViewById(R.id.pay_needmoney);
        waitPayFinishTime = (TextView) view.findViewById(R.id.waitPayFinishTime);
        waitPayFinishTime.setVisibility(View.GONE);
        paytip = (TextView) view.findViewById(R.id.paytip);
        paytip.setVisibility(View.GONE);
        alipay_radioBtn = (CheckBox) view.findViewById(R.id.select_alipay);
        wechat_radioBtn = (CheckBox) view.findViewById(R.id.select_wechat);
        bill_radioBtn = (CheckBox) view.findViewById(R.id.select_bill);
        bill_radioBtn2 = (CheckBox) view.findViewById(R.id.select_bill2);
        confirmPay = (TextView) view.findViewById(R.id.confirmPay);
        goBargainBtn = (TextView) view.findViewById(R.id.goBargainBtn);
        goBargainBtn.setVisibility(View.GONE);
        alipay_radioBtn.setChecked(true);
        wechat_radioBtn.setChecked(false);
        bill_radioBtn.setChecked(false);
        alipay_Ly = (LinearLayout) view.findViewById(R.id.alipay_Ly);
        // Alipay and WeChat rows start hidden; initData shows them after checking the order items
        // against the restricted product names.
        alipay_Ly.setVisibility(View.GONE);
        wechat_Ly = (LinearLayout) view.findViewById(R.id.wechat_Ly);
        wechat_Ly.setVisibility(View.GONE);
        bill_Ly = (LinearLayout) view.findViewById(R.id.bill_Ly);
        bill_Ly2 = (LinearLayout) view.findViewById(R.id.bill_Ly2);
        billDesTv = (TextView) view.findViewById(R.id.billDesTv);
        bill_Ly.setVisibility(View.GONE);

        qrcode_Ly = (LinearLayout) view.findViewById(R.id.qrcode_Ly);
        qrcode_Ly.setVisibility(View.GONE);
        select_qrcode = (CheckBox) view.findViewById(R.id.select_qrcode);

        // Buyers whose company type contains this marker get the QR row shown and preselected in
        // place of the default Alipay choice.
        if (userinfo.getOurcompanytype().contains("业务员")) {
            qrcode_Ly.setVisibility(View.VISIBLE);
            select_qrcode.setChecked(true);
            alipay_radioBtn.setChecked(false);
            payChannel = PAY_QRCODE;
        }


        if (app.isAccountTransfer()) {
            bill_Ly.setVisibility(View.VISIBLE);
        } else {
            bill_Ly.setVisibility(View.GONE);
        }

        // Bill row 2 is shown for business type 1, for builds with the uselocalUrl flag, or for a
        // buyer with user type 1; every other case hides it.
        if (payManageActivity.getBussinessType() == 1){
            bill_Ly2.setVisibility(View.VISIBLE);
        }else {
            if (mContext.getResources().getBoolean(R.bool.uselocalUrl)){
                bill_Ly2.setVisibility(View.VISIBLE);
            }else {
                if (userinfo.getUsertype() == 1){
                    bill_Ly2.setVisibility(View.VISIBLE);
                }else {
                    bill_Ly2.setVisibility(View.GONE);
                }
            }
        }
        initBtnListener();
        // Without an admin bean companyId stays 0 and the WeChat row is left hidden here.
        if (app.getAdminBean() != null) {
            companyId = app.getAdminBean().getId();
            wechat_Ly.setVisibility(View.VISIBLE);
        }
        // yeepay is assigned only here, always true, so pay(), queryOrderByOps and onResume take
        // their yeepay branches.
        yeepay = true;


    }

    /**
     * Wires each channel row and its checkbox to the same selection, so tapping the row or the box
     * gives the same result.
     */
    private void initBtnListener() {
        appPay_ToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderList is filled asynchronously in initData, and stays null when loading
                // fails; the dialog then has no order to return to.
                payManageActivity.showPayBackDialog(orderList == null ? null : orderList.get(0));
            }
        });
        //前往议价
        goBargainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(payManageActivity, OrderBargainActivity.class);
                // Needs orderList loaded; the first order goes to the bargain screen as a
                // Serializable extra.
                intent.putExtra("userOrderInfo", (Serializable) orderList.get(0));
                intent.putExtra("orderDetailShow", false);
                startActivity(intent);
                payManageActivity.overridePendingTransition(0, 0);
            }
        });
        qrcode_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码
                payChannel = PAY_QRCODE;
                select_qrcode.setChecked(true);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
            }
        });
        alipay_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付宝
                payChannel = PAY_ALIPAY;
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(true);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
            }
        });
        wechat_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信
                payChannel = PAY_WECHAT;
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(true);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
            }
        });
        bill_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //票据支付
                payChannel = PAY_BILL;
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(true);
                bill_radioBtn2.setChecked(false);
            }
        });
        bill_Ly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = PAY_BILL2;
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(true);
            }
        });

        select_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payChannel = PAY_QRCODE;
                select_qrcode.setChecked(true);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
            }
        });


        // A CheckBox flips its own state before its listener runs, so setting it back to true
        // keeps a second tap on the chosen box from clearing it.
        alipay_radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(true);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
                payChannel = PAY_ALIPAY;
            }
        });
        wechat_radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(true);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(false);
                payChannel = PAY_WECHAT;
            }
        });
        bill_radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(true);
                bill_radioBtn2.setChecked(false);
                payChannel = PAY_BILL;
            }
        });
        bill_radioBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_qrcode.setChecked(false);
                alipay_radioBtn.setChecked(false);
                wechat_radioBtn.setChecked(false);
                bill_radioBtn.setChecked(false);
                bill_radioBtn2.setChecked(true);
                payChannel = PAY_BILL2;
            }
        });


        confirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps are absorbed by pay() itself while isPaying is set.
                pay();
            }
        });

    }


    /**
     * Starts payment on the selected channel. It builds the pay code, re-checks order status, then
     * dispatches to one channel. Each branch sets isPaying and the button text itself, and the
     * early returns leave isPaying false. Nothing is paid while the orders are not loaded.
     */
    private void pay() {
        if (isPaying || orderList == null) {
            return;
        }
        // With more than one order the code is the first order code plus "_" and the current Unix
        // time in seconds, e.g. orders A1 and A2 paid at second 1000 give "A1_1000"; a single
        // order, online bill or not, pays under its own code.
        if(orderList.size() > 1) {
            orderPayCode = orderList.get(0).getOrdercode() + "_" + getTime();
        }else if(billToOnLine && orderList.size() > 0){
            orderPayCode = orderList.get(0).getOrdercode();
        }else{
            orderPayCode = orderList.get(0).getOrdercode();
        }

        boolean canPay = true;
        // itemList gathers every item of every order for the product summary and for the WeChat
        // and bill requests.
        List<OrderItemBean> itemList = new ArrayList<>();
        for (UserOrderInfoBean orderInfoBean : orderList) {
            itemList.addAll(orderInfoBean.getOrderItems());
            // An order blocks payment when it is cancelled, or when it is a bill order that is no
            // longer in waitPay and already settled. An online bill order has a settletype other
            // than finish, so it passes.
            if (orderInfoBean.getStatus().equals("payCancel") ||
                    (!orderInfoBean.getStatus().equals("waitPay") &&
                    orderInfoBean.getPaytype().equals("bill") && orderInfoBean.getSettletype().equals("finish"))) {
                canPay = false;
                break;
            }
        }
        if (!canPay) {
            MyToast.show("订单状态有变化，请返回刷新后再重新申请支付");
            return;
        }
        // On a success code the host switches to the QR fragment with the URL and order id from
        // the reply; this branch leaves isPaying as it was.
        if (payChannel == PAY_QRCODE){
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            String productNames = "";
            // Only the first five items are named, each as name + "x" + quantity with no
            // separator, e.g. items (Aspirin, 2) and (Gauze, 1) give "Aspirinx2Gauzex1".
            for (int i = 0;i<itemList.size();i++){
                if (i<5){ //最多显示五个商品
                    productNames = productNames+itemList.get(i).getProductname()+"x"+itemList.get(i).getNumber();
                }
            }
            HttpDataRequest.yeepayQRcode(orderList, companyId, orderPayCode, String.valueOf(payMoney), productNames, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int stateCode) {
                    Logger.e("response=="+response);
                    QRpayResult result = JSON.parseObject(response, QRpayResult.class);
                    // Only the code "00000" is taken as success; any other code shows the reply's
                    // message.
                    if (result.getCode().equals("00000")){
                        payManageActivity.showQrcodePayFragment(orderList, result.getQrCodeUrl(), result.getOrderId());
                    }else {
                        MyToast.show(result.getMessage());
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call response, Exception e, int stateCode) {
                    isPaying = false;
                    confirmPay.setText("去支付");
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }else if (payChannel == PAY_ALIPAY) {
            //支付宝支付，需要校验是否安装客户端
            if (!CommonUtil.checkAliPayInstalled(mContext)) {
                Toast.makeText(mContext, "您还未安装支付宝客户端", Toast.LENGTH_SHORT).show();
                isPaying = false;
                isReturnPaying = true;

                confirmPay.setText("去支付");
                return;
            }
            if (yeepay){
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                String productNames = "";
                for (int i = 0;i<itemList.size();i++){
                    if (i<5){ //最多显示五个商品
                        productNames = productNames+itemList.get(i).getProductname()+"x"+itemList.get(i).getNumber();
                    }

                }
                HttpDataRequest.yeepay(orderList, companyId, orderPayCode, String.valueOf(payMoney), productNames, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int stateCode) {
                        Logger.e("response=="+response);
                        YeepayAlipay yeepayAlipay = JSON.parseObject(response, YeepayAlipay.class);
                        // On the success code the reply's prePayTn is appended to a fixed alipays:
                        // URI and opened with ACTION_VIEW, which hands over to the Alipay app. The
                        // loading dialog stays open until polling after the return closes it.
                        if (yeepayAlipay.getCode().equals("00000")){
                            String qrcode = "alipays://platformapi/startapp?saId=10000007&qrcode="+yeepayAlipay.getPrePayTn();
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(qrcode);
                            intent.setData(content_url);
                            payManageActivity.startActivity(intent);
                        }else {
                            Toast.makeText(payManageActivity, yeepayAlipay.getMessage(), Toast.LENGTH_SHORT).show();
                            isPaying = false;

                            confirmPay.setText("去支付");
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }

                    }

                    @Override
                    public void error(Call response, Exception e, int stateCode) {
                        isPaying = false;

                        confirmPay.setText("去支付");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }else {
                MyToast.show("暂不支持支付宝渠道支付");
            }


            // These lines run as soon as the request is sent, before its callback, so a failed
            // reply later clears isPaying again. Leaving isReturnPaying false is what lets
            // onResume start polling when the user comes back from Alipay.
            retryCount = 0;
            isPaying = true;
            isReturnPaying = false;

            confirmPay.setText("正在支付");

        } else if (payChannel == PAY_WECHAT) {

            // If the WeChat app is missing, isPaying stays false and the button text is unchanged.
            isReturnPaying = false;
            if (!wechatPay.isWXAppInstalled()) {
                Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
                isReturnPaying = true;
                return;
            }


            // The yeepay route goes through appToXcx under a loading dialog; the other route calls
            // wechatsubmitOrder with the item list. WeChat results are handled in wechatPayResult
            // as EventOfWechatPay events.
            if(wechatPay.userXcxPay() &&  yeepay){
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                wechatPay.appToXcx(orderList, orderPayCode, payMoney);
            }else{
                wechatPay.wechatsubmitOrder(orderList, payMoney, orderPayCode, itemList);
            }

            retryCount = 0;

            isPaying = true;
            isReturnPaying = false;
            confirmPay.setText("正在支付");
        } else if (payChannel == PAY_BILL) {
            if (app.isAccountTransfer()) {
                // A missing public account name stops here with isPaying still false.
                if (TextUtils.isEmpty(app.getAdminBean().getPublicAccountName())) {
                    isReturnPaying = true;
                    Toast.makeText(mContext, "该商户未配置公户信息，请选择其他方式支付", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    TbAdminBean adminBean = app.getAdminBean();
                    // The dialog shows the merchant's public account, bank and the first order
                    // code; confirming sends the transfer request through billPay.
                    TransferDialog transferDialog = new TransferDialog(mContext);
                    transferDialog.setTransferInfo(adminBean.getPublicAccountName(), adminBean.getPublicAccountCode(),
                            adminBean.getPublicBankName(), orderList.get(0).getOrdercode(), payMoney)
                            .setsConfirm(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    billPay.requestTransferPay(orderList, payMoney, orderPayCode, itemList);
                                }
                            })
                            .setsCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isPaying = false;

                                    confirmPay.setText("去支付");
                                    transferDialog.dismiss();
                                }
                            })
                            .show();

                }
            }

            // isPaying is set as soon as the dialog is shown, before the user answers; the
            // dialog's cancel button clears it again.
            retryCount = 0;

            isPaying = true;

            confirmPay.setText("正在支付");
        } else if (payChannel == PAY_BILL2) {
            // Any later poll for this channel goes to paySuccessResult, because PAY_BILL2 is not
            // one of the yeepay channels.
            billPay.requestPay(orderList, payMoney, orderPayCode, itemList);
            retryCount = 0;

            isPaying = true;

            confirmPay.setText("正在支付");
        }
    }


    /**
     * 关闭支付页面
     *
     * @param eventOfWechatPay
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityClose(EventOfClosePayFragment eventOfWechatPay) {
        // Marks the return as handled so onResume does not start polling while the host finishes.
        isReturnPaying = true;
        payManageActivity.finish();
    }

    /**
     * 微信支付结果
     *
     * @param eventOfWechatPay
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPayResult(EventOfWechatPay eventOfWechatPay) {
        // Set first so that onResume does not start a second polling loop for this payment.
        isReturnPaying = true;
        switch (eventOfWechatPay.resultCode) {
            // A result of 0 is confirmed by polling the server; -1 sends the user to the order
            // list and closes the host, -2 is a cancel, and any other value is a failure.
            case 0:
                queryOrderByOps(orderPayCode, new DesPayCallback() {
                    @Override
                    public void onResult(int resultCode, String orderCode, String errorMsg) {
                        // The polling paths have already reset the flags; this callback resets
                        // them again, and for result 1 also shows errorMsg.
                        if (resultCode != 1) {
                            isPaying = false;

                            confirmPay.setText("去支付");
                        } else {
                            isPaying = false;

                            confirmPay.setText("去支付");
                            MyToast.show(errorMsg);
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
                break;
            // default comes before -1 and -2 in the source, but a switch jumps by value, so those
            // two still reach their own cases.
            default:
                Toast.makeText(mContext, "支付失败了", Toast.LENGTH_SHORT).show();
                isPaying = false;

                confirmPay.setText("去支付");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                break;
            case -1:
                isPaying = false;

                confirmPay.setText("去支付");
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                OrderManageActivity.actionStartOrderList(payManageActivity, "", payManageActivity.getBuyUser(),payManageActivity.getBussinessType());
                payManageActivity.finish();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                break;
            case -2:
                Toast.makeText(mContext, "取消支付", Toast.LENGTH_SHORT).show();
                isPaying = false;

                confirmPay.setText("去支付");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                break;
        }

    }

    @Override
    public void paySuccess(String orderCode) {
        isReturnPaying = true;
        //票据支付成功，跳转回订单列表
        if (payChannel == PAY_BILL && app.isAccountTransfer()) {
            isPaying = false;
             String accountInfo = "收款账户名："+app.getAdminBean().getPublicAccountName()
                    +"\n收款账号："+app.getAdminBean().getPublicAccountCode()
                    +"\n收款账号开户行："+ app.getAdminBean().getPublicBankName()
                    +"\n备注信息：订单号" + orderList.get(0).getOrdercode();
            CommonUtil.copy(mContext, accountInfo);
            MyToast.show("账户信息已复制");

            OrderManageActivity.actionStartOrderList(payManageActivity, "", payManageActivity.getBuyUser(),payManageActivity.getBussinessType());
            payManageActivity.finish();

        } else {
            // The callback is empty; the polling loop itself updates the button and opens the
            // result fragment.
            queryOrderByOps(orderPayCode, new DesPayCallback() {
                @Override
                public void onResult(int resultCode, String orderCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void payFailed(String orderCode) {
        // Leaves the screen for the order list instead of offering another try.
        isReturnPaying = true;
        isPaying = false;
        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
        OrderManageActivity.actionStartOrderList(payManageActivity, "", payManageActivity.getBuyUser(),payManageActivity.getBussinessType());
        payManageActivity.finish();
    }

    @Override
    public void payCancel() {
        // Only resets the button and dialog, so the user can pick a channel again.
        isReturnPaying = true;
        isPaying = false;
        confirmPay.setText("去支付");
        LoadingDialogUtil.getInstance().closeLoadingDialog();
    }


    /**
     * Polls the status of payOrdercode on a new Timer and reports through callback: 1 paid, 0
     * failed or gave up, 3 timed out. Only the newest Timer is kept in queryTimer for onDestroy to
     * cancel.
     */
    private void queryOrderByOps(final String payOrdercode, final DesPayCallback callback) {
        Logger.i("OrderPaySelect, queryOrderByOps call ...");
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The timeout counts from this call; with DELAY 2000 and PERIOD 5000 ticks come at about
        // 2, 7, 12, 17 and 22 seconds, and the tick near 27 seconds passes TIMEOUT 25000 and ends
        // the loop.
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        queryTimer = timer;
        TimerTask timerTask = new TimerTask() {
            private boolean flag = false;

            @Override
            public void run() {
                // 超时退出
                if (System.currentTimeMillis() - timeStart >= TIMEOUT) {
                    Logger.i("opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    // This tick runs on the Timer's thread; the state and the views are the main thread's.
                    payManageActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPaying = false;
                            isReturnPaying = true;
                            confirmPay.setText("去支付");
                            callback.onResult(3, payOrdercode, "");
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }
                    });
                } else if (isPaying) {
                    // Alipay, WeChat and QR payments are queried through yeepayquery; the bill
                    // channels through paySuccessResult.
                    if (yeepay && (payChannel == PAY_ALIPAY || payChannel == PAY_WECHAT || payChannel == PAY_QRCODE)) {
                        //易宝
                        HttpDataRequest.yeepayquery(companyId, payOrdercode, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String response, int stateCode) {
                                Logger.e("response==="+response);
                                // The reply body is compared as plain text: SUCCESS and FAIL end
                                // the loop, and anything else counts as unknown.
                                if (response.equals("SUCCESS")) {
                                    timer.cancel();
                                    confirmPay.setText("支付完成");
                                    isPaying = false;
                                    isReturnPaying = true;
                                    callback.onResult(1, payOrdercode, "");
                                    payManageActivity.showPayResultFragment(orderList.get(0));
                                    EventBus.getDefault().post(new EventOfUpdateOrderList());
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                } else if (response.equals("FAIL")) {
                                    timer.cancel();
                                    isPaying = false;
                                    isReturnPaying = true;
                                    confirmPay.setText("去支付");
                                    callback.onResult(0, payOrdercode, "订单支付失败,如已扣款请联系商户核实");
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                } else {
                                    //重试5次
                                    retryCount++;
                                    // The first unknown answer asks the user whether they
                                    // cancelled; Yes stops the loop and resets the button, No does
                                    // nothing and polling goes on.
                                    if (retryCount == 1) {
                                        new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("暂未查询到支付结果，" +
                                                "如果您已取消支付请点击“是”，结束查询，如果已支付，请点击“否”继续等待")
                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Toast.makeText(mContext, "已取消支付", Toast.LENGTH_SHORT).show();
                                                        timer.cancel();
                                                        isPaying = false;
                                                        isReturnPaying = true;
                                                        confirmPay.setText("去支付");
                                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                                    }
                                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).show();
                                    } else if (retryCount > 5) {
                                        timer.cancel();
                                        isPaying = false;
                                        isReturnPaying = true;
                                        confirmPay.setText("去支付");
                                        callback.onResult(0, payOrdercode, "订单支付失败,如已扣款请联系商户核实");
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    }
                                }
                            }

                            @Override
                            public void error(Call response, Exception e, int stateCode) {
                                // A request error ends polling at once with result 0.
                                timer.cancel();
                                isPaying = false;
                                isReturnPaying = true;
                                confirmPay.setText("去支付");
                                callback.onResult(0, payOrdercode, "易宝轮询出错");
                            }
                        });

                    }else {
                        // The second argument is 1 for an online bill order and 0 otherwise.
                        HttpDataRequest.paySuccessResult(payOrdercode, billToOnLine ? 1 : 0, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String response, int stateCode) {
                                JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                                // Only state 1 with data equal to the text true counts as paid;
                                // state 1 with other data counts as unknown, and any other state
                                // is ignored until the next tick.
                                if (resultData.getState() == 1) {
                                    if (resultData.getData().equals("true")) {
                                        timer.cancel();
                                        confirmPay.setText("支付完成");
                                        isPaying = false;
                                        isReturnPaying = true;
                                        callback.onResult(1, payOrdercode, "");
                                        payManageActivity.showPayResultFragment(orderList.get(0));
                                        EventBus.getDefault().post(new EventOfUpdateOrderList());
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    } else {
                                        //重试5次
                                        retryCount++;
                                        if (retryCount > 5) {
                                            timer.cancel();
                                            isPaying = false;
                                            isReturnPaying = true;
                                            confirmPay.setText("去支付");
                                            callback.onResult(0, payOrdercode, "订单支付失败,如已扣款请联系商户核实");
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                            Logger.d("query order unknown, stop retry ");
                                        } else {
                                            Logger.d("query order unknown, retry : " + retryCount);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void error(Call response, Exception e, int stateCode) {
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                isPaying = false;
                                isReturnPaying = true;
                                confirmPay.setText("去支付");
                                callback.onResult(0, payOrdercode, "订单支付失败,如已扣款请联系商户核实");
                            }
                        });
                    }

                }
            }
        };
        Logger.i("queryOrderByOps, start query order loop, orderCode = " + payOrdercode);
        // Timer.schedule with a period is fixed-delay, so a slow tick pushes later ones back; the
        // TIMEOUT check uses wall-clock time and is not affected.
        timer.schedule(timerTask, DELAY, PERIOD);
    }

    private TextView paytip;

    /**
     * 是否是线上支付的票据订单
     */
    boolean billToOnLine = false;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments nothing loads and orderList stays null, which pay() treats as nothing
        // to pay.
        if (arguments != null) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            // Only the first passed order decides billToOnLine: it is true when that order is not
            // in waitPay, has paytype bill and has a settletype other than finish; status waitPay
            // alone makes it false whatever the other fields hold.
            final List<UserOrderInfoBean> orderInfoBeans = (List<UserOrderInfoBean>) arguments.getSerializable("orderInfoBeans");
            if (orderInfoBeans.get(0).getStatus().equals("waitPay") ||
                    (!"bill".equals(orderInfoBeans.get(0).getPaytype()) || "finish".equals(orderInfoBeans.get(0).getSettletype()))) {
                billToOnLine = false;
            } else {
                billToOnLine = true;
            }
            String limitgoodsname = app.getLimitgoodsname();
            // The limit list is split on commas and matched by exact equality with no trimming,
            // e.g. "A,B" matches an item named B but not one named " B". A match in any item of
            // any order sets isContain.
            String[] split = limitgoodsname.split(",");
            boolean isContain = false;
            for (UserOrderInfoBean orderInfoBean : orderInfoBeans) {
                List<OrderItemBean> orderItemBeans = orderInfoBean.getOrderItems();
                for (OrderItemBean itemBean : orderItemBeans) {
                    for (String name : split) {
                        if (itemBean.getProductname().equals(name)) {
                            isContain = true;
                        }
                    }

                }
            }
            //判断购买的商品中是否有毒类商品，若有，则不能使用微信、支付宝支付
            if (isContain) {
                alipay_Ly.setVisibility(View.GONE);
                wechat_Ly.setVisibility(View.GONE);
                if (app.isAccountTransfer()) {
                    bill_Ly.setVisibility(View.VISIBLE);
                } else {
                    bill_Ly.setVisibility(View.GONE);
                    bill_Ly2.setVisibility(View.VISIBLE);
                }
                Toast.makeText(payManageActivity, "您购买的商品中有毒类商品，请联系客服使用公户转账！", Toast.LENGTH_LONG).show();
            } else {
                alipay_Ly.setVisibility(View.VISIBLE);
                wechat_Ly.setVisibility(View.VISIBLE);
                // An online bill order hides both bill rows, leaving Alipay, WeChat and, for the
                // marked buyer type, QR.
                if (billToOnLine){
                    bill_Ly.setVisibility(View.GONE);
                    bill_Ly2.setVisibility(View.GONE);
                }
                // Repeats the buyer-type check from initView and here also restores Alipay as the
                // choice for every other buyer.
                if (userinfo.getOurcompanytype().contains("业务员")) {
                    qrcode_Ly.setVisibility(View.VISIBLE);
                    select_qrcode.setChecked(true);
                    alipay_radioBtn.setChecked(false);
                    payChannel = PAY_QRCODE;
                } else {
                    qrcode_Ly.setVisibility(View.GONE);
                    select_qrcode.setChecked(false);
                    alipay_radioBtn.setChecked(true);
                    payChannel = PAY_ALIPAY;
                }
            }
            arguments.getBoolean("showBargain");
            goBargainBtn.setVisibility(View.GONE);
            // Ordinary orders are reloaded from the server so the amount and create date are
            // current; an online bill order uses the passed list as it is.
            if (!billToOnLine) {
                HttpDataRequest.getOrderData(orderInfoBeans, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int stateCode) {
                        JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            orderList = JSON.parseArray(resultData.getData(), UserOrderInfoBean.class);
                            for (UserOrderInfoBean orderInfoBean : orderList) {
                                // payMoney adds onto its current value, 0 on first load.
                                payMoney = FloatUtil.add(payMoney, orderInfoBean.getTotal());
                            }
                            pay_needmoney.setPriceText(payMoney);

                            // The countdown runs only when the first passed order is in waitPay
                            // and the reloaded first order has a non-empty create date.
                            if (orderInfoBeans.get(0).getStatus().equals("waitPay")) {
                                String createDate = orderList.get(0).getCreatedate();

                                if (!TextUtils.isEmpty(createDate)) {
                                    // ordercanceltime is in minutes; bill orders under account
                                    // transfer get 1440 minutes, that is 24 hours.
                                    int ordercanceltime = app.getOrdercanceltime(userinfo);
                                    if (app.isAccountTransfer() && "bill".equals(orderInfoBeans.get(0).getPaytype())) {
                                        ordercanceltime = 1440;
                                    }
                                    // The product is computed in int before widening to long, so
                                    // it holds for up to 35,791 minutes. E.g. 30 minutes gives
                                    // 1,800,000 ms; an order created at 10:00:00 and opened at
                                    // 10:20:00 gets a deadline of 10:30:00 and 600,000 ms left.
                                    long second = ordercanceltime * 60 * 1000;
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // The create date must match yyyy-MM-dd HH:mm:ss in the
                                    // device's time zone; a parse error skips the countdown and is
                                    // only printed.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        Date parse = simpleDateFormat.parse(createDate);
                                        long pastTime = parse.getTime();
                                        payDeadline = pastTime + second;
                                        long cancelTime = payDeadline - currentTimeMillis;
                                        if (cancelTime > 0) {
                                            // Ticks every 1000 ms into waitPayFinishTime, and its
                                            // finish cancels the orders.
                                            countDownTimer = new CountDownTimerView(cancelTime, 1000, waitPayFinishTime);
                                            countDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                                                @Override
                                                public void timeFinish() {
                                                    cancelOrder();
                                                }
                                            });
                                            countDownTimer.start();
                                            // The label gets a prefix in front of the text the
                                            // view holds right after start().
                                            String text = waitPayFinishTime.getText().toString();
                                            waitPayFinishTime.setText("剩余：" + text);
                                            waitPayFinishTime.setVisibility(View.VISIBLE);
                                        } else {
                                            // A deadline already passed cancels the orders at once
                                            // and hides the label.
                                            cancelOrder();
                                            waitPayFinishTime.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call response, Exception e, int stateCode) {
                        Toast.makeText(mContext, "订单获取异常", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            } else {
                orderList = orderInfoBeans;
                for (UserOrderInfoBean orderInfoBean : orderInfoBeans) {
                    payMoney = FloatUtil.add(payMoney, orderInfoBean.getTotal());
                }
                pay_needmoney.setPriceText(payMoney);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            // Refreshes the stored user from the server; a failure is ignored.
            HttpDataRequest.getUser(app.getUserInfo().getId(),new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int stateCode) {
                    JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                    if (resultData.getState() == 1){
                        UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                        app.setUserInfo(userBean);
                    }
                }

                @Override
                public void error(Call response, Exception e, int stateCode) {

                }
            });
        }
    }

    private void cancelOrder() {
        // Set before anything else, so even the early return keeps onResume from starting a poll.
        isReturnPaying = true;
        if (orderList == null || orderList.get(0) == null) return;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // On state 1 the returned user, when present, replaces the stored one and the
                // screen moves to the order list; any other state shows the server's error message
                // and the screen stays.
                HttpDataRequest.ordersCancel(app.getUserInfo().getId(), orderList, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int stateCode) {
                        JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            if (!TextUtils.isEmpty(resultData.getData())) {
                                UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                                app.setUserInfo(userBean);
                            }
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            OrderManageActivity.actionStartOrderList(payManageActivity, "", payManageActivity.getBuyUser(),payManageActivity.getBussinessType());
                            isPaying = false;
                            payManageActivity.finish();
                        } else {
                            isPaying = false;
                            Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(Call response, Exception e, int stateCode) {
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a countdown that initData created is resumed; an order that never had one stays
        // without.
        if (hidden) {
            if (countDownTimer != null) countDownTimer.cancel();
        } else if (countDownTimer != null) {
            // start() would count the whole first span again, so a new countdown takes what is left.
            countDownTimer = new CountDownTimerView(Math.max(payDeadline - System.currentTimeMillis(), 0), 1000, waitPayFinishTime);
            countDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                @Override
                public void timeFinish() {
                    cancelOrder();
                }
            });
            countDownTimer.start();
        }
    }


    boolean yeepay;

    @Override
    public void onResume() {
        super.onResume();
        // Returning from an external payment app with a payment still open and no result delivered
        // restarts polling. A result that has already started polling (isPaying and isReturnPaying
        // both set) leaves it running; in every other case the button and loading dialog are reset.
        if (yeepay && isPaying && !isReturnPaying) {
            // Empty callback; the loop's own handlers update the flags, the button and the result
            // fragment.
            queryOrderByOps(orderPayCode, new DesPayCallback() {
                @Override
                public void onResult(int resultCode, String orderCode, String errorMsg) {

                }
            });
        } else if (!isPaying || !isReturnPaying) {
            isPaying = false;
            confirmPay.setText("去支付");
            LoadingDialogUtil.getInstance().closeLoadingDialog();
        }
    }

    /**
     * Unix time in whole seconds, so two multi-order payments started within the same second get
     * the same pay code.
     */
    private String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderpayselect;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Neither the countdown nor the polling outlives the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        if (queryTimer != null) queryTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    OrderPayManageActivity payManageActivity;
    private int priceType;
    /**
     * Messages with what 0 show a toast ending in msg.obj; other messages only reach the default
     * handler.
     */
    Handler yeeCheckhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(mContext, "去易宝查询支付结果" + msg.obj, Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    };

}
