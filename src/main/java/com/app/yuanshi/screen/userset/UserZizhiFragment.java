/*
 * Shows the company's honor images as a vertical list of bitmaps. initView attaches an
 * ItemImagePicAdapter over imageBitList. initData clears that list and, only when arguments are
 * present, calls getHonorData, which fetches image records and loads each path as a bitmap through
 * Glide. Each bitmap is appended to the list when it arrives and the adapter is refreshed, so the
 * list fills in the order the loads finish. A loading dialog is shown before the request and
 * closed on request error, on a result with nothing to load, or when any image load ends.
 */
package com.app.yuanshi.screen.userset;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemImagePicAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.Lunbotu;
import com.app.yuanshi.data.UserBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserZizhiFragment extends BaseFragment {

    EnjoyshopToolBar userZizhiToolbar;
    UserBean user;
    RecyclerView zizhiRv;
    /**
     * Filled only by the Glide callbacks in getHonorData; the adapter is given this list in
     * initView.
     */
    List<Bitmap> imageBitList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.userzizhi_layout;
    }

    @Override
    public void initView(View view) {
        userZizhiToolbar = (EnjoyshopToolBar) view.findViewById(R.id.userZizhiToolbar);
        userZizhiToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        zizhiRv = (RecyclerView) view.findViewById(R.id.zizhiRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zizhiRv.setLayoutManager(linearLayoutManager);
        // The adapter is created while the list is still empty; images appear later through
        // notifyDataSetChanged.
        ItemImagePicAdapter adapter = new ItemImagePicAdapter(mContext, imageBitList);
        adapter.setActivity(getActivity());
        zizhiRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Cleared before loading so that calling initData again does not show images twice.
        imageBitList.clear();
        // Without arguments no request is made, and the list stays empty.
        if (bundle != null) {
            user = (UserBean) bundle.getSerializable("user");
            getHonorData();
        }
    }

    private void getHonorData() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getCompanyhonor(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                // Each Glide target closes the dialog itself, so this flag records whether any
                // load started; if none did, the success callback has to close the dialog.
                boolean imageLoadStarted = false;
                // Only state 1 leads to parsing the records; any other state falls through to the
                // close below.
                if (jsonResultData.getState() == 1) {
                    List<Lunbotu> lunbotuList = JSON.parseArray(jsonResultData.getData(), Lunbotu.class);
                    // Each image URL is the server base URL, then "lunbotu/", then the record's
                    // imgpath. Records with an empty imgpath are skipped.
                    String imgurl = app.getAppServerUrl() + "lunbotu/";
                    for (Lunbotu lunbotu : lunbotuList) {
                        if (!TextUtils.isEmpty(lunbotu.getImgpath())) {
                            String realPath = imgurl + lunbotu.getImgpath();
                            imageLoadStarted = true;
                            // Loads run asynchronously. The first one to succeed, fail or be
                            // cleared closes the dialog, so later images can still arrive after it
                            // is gone.
                            Glide.with(mContext).asBitmap().load(realPath).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Appending here means the list follows completion order, not
                                    // the order of the server records.
                                    imageBitList.add(resource);
                                    zizhiRv.getAdapter().notifyDataSetChanged();
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }
                    }
                }
                // Covers a non-1 state, an empty record list, or records whose paths are all
                // empty; without this the dialog would stay open.
                if (!imageLoadStarted) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A request failure only closes the dialog; the list stays as it is.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
