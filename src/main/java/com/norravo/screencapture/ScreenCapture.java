/*
 * Captures the device screen through MediaProjection and passes each frame to native code. A
 * permission request posted to the main thread either launches PermissionActivity or, once
 * onActivityResult has stored a granted result, starts ScreenCaptureService. The service's
 * onNotificationShow then reports the outcome through requestScreenSharePermissionRslt.
 * startScreenCapture turns the stored grant into a projection that mirrors the screen into an
 * ImageReader on a dedicated handler thread, and onScreenImageAvailable forwards each frame to
 * onCaptureScreen. mCaptureCount balances starts against delayed stops, and the last stop tears
 * down the thread, service, display and projection.
 */
package com.norravo.screencapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.norravo.tool.CRLog;
import com.norravo.tool.ThreadHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 投屏
 */
class ScreenCapture {
    /**
     * This String object is also the lock for the singleton and for most of the capture state
     * below.
     */
    private static String TAG = "ScreenCapture";
    private static final boolean SUPPORT_SCREEN_CAPTURE = true;
    /**
     * onActivityResult accepts a projection grant only when it arrives with this request code.
     */
    static final int REQUEST_MEDIA_PROJECTION = 1101;  // 配置权限请求
    /**
     * Static, so the service registered by onNotificationShow is held apart from any instance; it
     * is set only after the service's notification succeeded.
     */
    private static ScreenCaptureService mRecordService = null; // 通知服务
    /**
     * Longest side in pixels a captured frame may have before createVirtualDisplay scales it down.
     */
    private static final int MAX_SHARE = 1280;   // 视频分享的最大尺寸
    private static ScreenCapture mInstance = null;

    private ScreenCapture()
    {

    }

