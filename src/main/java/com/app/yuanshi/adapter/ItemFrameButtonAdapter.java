/*
 * Lists the action buttons of one order and runs the action of the tapped button. setOrderData
 * must be called first with the order, the buying user and the business type; until then taps are
 * ignored. Network actions parse a JsonResultData in which state 1 means success. Cancel and
 * confirm then go through orderChanged, which updates the shared order object and posts events.
 * The pay, invoice and logistics buttons open other screens.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.event.EventOfUpdateOrder;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.app.yuanshi.screen.fapiao.InvoiceShowActivity;
import com.app.yuanshi.screen.fapiao.InvoiceViewManageActivity;
import com.app.yuanshi.screen.order.OrderLogisticsActivity;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.prescription.PrescriptionActivity;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单操作按钮：取消、去支付、再次购买、确认收货、账期结算、申请/查看发票、查看物流。
 * 每个按钮自己完成操作；订单状态变化后改本地订单，并发 EventOfUpdateOrder 和 EventOfUpdateOrderList。
 */
public class ItemFrameButtonAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean.Orderbutton> {

    /**
     * Activity used to start screens and dialogs. When it is null, the base adapter's
     * getActivity() is used instead.
     */
    private Activity orderActivity;
    private UserOrderInfoBean order;
    private UserBean buyUser;
    /**
     * Passed to the pay, invoice and cart requests. In buyAgain, 0 opens the cart screen, while
     * any other value only shows a toast about the customer's cart.
     */
    private int bussinessType;

    public ItemFrameButtonAdapter(Context context, List<UserOrderInfoBean.Orderbutton> list) {
        super(context, list);
    }

    public void setOrderData(Activity activity, UserOrderInfoBean order, UserBean user, int bussinessType) {
        this.orderActivity = activity;
        this.order = order;
        this.buyUser = user;
        this.bussinessType = bussinessType;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_framebutton;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, UserOrderInfoBean.Orderbutton data, int position) {
        TextView buttonTv = holder.getView(R.id.frameButtonTv);
        buttonTv.setText(buttonText(data));
        // 去支付和账期结算醒目显示
        if (data == UserOrderInfoBean.Orderbutton.WAITPAY || data == UserOrderInfoBean.Orderbutton.WAITSETTLEBILL) {
            // Both branches set both colours because rows are recycled. Without the else branch, a
            // plain button could keep the highlight of a pay button bound to that row before.
            buttonTv.setBackgroundColor(Color.parseColor("#CA2020"));
            buttonTv.setTextColor(Color.WHITE);
        } else {
            buttonTv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            buttonTv.setTextColor(Color.parseColor("#333333"));
        }
    }

    private String buttonText(UserOrderInfoBean.Orderbutton button) {
        switch (button) {
            case APPLYFAPIAO:
                return "申请发票";
            case BUYAGAIN:
                return "再次购买";
            case CANCELORDER:
                return "取消订单";
            case CONFIRMORDER:
                return "确认收货";
            case LOOKFAPIAO:
                return "查看发票";
            case SEELOGISTICS:
                return "查看物流";
            case WAITPAY:
                return "去支付";
            case WAITSETTLEBILL:
                return "账期结算";
        }
        // Reached only for a value not listed above, and the button then shows no text.
        return "";
    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean.Orderbutton data, int position) {
        // Without an order from setOrderData there is nothing to act on, so the tap is ignored.
        if (order == null) {
            return;
        }
        Activity activity = orderActivity != null ? orderActivity : getActivity();
        switch (data) {
            case CANCELORDER:
                cancelOrder();
                break;
            case WAITPAY:
                toPay(activity);
                break;
            // Settling a credit-term bill skips the prescription and bargain checks of WAITPAY and
            // goes straight to payment.
            case WAITSETTLEBILL:
                startPay(activity);
                break;
            case BUYAGAIN:
                buyAgain(activity);
                break;
            case CONFIRMORDER:
                confirmReceipt();
                break;
            case APPLYFAPIAO:
                InvoiceViewManageActivity.actionStartApply(activity, order.getInvoice(), order, buyUser, bussinessType, false, true);
                break;
            case LOOKFAPIAO:
                // Viewing needs the order's invoice; without one the tap does nothing.
                if (order.getInvoice() != null) {
                    InvoiceShowActivity.actionStart(activity, order.getInvoice());
                }
                break;
            case SEELOGISTICS:
                OrderLogisticsActivity.actionStart(activity, order);
                break;
        }
    }

