package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng's ShareAction (share service): open() shows the share board, a list of the
 * targets given, and tells the board listener which one was picked; share() has no share client
 * to hand the media to, so it tells the share listener that it was not shared.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener shareBoardlistener;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener shareListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        shareBoardlistener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        shareListener = listener;
        return this;
    }

    public void open() {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            platforms[i] = new SnsPlatform(showWord(displayList[i]));
            words[i] = platforms[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(words, (dialog, which) -> shareBoardlistener.onclick(platforms[which], displayList[which]))
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        shareListener.onStart(platform);
        shareListener.onError(platform, new Throwable("没有可用的分享客户端"));
    }

    private static String showWord(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return media.name();
        }
    }
}
