/*
 * Builds the screen where a user confirms and submits a refund for the order items already chosen
 * in the hosting OrderRefundManageActivity. initView binds the views and two choice popups and
 * wires the listeners, and initData then reads the order and item list from that activity.
 * initData sets the refund-type label and any shipping refund, fills the item list and calls
 * updateRv to show the refund amount and discount. It also fills the reason and goods-state lists
 * the popups were given. The confirm button posts the items with the chosen reason; on success it
 * opens the refund order list and closes the activity.
 */
package com.app.yuanshi.screen.refund;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.adapter.ItemRefunditemAdapter;
import com.app.yuanshi.data.DataUtil;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.app.yuanshi.screen.popup.CharListTypePopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Depends on initView running before initData, because initData reads refundManageActivity and the
 * views that initView assigns.
 */
public class OrderRefundSubmitFragment extends BaseFragment {

    RecyclerView refunditemsRv;
    TextView reConfirm_type,refundYunfeiTv;
    LinearLayout goods_stateLy,refund_reasonLy,refund_activityLy;
    TextView refund_goodsState,refund_reason_Content;
    EditText refund_reason_more;
    PriceTextView refund_price,refund_activityprice;
    TextView refund_confirm_btn, textLengthTv;

    CharListTypePopup reasonPopup, goodsStatePopup;
    List<String> reasonList = new ArrayList<>();
    List<String> goodsStateList = new ArrayList<>();

    OrderRefundManageActivity refundManageActivity;
    List<OrderItemBean> refundItemList = new ArrayList<>();
    String refundReason,orderState;
    UserOrderInfoBean orderInfo;

    // shipping plus packing fee refunded when the whole order is refunded before delivery
    float refundYunfei = 0;


    private int priceType;

    @Override
    public void initView(View view) {
        // The hosting activity must be an OrderRefundManageActivity, otherwise this cast throws
        // ClassCastException.
        refundManageActivity = (OrderRefundManageActivity)getActivity();
        priceType = app.getSalePriceType();

        // The popups get reasonList and goodsStateList while both are still empty;
        // addReasonContent and addState fill those same list objects later in initData.
        reasonPopup = new CharListTypePopup(refundManageActivity, "退款原因", reasonList);
        goodsStatePopup = new CharListTypePopup(refundManageActivity, "货物状态", goodsStateList);
        refunditemsRv = view.findViewById(R.id.refunditemsRv);
        reConfirm_type = view.findViewById(R.id.reConfirm_type);
        goods_stateLy = view.findViewById(R.id.goods_stateLy);
        refund_reasonLy = view.findViewById(R.id.refund_reasonLy);
        refund_goodsState = view.findViewById(R.id.refund_goodsState);
        refund_reason_Content = view.findViewById(R.id.refund_reason_Content);
        refund_price = view.findViewById(R.id.refund_price);
        refundYunfeiTv = view.findViewById(R.id.refundYunfeiTv);

        refund_activityLy = view.findViewById(R.id.refund_activityLy);
        refund_activityLy.setVisibility(View.GONE);
        refund_activityprice = view.findViewById(R.id.refund_activityprice);
        refund_reason_more = view.findViewById(R.id.refund_reason_more);
        textLengthTv = view.findViewById(R.id.textLengthTv);
        // Shows the starting count against the 150 character limit, for example "0/150" for an
        // empty field.
        textLengthTv.setText(refund_reason_more.getText().length()+"/150");

        refund_confirm_btn = view.findViewById(R.id.refund_confirm_btn);

        initClickListener();


    }

