/*
 * Hosts the checkout flow: confirm order, choose a payment type, QR code payment and payment
 * result fragments. The static start methods put the user and business type in Intent extras and
 * the screen data in a nested "bundle" extra. init reads them and posts a Message whose what is
 * the fragment index and whose obj is that bundle, and the handler opens the matching fragment.
 * payBackOrder and detailBack are set when the pay-select fragment is shown, and they decide what
 * the back dialog does when the user leaves that fragment.
 */
package com.app.yuanshi.screen.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.List;

public class OrderPayManageActivity extends BaseActivity {
    /**
     * Fragment indexes, used both as the fragmentId extra and as Message.what for handler.
     */
    public static final int FRAGMENT_CONFIRMORDER = 0; //确认订单界面
    public static final int FRAGMENT_SELECTPAY = 1; // 选择支付方式界面
    public static final int FRAGMENT_PAYRESULT = 2; // 支付结果界面
    /**
     * Purchase sources, passed on as buyType to ConfirmOrderFragment.
     */
    public static final int BUYTYPE_PRODUCTDETAIL = 0; //商品详情购买功能
    public static final int BUYTYPE_SHOPCART = 1; //购物车购买功能
    public static final int BUYTYPE_JIFEN = 2; //积分购买功能
    private int fragmentIndex = FRAGMENT_CONFIRMORDER;
    private List<OrderItemBean> buyOrderProductList;
    private float orderPrice;
    private int buyType;
    private int productResultantId;
    /**
     * The same object as this, set in init and used as the Context for the back dialog.
     */
    OrderPayManageActivity payActivity;
    UserBean buyUser; // 购买用户
    /**
     * First order of the list last shown in the pay-select fragment; passed to showPayBackDialog
     * on back press.
     */
    UserOrderInfoBean payBackOrder;
    /**
     * Set true by showPayTypeSelectFragment and false by the handler's pay-select case; when true,
     * confirming the back dialog also opens the order detail.
     */
    boolean detailBack = false; //订单选择界面返回dialog点击确定可以返回到订单详情
    int bussinessType = 0;
    int touchCount = 0;
    long time = 0L;

    public UserBean getBuyUser() {
        return buyUser;
    }

    public int getBussinessType() {
        return bussinessType;
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.orderpay_activity;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.orderPayFragmentContainer;
    }

    /**
     * The keys written into the nested bundle must match those the handler reads for the chosen
     * fragmentId. productList is cast to Serializable, so the list must be a serializable
     * implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static void actionStart(Activity activity, int fragmentId, List<OrderItemBean> productList,
                                   UserBean buyUser, int bussinessType, float totalPrice, int buyType, int productResultantId) {
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", bussinessType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) productList);
        bundle.putFloat("totalPrice", totalPrice);
        bundle.putInt("buyType", buyType);
        bundle.putInt("productResultantId", productResultantId);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    // 跳转积分支付
    public static void actionStartToJifen(Activity activity, List<OrderItemBean> productList,
                                          UserBean buyUser, float totalPrice) {
        // Always opens the confirm-order screen with BUYTYPE_JIFEN and business type 0; no
        // productResultantId is written, so the handler's getInt reads 0.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", OrderPayManageActivity.FRAGMENT_CONFIRMORDER);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", 0);

        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) productList);
        bundle.putFloat("totalPrice", totalPrice);
        bundle.putInt("buyType", OrderPayManageActivity.BUYTYPE_JIFEN);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
    // 订单模块跳转的订单选择界面
    public static void actionStart_Pay(Activity activity, List<UserOrderInfoBean> orderInfoBeans,
                                   UserBean buyUser, int bussinessType, float totalMoney, boolean showBargain) {
        // Starts directly on the pay-select screen for existing orders; the handler's
        // FRAGMENT_SELECTPAY case reads orderInfoBeans, totalMoney and showBargain from the
        // bundle.
        Intent intent = new Intent(activity, OrderPayManageActivity.class);
        intent.putExtra("fragmentId", FRAGMENT_SELECTPAY);
        intent.putExtra("buyUser", buyUser);
        intent.putExtra("bussinessType", bussinessType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", totalMoney);
        bundle.putBoolean("showBargain", showBargain);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        payActivity = this;
        SoftHideKeyBoardUtil.assistActivity(this);
        Intent intent = getIntent();
        // Missing extras keep the field defaults: the confirm-order index, a null buyUser and
        // business type 0.
        Message message = new Message();
        if(intent.hasExtra("fragmentId")){
            fragmentIndex = intent.getIntExtra("fragmentId", FRAGMENT_CONFIRMORDER);
        }
        if(intent.hasExtra("buyUser")){
            buyUser =(UserBean)intent.getSerializableExtra("buyUser");
        }
        if(intent.hasExtra("bussinessType")){
            bussinessType = intent.getIntExtra("bussinessType", 0);
        }
        message.what = fragmentIndex;
        if(intent.hasExtra("bundle"))
            message.obj = intent.getBundleExtra("bundle");
        // Posting instead of calling directly means the fragment is added on a later pass of the
        // looper, after init has returned.
        handler.sendMessage(message);
    }

    public int getTouchCount() {
        return touchCount;
    }

    /**
     * Handles the confirm-order and pay-select indexes, and each case opens its fragment only when
     * the bundle holds that screen's key.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FRAGMENT_CONFIRMORDER:
                    Bundle confirmBundle = (Bundle) msg.obj;
                    if(confirmBundle.containsKey("productList")){
                        buyOrderProductList = (List<OrderItemBean>)confirmBundle.getSerializable("productList");
                        // The total goes through CommonUtil.formatPrice with the app's scale
                        // number before it is stored and forwarded.
                        orderPrice = CommonUtil.formatPrice(confirmBundle.getFloat("totalPrice"), app.getScalenumber());
                        buyType = confirmBundle.getInt("buyType");
                        productResultantId = confirmBundle.getInt("productResultantId");
                        showConfirmOrderFragment(buyOrderProductList, orderPrice, buyType, productResultantId);
                    }
                    break;
                case FRAGMENT_SELECTPAY:
                    detailBack = false;
                    Bundle pay1bundle = (Bundle) msg.obj;
                    if(pay1bundle.containsKey("orderInfoBeans")){
                        List<UserOrderInfoBean> orderInfoBeans = (List<UserOrderInfoBean>)pay1bundle.getSerializable("orderInfoBeans");
                        float totalMoney = pay1bundle.getFloat("totalMoney");
                        boolean showBargain = pay1bundle.getBoolean("showBargain");
                        showPayTypeSelectFragment2(orderInfoBeans, totalMoney, showBargain);
                    }
                    break;

            }
        }
    };

    /**
     * 确认订单界面
     * @param buyOrderProductList
     * @param orderPrice
     */
    public void showConfirmOrderFragment(List<OrderItemBean> buyOrderProductList, float orderPrice, int buyType, int productResultantId){
        // Rebuilds a bundle with the same keys the start intent used, so ConfirmOrderFragment
        // reads productList, totalPrice, buyType and productResultantId.
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", (Serializable) buyOrderProductList);
        bundle.putFloat("totalPrice", orderPrice);
        bundle.putInt("buyType", buyType);
        bundle.putInt("productResultantId", productResultantId);
        addToFragment(ConfirmOrderFragment.class, bundle);
    }

