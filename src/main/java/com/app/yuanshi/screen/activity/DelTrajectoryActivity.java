/*
 * Shows a delivery route in a WebView. init turns on JavaScript, DOM storage, no-cache loading and
 * zoom controls, then initData requests the route only when an orderId extra is present. The data
 * string of a state-1 response is loaded as the page URL, and a failed request shows a toast.
 */
package com.app.yuanshi.screen.activity;

import android.content.Intent;
import android.widget.Toast;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

public class DelTrajectoryActivity extends BaseActivity {
    WebView trajectoryWebView; //用于显示配送路线
    private int orderId;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.deltrajectory_layout;
    }

    @Override
    protected void init() {
        trajectoryWebView = findViewById(R.id.trajectoryWebView);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        trajectoryWebView.setWebViewClient(new WebViewClient());
        //设置支持javascript脚本
        trajectoryWebView.getSettings().setJavaScriptEnabled(true);
        trajectoryWebView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches the route page from the network each time instead of from cache.
        trajectoryWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        WebSettings websettings = trajectoryWebView.getSettings();
        //设置WebView是否支持使用屏幕控件或手势进行缩放，默认是false
        websettings.setBuiltInZoomControls(true);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra("orderId")){
            orderId = intent.getIntExtra("orderId",0);
            updateLoadData(orderId);
        }
    }

    private void updateLoadData(int orderId) {
        //发网络请求，获取配送路线
        HttpDataRequest.getSFTCGetRiderviewv(orderId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonString, int tag) {
                JsonResultData data = JSON.parseObject(jsonString, JsonResultData.class);
                // Any other state leaves the WebView blank, with no message.
                if (data.getState() == 1) {
                    //显示数据
                    String trajectoryUrl = data.getData();
                    trajectoryWebView.loadUrl(trajectoryUrl);
                }
            }
            @Override
            public void error(Call call, Exception e, int tag) {
                Toast.makeText(DelTrajectoryActivity.this, "获取配送路线失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
