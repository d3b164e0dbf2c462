/*
 * Shows the signed-in user's profile inside UserManageActivity and lets the user replace the
 * avatar. initView binds the views from the stored UserBean and hides the business-only rows when
 * the company type contains "个人". initData loads the avatar from the server and fills in the name,
 * type and address. Tapping the head row opens a photo popup; once permission is granted,
 * SelectImageUtils starts the camera or album, the host activity forwards the result to
 * onActivityResult, and dealImageData calls pictureResult or failed. pictureResult uploads the
 * file, stores the returned user, posts EventOfUpdateHead and signals the handler with 1 (show
 * image) or 2 (failure toast).
 */
package com.app.yuanshi.screen.userset;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.SelectImageUtils;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.SnackBarUtil;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfUpdateHead;
import com.app.yuanshi.screen.popup.SelectPhotoPopup;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.snackbar.Snackbar;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements takePictureListener so that the SelectImageUtils created in initView can hand the
 * chosen image back through pictureResult or failed.
 */
public class UserInfoFragment extends BaseFragment implements SelectImageUtils.takePictureListener {
    /**
     * Set by casting getActivity() in initView, so hosting this fragment in any other activity
     * throws a ClassCastException there.
     */
    UserManageActivity userActivity;
    EnjoyshopToolBar userinfo_toolBar;
    LinearLayout userHeadLy, userset_acountLy, userset_invoiceLy, userset_fixLy;//用户信息，基本信息，发票信息
    LinearLayout leixingLy;//经营类别布局
    LinearLayout dizhiTitleLy;  //地址title布局 ,个人时候隐藏 leixingLy ，dizhiTitleLy
    ImageView userinfo_head;
    TextView userinfo_userName;//用户姓名
    TextView userinfo_userType;//用户单位类型
    TextView mingchengTitle;//名称
    TextView userinfo_userAddress;//选择经营地址
    private SelectImageUtils selectImageUtils;
    ContentResolver contentResolver;
    //拍照、相册、裁剪
    private final int TAKE_PHOTO = 0;   //拍照
    private final int SELECT_PIC = 1;   //相册
    private final int CROP_REQUEST_CODE = 2;  //裁剪
    /**
     * Holds the bitmap being uploaded, so the handler can show it once the server reports success.
     */
    private Bitmap saveBitmap;
    /**
     * Read once from app in initView; initData and onHiddenChanged use this copy.
     */
    UserBean userInfo;  //用户信息
    //修改图像结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        userinfo_head.setImageBitmap(saveBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    Toast.makeText(mContext, "上传头像失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.userinfo_layout;
    }

    @Override
    public void initView(View root) {
        userActivity = (UserManageActivity) getActivity();
        userinfo_toolBar = (EnjoyshopToolBar) root.findViewById(R.id.userinfo_toolBar);
        userHeadLy = (LinearLayout) root.findViewById(R.id.userHeadLy);
        userset_acountLy = (LinearLayout) root.findViewById(R.id.userset_acountLy);
        userset_invoiceLy = (LinearLayout) root.findViewById(R.id.userset_invoiceLy);
        // The invoice row is hidden for every user type, so its click listener cannot be reached
        // from the screen.
        userset_invoiceLy.setVisibility(View.GONE);
        userset_fixLy = (LinearLayout) root.findViewById(R.id.userset_fixLy);
        userinfo_head = (ImageView) root.findViewById(R.id.userinfo_head);
        userinfo_userName = (TextView) root.findViewById(R.id.userinfo_userName);
        userinfo_userType = (TextView) root.findViewById(R.id.userinfo_userType);
        userinfo_userAddress = (TextView) root.findViewById(R.id.userinfo_userAddress);
        mingchengTitle = (TextView) root.findViewById(R.id.mingchengTitle);
        leixingLy = (LinearLayout) root.findViewById(R.id.leixingLy);
        dizhiTitleLy = (LinearLayout) root.findViewById(R.id.dizhiTitleLy);
        contentResolver = userActivity.getContentResolver();
        userInfo=app.getUserInfo();
        // For an individual account ("个人") the name label becomes "用户名称", and the business
        // category, address title and certification rows are removed from the layout.
        if(userInfo.getOurcompanytype().contains("个人")){
            mingchengTitle.setText("用户名称");
            leixingLy.setVisibility(View.GONE);
            dizhiTitleLy.setVisibility(View.GONE);
            userset_fixLy.setVisibility(View.GONE);
        }
        // Registers this fragment as the listener, which is how pictureResult and failed get
        // called.
        selectImageUtils=new SelectImageUtils(this);
        initClickListener();

    }

    private void initClickListener() {
        userinfo_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userHeadLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoPopup();
            }
        });
        userset_acountLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userActivity.showAcountInfoFragment();
            }
        });
        userset_invoiceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        userset_fixLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user from app rather than the cached field, so a bean replaced by an
                // avatar upload is the one passed on; the changeType passed is 0.
                userActivity.showCertification(app.getUserInfo(),0);
            }
        });
    }

    private void showSelectPhotoPopup() {
        // Each option shows a Snackbar explaining why the permission is needed. The Snackbar is
        // dismissed in the permission callback whether the permission was granted or denied, and
        // on denial the denied permission names are toasted instead of opening the camera or
        // album.
        SelectPhotoPopup selectPhotoPopup = new SelectPhotoPopup(mContext, new SelectPhotoPopup.onSelectClickListener() {
            @Override
            public void takePhotoClick() throws IOException {
                Snackbar snackbar = SnackBarUtil.show((Activity) mContext, userHeadLy, "获取照相机权限和内存读写权限", "用于用户更换头像");
                selectImageUtils.cameraPermissionsRequest(userActivity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!allGranted) {
                            Toast.makeText(userActivity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        } else {
                            selectImageUtils.toCamera(userActivity, "userhead", false);
                        }
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                    }
                });
            }

            @Override
            public void selectPhotoClick() {
                Snackbar snackbar = SnackBarUtil.show((Activity) mContext, userHeadLy, "获取内存读取相册权限", "用于用户更换头像");
                selectImageUtils.pictureSelectPermission(userActivity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!allGranted) {
                            Toast.makeText(userActivity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        } else {
                            selectImageUtils.toAlbum(userActivity, false);
                        }
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                    }
                });
            }
        });
        // Anchors the popup to the bottom of the window, lifted by navigationBarHeight.
        selectPhotoPopup.showAtLocation(userinfo_head, Gravity.BOTTOM, 0, navigationBarHeight);
    }

    @Override
    public void initData() {
        super.initData();
        if (userInfo != null) {
            String filename = userInfo.getAvatarname();
            // The URL is the server URL followed by "avatar/user/" and the file name. For a file
            // name a.jpg and server URL S, it loads S + "avatar/user/a.jpg". No separator is
            // inserted, so S must end with its own slash.
            if (filename != null && !TextUtils.isEmpty(filename)) {
                String serverAdress = app.getAppServerUrl();
                String uploadUrl = serverAdress + "avatar/user/";
                final String httpurl = uploadUrl + filename;
                // Glide refuses to start a load for a destroyed activity, so the load is skipped
                // in that case.
                if (!CommonUtil.isDestroy((Activity) mContext)) {
                    Glide.with(mContext).load(httpurl).into(userinfo_head);
                }
            }
            userinfo_userName.setText(userInfo.getFullname());
            userinfo_userType.setText(userInfo.getOurcompanytype());
            // Region and street address are joined with no separator.
            userinfo_userAddress.setText(userInfo.getRegion() + userInfo.getAddress());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userinfo_userName.setText(userInfo.getFullname());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are processed; a cancelled camera or album returns nothing and
        // neither pictureResult nor failed is called.
        if (resultCode == Activity.RESULT_OK) {
            selectImageUtils.dealImageData(userActivity,requestCode,resultCode,data);
        }
    }




    @Override
    public void pictureResult(Bitmap bitmap, File file) {
        // The upload uses the id of the user currently stored in app.
        int id=app.getUserInfo().getId();
        // Stored before the request so the handler can show it when message 1 arrives.
        saveBitmap=bitmap;
        HttpDataRequest.updateUserHead(id, file, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response,int msgId) {
                JsonResultData jsonResultData= JSON.parseObject(response,JsonResultData.class);
                // A state of 1 means the server saved the avatar; its data field then carries the
                // updated user as JSON.
                if(jsonResultData.getState()==1){//保存头像成功
                    UserBean userBean=JSON.parseObject(jsonResultData.getData(),UserBean.class);
                    String avaterName=userBean.getAvatarname(); //上传成功的文件名字
                    // Replaces the app-wide user so later reads see the new avatar name.
                    app.setUserInfo(userBean);
                    // Tells any other subscribers that the avatar changed, so they can reload it.
                    EventBus.getDefault().post(new EventOfUpdateHead());
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }else{
                    Message message=new Message();
                    message.what=2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void error(Call call, Exception e,int id) {
                // Shows the raw exception message before the generic failure toast that message 2
                // produces.
                Toast.makeText(mContext,"e11=="+e.getMessage(),Toast.LENGTH_LONG).show();
                Message message=new Message();
                message.what=2;
                handler.sendMessage(message);
            }
        });
        // The new picture is shown at once, before the upload answers. Success sets the same
        // bitmap again through the handler; failure leaves the preview in place and only shows a
        // toast.
        userinfo_head.setImageBitmap(bitmap);
    }

    @Override
    public void failed() {
        Toast.makeText(mContext, "图片获取异常", Toast.LENGTH_SHORT).show();
    }
}
