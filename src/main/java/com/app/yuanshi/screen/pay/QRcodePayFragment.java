/*
 * Shows a payment QR code built from the arguments bundle and polls the server for that order's
 * payment state until it is decided. initView binds the views and the back button, then initData
 * reads orderInfoBeans, qrCodeUrl and orderCode, draws the code and starts queryOrderByOps. The
 * polling task runs on the Timer's own background thread. The timer field is shared by that task,
 * the HTTP callbacks and onDestroy, and any of them may cancel it. A SUCCESS reply hands the first
 * order to the hosting OrderPayManageActivity and posts an order-list update event.
 */
package com.app.yuanshi.screen.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.tool.QRCodeUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class QRcodePayFragment extends BaseFragment {
    /**
     * With DELAY at 2 s and PERIOD at 5 s, ticks fall at about 2, 7, 12 ... 47 s, so one loop
     * sends at most ten queries; the tick near 52 s passes the 50 s limit and cancels.
     */
    private static final long TIMEOUT = 50 * 1000;//超时结束
    private static final long PERIOD = 5 * 1000;//查询间隔
    private static final long DELAY = 2 * 1000;//延迟查询

    /**
     * initView casts getActivity() to this type, so the fragment must be hosted by
     * OrderPayManageActivity or the cast throws ClassCastException.
     */
    OrderPayManageActivity payManageActivity;

    ImageView qrcodeImage;

    EnjoyshopToolBar qrcodeToolbar;
    String qrCodeUrl;
    List<UserOrderInfoBean> orderList;

    String orderCode;
    /**
     * Counts replies that are neither SUCCESS nor FAIL; it is a field and nothing here resets it
     * between loops.
     */
    private int retryCount;
    /** The polling timer, cancelled when the screen goes. */
    private Timer timer;

    @Override
    public void initView(View view) {
        payManageActivity = (OrderPayManageActivity)getActivity();
        qrcodeToolbar = (EnjoyshopToolBar)view.findViewById(R.id.qrcodeToolbar);
        qrcodeImage = (ImageView) view.findViewById(R.id.qrcodeImage);
        initClickListener();

    }

    private void initClickListener(){
        qrcodeToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // Without arguments nothing is drawn and polling never starts, so timer stays null.
        if (bundle != null)
        {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            orderList = (List<UserOrderInfoBean>) bundle.getSerializable("orderInfoBeans");
            qrCodeUrl = bundle.getString("qrCodeUrl");
            orderCode  = bundle.getString("orderCode");

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher,null);

            // The code is drawn at size 400 from qrCodeUrl, with the launcher icon and 0.25 passed
            // through to QRCodeUtil.
            Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(qrCodeUrl,400,logoBitmap,0.25f);
            qrcodeImage.setImageBitmap(qrBitmap);
            LoadingDialogUtil.getInstance().closeLoadingDialog();

            // Polling starts only after the QR image is set.
            queryOrderByOps(orderCode);
        }

    }


    private void queryOrderByOps(final String payOrdercode)
    {
        Logger.i("OrderPaySelect, queryOrderByOps call ...");

        final long timeStart = System.currentTimeMillis();

        timer = new Timer();

        TimerTask task = new TimerTask() {
            private boolean flag = false;

            @Override
            public void run() {

                // Elapsed time is measured from the queryOrderByOps call, not from the first tick;
                // the check only stops new queries, so a reply to an earlier request can still
                // arrive after this cancel.
                if (System.currentTimeMillis() - timeStart >= TIMEOUT) {

                    Logger.i("opsQueryOrder loop time out, stop loop ...");

                    timer.cancel();

                    return;
                }

                // Each tick sends a new asynchronous query with the admin id and order code, so a
                // slow reply may overlap the next tick.
                HttpDataRequest.yeepayquery(app.getAdminBean().getId(), payOrdercode, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        Logger.e("response===" + response);
                        // SUCCESS stops polling before switching screens, so no later tick can
                        // open the result page a second time.
                        if (response.equals("SUCCESS")) {

                            timer.cancel();
                            // Needs a non-empty orderInfoBeans list, because only its first
                            // element is shown.
                            payManageActivity.showPayResultFragment(orderList.get(0));
                            EventBus.getDefault().post(new EventOfUpdateOrderList());
                        } else if (response.equals("FAIL")) {
                            // FAIL ends polling with no screen change and no event.
                            timer.cancel();
                        } else {
                            // Any other reply counts as pending; polling ends once more than 30
                            // such replies have arrived.
                            retryCount ++;
                            if(retryCount > 30)
                                timer.cancel();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // A network error ends polling at once and makes no retry.
                        timer.cancel();

                    }}) ;

            }
        };

        Logger.i("queryOrderByOps, start query order loop, orderCode = " + payOrdercode);
        // The first run comes after DELAY and later runs follow every PERIOD on the Timer thread.
        timer.schedule(task, DELAY, PERIOD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no arguments started polling, so the check avoids a
        // NullPointerException.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.qrcodepay_layout;
    }
}
