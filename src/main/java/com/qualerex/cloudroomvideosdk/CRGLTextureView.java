/*
 * Shows video frames inside a RelativeLayout by hosting a TextureView whose surface is drawn by a
 * CRGLFrameRender on one render thread that all instances of the class share. UI-thread callbacks
 * for surface lifecycle, layout, touch and setters post work to that thread, which owns
 * mFrameRenderVal and the renderer; values the UI needs, such as the zoom scale and the drawn
 * video rectangle, are posted back through mMainHandler into main-thread copies. A frame goes from
 * notifyFrameReady or updateFrame to updateFrameInRender, which creates the renderer for the
 * frame's format, uploads the frame, and recomputes the view and source rectangles when the frame
 * size changes. Subclasses supply frames through getFrame, and pinch zoom and drag, when enabled,
 * change the scale and shift the shown part of the frame.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.norravo.tool.ThreadHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * CRGLTextureView
 * 基于TextureView的OpenGL视频显示控件，视频帧由子类提供，在共享的渲染线程中绘制。
 */
public abstract class CRGLTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener,
        Handler.Callback {

    private static final String CLASS_NAME = "CRGLTextureView";
    /**
     * 比例缩放类型;-1:自动缩放,0:图像尺寸占满显示窗口，不裁剪（默认），1:图像比例占满显示窗口，裁剪超过部分，2:图像尺寸占满显示窗口，不保持宽高比
     */
    public static final int SCALE_TYPE_AUTO = -1;
    public static final int SCALE_TYPE_CENTERINSIDE = 0;
    public static final int SCALE_TYPE_CENTERCROP = 1;
    public static final int SCALE_TYPE_FITXY = 2;
    protected static final boolean SHOW_FPS_LOG = true;
    protected String TAG;
    /**
     * Number of live instances, guarded by the class lock; the shared render thread is created
     * when this rises from zero in init and destroyed when finalize brings it back to zero.
     */
    private static int mTextureViewCount;
    /**
     * Shared by every instance and null once the last instance is finalized, which is why several
     * methods check it before posting.
     */
    private static ThreadHandler mRenderHandler = null;
    /**
     * Created and destroyed only by code running on the render thread (createFrameRender,
     * destoryFrameRender).
     */
    private CRGLFrameRender mGLFrameRender = null;
    /**
     * Main-thread copy; the render thread reads mFrameRenderVal.scaleType, which setScaleType
     * updates by a post.
     */
    private int mScaleType = SCALE_TYPE_CENTERINSIDE;
    /**
     * Last frame size reported through onFrameSize; zero in either dimension means no picture, as
     * isPicEmpty and the listener checks assume.
     */
    private int mPicFrameWidth = 0;
    private int mPicFrameHeight = 0;
    private long mPicFrameTime = 0;
    /**
     * Start of the current FPS counting window used by onSurfaceTextureUpdated, with
     * mTextureUpdateCount as the updates seen in it.
     */
    private long mLastCountTime = 0;
    private int mTextureUpdateCount = 0;
    private CRTextureView mTextureView = null;
    private boolean attachedToWindow = false;
    /**
     * Last value computed by updateTextureVisibility; starting at GONE means the first attach
     * while visible counts as a change to VISIBLE.
     */
    private int mTextureVisibility = GONE;
    /**
     * Kept so a renderer created later in createFrameRender starts with the current background
     * color.
     */
    private int mBGColor = Color.argb(255, 0, 0, 0);
    /**
     * Runs on the main looper; render-thread code posts results here so main-thread fields are
     * only written on the main thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper(), this);
    private FrameSizeListener mFrameSizeListener = null;
    private boolean mSupportGesture = false;
    //渲染线程中缩放比例在主线程的副本
    private float mTextureScaleMain = 1.0f;
    /**
     * Rectangle of the surface where video is drawn, in view pixels; written from the render
     * thread through mMainHandler and used for touch hit tests and getPicViewWidth/Height.
     */
    private RectF mViewRect = null;
    /**
     * Render-thread state; replaced by a fresh object each time the surface is destroyed.
     */
    private FrameRenderVal mFrameRenderVal = new FrameRenderVal();

    public CRGLTextureView(Context context) {
        super(context);
        TAG = CLASS_NAME;
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = CLASS_NAME;
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAG = CLASS_NAME;
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TAG = CLASS_NAME;
        init();
    }

    // 初始化状况
    private void init() {
        // The class lock keeps concurrent construction and finalize agreeing on the count; a count
        // at or below zero means no render thread exists, so a new one is made at display
        // priority.
        synchronized (CRGLTextureView.class) {
            if (mTextureViewCount <= 0) {
                mTextureViewCount = 0;
                mRenderHandler = ThreadHandler.createHandler("TextureRender", Process.THREAD_PRIORITY_DISPLAY);
                CRLog.i("%s:create render handler", CLASS_NAME);
            }
            mTextureViewCount++;
        }
        setBackgroundResource(android.R.color.black);
        setGravity(Gravity.CENTER);
        addTextureView();
    }

    // 添加TextureView
    private void addTextureView() {
        mTextureView = new CRTextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 places the TextureView beneath any children added later; it is laid out again in
        // onLayout, so the size given here only matters until the next layout pass.
        addView(mTextureView, 0, lp);
        mTextureView.layout(0, 0, getWidth(), getHeight());
    }

    /**
     * Removing the TextureView lets its surface go away, so onSurfaceTextureDestroyed tears down
     * the renderer, and the new TextureView gets a fresh surface; with no renderer there is
     * nothing to tear down.
     */
    protected void resetTextureView() {
        if (mGLFrameRender == null) {
            return;
        }
        removeView(mTextureView);
        addTextureView();
    }

    // 设置手势模式
    public void setSupportGesture(final boolean supportGesture) {
        // Skips the post when nothing changes.
        if (mSupportGesture == supportGesture) {
            return;
        }
        mSupportGesture = supportGesture;
        CRLog.i(TAG + " setSupportGesture:" + supportGesture + " mSupportGesture:" + mSupportGesture);
        // The render copy is what updateTextureViewSizeInRender reads, and zoom only affects the
        // rectangles while it is true, so the layout is recomputed after it changes.
        mRenderHandler.post(() -> {
            mFrameRenderVal.supportGesture = supportGesture;
            CRLog.i(TAG + " setSupportGesture mFrameRenderVal.supportGesture:" + mFrameRenderVal.supportGesture);
            updateTextureViewSizeInRender();
        });
    }

    public boolean isSupportGesture() {
        return mSupportGesture;
    }

    public void setFrameSizeListener(FrameSizeListener frameSizeListener) {
        mFrameSizeListener = frameSizeListener;
        if (mFrameSizeListener == null) {
            return;
        }
        // A listener set after a frame arrived gets the known size at once instead of waiting for
        // the next size change.
        if (mPicFrameWidth > 0 && mPicFrameHeight > 0) {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }

    public void onConfigurationChanged() {
        if (mPicFrameWidth <= 0 || mPicFrameHeight <= 0) {
            return;
        }
        if (mFrameSizeListener == null) {
            return;
        }
        mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
    }

    public float getTextureScale() {
        return mTextureScaleMain;
    }

    @Override
    public void setBackgroundColor(final int color) {
        super.setBackgroundColor(color);
        mBGColor = color;
        if (mRenderHandler == null) {
            return;
        }
        // Runs on the render thread because the renderer is owned there; if no renderer exists
        // yet, mBGColor is applied when one is created.
        mRenderHandler.post(() -> {
            if (mGLFrameRender == null) {
                return;
            }
            mGLFrameRender.setBGColor(color);
        });
    }

    void updateLogTag(final String tag) {
        TAG = tag;
        if (mRenderHandler == null) {
            return;
        }
        mRenderHandler.post(() -> {
            if (mGLFrameRender != null) {
                mGLFrameRender.updateLogTag(tag);
            }
        });
    }

    public void setZOrderMediaOverlay(boolean isOnTop) {
    }

    @Override
    protected void onAttachedToWindow() {
        attachedToWindow = true;
        super.onAttachedToWindow();
        updateTextureVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
        updateTextureVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateTextureVisibility();
    }

    private void updateTextureVisibility() {
        // The texture is shown only while this view is VISIBLE and attached; subclasses are
        // notified only when that result changes.
        int visibility = showTextureView() ? VISIBLE : GONE;
        if (mTextureVisibility == visibility) {
            return;
        }
        mTextureVisibility = visibility;
        if (mTextureVisibility == GONE) {
            // Going GONE recreates the TextureView, which releases the surface and renderer
            // through the destroy callback.
            resetTextureView();
        }
        onTextureVisibilityChanged(mTextureVisibility);
    }

    protected int getTextureVisibility() {
        return mTextureVisibility;
    }

    /**
     * 是否保持视频显示宽高比
     *
     * @return true为保持，false为不保持
     */
    public boolean isKeepAspectRatio() {
        // Every scale type except FITXY keeps the frame's aspect ratio.
        return mScaleType != SCALE_TYPE_FITXY;
    }

    public void setKeepAspectRatio(boolean isKeepAspectRatio) {
        setScaleType(isKeepAspectRatio ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_FITXY);
    }

    public int getScaleType() {
        return mScaleType;
    }

    public void setScaleType(final int scaleType) {
        if (mScaleType == scaleType) {
            return;
        }
        mScaleType = scaleType;
        // Render side updated by post so the rectangle math always sees a consistent
        // mFrameRenderVal; assumes the render thread exists.
        mRenderHandler.post(() -> {
            mFrameRenderVal.scaleType = scaleType;
            updateTextureViewSizeInRender();
        });
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + ":onSurfaceTextureAvailable size:" + width + "x" + height);
        mRenderHandler.post(() -> {
            // Zoom is reset to 1 before the new surface size is recorded, so a previous pinch does
            // not carry over to a new surface.
            setTextureScaleInRender(1.0f, null);
            onSurfaceTextureSizeChangedInRender(surface, width, height);
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        if (mRenderHandler == null) {
            return true;
        }
        // Teardown runs on the render thread so it is ordered after any queued drawing; returning
        // false tells the TextureView not to release the SurfaceTexture itself, since the render
        // thread releases it here.
        mRenderHandler.post(() -> {
            destoryFrameRender();
            if (mFrameRenderVal.renderSurfaceTexture != null) {
                mFrameRenderVal.renderSurfaceTexture.release();
            }
            mFrameRenderVal.renderSurfaceTexture = null;
            boolean supportGesture = mFrameRenderVal.supportGesture;
            int scaleType = mFrameRenderVal.scaleType;
            // Called before the state object is replaced so the main-thread copy mTextureScaleMain
            // is also reset to 1.
            setTextureScaleInRender(1.0f, null);
            // All render-side state is rebuilt for the next surface. Only the gesture flag and the
            // scale type carry over, because the main-thread mSupportGesture and mScaleType are not re-sent.
            mFrameRenderVal = new FrameRenderVal();
            mFrameRenderVal.supportGesture = supportGesture;
            mFrameRenderVal.scaleType = scaleType;
        });
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + ":onSurfaceTextureSizeChanged size:" + width + "x" + height);
        mRenderHandler.post(() -> onSurfaceTextureSizeChangedInRender(surface, width, height));
    }

    private void onSurfaceTextureSizeChangedInRender(final SurfaceTexture surface, final int width, final int height) {
        // Until a surface is stored here, onFrameReady drops every frame.
        mFrameRenderVal.renderSurfaceTexture = surface;
        onSurfaceTextureSizeChangedInRender(width, height);
    }

    private void onSurfaceTextureSizeChangedInRender(final int width, final int height) {
        if (mFrameRenderVal.textureWidth != width || mFrameRenderVal.textureHeight != height) {
            mFrameRenderVal.textureWidth = width;
            mFrameRenderVal.textureHeight = height;
            CRLog.i(TAG + ":onSurfaceTextureSizeChanged size:" + width + "x" + height);
        }
        // The renderer is told the size even when it is unchanged.
        if (mGLFrameRender != null) {
            mGLFrameRender.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Counts surface updates and logs the average rate once more than 5 seconds have passed;
        // for example 151 updates over 5030 ms log about 30.0 fps. With mLastCountTime at 0 the
        // first update already logs.
        mTextureUpdateCount++;
        long nowTime = SystemClock.elapsedRealtime();
        long spanTime = nowTime - mLastCountTime;
        if (spanTime <= 5000L) {
            return;
        }
        float fps = mTextureUpdateCount * 1000.0f / spanTime;
        mLastCountTime = nowTime;
        mTextureUpdateCount = 0;
        CRLog.i(TAG + " countUpdateFps:" + fps);
    }


    /**
     * 根据输入对象获得需要绘制的视频帧，在渲染线程中调用
     *
     * @return 需要绘制的视频帧
     */
    protected abstract RawFrame getFrame(Object frameKeyObj);

    /**
     * 获得对应图像显示区域的图像,注意：在UI线程中调用
     *
     * @return 当前正在显示的图像
     */
    public abstract Bitmap getShowPic();

    /**
     * 响应图像显示区域变化函数
     */
    protected abstract void onLayoutTureView(int l, int t, int r, int b);

    protected abstract void onTextureLayoutChanged(int l, int t, int r, int b);

    protected abstract void onTextureVisibilityChanged(int visibility);

    /**
     * 调度视频绘制函数,在UI线程中调用
     *
     * @param frameKeyObj 需要绘制的视频帧
     */
    protected void notifyFrameReady(final Object frameKeyObj) {
        if (mRenderHandler == null) {
            return;
        }
        // Frames are not scheduled while the texture is hidden or detached.
        if (!showTextureView()) {
            return;
        }
        // The key is set in its own post and the single mFrameRunnable is removed and reposted, so
        // several notifications before the render thread runs collapse into one draw of the latest
        // key; FIFO order makes the key post run before the runnable.
        mRenderHandler.post(() -> mFrameRenderVal.frameKeyObj = frameKeyObj);
        mRenderHandler.removeCallbacks(mFrameRunnable);
        mRenderHandler.post(mFrameRunnable);
    }

    private void setTextureScaleInRender(final float scale, PointF pointf) {
        // Unchanged scale is ignored; otherwise the main copy is updated by post and the
        // rectangles are recomputed around the given zoom center.
        if (mFrameRenderVal.textureScale == scale) {
            return;
        }
        mFrameRenderVal.textureScale = scale;
        mMainHandler.post(() -> mTextureScaleMain = scale);
        updateTextureViewSizeInRender(pointf);
    }

    // 响应视频绘制函数，已切换到渲染线程
    protected void onFrameReady(final Object frameKeyObj) {
        if (mFrameRenderVal.renderSurfaceTexture == null) {
            return;
        }
        if (mRenderHandler == null) {
            return;
        }
        if (frameKeyObj == null)
            return;
        // The subclass turns the key into a frame on the render thread; null means nothing to
        // draw.
        RawFrame frm = getFrame(frameKeyObj);
        if (frm == null) {
            return;
        }
        updateFrameInRender(frm);
    }

    // 刷新图像
    protected void updateFrameInRender(final RawFrame frm) {
        // A renderer only draws the format it was made for, so a format change recreates the
        // TextureView on the main thread, which destroys the renderer, and this frame is dropped;
        // clearing mLastFrameTime keeps the next frame from being skipped as a duplicate.
        if (mGLFrameRender != null && mGLFrameRender.getFormat() != frm.fmt) {
            mLastFrameTime = 0;
            CRLog.i(TAG + ":onFrameReady resetTextureView mFormat:" + mGLFrameRender.getFormat() + " fmt:" + frm.fmt);
            mMainHandler.post(() -> resetTextureView());
            return;
        }
        // A frame with the same timestamp as the last one drawn is skipped.
        if (mLastFrameTime == frm.frameTime)
            return;
        mLastFrameTime = frm.frameTime;
        mRenderHandler.removeCallbacks(mFrameRunnable);
        // Degree -1 makes onFrameSize update the size and listener only, leaving the TextureView
        // transform as it is.
        mMainHandler.post(() -> onFrameSize(frm.frameWidth, frm.frameHeight, -1));
        if (mGLFrameRender == null) {
            // Creation needs a surface and a supported format; if either is missing the renderer
            // stays null and the frame is dropped below.
            createFrameRender(frm);
        }
        if (mGLFrameRender == null) {
            CRLog.w(TAG + ":onFrameReady mGLFrameRender is mSurfaceTexture, " + this);
            return;
        }
        mGLFrameRender.updateFrame(frm, mFrameRenderVal.renderSurfaceTexture);
        // Frame data is released once it has been handed to the renderer.
        frm.releaseData();
        // A new frame size resets zoom and recomputes the view and source rectangles;
        // requestRender below is not called on this path.
        if (mFrameRenderVal.frameWidth != frm.frameWidth || mFrameRenderVal.frameHeight != frm.frameHeight) {
            setTextureScaleInRender(1.0f, null);
            mFrameRenderVal.frameWidth = frm.frameWidth;
            mFrameRenderVal.frameHeight = frm.frameHeight;
            updateTextureViewSizeInRender();
            return;
        }
        mGLFrameRender.requestRender();
    }

    protected void updateFrame(final RawFrame frm) {
        // Lets a caller push a frame object directly, bypassing getFrame and the visibility check
        // in notifyFrameReady.
        mRenderHandler.post(() -> updateFrameInRender(frm));
    }

    /**
     * 设置显示图像尺寸回调
     *
     * @param width  图像宽度
     * @param height 图像高度
     * @param degree 旋转方向，小于0时不调整TextureView的变换矩阵
     */
    public void onFrameSize(final int width, final int height, int degree) {
        // The listener only hears about real size changes.
        boolean sizeChanged = ((mPicFrameWidth != width) || (mPicFrameHeight != height)) ? true : false;
        mPicFrameWidth = width;
        mPicFrameHeight = height;
        if (sizeChanged) {
            if (mFrameSizeListener != null) {
                mFrameSizeListener.onFrameSizeChanged(width, height);
            }
        }
        if (degree < 0) {
            return;
        }
        // The transform is built on the main thread with the view's current size. Degrees 1 and 3
        // are quarter turns: the frame with swapped sides is centered in the view, mapped to fill
        // it, scaled to cover, then rotated by (degree-2)*90, so -90 or +90. Degree 2 rotates 180;
        // degree 0 sets an identity matrix.
        mMainHandler.post(() -> {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            Matrix matrix = new Matrix();
            RectF rectSrc = new RectF(0, 0, viewWidth, viewHeight);
            RectF rectDst = new RectF(0, 0, height, width);
            float centerX = rectSrc.centerX();
            float centerY = rectSrc.centerY();
            if (1 == degree || 3 == degree) {
                float offsetX = centerX - rectDst.centerX();
                float offsetY = centerY - rectDst.centerY();
                rectDst.offset(offsetX, offsetY);
                matrix.setRectToRect(rectSrc, rectDst, Matrix.ScaleToFit.FILL);
                // The larger ratio covers the view; for a 1080x1920 view and a 640x480 frame this
                // is max(1920/480, 1080/640) = 4.
                float scale = Math.max((float) (viewHeight / (float) height), (float) (viewWidth / (float) width));
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postRotate((degree - 2) * 90, centerX, centerY);
            } else if (2 == degree) {
                matrix.postRotate(180, centerX, centerY);
            }
            mTextureView.setTransform(matrix);
        });
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (CRGLTextureView.class) {
            // When the last instance goes, the shared render thread is destroyed and the next
            // construction creates a new one.
            mTextureViewCount--;
            if (mTextureViewCount <= 0) {
                if (mRenderHandler != null) {
                    mRenderHandler.destroy();
                }
                mRenderHandler = null;
                mTextureViewCount = 0;
                CRLog.i("%s:destroy render handler", CLASS_NAME);
            }
        }
    }

    protected boolean showTextureView() {
        return getVisibility() == View.VISIBLE && attachedToWindow;
    }

    /**
     * TextureView that recomputes the rectangles on size or layout change and, when gestures are
     * enabled, turns one-finger moves into drags and two-finger moves into zoom; mMode tracks the
     * gesture in progress.
     */
    private class CRTextureView extends TextureView {
        private static final int MODE_NULL = 0;
        private static final int MODE_DRAG = 1;
        private static final int MODE_ZOOM = 2;
        private static final int MODE_UNABLE = 3;
        /**
         * Bounds for the gesture scale textureScale: never below the unzoomed fit and at most four
         * times it.
         */
        private static final float SCALE_MAX = 4.0f;
        private static final float SCALE_MIN = 1.0f;
        private int mMode = MODE_NULL;
        private double mZoomStartDist = 0.0d;
        private PointF mStartPoint = new PointF();

        public CRTextureView(Context context) {
            super(context);
        }


        @Override
        protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mRenderHandler.post(() -> updateTextureViewSizeInRender());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) {
                mRenderHandler.post(() -> updateTextureViewSizeInRender());
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mSupportGesture) {
                return super.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches outside the drawn video area are left to default TextureView
                    // handling.
                    if (mViewRect == null || !mViewRect.contains(event.getX(), event.getY())) {
                        return super.onTouchEvent(event);
                    }
                    if (mMode == MODE_NULL) {
                        mMode = MODE_DRAG;
                        mStartPoint.set(event.getX(), event.getY());
                    }
                    return true;
                // Lifting any finger ends the gesture entirely; a remaining finger does not resume
                // dragging until a new down.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMode = MODE_NULL;
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mViewRect == null || !mViewRect.contains(event.getX(), event.getY())) {
                        return super.onTouchEvent(event);
                    }
                    // A further finger during an active zoom does not restart it.
                    if (mMode == MODE_UNABLE || mMode == MODE_ZOOM) {
                        return true;
                    }
                    onZoomStart(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == MODE_ZOOM) {
                        onZoom(event);
                    } else if (mMode == MODE_DRAG) {
                        onDrag(event);
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Records the starting finger distance and midpoint, then on the render thread maps the
         * midpoint into frame pixels using the current show rect and scale; for example
         * showRect.left 100, viewRect.left 0, x 300 and scale 2 give 100 + 300/2 = 250.
         */
        public void onZoomStart(MotionEvent event) {
            if (event.getPointerCount() < 2) {
                return;
            }
            mMode = MODE_ZOOM;
            //计算距离
            mZoomStartDist = spacing(event);
            final float centerX = (event.getX(0) + event.getX(1)) / 2.0f;
            final float centerY = (event.getY(0) + event.getY(1)) / 2.0f;
            PointF pointf = new PointF(centerX, centerY);
            mRenderHandler.post(() -> {
                if (mGLFrameRender == null) {
                    return;
                }
                mFrameRenderVal.startZoomCenter = new PointF(centerX, centerY);
                mFrameRenderVal.zoomStartTextureScale = mFrameRenderVal.textureScale;
                RectF rectView = mGLFrameRender.getViewRect();
                Rect showRect = mGLFrameRender.getShowRect();
                mFrameRenderVal.startZoomCenterInFrame = new PointF(
                        showRect.left + (pointf.x - rectView.left) / mFrameRenderVal.textureScale,
                        showRect.top + (pointf.y - rectView.top) / mFrameRenderVal.textureScale);
            });
        }

        /**
         * The new scale is the scale at zoom start times the current-to-start distance ratio,
         * clamped; starting at 1.5 with fingers moving from 200 to 400 px apart gives 3.0, and to
         * 600 px gives 4.5, clamped to 4.
         */
        public void onZoom(MotionEvent event) {
            if (event.getPointerCount() < 2) {
                return;
            }
            final float distRatio = (float) (spacing(event) / mZoomStartDist);
            final float centerX = (event.getX(0) + event.getX(1)) / 2.0f;
            final float centerY = (event.getY(0) + event.getY(1)) / 2.0f;
            PointF pointf = new PointF(centerX, centerY);
            mRenderHandler.post(() -> {
                float fScale = mFrameRenderVal.zoomStartTextureScale * distRatio;
                if (fScale < SCALE_MIN) {
                    fScale = SCALE_MIN;
                } else if (fScale > SCALE_MAX) {
                    fScale = SCALE_MAX;
                }
                setTextureScaleInRender(fScale, pointf);
            });
        }

        /**
         * The finger movement since the last move event is converted into frame pixels by dividing
         * by srcScale times textureScale and shifts the show rect the opposite way; moving 40 px
         * right with both scales at 2 shifts it 10 px left.
         */
        public void onDrag(MotionEvent event) {
            final float subX = mStartPoint.x - event.getX();
            final float subY = mStartPoint.y - event.getY();
            mStartPoint.x = event.getX();
            mStartPoint.y = event.getY();
            mRenderHandler.post(() -> {
                if (mGLFrameRender == null) {
                    return;
                }
                Rect rectShow = mGLFrameRender.getShowRect();
                float xf = mFrameRenderVal.srcScale * mFrameRenderVal.textureScale;
                float yf = xf;
                rectShow.offset((int) (subX / xf), (int) (subY / yf));
                mGLFrameRender.updateShowRect(rectShow);
            });
        }

        /**
         * Distance between the first two pointers, or 0 with fewer than two.
         */
        private float spacing(MotionEvent event) {
            if (event.getPointerCount() >= 2) {
                float x = Math.abs(event.getX(0) - event.getX(1));
                float y = Math.abs(event.getY(0) - event.getY(1));
                return (float) Math.sqrt(x * x + y * y);
            }
            return 0;
        }
    }

    /**
     * State used only on the render thread: the surface, its size, the last frame size, and the
     * scale and zoom values behind the view and show rectangles.
     */
    private class FrameRenderVal {
        SurfaceTexture renderSurfaceTexture = null;
        Object frameKeyObj = null;
        /**
         * Defaults to 0, which is SCALE_TYPE_CENTERINSIDE, matching the main-thread default.
         */
        int scaleType;
        int textureWidth = 0;
        int textureHeight = 0;
        float srcScale = 1.0f;//图像到显示窗口的缩放比例
        float frameShowWidth = 0;//用于显示图像的图像信息宽度
        float frameShowHeight = 0;//用于显示图像的图像信息高度
        /**
         * Size of the last drawn frame, compared in updateFrameInRender to detect a size change.
         */
        int frameWidth = 0;
        int frameHeight = 0;
        float textureScale = 1.0f;//缩放比例
        float zoomStartTextureScale = 1.0f;
        PointF startZoomCenter = null;
        /**
         * Frame point under the pinch midpoint when the zoom started; the anchor kept under the
         * fingers while scaling.
         */
        PointF startZoomCenterInFrame = null;
        boolean supportGesture = false;
    }

    /**
     * One shared instance, so removeCallbacks can drop queued copies; it reads the frame key when
     * it runs, not when it is posted.
     */
    private Runnable mFrameRunnable = () -> onFrameReady(mFrameRenderVal.frameKeyObj);

    /**
     * Render-thread only; 0 means the next frame is accepted whatever its timestamp.
     */
    private long mLastFrameTime = 0;
    private Runnable mRenderRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGLFrameRender == null) {
                return;
            }
            mRenderHandler.removeCallbacks(mRenderRunnable);
            mGLFrameRender.requestRender();
        }
    };

    private void createFrameRender(RawFrame frm) {
        // Any existing renderer is destroyed first; without a surface nothing is created.
        destoryFrameRender();
        if (mGLFrameRender != null || mFrameRenderVal.renderSurfaceTexture == null) {
            return;
        }
        // Only these three formats get a renderer; any other leaves it null, which
        // updateFrameInRender logs and skips.
        switch (frm.fmt) {
            case VFMT_OESTEXTURE:
            case VFMT_ARGB32:
            case VFMT_YUV420P: {
                mGLFrameRender = new CRGLFrameRender(frm.fmt, mBGColor);
                mGLFrameRender.updateLogTag(TAG);
                CRLog.i(TAG + ":createFrameRender format:" + mGLFrameRender.getFormat() + " textureSize:" + mFrameRenderVal.textureWidth + "X" + mFrameRenderVal.textureHeight + " ViewSize:" + mTextureView.getWidth() + "X" + mTextureView.getHeight() + " scaleType:" + getScaleType());
                // Sized to the surface size stored from the surface callbacks.
                mGLFrameRender.onSurfaceChanged(mFrameRenderVal.textureWidth, mFrameRenderVal.textureHeight);
                mLastFrameTime = 0;
                break;
            }
            default: {
                return;
            }
        }
    }

    private void destoryFrameRender() {
        if (mGLFrameRender != null) {
            CRLog.i(TAG + ":destoryFrameRender Format:" + mGLFrameRender.getFormat());
            mGLFrameRender.destroyRender();
        }
        mGLFrameRender = null;
        mLastFrameTime = 0;
    }

    public void clear() {
        // Forgets the picture size, cancels a pending frame draw and recreates the TextureView,
        // which only happens when a renderer exists.
        mPicFrameWidth = 0;
        mPicFrameHeight = 0;
        mPicFrameTime = 0;
        if (mRenderHandler != null) {
            mRenderHandler.removeCallbacks(mFrameRunnable);
        }
        resetTextureView();
    }

    private void updateTextureViewSizeInRender() {
        updateTextureViewSizeInRender(null);
    }

    /**
     * Computes viewRect, the centered part of the surface where video is drawn, and showRect, the
     * centered part of the frame drawn there, plus srcScale from frame to surface. With
     * CENTERINSIDE, a 1080x1920 surface and a 640x480 frame: scaleWidth 1.6875 is smaller, so
     * showHeight = 810, srcScale = 1.6875, viewRect = (0,555,1080,1365) and showRect is the full
     * frame.
     */
    private void updateTextureViewSizeInRender(PointF zoomCenterAfterScale) {
        if (mGLFrameRender == null) {
            return;
        }
        int winW = mFrameRenderVal.textureWidth;
        int winH = mFrameRenderVal.textureHeight;
        int frmW = mFrameRenderVal.frameWidth;
        int frmH = mFrameRenderVal.frameHeight;
        int scaleType = mFrameRenderVal.scaleType;
        boolean isResize = scaleType != SCALE_TYPE_FITXY;
        int showWidth = winW;
        int showHeight = winH;
        int showFrmWidth = frmW;
        int showFrmHeight = frmH;
        if (isResize && frmW > 0 && frmH > 0 && winW > 0 && winH > 0) {
            // AUTO fits inside when the aspect ratios differ by 0.3 or more, otherwise crops;
            // 1080/1920 = 0.5625 against 640/480 = 1.333 differs by 0.77, so it fits inside.
            if (scaleType == SCALE_TYPE_AUTO) {
                showFrmWidth = frmW;
                showFrmHeight = frmH;
                float coffWin = winW * 1.0f / winH;
                float coffFrm = frmW * 1.0f / frmH;
                scaleType = Math.abs(coffWin - coffFrm) >= 0.3 ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_CENTERCROP;
            }
            float scaleWidth = winW * 1.0f / frmW;
            float scaleHeight = winH * 1.0f / frmH;

            float srcScale = scaleWidth;
            if (scaleType == SCALE_TYPE_CENTERINSIDE) {
                if (scaleHeight <= scaleWidth) {
                    showWidth = (int) (frmW * scaleHeight);
                    srcScale = scaleHeight;
                } else {
                    showHeight = (int) (frmH * scaleWidth);
                }
            } else if (scaleType == SCALE_TYPE_CENTERCROP) {
                if (scaleHeight >= scaleWidth) {
                    srcScale = scaleHeight;
                }
            } else {
                // Any other value reaching here uses a 1:1 scale.
                srcScale = 1.0f;
            }

            // A shown size within 5% of the surface is snapped to the full surface; 1040 of 1080
            // is 0.963 and becomes 1080.
            if (winW > 0 && winH > 0) {
                double limitScale = 0.05;
                scaleWidth = showWidth * 1.0f / winW;
                scaleHeight = showHeight * 1.0f / winH;
                if (Math.abs(1 - scaleWidth) <= limitScale) {
                    showWidth = winW;
                }
                if (Math.abs(1 - scaleHeight) <= limitScale) {
                    showHeight = winH;
                }
            }

            mFrameRenderVal.srcScale = srcScale;
            srcScale = mFrameRenderVal.srcScale;
            // While zoomed, the effective scale grows and the view area expands to the surface in
            // each direction where the scaled frame is larger; in the CENTERINSIDE example at zoom
            // 2, 2160 > 1080 widens to 1080, 1620 < 1920 keeps 810, and 320x240 of the frame is
            // shown.
            if (mFrameRenderVal.supportGesture && mFrameRenderVal.textureScale > 1.0f) {
                srcScale = mFrameRenderVal.srcScale * mFrameRenderVal.textureScale;

                mFrameRenderVal.frameShowWidth = frmW * srcScale;
                mFrameRenderVal.frameShowHeight = frmH * srcScale;
                if (mFrameRenderVal.frameShowWidth > winW) {
                    showWidth = winW;
                }
                if (mFrameRenderVal.frameShowHeight > winH) {
                    showHeight = winH;
                }
            }
            showFrmWidth = (int) (showWidth / srcScale);
            showFrmHeight = (int) (showHeight / srcScale);
            // The shown frame region never exceeds the frame.
            if (showFrmWidth > frmW) {
                showFrmWidth = frmW;
            }
            if (showFrmHeight > frmH) {
                showFrmHeight = frmH;
            }
        }
        // For FITXY or an unknown size, the view area is the whole surface and the show rect the
        // whole frame.
        int winROff = (winW - showWidth) / 2;
        int winBOff = (winH - showHeight) / 2;
        final RectF viewRect = new RectF(winROff, winBOff, winW - winROff, winH - winBOff);
        mGLFrameRender.updateViewRect(viewRect);
        // Main-thread copy used for touch hit tests and getPicViewWidth/Height.
        mMainHandler.post(() -> CRGLTextureView.this.mViewRect = viewRect);

        int frmROff = (frmW - showFrmWidth) / 2;
        int frmBOff = (frmH - showFrmHeight) / 2;
        Rect showRect = new Rect(frmROff, frmBOff, frmW - frmROff, frmH - frmBOff);
        // During a pinch the show rect is moved so the frame point captured at zoom start stays
        // under the current finger midpoint at the new scale.
        if (zoomCenterAfterScale != null && mFrameRenderVal.startZoomCenterInFrame != null) {
            float diffX = (zoomCenterAfterScale.x - viewRect.left) / mFrameRenderVal.textureScale;
            float diffY = (zoomCenterAfterScale.y - viewRect.top) / mFrameRenderVal.textureScale;
            showRect.offsetTo((int) (mFrameRenderVal.startZoomCenterInFrame.x - diffX),
                    (int) (mFrameRenderVal.startZoomCenterInFrame.y - diffY));
        }
        mGLFrameRender.updateShowRect(showRect);
    }

    public interface FrameSizeListener {
        void onFrameSizeChanged(int width, int height);
    }

    /**
     * 此函数需要在main线程调用
     */
    @Deprecated
    public int savePicToFile(String path, Bitmap.CompressFormat format) {
        // Main thread only: captures getShowPic, compresses it at quality 100 to the path,
        // recycles it, and returns 0 or -1 after any exception.
        Bitmap bitmap = null;
        BufferedOutputStream bos = null;
        int ret = 0;
        try {
            bitmap = getShowPic();
            File file = new File(path);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 100, bos);
            bos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = -1;
        } finally {
            try {
                if (bitmap != null)
                    bitmap.recycle();
                bos.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Deprecated
    public String savePicToBase64(Bitmap.CompressFormat format) {
        // Same capture as savePicToFile, returning the compressed image as Base64 text, or null
        // after any exception.
        Bitmap bitmap = null;
        ByteArrayOutputStream bos = null;
        String strBase64 = null;
        try {
            bitmap = getShowPic();
            bos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bos);
            strBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bitmap != null)
                    bitmap.recycle();
                bos.close();
            } catch (Exception e) {
            }
        }
        return strBase64;
    }

    protected Bitmap getTextureBitmap() {
        // Reads back the TextureView's current surface content.
        return mTextureView.getBitmap();
    }

    public int getPicWidth() {
        return mPicFrameWidth;
    }

    public int getPicHeight() {
        return mPicFrameHeight;
    }

    public int getPicViewWidth() {
        // Width of the drawn video area, or the TextureView width before any rectangle has been
        // computed.
        if (mViewRect == null) {
            return mTextureView.getWidth();
        }
        return (int) mViewRect.width();
    }

    public int getPicViewHeight() {
        if (mViewRect == null) {
            return mTextureView.getHeight();
        }
        return (int) mViewRect.height();
    }

    public long getPicFrameTime() {
        return mPicFrameTime;
    }

    public boolean isPicEmpty() {
        return mPicFrameWidth <= 0 || mPicFrameHeight <= 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTextureView != null) {
            // Keeps the TextureView filling this layout on every layout pass.
            mTextureView.layout(0, 0, getWidth(), getHeight());
        }
    }
}
