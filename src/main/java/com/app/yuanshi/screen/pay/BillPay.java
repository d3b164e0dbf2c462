/*
 * Settles orders over two server-side payment routes, requestPay through HttpDataRequest.billPay
 * and requestTransferPay through HttpDataRequest.transferPay, and reports the outcome to an
 * IPayChangeListener. Both methods show the shared loading dialog before the request and close it
 * in both the error and the success callback, so the dialog never outlives a finished request.
 */
package com.app.yuanshi.screen.pay;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

public class BillPay {
    private Activity activity;
    /**
     * May be null; each callback checks it before use.
     */
    private IPayChangeListener payChangeListener;

    public BillPay(Activity activity, IPayChangeListener payChangeListener) {
        this.activity = activity;
        this.payChangeListener = payChangeListener;
    }

    /**
     * The orders, billOrderCode and the amount as String.valueOf(totalMoney) are sent, e.g. 30.0f
     * goes out as "30.0".
     */
    public void requestPay(final List<UserOrderInfoBean> orderInfoBeans, float totalMoney, String billOrderCode, List<OrderItemBean> orderItemBeans){
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        HttpDataRequest.billPay(orderInfoBeans, billOrderCode, String.valueOf(totalMoney), new HttpRequestManage.httpCallback() {
            @Override
            public void error(Call arg0, Exception arg1, int arg2) {
                // On a request error the dialog closes first, then payFailed is called with an
                // empty message, then a network-failure Toast is shown.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                if(payChangeListener != null){
                    payChangeListener.payFailed("");
                }
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void success(String arg0, int arg1) {
                JsonResultData jsonResultData = JSON.parseObject(arg0, JsonResultData.class);
                // Only state 1 counts as paid. Any other state reports payFailed to the
                // listener.
                if (jsonResultData.getState()==1){
                    if(payChangeListener != null){
                        payChangeListener.paySuccess("");
                    }
                }else if(payChangeListener != null){
                    payChangeListener.payFailed("");
                }
                // Here the dialog closes only after the listener has run, so the listener is
                // called while it is still showing.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Same flow as requestPay against the transfer endpoint; both routes report the same empty
     * messages, so the listener cannot tell them apart.
     */
    public void requestTransferPay(final List<UserOrderInfoBean> orderInfoBeans, float totalMoney, String billOrderCode, List<OrderItemBean> orderItemBeans){
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        HttpDataRequest.transferPay(orderInfoBeans, billOrderCode, String.valueOf(totalMoney), new HttpRequestManage.httpCallback() {
            @Override
            public void error(Call arg0, Exception arg1, int arg2) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                if(payChangeListener != null){
                    payChangeListener.payFailed("");
                }
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void success(String arg0, int arg1) {
                JsonResultData jsonResultData = JSON.parseObject(arg0, JsonResultData.class);
                // State 1 gives paySuccess(""), and any other state gives payFailed(""), just as
                // in requestPay.
                if (jsonResultData.getState()==1){
                    if(payChangeListener != null){
                        payChangeListener.paySuccess("");
                    }
                }else if(payChangeListener != null){
                    payChangeListener.payFailed("");
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

}
