/*
 * Shows one of two bundled HTML agreement pages in a WebView, choosing the title and page from the
 * viewIndex extra, with the toolbar's left button closing the screen.
 */
package com.app.yuanshi.screen.agreement;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * 协议页面：extra "viewIndex" 为 1 显示用户协议，0 显示隐私政策。两页都随应用放在 assets 里。
 */
public class WebAgreementActivity extends BaseActivity {

    EnjoyshopToolBar agreementToolBar;
    WebView agreementWebView;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.webagreement_layout;
    }

    @Override
    protected void init() {
        agreementToolBar = findViewById(R.id.agreementToolBar);
        agreementWebView = findViewById(R.id.agreementWebView);
        // A missing extra reads as 0, and any value other than 1 falls to the privacy page.
        int viewIndex = getIntent().getIntExtra("viewIndex", 0);
        if (viewIndex == 1) {
            agreementToolBar.setTitle("用户协议");
            agreementWebView.loadUrl("file:///android_asset/useragreement.html");
        } else {
            agreementToolBar.setTitle("隐私政策");
            agreementWebView.loadUrl("file:///android_asset/privacypolicy.html");
        }
        agreementToolBar.setTitleTextColor(Color.BLACK);
        agreementToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
