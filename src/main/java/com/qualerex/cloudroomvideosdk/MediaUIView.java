/*
 * Draws frames of the currently playing media on a CRGLTextureView. While attached to a window it
 * listens to QualerexVideoMeeting media events: start records the playing user ID, stop forgets
 * it, and each data event signals that a frame for that user is ready. getFrame and getShowPic
 * then fetch the current frame or a bitmap for that user from native code, and both return null
 * when there is nothing to show.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.Size;

public class MediaUIView extends CRGLTextureView {
    private String mMediaUserID = null;

    public MediaUIView(Context context) {
        super(context);
    }

    public MediaUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMediaView();
    }

    public MediaUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMediaView();
    }

    public MediaUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMediaView();
    }

    /**
     * Replaces the TAG inherited from CRGLTextureView with this view's own name; only the
     * constructors that take an AttributeSet call it.
     */
    private void initMediaView(){
        TAG = "MediaUIView";
    }

    @Override
    protected void onTextureVisibilityChanged(int visibility){

    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom) {

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom){
    }

    /**
     * Registration follows window attachment and is undone in onDetachedFromWindow, so only an
     * attached view receives media events and a detached one is not kept as a listener.
     */
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);

    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
    }

    /**
     * Of these handlers only start, stop and data act; pause and opened are accepted and ignored.
     */
    private CRMeetingCallback mCallback = new CRMeetingCallback(){

        public void notifyMediaStart(String userID){
            // Clearing first drops any frame left from earlier media before the new user ID is
            // recorded; stop clears in the same way and sets the ID back to null.
            MediaUIView.this.clear();
            mMediaUserID = userID;
        }

        public void notifyMediaPause(String userID, boolean bPause){

        }

        public void notifyMediaStop(String userID, MEDIA_STOP_REASON reason){
            MediaUIView.this.clear();
            mMediaUserID = null;
        }

        public void notifyMediaOpened(int totalTimeMs, Size picSize){

        }

        public void notifyMediaData(String userID, int playTimeMs){

            // The user ID comes from the event itself rather than from mMediaUserID.
            notifyFrameReady(userID);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
            return false;
    }

    public Bitmap getShowPic() {
        // A null or empty ID means no media has started or it has stopped; the picture width and
        // height must also be positive before native code is asked for a bitmap.
        if(TextUtils.isEmpty(mMediaUserID)){
            return null;
        }

        if (getPicWidth() > 0 && getPicHeight() > 0) {
            return getMediaBitmap(mMediaUserID);
        }

        return null;
    }

    private native Bitmap getMediaBitmap(String userID);

    protected RawFrame getFrame(Object userID) {
        // A hidden or gone view returns null without asking native code for a frame; the cast
        // requires userID to be a String.
        if (this.getVisibility() != View.VISIBLE) {
            return null;
        }

        return getMediaPrivImg((String)userID);
    }

    private native RawFrame getMediaPrivImg(String userID);
}
