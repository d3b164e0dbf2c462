/*
 * Runs Alipay payments and Alipay account authorization for an activity through the Alipay SDK.
 * For payment, alipayPay asks the server for a signed order string, runs PayTask.payV2 on a new
 * thread and posts the result map to mHandler, which turns the status into paySuccess, payCancel
 * or payFailed on the listener. For authorization, openAuthScheme runs OpenAuthTask and hands the
 * auth code and app id to the ThreeLoginCallBack. Each constructor sets only one of the two
 * callbacks, so every use of a callback is null-checked.
 */
package com.app.yuanshi.screen.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.app.baseframe.http.HttpRequestManage;
import com.app.yuanshi.alipay.AuthResult;
import com.app.yuanshi.alipay.PayResult;
import com.app.yuanshi.callback.ThreeLoginCallBack;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ThreeLoginAutoData;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AlipayPay {

    /**
     * Set only by the ThreeLoginCallBack constructor; it is null when the object is built for
     * payment, and then openAuthScheme's result is dropped.
     */
    private ThreeLoginCallBack callBack;
    private Activity activity;
    /**
     * Both constructors replace this with the alipay_APPID string resource; that value goes into
     * the sign request and the authorization URL.
     */
    private String appid = "YOUR_ALIPAY_APP_ID";

    public AlipayPay(Activity activity, ThreeLoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        appid = activity.getResources().getString(R.string.alipay_APPID);
    }

    public AlipayPay(Activity activity, IPayChangeListener payChangeListener) {
        this.activity = activity;
        this.payChangeListener = payChangeListener;
        appid = activity.getResources().getString(R.string.alipay_APPID);
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object; SDK results leave the worker thread through it before any listener or Toast
     * call.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, and only its resultStatus decides
                    // which listener method runs.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if(payChangeListener != null){
                            payChangeListener.paySuccess("");
                        }
                    } else if(TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消支付
                        if(payChangeListener != null){
                            payChangeListener.payCancel();
                        }
                    } else {
                        // Any status other than 9000 and 6001 is passed unchanged to payFailed, so
                        // the listener receives the raw status text.
                        if(payChangeListener != null){
                            payChangeListener.payFailed(resultStatus);
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // The Toast text appends authResult's string form in both branches.
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(activity, "授权成功" + authResult, Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity, "授权失败" + authResult, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Builds a short product description, asks the server for a signed order string, then launches
     * the SDK; totalMoney is sent as String.valueOf, e.g. 12.5f becomes "12.5".
     */
    public void alipayPay(final List<UserOrderInfoBean> orderInfoBeans, float totalMoney, String alipayOrder, List<OrderItemBean> list){
        String productname = "";
        int total=0;
        // Takes at most the first five items, each written as name + "x" + quantity with no
        // separator, e.g. items A with quantity 2 and B with quantity 1 give "Ax2Bx1"; an empty
        // list gives "".
        for(OrderItemBean bean:list){
            if(total<5) {
                total++;
                productname += bean.getProductname()+"x"+bean.getNumber();
            }else {
                break;
            }

        }
        // The subject passed here is a fixed string; the server's state in the response decides
        // whether payment starts at all.
        HttpDataRequest.getAlipaySignInfo(orderInfoBeans, appid, alipayOrder, String.valueOf(totalMoney), "中药饮片", productname, new HttpRequestManage.httpCallback() {
            @Override
            public void error(Call arg0, Exception arg1, int arg2) {
                if(payChangeListener != null){
                    // Request errors reach payFailed with the exception message, or with null when
                    // no exception is given.
                    payChangeListener.payFailed(arg1 != null ? arg1.getMessage() : null);
                }
            }
            @Override
            public void success(String arg0, int arg1) {
                JsonResultData jsonResultData = JSON.parseObject(arg0, JsonResultData.class);
                // Only state 1 starts the SDK. Any other state starts no payment and reports
                // payFailed to the listener.
                if (jsonResultData.getState()==1){
                    String orderInfo = jsonResultData.getData();
                    // 完整的符合支付宝参数规范的订单信息
                    final String payInfo = orderInfo;

                    // payV2 blocks until the SDK returns, so it runs on its own thread; its second
                    // argument true asks the SDK to show its loading UI.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            // The result map goes to mHandler instead of the listener being called
                            // here, so listener code runs on mHandler's thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if(payChangeListener != null){
                    payChangeListener.payFailed("");
                }
            }
        });

    }

    /**
     * Set only by the IPayChangeListener constructor; null when the object is built for login.
     */
    private IPayChangeListener payChangeListener;

    /**
     * Starts Alipay account authorization for appid; the result comes back through the callback
     * below, not through mHandler.
     */
    public void openAuthScheme(){
        final String TO_INFO = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id="+appid+"&scope=auth_user&state=init";
        Map<String, String> params = new HashMap<>();
        params.put("url", TO_INFO);
        // Held weakly so the pending callback does not keep the activity alive; if it has been
        // collected by the time the result arrives, the result is dropped.
        final WeakReference<Context> activityRef = new WeakReference(activity);
        new OpenAuthTask(activity).execute(
                "yuanshidrugshop",
                OpenAuthTask.BizType.AccountAuth, params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultStr, Bundle resultData) {
                        // This local shadows the activity field and serves only as the liveness
                        // check.
                        final Context activity = activityRef.get();
                        if(activity != null){
                            // On 9000, the auth_code and app_id entries of resultData are copied
                            // into a ThreeLoginAutoData; other keys are ignored and a missing key
                            // leaves its field unset.
                            if (resultCode == 9000) {
                                ThreeLoginAutoData threeLoginAutoData = new ThreeLoginAutoData();
                                for (String key : resultData.keySet()) {
                                    if (key.equals("auth_code"))
                                        threeLoginAutoData.setCode(resultData.getString(key));
                                    else if (key.equals("app_id"))
                                        threeLoginAutoData.setAppid(resultData.getString(key));
                                }
                                if(callBack != null) {
                                    callBack.success(threeLoginAutoData);
                                }
                            } else if (resultCode == 5000) {
                                if(callBack != null) {
                                    callBack.error("授权太过频繁，请稍后再试");
                                }
                            } else if (callBack != null) {
                                callBack.failed(resultStr);
                            }
                        }
                    }
                }, true);
    }

    /**
     * 将Bundle转换为string
     */
    private static String bundleToString(Bundle bundle) {
        // Returns the text "null" for a null bundle, otherwise one "key=>value" line per entry,
        // e.g. a bundle holding a=1 gives "a=>1\n".
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }
}
