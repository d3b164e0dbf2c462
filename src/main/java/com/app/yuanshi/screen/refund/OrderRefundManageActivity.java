/*
 * One activity serves two modes, chosen by the extras on its Intent. actionStartState puts
 * "stateItem", and init then shows the refund-progress panel and loads that item's refund record
 * from the server. actionStart puts the refund type, order and item list; init copies them into
 * fields and then adds OrderRefundSubmitFragment, which reads them through the getters. In
 * progress mode the fields are never set, so the getters return 0 and null.
 */
package com.app.yuanshi.screen.refund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.RefundBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 售后：actionStart 打开退款申请（OrderRefundSubmitFragment 从这里取订单、商品和退款类型），
 * actionStartState 显示一件商品已有的售后进度。refundType 0 为退货退款，1 为仅退款。
 */
public class OrderRefundManageActivity extends BaseActivity {

    EnjoyshopToolBar refundToolBar;
    /**
     * Set only in apply mode, and before addToFragment runs.
     */
    private int refundType;
    private UserOrderInfoBean orderInfoBean;
    private List<OrderItemBean> orderItemList;

    public static void actionStart(Activity activity, int refundType, UserOrderInfoBean order, List<OrderItemBean> refundItems) {
        Intent intent = new Intent(activity, OrderRefundManageActivity.class);
        intent.putExtra("refundType", refundType);
        intent.putExtra("order", order);
        // The cast throws ClassCastException at once if the List passed in is not itself
        // Serializable.
        intent.putExtra("refundItems", (Serializable) refundItems);
        activity.startActivity(intent);
    }

    public static void actionStartState(Activity activity, OrderItemBean orderItem) {
        Intent intent = new Intent(activity, OrderRefundManageActivity.class);
        intent.putExtra("stateItem", orderItem);
        activity.startActivity(intent);
    }

    public int getRefundType() {
        return refundType;
    }

    public UserOrderInfoBean getOrderInfoBean() {
        return orderInfoBean;
    }

    public List<OrderItemBean> getOrderItemBean() {
        return orderItemList;
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.refundmanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.refundFragmentContainer;
    }

    @Override
    protected void init() {
        refundToolBar = findViewById(R.id.refundToolBar);
        refundToolBar.setTitleTextColor(Color.BLACK);
        refundToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The "stateItem" extra is checked first, so an Intent carrying both kinds of extras opens
        // the progress view.
        if (intent.hasExtra("stateItem")) {
            refundToolBar.setTitle("售后进度");
            showRefundState((OrderItemBean) intent.getSerializableExtra("stateItem"));
        } else {
            refundToolBar.setTitle("申请售后");
            // Falls back to 0 when the extra is missing.
            refundType = intent.getIntExtra("refundType", 0);
            orderInfoBean = (UserOrderInfoBean) intent.getSerializableExtra("order");
            // Unchecked cast: the extra comes back as the serialized list that actionStart stored.
            orderItemList = (List<OrderItemBean>) intent.getSerializableExtra("refundItems");
            addToFragment(OrderRefundSubmitFragment.class);
        }
    }

    private void showRefundState(OrderItemBean orderItem) {
        findViewById(R.id.refundStateLy).setVisibility(View.VISIBLE);
        final TextView refundProductTv = findViewById(R.id.refundProductTv);
        final TextView refundStateTv = findViewById(R.id.refundStateTv);
        final TextView refundAmountTv = findViewById(R.id.refundAmountTv);
        final TextView refundCauseTv = findViewById(R.id.refundCauseTv);
        refundProductTv.setText(orderItem.getProductname());
        findViewById(R.id.refundListTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the refund order list also finishes this screen, so going back from that
                // list does not return here.
                OrderManageActivity.actionStartRefundOrderList(OrderRefundManageActivity.this);
                finish();
            }
        });
        HttpDataRequest.getOrderitemRefundInfo(orderItem.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // On a non-success state the server's errmsg takes the status line, and the amount
                // and cause views keep their layout text.
                if (jrd.getState() != 1) {
                    refundStateTv.setText(jrd.getErrmsg());
                    return;
                }
                RefundBean refund = JSON.parseObject(jrd.getData(), RefundBean.class);
                refundStateTv.setText(stateText(refund.getStatus()));
                refundAmountTv.setText("退款金额：￥" + refund.getRefundamount());
                // A null cause is shown as an empty string, not as the word "null".
                String cause = "退款原因：" + (refund.getCause() == null ? "" : refund.getCause());
                // The refusal reason is added on a second line only when the status is
                // refundrefuse and a reason is present. Any other status shows just the cause
                // line.
                if (RefundBean.refundrefuse.equals(refund.getStatus()) && refund.getRefusereason() != null) {
                    cause = cause + "\n拒绝原因：" + refund.getRefusereason();
                }
                refundCauseTv.setText(cause);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                refundStateTv.setText("网络连接失败，请稍后再试！");
            }
        });
    }

    /**
     * Compares each RefundBean constant with equals on the constant side, so a null or
     * unrecognised status falls through to an empty label.
     */
    private String stateText(String status) {
        if (RefundBean.waitHandle.equals(status)) {
            return "等待商家处理";
        } else if (RefundBean.waitReturnGoods.equals(status)) {
            return "待退货";
        } else if (RefundBean.waitRefund.equals(status)) {
            return "待退款";
        } else if (RefundBean.refundrefuse.equals(status)) {
            return "退款被拒绝";
        } else if (RefundBean.refundfinish.equals(status)) {
            return "退款已完成";
        } else if (RefundBean.cancel.equals(status)) {
            return "已取消退款";
        }
        return "";
    }
}
