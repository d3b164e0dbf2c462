/*
 * Shows the video service status and lets the user log out. init writes a logged-in text with the
 * server address from the SDK, then registers mgrCallback so a disconnect changes that text. The
 * logout button logs out of the SDK and closes the screen. onDestroy unregisters the same callback
 * instance that init registered.
 */
package com.app.yuanshi.screen.home;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

/**
 * 视频服务登录成功后打开：显示视频服务的登录状态，可退出登录。掉线时状态随之改变。
 */
public class MgrActivity extends BaseActivity {

    EnjoyshopToolBar mgrToolBar;
    TextView mgrStateTv, mgrLogoutTv;

    /**
     * Kept as a field so the exact instance registered in init can be unregistered in onDestroy.
     */
    private CRMgrCallback mgrCallback = new CRMgrCallback() {
        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF err) {
            // Any line-off event replaces the status with a disconnected text. The error code is
            // not shown.
            mgrStateTv.setText("视频服务已断开");
        }
    };

    @Override
    protected int getContentViewResourseId() {
        return R.layout.mgr_layout;
    }

    @Override
    protected void init() {
        mgrToolBar = findViewById(R.id.mgrToolBar);
        mgrToolBar.setTitle("视频问诊");
        mgrToolBar.setTitleTextColor(Color.BLACK);
        mgrStateTv = findViewById(R.id.mgrStateTv);
        mgrLogoutTv = findViewById(R.id.mgrLogoutTv);
        // The server address is read once here and is not refreshed later.
        mgrStateTv.setText("视频服务已登录\n" + QualerexVideoSDK.getInstance().serverAddr());
        QualerexVideoMgr.getInstance().registerCallback(mgrCallback);
        mgrToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mgrLogoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before finishing. The callback stays registered until onDestroy runs.
                QualerexVideoMgr.getInstance().logout();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerCallback call in init, so the SDK stops calling into this screen
        // once it is destroyed.
        QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback);
    }
}
