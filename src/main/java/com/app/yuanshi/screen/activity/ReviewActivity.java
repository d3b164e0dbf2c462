/*
 * Lets a user rate and comment on each item of one order, then submits one review per item. The
 * order items and order id arrive in a Bundle, and initData attaches a Review with all scores at 5
 * to each item. The two rating bars copy their value into every item's Review, and a photo picked
 * from the camera or album is attached to the item whose image slot was tapped. The toolbar's
 * right button sends one request per item and counts the finished callbacks in shared arrays. When
 * all of them succeed it posts to the handler, which opens the success screen and closes this one.
 */
package com.app.yuanshi.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.SelectImageUtils;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.RatingBar;
import com.app.baseframe.widget.SnackBarUtil;
import com.app.yuanshi.adapter.ItemProductToReviewAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.Review;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.popup.SelectPhotoPopup;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.snackbar.Snackbar;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单评价
 */
public class ReviewActivity extends BaseActivity implements SelectImageUtils.takePictureListener {
    private EnjoyshopToolBar review_toolBar;
    RatingBar reviewStarts_company;
    RatingBar reviewStarts_logistics;

    private RecyclerView reviewOrderitemsRv;
    ItemProductToReviewAdapter productReviewAdapter;

    private UserBean userInfo;

    private int oid;
    private List<OrderItemBean> orderProductList = new ArrayList<>();
    SelectImageUtils selectImageUtils;
    int selectPosition;

