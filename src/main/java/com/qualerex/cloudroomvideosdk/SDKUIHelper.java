/*
 * Keeps the set of attached VideoUIView instances and turns it into the list of user video streams
 * the meeting should deliver. Views register and unregister through addVideoUIView and
 * removeVideoUIView, and any change calls updateWatchVideos. updateWatchVideos coalesces requests
 * into one delayed handler message that runs watchVideos. watchVideos collects the streams of
 * visible, bound views and sends them to QualerexVideoMeeting only when the list differs from the
 * last one sent, which is kept in mWatchedVideoIDs. Frame notices are passed on to visible views,
 * and entering or exiting a meeting resets the cached list.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 用户自定义的VideoUIView管理器
 */
final class SDKUIHelper {
    private static final String TAG = "VideoWatchHelper";
    /**
     * Created on first use; its creation and the view list are guarded by locking on the TAG
     * string constant.
     */
    private static SDKUIHelper mInstance = null;

    private static final int MSG_WATCH_VIDEOS = 10000;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * creates the singleton, and watchVideos runs there.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_WATCH_VIDEOS) {
                SDKUIHelper.this.watchVideos();
            }
            super.handleMessage(msg);
        }
    };
    private LinkedList<VideoUIView> mVideoUIViews = new LinkedList<VideoUIView>();
    /**
     * The last list passed to QualerexVideoMeeting.watchVideos. It is compared with
     * ArrayList.equals, so both order and content count.
     */
    private ArrayList<UsrVideoId> mWatchedVideoIDs = new ArrayList<UsrVideoId>();
    private SDKUIHelper() {

    }
    /**
     * The lock is held only around the null check and creation, and the return reads the instance
     * after it.
     */
    public static SDKUIHelper getInstance() {
        synchronized (SDKUIHelper.TAG) {
            if(mInstance == null) {
                mInstance = new SDKUIHelper();
            }
        }
        return mInstance;
    }

    /**
     * 增加屏幕预览对象
     * @param view
     */
    void addVideoUIView(VideoUIView view) {
        if(view == null) {
            return;
        }
        synchronized (SDKUIHelper.TAG) {
            // A view that is already present is ignored, so the list holds no duplicates.
            if(mVideoUIViews.contains(view)) {
                return;
            }
            mVideoUIViews.add(view);
        }
        // A view with no bound id adds nothing to the watch list, so no refresh is scheduled for
        // it.
        if(view.getUsrVideoId() == null) {
            return;
        }
        updateWatchVideos();
    }

    /**
     * 删除屏幕预览对象
     * @param view
     */
    void removeVideoUIView(VideoUIView view) {
        if(view == null) {
            return;
        }
        synchronized (SDKUIHelper.TAG) {
            if(!mVideoUIViews.contains(view)) {
                return;
            }
            mVideoUIViews.remove(view);
        }
        // As when adding, an unbound view was never part of the watch list.
        if(view.getUsrVideoId() == null) {
            return;
        }
        updateWatchVideos();
    }

    /**
     * 设置需预览的视频数据发送消息
     */
    void updateWatchVideos() {
        // While a message is pending, further calls are dropped, so a burst of view changes within
        // about 10 ms leads to a single watchVideos run.
        if(mMainHandler.hasMessages(MSG_WATCH_VIDEOS)) {
            return;
        }
        mMainHandler.sendEmptyMessageDelayed(MSG_WATCH_VIDEOS, 10);
    }

    /**
     * 设置需预览的视频数据
     */
    private void watchVideos() {
        // Nothing is sent before the SDK reports a successful init; a later update call tries
        // again.
        if(!(QualerexVideoSDK.getInstance().isInitSuccess())) {
            return;
        }
        ArrayList<UsrVideoId> usrVideoIds = new ArrayList<>();
        synchronized (SDKUIHelper.TAG) {
            for (final VideoUIView v : mVideoUIViews) {
                if (null == v || v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                UsrVideoId id = v.getUsrVideoId();
                if (id != null) {
                    // The camera id comes from the view's getCamID, which folds in the quality,
                    // not from the bound videoID. For example, user "a" with video 3 at quality 2
                    // becomes ("a", 103).
                    UsrVideoId entry = new UsrVideoId(id.userId, v.getCamID());
                    // Two views showing the same stream at the same quality produce a single
                    // entry.
                    if (!usrVideoIds.contains(entry)) {
                        usrVideoIds.add(entry);
                    }
                }
            }
        }
        // Skips the meeting call when nothing has changed since the last send.
        if(mWatchedVideoIDs.equals(usrVideoIds)) {
            return;
        }
        QualerexVideoMeeting.getInstance().watchVideos(usrVideoIds);
        mWatchedVideoIDs.clear();
        mWatchedVideoIDs.addAll(usrVideoIds);
    }

    /**
     * Passes each frame notice to every visible view; each view checks whether the id matches its
     * own binding.
     */
    void notifyVideoData(UsrVideoId usrVideoID, long timeStamp) {
        for(VideoUIView v : mVideoUIViews)
        {
            if(null == v || v.getVisibility() != View.VISIBLE)
                continue;
            v.notifyVideoData(usrVideoID, timeStamp);
        }
    }

    /**
     * Drops any pending watch refresh and resets the texture of every registered view.
     */
    void clearMessage() {
        mMainHandler.removeMessages(MSG_WATCH_VIDEOS);
        for(VideoUIView videoUIView : mVideoUIViews) {
            if(videoUIView == null) {
                continue;
            }
            videoUIView.resetTextureView();
        }
    }

    /**
     * 清空指定User的显示
     */
    void clearVideoUIView(String userID) {
        // A null or empty id matches nothing.
        if(TextUtils.isEmpty(userID)) {
            return;
        }
        for(VideoUIView videoUIView : mVideoUIViews) {
            if(videoUIView == null) {
                continue;
            }
            UsrVideoId id = videoUIView.getUsrVideoId();
            // Only views bound to that user are cleared, and they keep their binding.
            if(id == null || !userID.equals(id.userId)) {
                continue;
            }
            videoUIView.clear();
        }
    }

    void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errDef) {
        // Only a successful enter triggers a resend.
        if(errDef != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            return;
        }
        // Emptying the cache forces watchVideos to send the list even if it equals the one sent
        // before the meeting was entered.
        mWatchedVideoIDs.clear();
        watchVideos();
    }

    void exitMeeting() {
        // Clearing the cache here makes sure the first list in the next meeting is sent.
        mWatchedVideoIDs.clear();
        clearMessage();
    }
}
