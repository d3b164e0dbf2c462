package com.app.yunwu.common;

import android.content.Context;
import android.widget.Toast;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

/**
 * The app's side of the video SDK: holds the application context (set in MainApplication.onCreate)
 * and tells the user about SDK results.
 */
public class VideoSDKHelper {
    private static VideoSDKHelper mInstance = null;
    private Context mContext = null;

    private VideoSDKHelper() {
    }

    public static synchronized VideoSDKHelper getInstance() {
        if (mInstance == null) {
            mInstance = new VideoSDKHelper();
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** Shows the text with the SDK's error code, e.g. "连接视频失败(9)". */
    public void showToast(String text, CRVIDEOSDK_ERR_DEF err) {
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, text + "(" + err.value() + ")", Toast.LENGTH_SHORT).show();
    }
}
