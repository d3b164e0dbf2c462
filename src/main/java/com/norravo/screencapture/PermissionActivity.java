package com.norravo.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norravo.tool.CRLog;

/**
 * Shows the system's screen-capture prompt for ScreenCapture, which starts this activity from the
 * application context, and hands the answer back to it.
 */
public class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";
    /** Set by ScreenCapture just before it starts this activity. */
    public static Intent mScreenCaptureIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the prompt is up: the prompt's answer still comes to this activity.
            return;
        }
        try {
            startActivityForResult(mScreenCaptureIntent, ScreenCapture.REQUEST_MEDIA_PROJECTION);
        } catch (Exception e) {
            CRLog.i(TAG + ":startActivityForResult ex:" + e.getMessage());
            ScreenCapture.getInstance().onActivityResult(ScreenCapture.REQUEST_MEDIA_PROJECTION, RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScreenCapture.getInstance().onActivityResult(requestCode, resultCode, data);
        mScreenCaptureIntent = null;
        finish();
    }
}