    private void initClickListener(){
        goods_stateLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is placed at the bottom, raised by navigationBarHeight so it sits
                // above the navigation bar, and the window behind it is dimmed. Both listeners are
                // set again on every tap, replacing the previous ones.
                goodsStatePopup.showAtLocation(goods_stateLy, Gravity.BOTTOM, 0,navigationBarHeight);
                CommonUtil.bgAlpha(refundManageActivity,0.25f);
                goodsStatePopup.setSelectListener(new CharListTypePopup.onReasonContentSelect() {
                    @Override
                    public void onSelect(String content, int position) {
                        refund_goodsState.setText(content);
                    }
                });
                goodsStatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the dimming however the popup is closed.
                        CommonUtil.bgAlpha(refundManageActivity,1);
                    }
                });
            }
        });

        refund_reasonLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.showAtLocation(refund_reasonLy, Gravity.BOTTOM, 0,navigationBarHeight);
                CommonUtil.bgAlpha(refundManageActivity,0.3f);
                reasonPopup.setSelectListener(new CharListTypePopup.onReasonContentSelect() {
                    @Override
                    public void onSelect(String content, int position) {
                        refund_reason_Content.setText(content);
                    }
                });
                reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.bgAlpha(refundManageActivity,1);
                    }
                });
            }
        });

        refund_reason_more.addTextChangedListener(new TextWatcher() {
            // Starts from the field's length at the moment the watcher is attached and is then
            // kept by the callbacks below.
            int currentLength = refund_reason_more.getText().length();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                textLengthTv.setText(currentLength+"/150");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The stored length is refreshed only while it is under 150. Once it reaches 150
                // the counter keeps showing that value.
                if(currentLength<150){
                    currentLength = refund_reason_more.getText().length();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                textLengthTv.setText(currentLength+"/150");
            }
        });

        refund_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resonTitle = refund_reason_Content.getText().toString();
                String reasonMoreStr = refund_reason_more.getText().toString();
                // A reason is the only input required; the goods state and the extra text may be
                // left empty.
                if(TextUtils.isEmpty(resonTitle)){
                    Toast.makeText(mContext,"请选择退款原因",Toast.LENGTH_SHORT).show();
                    return;
                }
                String state = reConfirm_type.getText().toString();

                // refundYunfei is above zero only when initData found that the whole order is
                // refunded before delivery. The shipping and pack items are then sent as refund
                // lines, and the contains checks stop them being added twice when the button is
                // pressed again.
                if (refundYunfei > 0) {
                    if (orderInfo.getYunfeiItem() != null && !refundItemList.contains(orderInfo.getYunfeiItem())) {
                        refundItemList.add(orderInfo.getYunfeiItem());
                    }
                    if (orderInfo.getPackItem() != null && !refundItemList.contains(orderInfo.getPackItem())) {
                        refundItemList.add(orderInfo.getPackItem());
                    }
                }

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                // The reason sent to the server is the chosen title, a space and the free text.
                // With no free text, for example "Damaged " is sent with a trailing space.
                HttpDataRequest.orderRefundListSubmit(refundItemList, refundManageActivity.getRefundType(), resonTitle+" "+reasonMoreStr, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int requestType) {
                        JsonResultData resultData = JSON.parseObject(result,JsonResultData.class);
                        // A state of 1 means the server accepted the request; any other value
                        // shows the server's errmsg and leaves the screen open so the user can
                        // retry.
                        if(resultData.getState()==1){
                            Toast.makeText(mContext,"申请退款提交成功",Toast.LENGTH_SHORT).show();
                            OrderManageActivity.actionStartRefundOrderList(refundManageActivity);
                            refundManageActivity.finish();
                        }else {
                            Toast.makeText(mContext,resultData.getErrmsg(),Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int requestType) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext,"提交申请失败",Toast.LENGTH_SHORT).show();
                        // A network error closes the activity as well, so the user has to start
                        // the refund again.
                        refundManageActivity.finish();
                    }
                });
            }
        });


    }

    private void addReasonContent(){
        // Clears the list first so that a repeated initData does not show each reason twice.
        reasonList.clear();
        for(String reason:DataUtil.refundReasons){
            reasonList.add(reason);
        }
    }

    private void addState(){
        goodsStateList.clear();
        goodsStateList.add("未收到货");
        goodsStateList.add("已收到货");
    }

    @Override
    public void initData() {
        super.initData();
        orderInfo = refundManageActivity.getOrderInfoBean();
        refundItemList = refundManageActivity.getOrderItemBean();
        if(orderInfo!=null && refundItemList != null){
            // Calling equals on getStatus throws NullPointerException if the order has no status.
            // Before delivery the goods-state row is hidden and the request is always refund only.
            if(orderInfo.getStatus().equals("waitDelivery")){
                goods_stateLy.setVisibility(View.GONE);
                reConfirm_type.setText("仅退款");
                // Shipping and packing are refunded only when the refunded item count equals the
                // order's product count. For example, yunfei 8 and packPrice 2 give refundYunfei
                // 10 and the label "（运费打包费￥10.0)".
                if (orderInfo.getProductnumber() == refundItemList.size()) {
                    refundYunfei = orderInfo.getYunfei() + orderInfo.getPackPrice();
                    refundYunfeiTv.setText("（运费打包费￥" + refundYunfei + ")");
                }


            }else {
                // Refund type 0 is shown as return-and-refund; any other value is shown as refund
                // only.
                if(refundManageActivity.getRefundType()==0){
                    reConfirm_type.setText("退货退款");
                }else {
                    reConfirm_type.setText("仅退款");
                }
                goods_stateLy.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            refunditemsRv.setLayoutManager(mLayoutManager);
            ItemRefunditemAdapter adapter = new ItemRefunditemAdapter(mContext, refundItemList);
            refunditemsRv.setAdapter(adapter);
            adapter.setShowRefundNum(true);
            adapter.setShowLine(true);
            adapter.setClickListener(new ItemRefunditemAdapter.RefundItemClickListener() {
                @Override
                public void refundChange() {
                    // Recomputes the totals when the adapter reports a changed refund quantity,
                    // passing the shipping amount fixed in initData.
                    updateRv(refundYunfei);
                }

                @Override
                public void OnCheckListener(boolean isChecked, int position) {

                }
            });

            updateRv(refundYunfei);
        }

        addReasonContent();
        addState();
    }

    /**
     * Sums what each item refunds, then adds the shipping amount passed in to get the refund
     * price. It also sums the items at original value; when that is higher, the difference is
     * shown as the discount. Example: number 3, refund 2, promoteprice 12.5 and originalprice 15
     * give a refund of 25 against an original value of 30, so a discount of 5 is shown.
     */
    private void updateRv(float refundYunfei) {
        float responseTotal = 0;
        float omitCouponAndMember = 0;
        for (OrderItemBean responseItem : refundItemList) {
            float refundNumber = responseItem.getRefundNumber();
            // A refund number of 0 means the whole quantity is refunded.
            if (refundNumber == 0) {
                refundNumber = responseItem.getNumber();
            }
            float itemTotal = responseItem.getTotal();
            // The item's stored total is used only for a full refund. A partial quantity is priced
            // at refundNumber × promoteprice.
            if (refundNumber != responseItem.getNumber()) {
                itemTotal = FloatUtil.mul(refundNumber, responseItem.getPromoteprice());
            }

            responseTotal = FloatUtil.add(responseTotal, itemTotal);
            // Items sold below their original price count at that price toward the original
            // value. The others count at their refund, so they never change the discount.
            if (responseItem.getOriginalprice() > responseItem.getPromoteprice()) {
                omitCouponAndMember = FloatUtil.add(omitCouponAndMember,
                        FloatUtil.mul(responseItem.getOriginalprice(), refundNumber));
            } else {
                omitCouponAndMember = FloatUtil.add(omitCouponAndMember, itemTotal);
            }
            List<OrderItemBean> exchangeItemList = responseItem.getExchangeItemList();
            // Exchange items attached to an item are refunded at their stored total. They add the
            // same amount to both sums, so they never change the discount.
            if (exchangeItemList != null && exchangeItemList.size() > 0) {
                for (OrderItemBean orderItemBean : exchangeItemList) {
                    responseTotal = FloatUtil.add(responseTotal, orderItemBean.getTotal());
                    omitCouponAndMember = FloatUtil.add(omitCouponAndMember, orderItemBean.getTotal());
                }
            }
        }
        refund_price.setPriceText(FloatUtil.add(responseTotal, refundYunfei));
        // When no item is priced below its original price the two sums are equal, and the discount
        // row stays hidden.
        if (omitCouponAndMember > responseTotal) {
            float discount = FloatUtil.sub(omitCouponAndMember, responseTotal);
            refund_activityprice.setPriceText(discount);
            refund_activityLy.setVisibility(View.VISIBLE);
        } else {
            refund_activityLy.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderrefund_submit;
    }


}