    /**
     * 二维码支付界面
     */
    public void showQrcodePayFragment(List<UserOrderInfoBean> orderInfoBeans, String qrCodeUrl, String orderCode){
        // The QR code URL and the order code are passed as arguments for QRcodePayFragment to
        // read.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putString("qrCodeUrl", qrCodeUrl);
        bundle.putString("orderCode", orderCode);
        addToFragment(QRcodePayFragment.class, bundle);
    }

    /**
     * 支付方式
     * @param orderInfoBeans
     */
    public void showPayTypeSelectFragment(List<UserOrderInfoBean> orderInfoBeans, float totalMoney, boolean showBargain){
        // orderInfoBeans must not be empty, because get(0) throws on an empty list; setting
        // detailBack makes the back dialog's confirm reopen that first order's detail.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", totalMoney);
        bundle.putBoolean("showBargain", showBargain);
        payBackOrder = orderInfoBeans.get(0);
        detailBack = true;
        addToFragment(OrderPaySelectFragment.class, bundle);
    }
    /**
     * Same as showPayTypeSelectFragment but leaves detailBack as it is, so after the handler's
     * pay-select case clears it, confirming the back dialog only closes this activity.
     */
    public void showPayTypeSelectFragment2(List<UserOrderInfoBean> orderInfoBeans, float totalMoney, boolean showBargain){
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfoBeans", (Serializable) orderInfoBeans);
        bundle.putFloat("totalMoney", totalMoney);
        bundle.putBoolean("showBargain", showBargain);
        payBackOrder = orderInfoBeans.get(0);
        addToFragment(OrderPaySelectFragment.class, bundle);
    }



    /**
     * 支付结果界面
     * @param userOrderInfoBean
     */
    public void showPayResultFragment(UserOrderInfoBean userOrderInfoBean){
        // The order goes in under "order"; unlike the other show methods, this one passes a new
        // OrderPayResultFragment instance to replaceToFragment instead of adding by class.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", userOrderInfoBean);
        replaceToFragment(new OrderPayResultFragment(), bundle);
    }



    @Override
    public void onBackPressed() {
        // Leaving the pay-select fragment needs confirmation through the dialog; any other
        // fragment finishes the activity at once.
        if(getFragmentTag().equals(OrderPaySelectFragment.class.getName())){
            showPayBackDialog(payBackOrder);
        }else{
            finish();
        }
    }

    public void showPayBackDialog(UserOrderInfoBean order){
        // Built on payActivity with the custom dialogframe_layout view, whose two TextViews act as
        // its buttons.
        AlertDialog.Builder builder  = new AlertDialog.Builder(payActivity);
        View view = View.inflate(payActivity, R.layout.dialogframe_layout, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView dialogSure = view.findViewById(R.id.dialog_sure);
        TextView dialogContinue = view.findViewById(R.id.dialog_continue);
        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the order detail only when detailBack is set and an order is known; the
                // activity finishes in either case.
                if(detailBack&& order!=null){
                    OrderManageActivity.actionStartOrderDetail(payActivity, order, buyUser, bussinessType, "订单选择界面点击返回dialog确定，返回订单详情");
                }
                payActivity.finish();
            }
        });
        dialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog, so the user stays on the pay-select screen.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing this activity plays no transition animation.
        this.overridePendingTransition(0, 0);
    }
}
