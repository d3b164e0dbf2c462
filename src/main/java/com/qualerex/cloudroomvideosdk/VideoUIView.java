/*
 * A texture view that shows one user's video stream at a chosen quality. Attaching it to a window
 * or detaching it registers or unregisters it with SDKUIHelper, and changes to its binding or
 * visibility ask the helper to refresh the watch list. The bound stream is held as mUsrVideoId
 * plus mBatVideoID, an id that folds the quality into the video id. Frames and snapshots are
 * fetched from native code using that combined id. notifyVideoData triggers a redraw when a
 * matching frame arrives and logs the rate of incoming notices.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

/**
 * 用于视频显示的View
 */
public class VideoUIView extends CRGLTextureView {
    private static final String CLASS_NAME = "VideoUIView";         // 类名

    private UsrVideoId mUsrVideoId = null;
    private int mQualityLevel = 1;//0为关闭，1为高清，2为标清，3为流畅
    /**
     * The video id with the quality folded in, built by makeBatVideoID, or -1 when nothing is
     * bound. It serves as the camera id both for the watch list and for native frame lookup.
     */
    private short mBatVideoID = -1;

    /**
     * Start of the current notice-rate window in elapsedRealtime milliseconds; it stays 0 until
     * the first counted notice.
     */
    private long mLastDataCountTime = 0;
    private int mVideoDataCount = 0;

    private VIDEO_FORMAT lastFramefmt = null;

    public VideoUIView(Context context) {
        super(context);
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView();
    }

    /**
     * 初始化
     */
    private void initVideoView() {
        this.TAG = CLASS_NAME;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKUIHelper.getInstance().addVideoUIView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SDKUIHelper.getInstance().removeVideoUIView(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the view becomes visible, it asks for a redraw of the bound stream so the latest
        // frame shows without waiting for the next notice.
        if(visibility == VISIBLE) {
            if(mUsrVideoId != null) {
                notifyFrameReady(new UsrVideoId(mUsrVideoId.userId, mBatVideoID));
            }
        }
        // Runs for every visibility change, because the helper only watches visible views.
        SDKUIHelper.getInstance().updateWatchVideos();
    }

    /**
     * 获取显示的用户和视频信息
     */
    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }
    /**
     * 获取显示的视频质量
     */

    public int getQualityLevel() {
        return mQualityLevel;
    }
    short getCamID() {
        return mBatVideoID;
    }

    /**
     * 设置用户和视频信息，同时为该VideoUIView绑定显示视频数据
     * @param 	usrVideoId  用户和视频信息，当usrVideoId = null时，仅清空画面，不绑定视频
     * @param 	quality  视频质量
     *
     */
    public void setUsrVideoId(UsrVideoId usrVideoId, int quality) {
        // The same quality with the same binding, including both being unbound, does nothing, so
        // repeated calls neither clear the picture nor resend the watch list.
        if(mQualityLevel == quality) {
            if(mUsrVideoId == null && usrVideoId == null) {
                return;
            }
            if(mUsrVideoId != null && mUsrVideoId.equals(usrVideoId)) {
                return;
            }
        }
        // Binding to null, or to an id without a user, only clears the picture.
        if(usrVideoId == null || usrVideoId.userId == null) {
            clear();
        }else {
            // The local user's own stream is always forced to quality 1.
            if(usrVideoId.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID()))
                quality = 1;
            // The picture is cleared only when the user changes or nothing was bound before.
            // Switching video or quality for the same user keeps the old frame until a new one
            // arrives.
            if(!usrVideoId.equals(mUsrVideoId) && ((mUsrVideoId == null)||(!usrVideoId.userId.equals(mUsrVideoId.userId)))) {
                clear();
            }
        }

        mUsrVideoId = usrVideoId;
        mQualityLevel = quality;
        // Must run after mUsrVideoId and mQualityLevel are set, because it reads both.
        mBatVideoID = makeBatVideoID();

