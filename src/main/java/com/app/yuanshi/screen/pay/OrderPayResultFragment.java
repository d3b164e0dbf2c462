/*
 * Shows the payment-success screen inside OrderPayManageActivity and reloads the stored user from
 * the server when it opens. Each of its three buttons finishes the host activity: the toolbar's
 * right button does nothing else, the order button first opens the order list, and the home button
 * first posts an EventOfBackHome on the default EventBus. Back press and onPause also finish the
 * host, so leaving this screen in any way ends the whole checkout flow.
 */
package com.app.yuanshi.screen.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OrderPayResultFragment extends BaseFragment {
    EnjoyshopToolBar payResultToolBar;
    TextView goOrderDetail, goBackHome;
    OrderPayManageActivity payManageActivity;
    UserOrderInfoBean orderInfoBean;


    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.paysussess_layout;
    }

    @Override
    public void initView(View view) {
        // The cast requires this fragment to be hosted by OrderPayManageActivity; the host
        // supplies finish, the buyer and the business type.
        payManageActivity = (OrderPayManageActivity)getActivity();
        payResultToolBar = (EnjoyshopToolBar) view.findViewById(R.id.payResultToolBar);
        payResultToolBar.setTitleTextColor(Color.BLACK);
        payResultToolBar.setTitle("支付成功");
        goOrderDetail = (TextView) view.findViewById(R.id.goOrderDetail);
        goBackHome = (TextView) view.findViewById(R.id.goBackHome);
        initBtnListener();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if( bundle != null){
            // The order comes from showPayResultFragment's "order" argument, and the user reload
            // below runs only when arguments exist.
            orderInfoBean = (UserOrderInfoBean) bundle.getSerializable("order");

            // Reloads the current user by id; on state 1 the data field is parsed into a UserBean
            // that replaces the app's stored user, while errors and other states leave that user
            // unchanged.
            HttpDataRequest.getUser(app.getUserInfo().getId(),new HttpRequestManage.httpCallback() {

                @Override
                public void error(Call arg0, Exception arg1, int arg2) {

                }

                @Override
                public void success(String arg0, int arg1) {
                    JsonResultData jsonResultData = JSON.parseObject(arg0, JsonResultData.class);
                    if (jsonResultData.getState()==1){
                        UserBean userBean = JSON.parseObject(jsonResultData.getData(), UserBean.class);
                        app.setUserInfo(userBean);
                    }
                }
            });
        }
    }


    private void initBtnListener(){
        payResultToolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payManageActivity.finish();
            }
        });
        goOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order list with an empty first argument and the host's buyer and
                // business type, then closes the checkout.
                OrderManageActivity.actionStartOrderList(payManageActivity, "", payManageActivity.getBuyUser(), payManageActivity.getBussinessType());
                payManageActivity.finish();
            }
        });
        goBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventOfBackHome eventOfBackHome = new EventOfBackHome();
                // The event carries the host activity for its subscribers.
                eventOfBackHome.currentActivity = payManageActivity;
                EventBus.getDefault().post(eventOfBackHome);
                // 结束本页
                payManageActivity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        payManageActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including another activity coming to the front, finishes the host activity.
        payManageActivity.finish();
    }
}
