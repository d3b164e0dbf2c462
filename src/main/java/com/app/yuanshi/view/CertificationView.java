/*
 * Inflates the certificate form into parentView and manages five photo slots, indexed 0 to 4 in
 * the order of IMAGE_IDS. Each slot has three parallel arrays: its ImageView, a newly picked file,
 * and the file name already on the server. Tapping a slot records selectIndex and opens a
 * camera/album popup. The host activity must forward onActivityResult here, and SelectImageUtils
 * then calls pictureResult, which fills the recorded slot. commit needs slots 0 and 1 (new or
 * already uploaded) and, when showDuedate is set, both dates; it then uploads all five file slots,
 * stores the returned user in the app and calls the listener.
 */
package com.app.yuanshi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.SelectImageUtils;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.popup.SelectPhotoPopup;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 上传资质证照：营业执照、药品经营许可证、采购委托书、法人委托书、医疗机构执业许可证五张照片（拍照或相册），
 * 以及营业执照和许可证的有效期，提交后等待审核。放进页面给的 parentView 里。
 * showTiaoguo 时可以跳过直接进首页；showDuedate 时填写有效期。
 */
public class CertificationView implements SelectImageUtils.takePictureListener {

    public interface CertificationListener {
        void onSuccess();
    }

    /**
     * The position of each ID is its slot index. initData maps server fields and commit passes
     * files in this same order, so reordering the array mismatches both.
     */
    private static final int[] IMAGE_IDS = {R.id.certImg1, R.id.certImg2, R.id.certImg3, R.id.certImg4, R.id.certImg5};

    private BaseActivity activity;
    private MainApplication app;
    private UserBean user;
    private CertificationListener listener;
    private SelectImageUtils selectImageUtils;
    /**
     * All three arrays are sized from IMAGE_IDS, so index i always refers to the same slot in
     * each.
     */
    private ImageView[] certImages = new ImageView[IMAGE_IDS.length];
    private File[] certFiles = new File[IMAGE_IDS.length];
    /**
     * Server file names taken from the user; hasImage accepts a slot that has one even when no new
     * file was picked.
     */
    private String[] serverImages = new String[IMAGE_IDS.length];
    /**
     * The slot chosen by the last tap. pictureResult arrives later and writes to whatever this
     * holds at that time.
     */
    private int selectIndex;
    private EditText certCardDateEt, certManageDateEt;
    private boolean showDuedate;