        if(mUsrVideoId != null) {
            UsrVideoId newUserID = new UsrVideoId(mUsrVideoId.userId, mBatVideoID);
            // The tag carries the stream id, so the rate log lines identify this view.
            this.TAG = CLASS_NAME + ":" + newUserID.toString();

            notifyFrameReady(newUserID);
        }else {
            this.TAG = CLASS_NAME;
        }
        SDKUIHelper.getInstance().updateWatchVideos();
    }
    /**
     * Levels 2 and 3 add 100 or 200 to a non-negative id, so video 3 at level 3 gives 203, and a
     * negative id becomes -101 or -201. Levels 0, 1 or any other value leave the id unchanged, and
     * with no binding the base is -1.
     */
    private short makeBatVideoID()
    {
        short id = -1;
        if(mUsrVideoId != null)
            id = mUsrVideoId.videoID;
        int quality = getQualityLevel();
        if(quality > 1 && quality <=3){
            if(id>=0) id+= (quality-1)*100;
            else id = (short)(-1 - (quality-1)*100);
        }
        return id;
    }

    /**
     * 绑定显示视频数据
     * @param 	usrVideoId  用户和视频信息
     */
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        setUsrVideoId(usrVideoId, mQualityLevel);
    }

    /**
     * 设置显示的视频质量
     * @param 	quality  视频质量，0为关闭，1为高清，2为标清，3为流畅
     */
    public void setQualityLevel(int quality) {
        setUsrVideoId(mUsrVideoId, quality);
    }

    @Override
    public Bitmap getShowPic() {
        // No binding, or no known picture size, gives no snapshot.
        if(null == mUsrVideoId) return null;
        if(getPicWidth() <=0 || getPicHeight() <= 0) return null;

        return getVideoBitmap(new UsrVideoId(mUsrVideoId.userId, mBatVideoID));
    }

    void notifyVideoData(UsrVideoId usrVideoID, long frameTime){
        if(null == mUsrVideoId || usrVideoID == null)
            return;

        // A match needs the same user and the combined id, so a notice for the same camera under
        // another quality code does not redraw this view.
        boolean equal = (usrVideoID != null
                && usrVideoID.userId.equals(mUsrVideoId.userId)
                && usrVideoID.videoID == mBatVideoID);
        if(equal){
            notifyFrameReady(usrVideoID);
        }

        // Every notice is counted once the view is bound, whether it matches or not.
        mVideoDataCount++;
        if(mLastDataCountTime>0) {
            long now = SystemClock.elapsedRealtime();
            long duration = now - mLastDataCountTime;
            // The rate is logged at most once per window longer than 5 s. For example, 150 notices
            // over 6000 ms logs 25.0 and starts a new window.
            if (duration <= 5*1000) {
                return;
            }

            float frate = (mVideoDataCount * 1000.0f/duration);
            mLastDataCountTime = now;
            mVideoDataCount = 0;
            CRLog.i(TAG + " notifyVideoDataFps:" + frate);
        }else {
            // The first notice only opens the window.
            mLastDataCountTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected RawFrame getFrame(Object obj) {
        // The argument is the combined UsrVideoId passed to notifyFrameReady, and the frame comes
        // from native code.
        VideoFrame frame = getVideoPrivImg((UsrVideoId)obj);
        if(frame != null)
            return frame;
        else
            return null;
    }

    @Override
    protected void onLayoutTureView(int l, int t, int r, int b){}

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {}

    @Override
    protected void onTextureVisibilityChanged(int visibility) {}

    @Override
    public void clear() {
        super.clear();
        if(lastFramefmt == VIDEO_FORMAT.VFMT_H264) {
            if (getVisibility() == View.VISIBLE)
                resetTextureView();
            lastFramefmt = null;
        }
    }

    private native VideoFrame getVideoPrivImg(UsrVideoId usrVideoId);
    private native Bitmap getVideoBitmap(UsrVideoId usrVideoId);

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
