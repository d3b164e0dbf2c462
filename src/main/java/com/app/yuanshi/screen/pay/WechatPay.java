/*
 * Wraps the WeChat Open SDK calls the pay screens use: launching a mini program payment page,
 * starting an in-app payment from server-signed parameters, and asking for login authorization.
 * Most calls go through the IWXAPI held on MainApplication (app.api), while appToXcx creates its
 * own from app.WXAPPID. wechatsubmitOrder first asks the server for prepay data through
 * HttpDataRequest and sends the PayReq only when the reply's state is 1. On failure it posts
 * EventOfWechatPay with resultCode -3 so that subscribers are told.
 */
package com.app.yuanshi.screen.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfWechatPay;
import com.dsyl.ylyt.drugshop.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WechatPay {

    private Activity activity;
    private MainApplication app;
    private String wechatUsername = "";

    public WechatPay(Activity activity) {

        this.activity = activity;
        app = (MainApplication) activity.getApplication();
        wechatUsername = "YOUR_MINIPROGRAM_USERNAME";    //默认
    }

    /**
     * Reports whether a mini program user name is set; appToXcx puts that name in req.userName.
     */
    public boolean userXcxPay(){
        return !TextUtils.isEmpty(wechatUsername);
    }

    public String getWechatUsername(){
        return wechatUsername;
    }

    /**
     * Returns false instead of throwing when the application's API object has not been created.
     */
    public boolean isWXAppInstalled(){
        if(app.api != null){
            return app.api.isWXAppInstalled();
        }
        return false;
    }

    public void appToXcx(List<UserOrderInfoBean> orderList, String orderNo,float orderAmount){
        String appId = app.WXAPPID;//应用appid
        // Creates a new API instance from app.WXAPPID instead of reusing app.api.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wechatUsername; //填小程序原始id
        String oids ="";
        // Joins the order ids with commas and no trailing comma: ids 3, 5 and 8 give "3,5,8", and
        // the path then carries oids={3,5,8}; an empty list gives oids={}.
        for(int i=0;i<orderList.size();i++){
            if(i<orderList.size()-1) {
                oids += orderList.get(i).getId() + ",";
            }else{
                oids += orderList.get(i).getId();
            }
        }
        req.path = "/pagesA/wxzf/wxzf?oids={"+oids+"}&companyID="+app.getBasicCompanyID()+
                "&orderId="+orderNo+"&orderAmount="+orderAmount+"&goodsName=中药饮片&url="+
                app.getAppServerUrl()+app.getAppServerName();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        //可选打开 开发版，体验版和正式版
        if(activity.getResources().getBoolean(R.bool.uselocalUrl)){
            req.miniprogramType = 2;    //体验版
        }else{
            req.miniprogramType = 0;    //正式版
        }
        api.sendReq(req);
    }

    public void wechatsubmitOrder(final List<UserOrderInfoBean> orderList, float orderAmount, String orderCode, List<OrderItemBean> OrderItemBeans){

        // Converts the amount to hundredths and rounds it, so 19.9 becomes 1990.
        int roundAmount = Math.round(orderAmount * 100);
        StringBuffer productName =new StringBuffer("");
        int i = 0;
        // The loop visits every item, but once five names are taken it appends nothing more; names
        // are joined with no separator, so items A and B give "AB".
        for(OrderItemBean OrderItemBean : OrderItemBeans) { //只取前5个商品名
            if(i<5) {
                ++i;
                productName.append(OrderItemBean.getProductname());
            }
        }
        // The loading dialog is shown before the request, and both failure branches below close
        // it.
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        // The amount goes to the server as a decimal string of hundredths, such as "1990".
        String orderbody = "" + roundAmount;

        HttpDataRequest.wechatPaySubmit(orderList, app.WXAPPID, orderCode, orderbody, productName.toString(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                // fastjson maps the reply onto JsonResultData; state 1 means getData holds the
                // prepay fields as a JSON object string.
                if (resultData.getState() == 1) {

                    JSONObject jsonObject = JSON.parseObject(resultData.getData());
                    PayReq request = new PayReq();
                    request.appId = jsonObject.getString("appid");
                    request.partnerId = jsonObject.getString("mch_id");
                    request.prepayId = jsonObject.getString("prepay_id");
                    // The package field takes the fixed value that the SDK's app payment expects,
                    // and the signature comes from the server's secondsign field instead of being
                    // computed here.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = jsonObject.getString("nonce_str");
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.sign = jsonObject.getString("secondsign");
                    // sendReq hands the payment to the WeChat app, and its outcome arrives later
                    // through the SDK's response handler, not in this method.
                    app.api.sendReq(request);

                } else
                {
                    EventOfWechatPay ops = new EventOfWechatPay();
                    // Both failure branches post resultCode -3, toast a message and close the
                    // loading dialog.
                    ops.resultCode = -3;
                    EventBus.getDefault().post(ops);
                    Toast.makeText(activity, resultData.getErrmsg(), Toast.LENGTH_LONG).show();
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                EventOfWechatPay ops = new EventOfWechatPay();
                ops.resultCode = -3;
                EventBus.getDefault().post(ops);
                MyToast.show("网络连接失败，请检查网络配置");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    public void wcLogin(String state) {

        // Reads app.api without the null check that isWXAppInstalled makes, so the application's
        // API object must exist before this is called.
        if(!app.api.isWXAppInstalled())
        {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorization; the SDK returns state with the auth
        // response, so the caller can match the reply to its request.
        req.scope = "snsapi_userinfo";
        req.state = state;
        app.api.sendReq(req);
    }
}
