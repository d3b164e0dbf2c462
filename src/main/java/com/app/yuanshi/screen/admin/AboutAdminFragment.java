/*
 * Shows the company profile as a PDF and offers an optional video and web view. When the app's
 * admin bean names a profile file, the PDF is downloaded from the server and loaded once the
 * download finishes. Otherwise a bundled asset is shown. Video playback is controlled by
 * showVideo: it is built in onStart and released in onStop under that flag, and initView sets it
 * to false, so the player view stays hidden. The web view's layout is hidden, and its scroll
 * listener shows the bottom bar only near the end of the content.
 */
package com.app.yuanshi.screen.admin;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.tool.DownloadUtils;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.TbAdminBean;
import com.dsyl.ylyt.drugshop.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.io.File;

import me.jessyan.progressmanager.body.ProgressInfo;

public class AboutAdminFragment extends BaseFragment {

    WebView aboutWeb;
    MainApplication app;
    AdminManageActivity activity;
    TbAdminBean admin;
    TextView officeAddress;
    TextView servierphone;

    PDFView pdfView;
    EnjoyshopToolBar aboutAdmin_Toolbar;
    int companyId;
    String aboutUrl;
    /**
     * An empty string means there is no server copy, and initView falls back to the bundled asset.
     */
    String aboutPdfUrl = "";

    private LinearLayout bottomLy;
    private LinearLayout assetsLy;
    RelativeLayout webLy;
    private StyledPlayerView aboutPlayerView;
    ExoPlayer player;
    private boolean showVideo;

    @Override
    public void initView(View contextView) {
        activity = (AdminManageActivity) getActivity();
        app = (MainApplication) activity.getApplication();
        // With this false, onStart and onStop both skip the player and the player view is hidden
        // below.
        showVideo = false;   //显示视频项目

        // With no admin bean, companyId stays 0 and aboutPdfUrl stays empty.
        if (app.getAdminBean() != null) {
            admin = app.getAdminBean();
            companyId = app.getAdminBean().getId();

            if (!TextUtils.isEmpty(admin.getCompanyprofile())) {
                // A profile named intro.pdf gives the server URL followed by
                // avatar/admin/intro.pdf.
                aboutPdfUrl = app.getAppServerUrl() + "avatar/admin/" + admin.getCompanyprofile();
            }
        }

        webLy = (RelativeLayout) contextView.findViewById(R.id.webLy);
        assetsLy = (LinearLayout) contextView.findViewById(R.id.assetsLy);
        bottomLy = (LinearLayout) contextView.findViewById(R.id.bottomLy);
        officeAddress = (TextView) contextView.findViewById(R.id.officeAddress);
        servierphone = (TextView) contextView.findViewById(R.id.servierphone);
        bottomLy.setVisibility(View.GONE);
        aboutWeb = (WebView) contextView.findViewById(R.id.aboutWeb);
        pdfView = (PDFView) contextView.findViewById(R.id.pdfView);
        aboutAdmin_Toolbar = (EnjoyshopToolBar) contextView.findViewById(R.id.aboutAdmin_Toolbar);
        aboutPlayerView = contextView.findViewById(R.id.aboutPlayerView);
        // The web layout starts hidden, and nothing in this fragment shows it again.
        webLy.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(aboutPdfUrl)) {
            assetsLy.setVisibility(View.VISIBLE);
            if (showVideo) {
                aboutPlayerView.setVisibility(View.VISIBLE);
            } else {
                aboutPlayerView.setVisibility(View.GONE);
            }
            // The file is saved as temp.pdf; progress and failure callbacks do nothing, so a
            // failed download leaves the PDF view empty.
            DownloadUtils.getInstance().download(mContext, aboutPdfUrl, "temp.pdf",
                    new DownloadUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String savePath) {
                            File file = new File(savePath);
                            // Loading starts at page 0 only after the file is fully saved.
                            pdfView.fromFile(file).defaultPage(0).load();

                        }

                        @Override
                        public void onDownloading(ProgressInfo progressInfo) {
                        }

                        @Override
                        public void onDownloadingValue(int progress, int speed) {
                        }

                        @Override
                        public void onDownloadFailed() {
                        }
                    });
        } else {
            assetsLy.setVisibility(View.VISIBLE);
            // Shows the bundled aboutadmin.pdf with vertical swiping and antialiasing.
            pdfView.fromAsset("aboutadmin.pdf").enableSwipe(true).swipeHorizontal(false).onLoad(
                    new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Logger.e("gggggggggggg");
                        }
                    }).enableAntialiasing(true).load();
        }


        initBtnListener();
    }

    //视频初始化播放
    private void initPlayerView() {
        //视频在服务器上的根目录路径
        String serverPath = app.getAppServerUrl() + "certificate/admin/";
        // For companyId 12 this gives the server URL followed by certificate/admin/video_12.mp4.
        Uri videoUri = Uri.parse(serverPath + "video_" + companyId + ".mp4");
        //创建播放器实例
        player = new ExoPlayer.Builder(mContext).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }
        });
        // The playback controls stay hidden until the user touches the view.
        aboutPlayerView.setControllerAutoShow(false);
        aboutPlayerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        // The player is prepared and then played, so playback starts without user action.
        player.prepare();
        player.play();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is created on every start and released on the matching stop.
        if (showVideo) {
            initPlayerView();
            if (aboutPlayerView != null) {
                aboutPlayerView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (aboutPlayerView == null) {
            initPlayerView();
            if (aboutPlayerView != null) {
                aboutPlayerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Release runs under the same flag as creation, so player is non-null here whenever
        // onStart built it.
        if (showVideo) {
            if (aboutPlayerView != null) {
                aboutPlayerView.onPause();
            }
            player.release();
            player = null;
        }
    }

    private void initBtnListener() {
        aboutAdmin_Toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        aboutWeb.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scaled content height minus the visible bottom edge: content 1000 at scale 2 is
                // 2000, view height 1200 plus scroll 700 is 1900, and the gap of 100 is under 160,
                // so the bar shows.
                if (Math.abs((aboutWeb.getContentHeight() * aboutWeb.getScale() - (aboutWeb.getHeight() + aboutWeb.getScrollY()))) < 160) {
                    Logger.e("处于底端");
                    bottomLy.setVisibility(View.VISIBLE);
                } else {
                    bottomLy.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.aboutadmin;
    }
}
