/*
 * Shared base for camera capture backends: initVideoCatch stores the application context and two
 * feature flags in static fields that all instances read. The constructor looks up the default
 * display through that stored context, so initVideoCatch must run before any subclass is built.
 * openDevice creates a capture thread handler and a previewer from CROESPreviewerMgr, choosing the
 * Camera2 or Camera1 kind from the constructor flag. startCap records the capture parameters and
 * passes the frame size to that previewer, and destroy releases both.
 */
package com.norravo.tool;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public abstract class CameraBase {
    public static void initVideoCatch(final Context context, final boolean bSupportPortrait, final boolean bSupportOESPreview) {
        mAppContext = context.getApplicationContext();
        mBSupportPortrait = bSupportPortrait;
        mBSupportOESPreview = bSupportOESPreview;
    }

    protected static boolean supportPortrait() {
        return mBSupportPortrait;
    }

    protected static Context appContext() {
        return mAppContext;
    }

    /**
     * Returns null whenever OES preview was not enabled in initVideoCatch, even after openDevice
     * has created a previewer; otherwise it relies on openDevice having run first.
     */
    protected SurfaceTexture getPreSurfaceTexture() {
        if (!mBSupportOESPreview) {
            return null;
        }

        return mOESPreviewer.getSurfaceTexture();
    }

    protected Surface getPreSurface() {
        if (!mBSupportOESPreview) {
            return null;
        }

        return mOESPreviewer.getSurface();
    }

    CameraBase(final long nativePtr, boolean camera2) {
        mNativePtr = nativePtr;
        mCamera2 = camera2;

        // The static context is null until initVideoCatch has run.
        WindowManager windowManager = (WindowManager) CameraBase.appContext().getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public boolean openDevice(String devID) {
        // Each device gets its own capture thread named after its ID, e.g. "CameraCatch.0" for
        // devID "0".
        mCaptureHandler = ThreadHandler.createHandler(String.format("CameraCatch.%s", devID));

        if (mCamera2) {
            mOESPreviewer = CROESPreviewerMgr.getInstance().createCamera2Previewer(mNativePtr);
        } else {
            mOESPreviewer = CROESPreviewerMgr.getInstance().createCamera1Previewer(mNativePtr);
        }

        return true;
    }

    /**
     * Only records the values and forwards width and height to the previewer, which is still null
     * if openDevice has not been called.
     */
    public boolean startCap(int rate, int format, int width, int height) {
        preRate = rate;
        preFormat = format;
        preWidth = width;
        preHeight = height;
        mOESPreviewer.onFrameSize(preWidth, preHeight);

        return true;
    }

    /**
     * The null checks let destroy run before openDevice or more than once; clearing the fields
     * makes a second call do nothing.
     */
    public void destroy() {
        if (mOESPreviewer != null) {
            mOESPreviewer.release();
        }
        mOESPreviewer = null;

        if (mCaptureHandler != null) {
            mCaptureHandler.destroy();
        }
        mCaptureHandler = null;
    }

    protected ThreadHandler mCaptureHandler = null;

    protected Display mDisplay = null;
    protected boolean mBPreview = false;
    protected int mRotateDegree = -1;
    protected int preRate = 15;
    protected int preFormat = -1;
    protected int preWidth = 0;
    protected int preHeight = 0;

    private static Context mAppContext;

    private static boolean mBSupportPortrait = true;
    private static boolean mBSupportOESPreview = false;
    private CROESPreviewer mOESPreviewer = null;
    private final long mNativePtr;
    private final boolean mCamera2;
}