    /**
     * Message 1 is sent only by the submit callbacks once every item's request has succeeded; it
     * closes the dialog, opens the success screen and finishes this activity so back does not
     * return to the form.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://提交成功
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    Intent intent = new Intent(ReviewActivity.this, ReviewSuccessActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    InputMethodManager imm;

    /**
     * Wraps the items and order id in a Bundle stored under the review key; the cast to
     * Serializable throws ClassCastException if the passed List implementation is not
     * serializable.
     */
    public static void actionStartState(Activity activity,List<OrderItemBean> orderitems, int oid) {
        Intent intent = new Intent(activity, ReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderitems",(Serializable) orderitems);
        bundle.putInt("oid",oid);
        intent.putExtra("review",bundle);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentViewResourseId() {
        return R.layout.reviews_layout;
    }

    @Override
    protected void init() {

        selectImageUtils = new SelectImageUtils(this);
        review_toolBar = findViewById(R.id.review_toolBar);

        reviewOrderitemsRv = findViewById(R.id.reviewOrderitemList);

        reviewStarts_company = findViewById(R.id.reviewStarts_company);
        reviewStarts_logistics = findViewById(R.id.reviewStarts_logistics);
        // Both bars start at 5 to match the scores initData puts on each Review; the change
        // listeners are only registered later, in initClickListener.
        reviewStarts_company.setStar(5);
        reviewStarts_logistics.setStar(5);


        userInfo = app.getUserInfo();

        SoftHideKeyBoardUtil.assistActivity(this);

        imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

        // Order matters: initRv must create the adapter before initData notifies it, and initData
        // must attach a Review to every item before the rating listeners in initClickListener
        // write into it.
        initRv();
        initData();
        initClickListener();

    }

    private void initRv() {
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reviewOrderitemsRv.setLayoutManager(gridLayoutManager);


        productReviewAdapter = new ItemProductToReviewAdapter(mContext, orderProductList);
        reviewOrderitemsRv.setAdapter(productReviewAdapter);

        productReviewAdapter.setProductToReviewClickListener(new ItemProductToReviewAdapter.IProductToReviewClickListener() {
            @Override
            public void onProductItemSelectImageClick(OrderItemBean itemBean,int childPosition) {

                // Closes the keyboard so it does not cover the photo popup.
                imm.hideSoftInputFromWindow(reviewOrderitemsRv.getWindowToken(), 0);
                // Remembered for pictureResult, which uses it as an index into orderProductList,
                // so the adapter's childPosition must be the item's position in that list.
                selectPosition = childPosition;
                showSelectPhotoPopup(reviewOrderitemsRv);
            }
        });
    }

    private void showSelectPhotoPopup(View view) {
        SelectPhotoPopup popup = new SelectPhotoPopup(mContext, new SelectPhotoPopup.onSelectClickListener() {
            @Override
            public void takePhotoClick() throws IOException {
                // The snackbar explains the permission request while it runs and is dismissed in
                // the callback whether or not the permissions were granted.
                Snackbar bar = SnackBarUtil.show((Activity) mContext, view, "获取照相机权限和内存读写权限", "用于用户更换头像");
                selectImageUtils.cameraPermissionsRequest((Activity) mContext, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!allGranted) {
                            Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        } else {
                            selectImageUtils.toCamera((Activity) mContext, "registerLicence", false);
                        }
                        if (bar != null) {
                            bar.dismiss();
                        }
                    }
                });
            }

            @Override
            public void selectPhotoClick() {
                Snackbar bar = SnackBarUtil.show((Activity) mContext, view, "获取内存读取相册权限", "用于用户更换头像");
                selectImageUtils.pictureSelectPermission((Activity) mContext, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!allGranted) {
                            Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        } else {
                            selectImageUtils.toAlbum((Activity) mContext, false);
                        }
                        if (bar != null) {
                            bar.dismiss();
                        }
                    }
                });
            }
        });
        // Offset upward by the navigation bar height so the popup sits above that bar instead of
        // under it.
        popup.showAtLocation(view, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
    }

    private void initClickListener() {
        review_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        review_toolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

                //需要为每一个OrderItem提交一个评论
                int i=0;
                // The counters are one-element arrays because the anonymous callbacks can only
                // capture effectively final locals but must update them; with 3 items, for
                // example, the third callback to run brings finished to 3.
                final int[] finished = {0};
                final boolean[] anyFailed = {false};

                for ( i = 0; i < orderProductList.size(); i++) {
                    int count = i;
                    // Each item is submitted with the Review attached to it, holding the scores
                    // set by the rating bars, together with the order id.
                    HttpDataRequest.commitOrderItemReview(orderProductList.get(i), oid,new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String result, int requestTime) {

                            // The success message is sent only once every request has finished
                            // and none of them failed.
                            finished[0]++;
                            if(finished[0] == orderProductList.size() && !anyFailed[0]){//最后一个修改状态
                                handler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void error(Call call, Exception e, int requestTime) {

                            // Marking the failure stops the success message for the whole batch,
                            // so the user stays on the form; each failed request shows its own
                            // toast and closes the dialog without waiting for the others.
                            anyFailed[0] = true;
                            finished[0]++;
                            Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();

                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }
                    });
                }
            }
        });

        reviewStarts_company.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float stars) {
                // The float rating is truncated, so 3.5 stars becomes 3, and that same score is
                // written as the service score on every item's Review.
                int starInt = (int) stars;
                for (OrderItemBean orderItemBean :  orderProductList) {
                    orderItemBean.getReview().setServescore(starInt);
                }
            }
        });
        reviewStarts_logistics.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float stars) {
                // Same truncation as the company bar, stored as each item's logistics score.
                int starInt = (int) stars;
                for (OrderItemBean orderItemBean :  orderProductList) {
                    orderItemBean.getReview().setLogisticsscore(starInt);
                }
            }
        });
    }

    private void initData() {

        //获取intent参数
        Intent intent = getIntent();
        if (intent.hasExtra("review")) {
            Bundle bundle = intent.getBundleExtra("review");
            List<OrderItemBean> orderitems = (List<OrderItemBean>) bundle.getSerializable("orderitems");
            oid = bundle.getInt("oid");

            // The shown list gets the same item objects, so the Reviews set on orderitems below
            // are the ones the rating bars and the submit loop use.
            orderProductList.addAll(orderitems);

            for (OrderItemBean orderItemBean : orderitems) {
                Review review = new Review();
                review.setProductscore(5);
                review.setLogisticsscore(5);
                review.setServescore(5);
                orderItemBean.setReview(review);
            }
        }
        // Runs even without the review extra, in which case the list stays empty.
        reviewOrderitemsRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition for every way this screen closes,
        // including after a successful submit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void pictureResult(Bitmap photo, File file) {
        // Wraps the bitmap for display and adds it, with its file, to the item whose image slot
        // opened the popup.
        BitmapDrawable bd = new BitmapDrawable(photo);
        orderProductList.get(selectPosition).addImagetoView(bd,file);
        productReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed() {
        Toast.makeText(mContext, "图片获取异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera or album, are ignored; only
        // successful data is handed to selectImageUtils.
        if(resultCode == RESULT_OK){
            selectImageUtils.dealImageData(this, requestCode, resultCode, data);
        }

    }
}
