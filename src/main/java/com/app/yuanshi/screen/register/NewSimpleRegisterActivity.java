/*
 * Collects a company name, a company type and one business-licence photo, then submits them to
 * update the user's registration. init reads the skip flag and binds the views, then calls initRv,
 * initData and initClickListener in that order. initData fills the fields from the cached user and
 * may load a stored licence image from the server. licenceImgList is shared by the adapter, the
 * Glide callback, pictureResult and the delete handler, and licenceFrame is hidden while the list
 * holds an image and shown again when it empties. The submit button validates the input and calls
 * updateRegisterInfo, whose HTTP callback posts messages coded 0, 1 or 2 to handler, which reacts
 * on the main thread.
 */
package com.app.yuanshi.screen.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.tool.SelectImageUtils;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.SnackBarUtil;
import com.app.yuanshi.adapter.ItemImageAddAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.popup.ImageExamplePopup;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.app.yuanshi.screen.popup.SelectCompanyTypePopup;
import com.app.yuanshi.screen.popup.SelectPhotoPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.snackbar.Snackbar;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements takePictureListener so that camera and album results handled by SelectImageUtils come
 * back through pictureResult and failed.
 */
public class NewSimpleRegisterActivity extends BaseActivity implements SelectImageUtils.takePictureListener {
    NewSimpleRegisterActivity activity;
    EnjoyshopToolBar register_cer_toolBar;
    EditText eqc_officeName;
    TextView eqc_officeType;
    TextView licencelook;
    RecyclerView licenceView;
    ImageView licenceFrame;
    Button registerLicence_commitBtn;
    Button registerLicence_tiaoGuoBtn;
    /**
     * Taken from the "showTiaoguo" intent extra; it only controls whether the skip button is
     * visible.
     */
    boolean showTiaoguo;
    InputMethodManager imm;

    /**
     * Passed to ItemImageAddAdapter; every add or remove here is followed by notifyDataSetChanged
     * on licenceView's adapter.
     */
    private List<Drawable> licenceImgList = new ArrayList<>();
    SelectImageUtils selectImageUtils;
    /**
     * File from the last camera or album pick, sent with the submission; it stays null when the
     * only image came from the server in initData, and it is cleared on delete.
     */
    private File licenceFile;
    /**
     * Cached user from app; the submit handler reads it again if it is still null.
     */
    UserBean userBean;

    /**
     * Passing true shows the skip button, which leads straight to MainActivity.
     */
    public static void actionStart(Activity activity, boolean showTiaoguo) {
        Intent intent = new Intent(activity, NewSimpleRegisterActivity.class);
        intent.putExtra("showTiaoguo", showTiaoguo);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.newregister_cerlayout;
    }

    @Override
    protected void init() {
        activity = this;
        // A missing extra defaults to false, so the skip button stays hidden.
        showTiaoguo = getIntent().getBooleanExtra("showTiaoguo", false);
        imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        register_cer_toolBar = findViewById(R.id.register_cer_toolBar);
        eqc_officeName = findViewById(R.id.eqc_officeName);
        eqc_officeType = findViewById(R.id.eqc_officeType);
        licencelook = findViewById(R.id.licencelook);
        licenceView = findViewById(R.id.licenceView);
        licenceFrame = findViewById(R.id.licenceFrame);
        registerLicence_commitBtn = findViewById(R.id.registerLicence_commitBtn);
        registerLicence_tiaoGuoBtn = findViewById(R.id.registerLicence_tiaoGuoBtn);
        if (showTiaoguo)
            registerLicence_tiaoGuoBtn.setVisibility(View.VISIBLE);
        else
            registerLicence_tiaoGuoBtn.setVisibility(View.GONE);

        selectImageUtils = new SelectImageUtils(this);
        // initRv must run before initData because the Glide callback in initData calls
        // licenceView.getAdapter(), which is null until the adapter is set here.
        initRv();
        initData();
        initClickListener();
    }

