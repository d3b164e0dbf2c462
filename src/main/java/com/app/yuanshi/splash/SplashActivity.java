/*
 * Decides where the app goes at launch. onCreate shows the splash image cached by an earlier
 * launch. The first onResume then runs init, which either asks for privacy consent or goes
 * straight to getAdminScreen. getAdminScreen loads the admin settings and caches a new splash
 * image when its name changed, then calls checkUpdate. checkUpdate hands over to the XUpdate
 * prompt or goes directly to toLogin. toLogin waits until the splash has shown for at least
 * splashTime ms, then picks auto login, tourist login or the login screen. Launches share state
 * through the SharedPreferences keys "privacyAgreement", "openScreen" and "imgFilePath".
 */
package com.app.yuanshi.splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.BitmapUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.xupdate.CustomUpdateParser;
import com.app.xupdate.CustomUpdatePrompter;
import com.app.xupdate.UpdateDialog;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.AppVersion;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.XUpdateData;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.register.RegisterState_Activity;
import com.app.yuanshi.view.PrivateDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;
import com.xuexiang.xupdate.XUpdate;

import java.io.File;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private AppVersion appVersion;
    /**
     * Set in init from the application. The admin request and the tourist login both use it, so it
     * stays 0 until init runs.
     */
    int companyID;
    /**
     * Saved login for companyID, read in init. When it is non-null, toLogin takes the auto-login
     * path.
     */
    private UserBean userBean;
    private SplashActivity mContext;
    protected MainApplication app;
    private String packageName;

    private boolean timerFlag = true;
    /**
     * Makes sure init runs once per instance, even though onResume fires again after the privacy
     * dialog or an agreement page returns.
     */
    private boolean initStarted = false;
    private long threadTime = 0;
    String privacyAgreementName = "privacyAgreement";

    /**
     * Minimum time in milliseconds the splash stays visible before toLogin navigates, counted from
     * startTime.
     */
    int splashTime = 1000;
    long startTime;

    ImageView firstBgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here shows the task that is already running, instead of stacking a second
        // splash on top of it.
        if (!isTaskRoot()) {//非任务栈根且由启动器再次启动时直接关闭
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        app = (MainApplication) getApplication();
        this.setContentView(R.layout.splashactivity);
        startTime = System.currentTimeMillis();
        mContext = this;
        firstBgImg = findViewById(R.id.firstBgImg);
        // Shows the image saved by a previous launch right away. The download in getAdminScreen
        // only stores a file for the next launch and does not change firstBgImg.
        String imgFilePath = SharedPreferencesData.getInstance(mContext).getData("imgFilePath");
        if (!TextUtils.isEmpty(imgFilePath)) {
            Logger.e("展示已保存的图片，路径为：" + imgFilePath);
            Glide.with(mContext).load(Uri.fromFile(new File(imgFilePath))).into(firstBgImg);
        }
        setStatusBar();
    }

    /**
     * Lets the layout draw behind the status bar and asks for dark status icons. The flags are
     * ORed onto the current visibility so that earlier bits are kept.
     */
    protected void setStatusBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flag = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        decorView.setSystemUiVisibility(flag);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // 0xFFFFFF has a zero alpha byte, so the navigation bar colour set last is still fully
        // transparent.
        window.setNavigationBarColor(0xFFFFFF);


    }

    /**
     * Reads companyID and the saved user before choosing a branch, because getAdminScreen and
     * toLogin both depend on them. If the version lookup throws, versionCode stays 0.
     */
    private void init() {
        companyID = app.getBasicCompanyID();
        userBean = SharedPreferencesData.getInstance(this).getUserInfo(companyID);
        try {
            versionCode = CommonUtil.getVersionCode(mContext);
        } catch (Exception e) {
        }
        String privacyAgreement = SharedPreferencesData.getInstance(mContext).getData(privacyAgreementName);
        // Any stored value other than the exact string "true" (missing, empty or different) counts
        // as not accepted, so the dialog is shown.
        if (TextUtils.isEmpty(privacyAgreement) || !privacyAgreement.equals("true")) {
            showPrivateDialog();
        } else {
            getAdminScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initStarted) {
            initStarted = true;
            init();
        }
    }

    /**
     * Installed version code sent with both update requests. It stays 0 if the lookup in init
     * failed.
     */
    private int versionCode;

    /**
     * XUpdate更新
     */
    private void checkXUpdate() {
        // Builds the URL that XUpdate fetches by itself. The server base URL appears twice: once
        // as the host prefix and once as the urlPath query value.
        String urlPath = app.getAppServerUrl();
        String updateUrl = urlPath + app.getAppServerName() +
                "app/getXUpdateVersionInfo?companyID=25&" +
                "appVersionCode=" + versionCode + "&urlPath=" + urlPath;
        CustomUpdatePrompter prompter = new CustomUpdatePrompter();
        // All three ways out of the update dialog (close, ignore, background download) continue to
        // toLogin, so startup goes on whatever the user picks.
        prompter.setClickListener(new UpdateDialog.DialogClickListener() {
            @Override
            public void close() {
                toLogin();
            }

            @Override
            public void ingnore() {
                toLogin();
            }

            @Override
            public void backgrounddown() {
                toLogin();
            }
        });
        // CustomUpdateParser reads the server response, and the custom prompter shows the dialog.
        // supportBackgroundUpdate enables the background-download choice that backgrounddown
        // reports.
        XUpdate.newBuild(SplashActivity.this)
                .updateUrl(updateUrl)
                .supportBackgroundUpdate(true)
                .updatePrompter(prompter)
                .updateParser(new CustomUpdateParser())
                .update();
    }

    /**
     * 处理下载错误
     */
    private void handleDownloadError(Throwable throwable) {
        // Chooses a message by checking substrings of the exception message in this order:
        // timeout, network, cancel, then SSL/certificate, else a generic text. The first match
        // wins, so a message containing both "SSL" and "timeout" gets the timeout text. A cancel
        // only logs.
        String errorMsg = throwable.getMessage();

        // 根据错误类型提供相应的处理建议
        if (errorMsg.contains("timeout") || errorMsg.contains("Timeout")) {
            showRetryDialog("网络连接超时，请检查网络后重试");
        } else if (errorMsg.contains("Network") || errorMsg.contains("network")) {
            showRetryDialog("网络不可用，请检查网络连接");
        } else if (errorMsg.contains("Cancel") || errorMsg.contains("cancel")) {
            // 用户主动取消，不显示重试
            Logger.e("用户取消了下载");
        } else if (errorMsg.contains("SSL") || errorMsg.contains("certificate")) {
            showRetryDialog("安全证书验证失败");
        } else {
            showRetryDialog("下载失败: " + errorMsg);
        }
    }

    /**
     * 显示重试对话框
     */
    private void showRetryDialog(String message) {
        // The cancel button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("下载失败")
                .setMessage(message)
                .setPositiveButton("重试", (dialog, which) -> {

                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void clossTimer() {
        timerFlag = false;
    }

    private void showPrivateDialog() {
        // Cancel closes every activity in this task with finishAffinity, which ends startup.
        PrivateDialog dialog = PrivateDialog.getInstace();
        dialog.message("").sure("").cancle("").setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
            @Override
            public void cancleClick() {
                SplashActivity.this.finishAffinity();
            }

            @Override
            public void sureClick() {
                dialog.dismiss();
                // Consent is stored before the SDK init in the application and before
                // getAdminScreen, so later launches skip the dialog and go straight on.
                SharedPreferencesData.getInstance(mContext).saveData(privacyAgreementName, "true");
                app.initUmengSDK();
                getAdminScreen();
            }

            @Override
            public void userClick() {
                // Both agreement links open WebAgreementActivity: viewIndex 1 for the user
                // agreement link and 0 for the terms link. The dialog stays in place underneath.
                Intent intent = new Intent(SplashActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 1);
                startActivity(intent);
            }

            @Override
            public void termsClick() {
                Intent intent = new Intent(SplashActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 0);
                startActivity(intent);
            }
        }).create(mContext);
    }

    //获取app管理员信息
    private void getAdminScreen() {
        // Fetches the admin settings for companyID and stores them in the application. A state
        // other than 1, or a failed request, skips the image and update steps and opens the login
        // screen.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getAdminInfo(companyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                if (resultData.getState() == 1) {
                    TbAdminBean tbAdminBean = JSON.parseObject(resultData.getData(), TbAdminBean.class);
                    app.setAdminBean(tbAdminBean);
                    String urlPath = app.getAppServerUrl();
                    int openscreentype = tbAdminBean.getOpenscreentype();
                    String imgName;
                    // openscreentype 1 selects openscreenpic2. Any other value, including 0,
                    // selects openscreenpic1.
                    if (openscreentype == 1) {
                        imgName = tbAdminBean.getOpenscreenpic2();
                    } else {
                        imgName = tbAdminBean.getOpenscreenpic1();
                    }
                    if (openscreentype == 1) {
                        Logger.e("需要用活动开屏图");
                    } else {
                        Logger.e("需要用默认开屏图");
                    }
                    if (!TextUtils.isEmpty(imgName)) {
                        // Image URL is the server base, then "avatar/admin/", then the file name.
                        // For example, base B and name a.png give B + "avatar/admin/a.png".
                        String openImgPath = urlPath + "avatar/admin/" + imgName;
                        Logger.e("下载图片：" + openImgPath);
                        String openScreen = SharedPreferencesData.getInstance(mContext).getData("openScreen");
                        Logger.e("上次保存的图片名称：" + openScreen + "  数据库中的图片名称：" + imgName);
                        // An image is downloaded only when its name differs from the one stored
                        // under "openScreen". An equal name means the cached file is reused, and
                        // checkUpdate runs at once.
                        if (!TextUtils.isEmpty(openScreen) && openScreen.equals(imgName)) {
                            Logger.e("图片已保存，无需下载=====");
                            checkUpdate();
                        } else {
                            // Both keys are written only after the bitmap arrives, with the name
                            // first and then the saved path. A failed load therefore leaves the
                            // previous name and path in place, and the next launch tries again.
                            // Success and failure both continue to checkUpdate.
                            Glide.with(mContext).asBitmap().load(openImgPath).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    SharedPreferencesData.getInstance(mContext).saveData("openScreen", imgName);
                                    String imgFilePath = BitmapUtil.savePicture(mContext, imgName, resource, 400);
                                    SharedPreferencesData.getInstance(mContext).saveData("imgFilePath", imgFilePath);
                                    checkUpdate();
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    checkUpdate();
                                }
                            });
                        }
                    } else {
                        // An empty image name clears both keys, so the next launch shows no cached
                        // image.
                        SharedPreferencesData.getInstance(mContext).saveData("openScreen", "");
                        SharedPreferencesData.getInstance(mContext).saveData("imgFilePath", "");
                        checkUpdate();
                    }
                } else {
                    Toast.makeText(mContext, "服务器数据升级中，请稍后再试", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    SplashActivity.this.overridePendingTransition(0, 0);
                }
                // Runs after every success branch. The image load and checkUpdate continue
                // asynchronously after the dialog closes.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
                SplashActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    private void checkUpdate() {
        // Sends the installed versionCode to the server. Only code 0 together with an updateStatus
        // of 1 or more hands over to XUpdate, which requests the version info again itself. Any
        // other result, or an error, goes straight to toLogin.
        HttpDataRequest.getXUpdateVersionInfo(app.getBasicCompanyID(), versionCode, app.getAppServerUrl(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                XUpdateData appVersion = JSON.parseObject(response, XUpdateData.class);
                if (appVersion.getCode() == 0 && appVersion.getUpdateStatus() >= 1) {
                    checkXUpdate();
                } else {
                    toLogin();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                toLogin();
            }
        });
    }

    /*
     * 退出
     */
    private void exit() {
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogUtil.getInstance().onPause();
    }

    @Override
    public void onClick(View v) {
        Logger.e("");
    }

    /**
     * Delays navigation so that the splash shows for at least splashTime since onCreate. For
     * example, 300 ms elapsed gives a 700 ms delay, while 1500 ms elapsed gives 1000 - 1500 =
     * -500, which is clamped to 0.
     */
    private void toLogin() {
        int time = (int) (System.currentTimeMillis() - startTime);
        Logger.e("time======" + time);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A saved user goes to autLogin. Without one, a tourist login is tried when the
                // application allows guest entry; otherwise the login screen opens.
                if (userBean != null) {
                    autLogin();
                } else {
                    if (app.isSupportEnter()) {
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        HttpDataRequest.touristLogin(companyID, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String response, int id) {
                                JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                                if (resultData.getState() == 1) {
                                    // The tourist user is marked with audittype -5 and an empty
                                    // coupon id before it is stored in the application, the same
                                    // marking the 游客 branch of autLogin applies.
                                    UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                                    userBean.setAudittype(-5);
                                    userBean.setCouponid("");
                                    app.setUserInfo(userBean);
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every other activity in the
                                    // task, so Back from MainActivity cannot return here. The
                                    // other paths only finish this activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    SplashActivity.this.overridePendingTransition(0, 0);
                                    SplashActivity.this.finish();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                                    startActivity(intent);
                                    SplashActivity.this.finish();
                                    SplashActivity.this.overridePendingTransition(0, 0);
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }

                            @Override
                            public void error(Call call, Exception e, int id) {
                                // A network failure still lands on the login screen after the
                                // toast, so startup never stops on the splash.
                                Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                                startActivity(intent);
                                SplashActivity.this.finish();
                                SplashActivity.this.overridePendingTransition(0, 0);
                            }
                        });
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                        SplashActivity.this.overridePendingTransition(0, 0);
                    }
                }
            }
        }, splashTime - time <= 0 ? 0L : splashTime - time);
    }

    /**
     * 自动登录
     */
    private void autLogin() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The stored password passes through CommonUtil.convertMD5 before it is sent with the
        // stored username.
        String psd = CommonUtil.convertMD5(userBean.getPassword());
        app.userLogin(mContext, userBean.getUsername(), psd, 1, 0, app.getYqrUid(), new LoginCallback() {
            @Override
            public void success(UserBean userBean, String userTag) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // audittype 1 opens MainActivity. A user whose name is "游客" gets the tourist
                // marking (audittype -5, empty coupon) and also opens MainActivity. Every other
                // audit state goes to RegisterState_Activity.
                if (userBean.getAudittype() == 1) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    SplashActivity.this.overridePendingTransition(0, 0);
                    SplashActivity.this.finish();
                } else if (userBean.getUsername().equals("游客")) {
                    userBean.setAudittype(-5);
                    userBean.setCouponid("");
                    app.setUserInfo(userBean);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    SplashActivity.this.overridePendingTransition(0, 0);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, RegisterState_Activity.class);
                    startActivity(intent);
                    SplashActivity.this.overridePendingTransition(0, 0);
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void failed(String msg) {
                // failed shows the server's message and error shows a fixed network message. Both
                // then close the loading dialog and open the login screen.
                Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                startActivity(intent);
                SplashActivity.this.overridePendingTransition(0, 0);
                SplashActivity.this.finish();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(SplashActivity.this, "网络连接出错，请检查网络设置", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Intent intent = new Intent(SplashActivity.this, MainLoginActivity.class);
                startActivity(intent);
                SplashActivity.this.overridePendingTransition(0, 0);
                SplashActivity.this.finish();
            }
        });
    }
}