    public CertificationView(View parentView, BaseActivity activity, UserBean user, boolean showTiaoguo, boolean showDuedate, CertificationListener listener) {
        this.activity = activity;
        this.app = (MainApplication) activity.getApplication();
        // Falls back to the logged-in user, which may still be null; initData and commit return
        // early in that case.
        this.user = user != null ? user : app.getUserInfo();
        this.showDuedate = showDuedate;
        this.listener = listener;
        selectImageUtils = new SelectImageUtils(this);
        // With attachToRoot true the form is added to parentView, which must be a ViewGroup or the
        // cast throws.
        View root = LayoutInflater.from(activity).inflate(R.layout.view_certification, (ViewGroup) parentView, true);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            final int index = i;
            certImages[i] = root.findViewById(IMAGE_IDS[i]);
            certImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex = index;
                    showSelectPhoto(v);
                }
            });
        }
        certCardDateEt = root.findViewById(R.id.certCardDateEt);
        certManageDateEt = root.findViewById(R.id.certManageDateEt);
        // The date fields are hidden unless showDuedate is set, and commit checks them only in
        // that case.
        root.findViewById(R.id.certDateLy).setVisibility(showDuedate ? View.VISIBLE : View.GONE);
        TextView certSkipTv = root.findViewById(R.id.certSkipTv);
        certSkipTv.setVisibility(showTiaoguo ? View.VISIBLE : View.GONE);
        certSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificationView.this.activity, MainActivity.class);
                // Clears the task so that skipping leaves no way back to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CertificationView.this.activity.startActivity(intent);
                CertificationView.this.activity.finish();
            }
        });
        root.findViewById(R.id.certCommitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * 显示已上传过的证照和有效期。
     */
    public void initData() {
        if (user == null) {
            return;
        }
        serverImages[0] = user.getCompanycard();
        serverImages[1] = user.getManagelicence();
        serverImages[2] = user.getBuylicence();
        serverImages[3] = user.getLegalpersonbookpath();
        serverImages[4] = user.getMedicalinstitutionlicensepath();
        // Each saved image is loaded from the app server URL plus "certificate/user/" plus its
        // stored file name.
        String url = app.getAppServerUrl() + "certificate/user/";
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            // Empty slots are skipped, and the isDestroy check keeps Glide from being started for
            // a destroyed activity, which Glide rejects.
            if (!TextUtils.isEmpty(serverImages[i]) && !CommonUtil.isDestroy(activity)) {
                Glide.with(activity).load(url + serverImages[i]).into(certImages[i]);
            }
        }
        certCardDateEt.setText(user.getCardduedate());
        certManageDateEt.setText(user.getManageduedate());
    }

    private void showSelectPhoto(View anchor) {
        SelectPhotoPopup popup = new SelectPhotoPopup(activity, new SelectPhotoPopup.onSelectClickListener() {
            @Override
            public void takePhotoClick() {
                selectImageUtils.cameraPermissionsRequest(activity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // The camera file name includes the slot index, giving each slot its
                            // own name.
                            selectImageUtils.toCamera(activity, "certificate" + selectIndex, false);
                        } else {
                            Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void selectPhotoClick() {
                selectImageUtils.pictureSelectPermission(activity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            selectImageUtils.toAlbum(activity, false);
                        } else {
                            Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick, are ignored and the slot keeps its
     * previous image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            selectImageUtils.dealImageData(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void pictureResult(Bitmap bitmap, File file) {
        certImages[selectIndex].setImageBitmap(bitmap);
        certFiles[selectIndex] = file;
    }

    @Override
    public void failed() {
        Toast.makeText(activity, "图片获取失败，请重新选择", Toast.LENGTH_SHORT).show();
    }

    private boolean hasImage(int index) {
        // A slot counts as filled by either a newly picked file or a non-empty server file name.
        return certFiles[index] != null || !TextUtils.isEmpty(serverImages[index]);
    }

    private void commit() {
        if (user == null) {
            return;
        }
        // Only slots 0 and 1 are required; slots 2 to 4 may stay empty, and their null files are
        // passed through as they are.
        if (!hasImage(0)) {
            Toast.makeText(activity, "请上传营业执照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasImage(1)) {
            Toast.makeText(activity, "请上传药品经营许可证", Toast.LENGTH_SHORT).show();
            return;
        }
        if (showDuedate) {
            String cardDate = certCardDateEt.getText().toString().trim();
            String manageDate = certManageDateEt.getText().toString().trim();
            if (TextUtils.isEmpty(cardDate)) {
                certCardDateEt.setError("请填写营业执照有效期");
                return;
            }
            if (TextUtils.isEmpty(manageDate)) {
                certManageDateEt.setError("请填写药品经营许可证有效期");
                return;
            }
            // The trimmed dates are written into the user object before upload, so they stay set
            // on it even if the upload fails.
            user.setCardduedate(cardDate);
            user.setManageduedate(manageDate);
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        // 上传在后台线程回调，回到主线程再更新界面
        HttpDataRequest.updateRegisterInfo(user, certFiles[0], certFiles[1], certFiles[2], certFiles[3], certFiles[4], new HttpRequestManage.httpCallback() {
            @Override
            public void success(final String response, int id) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                        // Success needs a parseable response with state 1. The returned user
                        // replaces the app's user only when it parses, but the listener is called
                        // in either case.
                        if (jrd != null && jrd.getState() == 1) {
                            UserBean newUser = JSON.parseObject(jrd.getData(), UserBean.class);
                            if (newUser != null) {
                                app.setUserInfo(newUser);
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // An unparseable response gets a generic resubmit message; otherwise
                            // the server's errmsg is shown.
                            Toast.makeText(activity, jrd == null ? "上传信息失败，请重新提交" : jrd.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void error(Call call, Exception e, int id) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(activity, "连接服务器出错，请重新上传", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