    /**
     * Creates the single instance lazily under the TAG lock, so concurrent first calls share one
     * object.
     */
    public static ScreenCapture getInstance()
    {
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new ScreenCapture();

            return mInstance;
        }
    }

    private Context mContext = null;
    /**
     * A no-argument Handler binds to the looper of the thread that first calls getInstance;
     * delayed stops and permission requests run there.
     */
    private Handler mMainHandler = new Handler();
    private ThreadHandler mCaptureHandler = null;
    private int mWindowWidth = -1;
    private int mWindowHeight = -1;
    private int mScreenDensity = -1; // 密度
    private VirtualDisplay mVirtualDisplay = null;
    private WindowManager mWindowManager = null;
    private ImageReader mImageReader = null;
    private MediaProjectionManager mMediaProjectionManager = null;
    private MediaProjection mMediaProjection = null;
    private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int mResultCode = 0;
    private Intent mResultData = null;
    private float mScreenCapScale = 1.0f;  // 缩放比例
    /**
     * Reference count: each successful startScreenCapture adds one, each stopScreenCapture removes
     * one after a delay, and capture is released at zero.
     */
    private int mCaptureCount = 0;
    private long mLastImgTime = SystemClock.elapsedRealtime();  // 最后一帧返回时间

    /**
     * Only the first non-null context takes effect, and its application context is kept, so later
     * calls return early.
     */
    private void initEnvironment(Context context)
    {
        synchronized (TAG) {
            if (mContext != null)
                return;

            if (context == null) {
                Log.w(TAG, "initEnvironment fail, context is null");
                return;
            }

            if (!SUPPORT_SCREEN_CAPTURE)
                return;

            try {
                mContext = context.getApplicationContext();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mMediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The decrement runs 200 ms later, so with one active capture a stop followed by a start
     * inside that window moves the count 1 to 2 to 1, and the projection is kept instead of
     * rebuilt.
     */
    private void stopScreenCapture()
    {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (TAG) {
                    mCaptureCount--;
                    CRLog.i(TAG + ":stopScreenCapture mCaptureCount:" + mCaptureCount);
                    if (mCaptureCount <= 0) {
                        releaseCapture();
                        // Clamps a count pushed below zero by extra stops back to zero.
                        mCaptureCount = 0;
                    }
                }
            }
        }, 200);
    }

    /**
     * Called from the service's onDestroy; it only drops the service reference and leaves any
     * projection running.
     */
    void onNotificationHide()
    {
        synchronized (TAG) {
            stopRecordService();
        }
    }

    /**
     * Callers hold the TAG lock. It tears down the capture thread, the service, the display and
     * reader, then the projection. Clearing the stored grant makes the next permission request
     * show the system dialog again.
     */
    private void releaseCapture()
    {
        CRLog.i(TAG + ":releaseCapture");

        if (mCaptureHandler != null) {
            try {
                mCaptureHandler.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCaptureHandler = null;
        }

        stopRecordService();

        if (!SUPPORT_SCREEN_CAPTURE)
            return;

        releaseDisplay();
        if (mMediaProjection != null) {
            try {
                // Errors from stop are swallowed so the reference is always cleared.
                mMediaProjection.stop();
            } catch (Exception e) {
            }
            mMediaProjection = null;
        }

        mResultCode = 0;
        mResultData = null;
    }

    /**
     * stopSelf is called directly on the main thread; from any other thread it is posted there
     * with a local copy, because the field is cleared right after.
     */
    protected void stopRecordService() {
        if (mRecordService != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mRecordService.stopSelf();
            } else {
                final ScreenCaptureService recordService = mRecordService;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordService != null) {
                            recordService.stopSelf();
                        }
                    }
                });
            }
        }

        mRecordService = null;
    }

    /**
     * Uses the instance monitor, the same one onScreenImageAvailable holds, so the reader is not
     * closed while a frame is being read.
     */
    synchronized private void releaseDisplay()
    {
        if (!SUPPORT_SCREEN_CAPTURE)
            return;

        if (mVirtualDisplay != null) {
            try {
                mVirtualDisplay.release();
            } catch (Exception e) {

            }
            mVirtualDisplay = null;
        }

        if (mImageReader != null) {
            try {
                mImageReader.close();
            } catch (Exception e) {

            }
            mImageReader = null;
        }
    }

    /**
     * With a stored granted result it skips the dialog and starts the service. Otherwise it hands
     * the capture intent to PermissionActivity through a static field. FLAG_ACTIVITY_NEW_TASK is
     * required because mContext is an application context. Any failure reports false.
     */
    private void requestScreenSharePermission()
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TAG)
                {
                    if (!SUPPORT_SCREEN_CAPTURE) {
                        requestScreenSharePermissionRslt(false);
                        return;
                    }

                    if (mResultCode == Activity.RESULT_OK && mResultData != null) {
                        showNotification();
                        return;
                    }

                    try {
                        PermissionActivity.mScreenCaptureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                        Intent intent = new Intent(mContext, PermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        CRLog.i(TAG + ":requestScreenSharePermission ex:" + e.getMessage());
                        requestScreenSharePermissionRslt(false);
                    }
                }
            }
        });
    }

    /**
     * Compares the usable size with the real size along the axis the bar takes: width in
     * landscape, height otherwise. For example, a real height of 2400 with a usable height of 2274
     * in portrait returns true.
     */
    public static boolean isNavigationBarShow(Context context) {
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);   // 不含虚拟按键的全屏高度
        display.getRealSize(realSize);  // 含虚拟按键的全屏高度

        int nConfigOrientation = context.getResources().getConfiguration().orientation;
        if (nConfigOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return realSize.x == size.x ? false : true;
        }

        return realSize.y == size.y ? false : true;
    }

    /**
     * Returns 0 when no bar is detected; an identifier of 0 from getIdentifier makes
     * getDimensionPixelSize throw Resources.NotFoundException.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShow(context))
            return 0;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Width counterpart of getNavigationBarHeight, with the same zero result when no bar is
     * detected.
     */
    public static int getNavigationBarWidth(Context context) {
        if (!isNavigationBarShow(context))
            return 0;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        //获取NavigationBar的宽度
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Needs mWindowManager and mMediaProjection set. Any exception is logged and yields false,
     * leaving the release to the caller.
     */
    synchronized private boolean createVirtualDisplay()
    {
        try {
            {
                Display display = mWindowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);

                mWindowWidth = point.x;
                mWindowHeight = point.y;

                DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                mScreenDensity = metrics.densityDpi;
            }

            // 缩减图片尺寸
            int screenCapWidth = mWindowWidth;
            int screenCapHeight = mWindowHeight;
            // Scales by the longer side: a 1080x2400 portrait screen gives 1280/2400, so the width
            // becomes 576 and later the height becomes 1280.
            if (screenCapWidth > MAX_SHARE || screenCapHeight > MAX_SHARE) {
                float scale = 1.f;
                if (mWindowWidth < mWindowHeight)
                    scale = MAX_SHARE * 1.f / screenCapHeight;
                else
                    scale = MAX_SHARE * 1.f / screenCapWidth;

                screenCapWidth = (int) (mWindowWidth * scale + 0.5);
            }

            // Example: 720x1280 is not scaled, its width rounds down to 704, the scale becomes
            // 704/720, and a height of 1251 rounds down to 1248.
            screenCapWidth &= (~0x1f);  // 32的倍数对齐
            mScreenCapScale = screenCapWidth * 1.f / mWindowWidth;  // 重新计算一下
            // The height is derived from the recomputed scale, so the aspect ratio follows the
            // aligned width, then it is rounded down to a multiple of 4.
            screenCapHeight = ((int) (mScreenCapScale * mWindowHeight)) & (~0x3);

            CRLog.i("%s:createVirtualDisplay windowSize:%dx%d imageSize:%dx%d", TAG, mWindowWidth, mWindowHeight, screenCapWidth, screenCapHeight);

            // At most two frames can be acquired at once, so each Image must be closed before
            // later frames can be taken.
            final int maxFrames = 2;
            mImageReader = ImageReader.newInstance(screenCapWidth, screenCapHeight, PixelFormat.RGBA_8888, maxFrames);
            // Frame callbacks run on the capture thread, not the main thread.
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCaptureHandler);
            // AUTO_MIRROR makes the virtual display show the default display's content.
            int uFlag = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, screenCapWidth, screenCapHeight,
                    mScreenDensity, uFlag, mImageReader.getSurface(), null, null);
            return true;
        } catch (Exception e) {
            CRLog.i(TAG + ":startScreenCapture fail:" + e.toString());
        }

        return false;
    }

    /**
     * If a projection exists, this start only adds a reference. Otherwise it records the
     * orientation and builds the projection, capture thread and display, after resetting the count
     * so this start is the first reference. Any failure releases everything, including the stored
     * grant.
     */
    private boolean startScreenCapture() {
        synchronized (TAG) {
            boolean bRet = false;
            do {
                if (!SUPPORT_SCREEN_CAPTURE)
                    break;
                if (mMediaProjection != null) {
                    bRet = true;
                    break;
                }
                screenOrientation = mContext.getResources().getConfiguration().orientation;
                mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
                mCaptureHandler = ThreadHandler.createHandler("ScreenCapture");
                mCaptureCount = 0;                // 开始分享后, 计数清空
                bRet = createVirtualDisplay();
            } while (false);

            if (!bRet) {
                releaseCapture();
            } else {
                mCaptureCount++;
            }

            CRLog.d(TAG + ":startScreenCapture rslt:" + bRet + " mCaptureCount:" + mCaptureCount);
            return bRet;
        }
    }

    /**
     * Forwarded by the service. It acts only on an orientation change, and rebuilds the display
     * only while a capture is active, so the new real size and scale apply to later frames.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (screenOrientation == newConfig.orientation)
            return;
        screenOrientation = newConfig.orientation;

        // 方向改变了, 重设显示的分辨率
        synchronized (TAG) {
            boolean bRet = false;
            do {
                if (mCaptureCount <= 0 || mMediaProjection == null)
                    break;

                releaseDisplay();
                bRet = createVirtualDisplay();
            } while (false);

            CRLog.d(TAG + ":onConfigurationChanged reset display rslt:" + bRet);
        }
    }

    /**
     * acquireLatestImage drops older queued frames. The finally block closes the image even on
     * failure, which frees a buffer for the next frame.
     */
    synchronized private void onScreenImageAvailable(ImageReader reader) {
        Image img = null;
        long timeNow = SystemClock.elapsedRealtime();
        try {
            img = reader.acquireLatestImage();
            if (img != null)
            {
                {
                    final int imgWidth = img.getWidth();
                    final int imgHeight = img.getHeight();
                    Image.Plane[] planes = img.getPlanes();
                    final int pixelStride = planes[0].getPixelStride();
                    final int rowStride = planes[0].getRowStride();
                    // Resets the position so native code reads from the first pixel.
                    ByteBuffer imgData = planes[0].getBuffer();
                    ((Buffer) imgData).position(0);  // 复位

                    // rowStride is passed because a row may be padded past width times four bytes,
                    // the RGBA_8888 pixel size.
                    onCaptureScreen(imgData, imgWidth, imgHeight, rowStride, 0, mScreenCapScale);
                }

                mLastImgTime = timeNow;
            }
        }
        catch (Exception e) {
            CRLog.i("%s:onImageAvailable ex:%s" ,TAG, e.getMessage());
        } finally {
            if (img != null) {
                img.close();
            }
        }
    }

    /**
     * Delegates to the synchronized method, so frame handling shares the instance monitor with
     * releaseDisplay.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            onScreenImageAvailable(imageReader);
        }
    };

    /**
     * A refusal reports false at once. A grant is stored for startScreenCapture and for later
     * requests, then the service is started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        synchronized (TAG)
        {
            if (requestCode != REQUEST_MEDIA_PROJECTION)
                return;
            CRLog.i(TAG + ":onActivityResult requestScreenSharePermission requestCode:" + requestCode + " resultCode:" + resultCode);
            if (resultCode != Activity.RESULT_OK) {
                requestScreenSharePermissionRslt(false);
                return;
            }

            mResultCode = resultCode;
            mResultData = data;
            showNotification();
        }
    }

    /**
     * A successful service start returns without reporting, because onNotificationShow reports
     * once the service is up. An already registered service, or a start failure on Android 10 or
     * later, reaches the false report. Before Android 10 a failure is reported as success. The
     * report is made outside the lock.
     */
    private void showNotification()
    {
        synchronized (TAG) {
            do {
                try {
                    if (mRecordService != null)
                        break;

                    Intent intent = new Intent(mContext, ScreenCaptureService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        mContext.startForegroundService(intent);
                    else
                        mContext.startService(intent);
                    return;
                } catch (Exception e) {
                    CRLog.i(TAG + ":showNotification startService ex:" + e.getMessage());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Android 10 以下, 启动服务异常时仍然报告成功
                        requestScreenSharePermissionRslt(true);
                        return;
                    }
                }
            } while (false);
        }

        requestScreenSharePermissionRslt(false);
    }

    /**
     * Called from the service's onCreate, where null means its notification failed; the report is
     * made after the lock is released.
     */
    void onNotificationShow(ScreenCaptureService recordService) {
        synchronized (TAG) {
            mRecordService = recordService;
        }
        if (recordService == null)
            requestScreenSharePermissionRslt(false);
        else
            requestScreenSharePermissionRslt(true);
    }

    /**
     * Implemented in native code; the buffer belongs to an Image that is closed as soon as this
     * call returns.
     */
    native private void onCaptureScreen(ByteBuffer data, int width, int height, int rowStride, int nCursorOffsetX, float scale);
    /**
     * Native receiver of the permission outcome from every request path.
     */
    native private void requestScreenSharePermissionRslt(boolean bRet);
}
