/*
 * Shows the user's invite QR code, invite code and invited count, and lets the user copy the code
 * or share the QR image. initView builds an invite link from the app server address, a link-id
 * string resource, the user id and the basic company id. It renders that link as a 500-pixel QR
 * code through QRCodeUtil, passing the launcher icon and a 0.25 ratio. The share button opens a
 * bottom dialog with two share targets and a cancel button; picking a target rebuilds the same QR
 * bitmap from yaoqingUrl and hands it to a Umeng ShareAction for that platform. yaoqingUrl and
 * shareLogoIcon are therefore set once in initView and reused by every share.
 */
package com.app.yuanshi.screen.ywyadd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.QRCodeUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class YwyYaoqingFragment extends BaseFragment {

    ImageView yaoqingCodeImage;
    TextView yqCodeTv,sendYaoqingLinkTv,yaoqingNumberDes,copyTv;
    EnjoyshopToolBar ywyYqToolbar;
    Activity activity;
    TbAdminBean adminBean;
    UserBean userInfo;
    /**
     * Decoded once in initView and reused as the logo argument for every QR bitmap.
     */
    Bitmap shareLogoIcon;
    /**
     * Starts empty and is filled in initView; sharing relies on that having happened first.
     */
    String yaoqingUrl="";

    @Override
    public void initView(View v) {
        activity = getActivity();
        ywyYqToolbar = (EnjoyshopToolBar)v.findViewById(R.id.ywyYqToolbar);
        yaoqingCodeImage = (ImageView)v.findViewById(R.id.yaoqingCodeImage);
        yqCodeTv= (TextView)v.findViewById(R.id.yqCodeTv);
        sendYaoqingLinkTv = (TextView)v.findViewById(R.id.sendYaoqingLinkTv);
        yaoqingNumberDes = (TextView)v.findViewById(R.id.yaoqingNumberDes);
        copyTv = (TextView)v.findViewById(R.id.copyTv);
        userInfo = app.getUserInfo();
        adminBean = app.getAdminBean();

        String homeUrl = app.getAppServerUrl()+app.getAppServerName();
        // The path is appended straight onto homeUrl, so the server url plus server name must
        // already end in a path separator for open/ulink to land in the right place.
        yaoqingUrl = homeUrl+"open/ulink?companyID=25&linkid="+getResources().getString(R.string.umeng_yaoqingLinkid)+"&uid="+userInfo.getId()+"&linkcompany="+app.getBasicCompanyID();
        shareLogoIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, null);
        // The same arguments are used again in weixinShare, so the shared image matches the one on
        // screen.
        Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(yaoqingUrl,500,shareLogoIcon,0.25f);
        yaoqingCodeImage.setImageBitmap(qrCode);
        yqCodeTv.setText(userInfo.getYqNumberCode());
        // The count comes from the cached profile, not from a fresh server read.
        yaoqingNumberDes.setText("您已成功邀请"+userInfo.getBussinessUserNumber()+"名客户");
        initClickListener();
    }

    private void initClickListener(){
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(userInfo.getYqNumberCode())){
                    CommonUtil.copy(mContext,userInfo.getYqNumberCode());
                    MyToast.show("复制成功");
                }
            }
        });

        ywyYqToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sendYaoqingLinkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * 显示分享底部对话框
     */
    private void showShareDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.share_layout, null);
        // A new dialog is built on each tap, and each click handler closes its own instance.
        final Dialog share_dia = new Dialog(mContext, R.style.common_dialog);
        share_dia.setContentView(view);
        share_dia.show();

        // 各个分享类型的点击事件，分别是微信朋友,微信朋友圈和分享界面取消的点击事件。
        android.view.View.OnClickListener click_share = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel and any other id fall through to default, so every button ends at the
                // dismiss below.
                switch (v.getId()) {
                case R.id.view_share_weixin:
                    weixinShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.view_share_weixinfriend:
                    weixinShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                default:
                    break;
                }
                share_dia.dismiss();

            }
        };
        ViewGroup share_weixin = (ViewGroup) view
                .findViewById(R.id.view_share_weixin);
        ViewGroup share_weixinfriend = (ViewGroup) view
                .findViewById(R.id.view_share_weixinfriend);
        ViewGroup share_weixinfriend_dimsource = (ViewGroup) view
                .findViewById(R.id.view_share_mdm);
        // The third option in the shared layout is hidden, leaving the two targets and cancel.
        share_weixinfriend_dimsource.setVisibility(View.GONE);
        TextView share_cancel = (TextView) view
                .findViewById(R.id.share_cancel_btn);

        share_weixin.setOnClickListener(click_share);
        share_weixinfriend.setOnClickListener(click_share);
        share_cancel.setOnClickListener(click_share);

        // After show(), the window is stretched to full width, pinned to the bottom and stripped
        // of decor padding, so the dialog appears as a bottom sheet.
        Window window = share_dia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 微信分享
     *
     * @param plateForm
     */
    private void weixinShare(SHARE_MEDIA plateForm) {

        // 初始化一个图片对象
        Bitmap qrCodeBmp = QRCodeUtil.createQRCodeBitmap(yaoqingUrl,500,shareLogoIcon,0.25f);
        // The same QR bitmap serves as both the shared image and its thumbnail.
        UMImage image = new UMImage(activity, qrCodeBmp);
        // 分享的缩略图
        image.setThumb(new UMImage(activity, qrCodeBmp));

        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(plateForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a WEIXIN_FAVORITE result shows a toast; the two platforms offered in this
                // dialog finish without one.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(mContext, platform + " 收藏成功啦",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Errors and cancellations are dropped without any feedback to the user.
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        }).share();
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.ywyyaoqing_layout;
    }
}