    private void orderChanged(String status) {
        // Changes the status on the order object itself, which the caller shares. It then posts
        // one event carrying the new status and one telling order lists to reload.
        order.setStatus(status);
        EventOfUpdateOrder event = new EventOfUpdateOrder();
        event.changeState = status;
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new EventOfUpdateOrderList());
    }

    private void cancelOrder() {
        HttpDataRequest.orderCancel(buyUser.getId(), order.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // On success, non-empty data is parsed as a UserBean and replaces the app's stored
                // user before the order is marked payCancel.
                if (jrd.getState() == 1) {
                    if (!TextUtils.isEmpty(jrd.getData())) {
                        getApp().setUserInfo(JSON.parseObject(jrd.getData(), UserBean.class));
                    }
                    orderChanged("payCancel");
                } else {
                    Toast.makeText(mContext, jrd.getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 待付款：个人和业务员的处方订单先去提交处方；议价订单先确认是否按原价支付。
     */
    private void toPay(final Activity activity) {
        // The prescription step applies only when all three hold: the buyer's company type
        // contains 个人 or 业务员, the order's prescriptiontype is 1, and no prescription log is
        // attached. In that case only the items of prescription type 1 go to the prescription
        // screen, and payment does not start.
        if ((buyUser.getOurcompanytype().contains("个人") || buyUser.getOurcompanytype().contains("业务员"))
                && order.getPrescriptiontype() == 1 && order.getPrescriptionLog() == null) {
            List<OrderItemBean> caseOrderList = new ArrayList<>();
            for (OrderItemBean orderItem : order.getOrderItems()) {
                if (orderItem.getPrescriptiontype() == 1) {
                    caseOrderList.add(orderItem);
                }
            }
            PrescriptionActivity.actionStartPrescription(activity, order.getCompanyid(), order.getId(), caseOrderList, buyUser, 0);
            return;
        }
        HttpDataRequest.checkOrderBargain(order.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // Data "0" from the bargain check asks the user to confirm paying the original
                // price, and closing that dialog abandons the payment. Any other answer pays
                // directly.
                if ("0".equals(jrd.getData())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("议价订单提醒");
                    builder.setMessage("您的订单已提交了议价，需等待商家审核，确定要现在按原价支付吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPay(activity);
                        }
                    });
                    builder.setNegativeButton("关闭", null);
                    builder.show();
                } else {
                    startPay(activity);
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startPay(Activity activity) {
        // The pay screen takes a list of orders, so this wraps the single order and passes its
        // total as the amount.
        List<UserOrderInfoBean> list = new ArrayList<>();
        list.add(order);
        OrderPayManageActivity.actionStart_Pay(activity, list, buyUser, bussinessType, order.getTotal(), false);
    }

    private void buyAgain(final Activity activity) {
        // The loading dialog is closed in both success and error, so neither outcome leaves it on
        // screen.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.addOitemListToCart(order.getId(), buyUser.getId(), bussinessType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    // The returned items are only used for the cart screen. The cart-count event
                    // is posted for every business type.
                    List<OrderItemBean> orderItemBeans = JSON.parseArray(jrd.getData(), OrderItemBean.class);
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    if (bussinessType == 0) {
                        Toast.makeText(mContext, "商品已全部加入购物车", Toast.LENGTH_SHORT).show();
                        ProductManageActivity.actionStartToShopcart(activity, orderItemBeans);
                    } else {
                        Toast.makeText(mContext, "商品已全部加入顾客购物车", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, jrd.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void confirmReceipt() {
        // The request is sent only after the user presses 确定. It uses the app's basic company id,
        // not the buyer's id.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setMessage("您确定收到商品了吗？");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HttpDataRequest.orderConfirmReceipt(order.getId(), getApp().getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                        // A failed state shows a fixed message instead of the server's errmsg, and
                        // the order is left unchanged.
                        if (jrd.getState() == 1) {
                            orderChanged("finish");
                        } else {
                            Toast.makeText(mContext, "确认收货失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }
}