    private void initRv() {
        // Horizontal layout with scrolling turned off, so the images sit in one fixed row.
        licenceView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        ItemImageAddAdapter adapter = new ItemImageAddAdapter(activity, licenceImgList);
        adapter.setItemLicenceListener(new ItemImageAddAdapter.ItemLicenceListener() {
            @Override
            public void onClickDelete(int position) {
                imm.hideSoftInputFromWindow(licenceView.getWindowToken(), 0);
                // Removes the item at the given position and drops licenceFile whichever item it
                // was; once the list is empty, the placeholder frame shows again so a new photo
                // can be picked.
                licenceImgList.remove(position);
                licenceFile = null;
                licenceView.getAdapter().notifyDataSetChanged();
                if (licenceImgList.size() < 1)
                    licenceFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickItemView(Drawable drawable) {
                showPhoto(drawable);
            }
        });
        licenceView.setAdapter(adapter);
    }

    private void initClickListener() {
        register_cer_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //选择公司类型
        eqc_officeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Nine fixed labels; the picked label's text is written into eqc_officeType and
                // submitted exactly as shown.
                List<String> list = new ArrayList<>();
                list.add("公立医院");
                list.add("民营医院");
                list.add("卫生院");
                list.add("医疗门诊");
                list.add("批发企业");
                list.add("生产企业");
                list.add("连锁药店");
                list.add("单体药店");
                list.add("其他机构");
                SelectCompanyTypePopup typePopup = new SelectCompanyTypePopup(mContext, "选择企业类型", list, new SelectCompanyTypePopup.onTypeSelect() {
                    @Override
                    public void onSelect(String type, int position) {
                        eqc_officeType.setText(type);
                    }
                });
                // The popup is offset from the bottom by navigationBarHeight; on dismiss,
                // bgAlpha(1f) makes the window fully opaque again.
                typePopup.showAtLocation(eqc_officeType, Gravity.BOTTOM, 0, navigationBarHeight);
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });
            }
        });

        //营业执照示例
        licencelook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String text = activity.getResources().getString(R.string.licencerequest);
                // Opens the example popup with the sample licence drawable and the requirements
                // text from resources.
                showExampleImage(R.drawable.photo_license, "营业执照示例图", text);
            }
        });

        //营业执照照片
        licenceFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                SelectPhotoPopup popup = new SelectPhotoPopup(activity, new SelectPhotoPopup.onSelectClickListener() {
                    @Override
                    public void takePhotoClick() throws IOException {
                        // The snackbar explains the permission request while the system dialog is
                        // shown, and the callback dismisses it whether or not permission was
                        // granted.
                        Snackbar show = SnackBarUtil.show((Activity) mContext, licenceFrame,
                                "获取照相机权限和内存读写权限",
                                "上传店铺资质照片");
                        selectImageUtils.cameraPermissionsRequest(activity, new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                // On denial a toast lists the denied permissions; on grant the
                                // camera opens, and its result goes through onActivityResult and
                                // dealImageData to pictureResult.
                                if (!allGranted)
                                    Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                                else {
                                    selectImageUtils.toCamera(activity, "registerLicence", false);
                                }
                                if (show != null)
                                    show.dismiss();
                            }
                        });
                    }

                    @Override
                    public void selectPhotoClick() {
                        Snackbar show = SnackBarUtil.show((Activity) mContext, licenceFrame,
                                "获取内存读取相册权限",
                                "上传店铺资质照片");
                        selectImageUtils.pictureSelectPermission(activity, new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                if (!allGranted)
                                    Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                                else {
                                    // Same flow as the camera branch, but it opens the album
                                    // picker after the read permission is granted.
                                    selectImageUtils.toAlbum(activity, false);
                                }
                                if (show != null)
                                    show.dismiss();
                            }
                        });
                    }
                });
                popup.showAtLocation(licenceFrame, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
            }
        });

        //提交
        registerLicence_commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Checks run in order (name, type, image, user), and the first failure stops the
                // submit.
                String officeName = eqc_officeName.getText().toString();
                if (TextUtils.isEmpty(officeName)) {
                    eqc_officeName.setError("请输入企业名称");
                    return;
                }
                String officeType = eqc_officeType.getText().toString();
                if (TextUtils.isEmpty(officeType)) {
                    eqc_officeType.setError("请选择企业类型");
                    return;
                }
                // Counts images rather than files, so a licence loaded from the server passes this
                // check even when licenceFile is null.
                if (licenceImgList.size() < 1) {
                    MyToast.show("请上传营业执照");
                    return;
                }
                // Reads the user again in case initData ran before a user was cached.
                if (userBean == null)
                    userBean = app.getUserInfo();
                if (userBean == null) {
                    MyToast.show("获取用户信息失败，请重新登录");
                    return;
                }
                updateRegisterInfo(userBean.getId(), officeName, officeType);
            }
        });

        //跳过
        registerLicence_tiaoGuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a new task; the
                // zero transition and finish() leave this screen without animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        });
    }

    private void initData() {
        userBean = app.getUserInfo();
        // With no cached user the fields stay blank and no stored licence is loaded.
        if (userBean == null)
            return;

        // TextUtils.isEmpty is true for null, so a missing name becomes "" instead of being passed
        // to setText as null.
        String companyName = TextUtils.isEmpty(userBean.getFullname()) ? "" : userBean.getFullname();
        eqc_officeName.setText(companyName);

        String companyType = TextUtils.isEmpty(userBean.getOurcompanytype()) ? "" : userBean.getOurcompanytype();
        eqc_officeType.setText(companyType);

        // The image URL is the server URL plus "certificate/user/" plus companycard; for example,
        // companycard "a.jpg" gives "<server>certificate/user/a.jpg".
        String url = app.getAppServerUrl() + "certificate/user/";
        String companycard = userBean.getCompanycard();
        if (!TextUtils.isEmpty(companycard)) {
            String card = url + companycard;
            // Caches the decoded resource on disk, shows photoframe while loading and on error,
            // and turns off the crossfade.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.photoframe)
                    .error(R.drawable.photoframe)
                    .dontAnimate();
            Glide.with(activity).load(card).apply(requestOptions).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The loaded drawable becomes the list's image exactly as a picked photo
                    // would, except that licenceFile is not set.
                    licenceImgList.add(resource);
                    licenceFrame.setVisibility(View.GONE);
                    licenceView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 背景透明
     */
    private void bgAlpha(float alpha) {
        // Sets the window's alpha, where 1f is fully opaque; only the type popup's dismiss
        // listener calls it here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach SelectImageUtils, so a cancelled camera or album returns
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            selectImageUtils.dealImageData(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void pictureResult(Bitmap bitmap, File file) {
        //图片
        Drawable drawable = new BitmapDrawable(bitmap);
        // Each result is appended and its file becomes the one to upload; the pick frame is hidden
        // afterwards, so a second pick is only possible after a delete.
        licenceImgList.add(drawable);
        licenceFile = file;

        licenceFrame.setVisibility(View.GONE);
        licenceView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void failed() {

    }

    private void showPhoto(Drawable drawable) {
        ImageViewShowPopup popup = new ImageViewShowPopup(activity);
        popup.setImgDrawable(drawable);
        popup.showAtLocation(licenceView, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
    }

    private void showExampleImage(int imgId, String title, String tip) {
        ImageExamplePopup examplePopup = new ImageExamplePopup(activity);
        examplePopup.setContent(title, imgId, tip);
        // Unlike the other popups, this one has no navigation-bar offset; tapping its image shows
        // the same sample drawable in ImageViewShowPopup.
        examplePopup.showAtLocation(licenceView, Gravity.BOTTOM, 0, 0);
        examplePopup.setClickListener(new ImageExamplePopup.OnItemClickListener() {
            @Override
            public void onImageClick() {
                showPhoto(activity.getResources().getDrawable(imgId));
            }
        });
    }

    /**
     * Receives the HTTP callback's results: 0 means success with the raw response, 1 means an
     * empty body or a server rejection with its message, and 2 means a request error. Each case
     * closes the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                JsonResultData r = JSON.parseObject((String) msg.obj, JsonResultData.class);
                // The response's data field is parsed again as a UserBean and cached only if it is
                // non-null; RegisterCertification_Activity then opens with the argument 2.
                UserBean userBean = JSON.parseObject(r.getData(), UserBean.class);
                if (userBean != null) {
                    app.setUserInfo(userBean);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                RegisterCertification_Activity.actionStart(NewSimpleRegisterActivity.this, 2);
            } else if (msg.what == 1) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // An empty or null message falls back to a generic retry toast; otherwise the
                // server's error text is shown.
                if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString()))
                    Toast.makeText(activity, "上传信息失败，请重新提交", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                // Logs the exception message forwarded from the error callback before showing a
                // generic connection toast.
                Logger.i((String) msg.obj);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(activity, "连接服务器出错，请重新上传", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // userid fullname（企业名称） ourcompanytype( 企业类型) file
    private void updateRegisterInfo(int userid, String fullname, String ourcompanytype) {
        // The dialog shown here is closed by handler in each of its three branches.
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        // Sends licenceFile as it stands, which is null when the image came from the server.
        HttpDataRequest.updateSimpleRegister(userid, fullname, ourcompanytype, licenceFile, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                Logger.i("response==" + response);
                // An empty body is treated as failure with an empty message, which makes handler
                // show the generic toast.
                if (TextUtils.isEmpty(response)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "";
                    handler.sendMessage(msg);
                    return;
                }
                JsonResultData mJsonData =
                        JSON.parseObject(response, JsonResultData.class);
                int state = mJsonData.getState();
                // Only state 1 counts as success; any other state forwards errmsg for the toast.
                if (state == 1) {

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mJsonData.getErrmsg();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 2;
                // Only the exception's message is forwarded; the stack trace goes to standard
                // error above.
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        });
    }
}
