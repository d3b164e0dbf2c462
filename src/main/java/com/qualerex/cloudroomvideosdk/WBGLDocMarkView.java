/*
 * A TextureView that renders whiteboard shapes through OpenGL work posted to a ThreadHandler. When
 * the surface appears, a WBGLProgram and WBGLRender are built on that handler. updateTexture takes
 * a snapshot of a page's shapes and posts a job that paints them into a reusable ARGB bitmap,
 * uploads it as a texture and draws a frame. Each frame carries the time its data was taken, and
 * frames older than the last surface creation or resize are dropped, with mSurfaceSyncObject
 * guarding the shared times. Surface events and finished frames are reported through
 * MarkViewCallback, finished frames on the main thread.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.norravo.tool.ThreadHandler;

import java.util.ArrayList;

final class WBGLDocMarkView extends TextureView implements TextureView.SurfaceTextureListener{
    private static final String TAG = "WBGLDocMarkView";
    protected static final int NULL_VALUE = -1;

    interface MarkViewCallback {
        void onSurfaceTextureAvailable();
        void onSurfaceTextureDestroyed();
        void onSurfaceTextureRender(long time);
        void requestRender();
    }
    /**
     * Set on the main thread after a frame's callback runs, and reset whenever the surface appears
     * or goes away.
     */
    private boolean mHasRendered = false;
    private MarkViewCallback mMarkViewCallback = null;
    private WBGLRender mGLRender = null;
    private WBGLProgram mGLProgram = null;
    private ThreadHandler mRenderHandler = null;
    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Lock for the surface-change and last-render times, which both the listener callbacks and the
     * render handler read and write.
     */
    private Object mSurfaceSyncObject = new Object();
    /**
     * elapsedRealtime of the latest surface creation or resize. Frames whose data time is at or
     * before it are discarded.
     */
    private long mSurfaceChangedTime = 0;
    private long mLastRenderDataTime = 0;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    public WBGLDocMarkView(Context context, MarkViewCallback markViewCallback) {
        super(context);
        mMarkViewCallback = markViewCallback;
        init();
    }
    private void init()
    {
        setSurfaceTextureListener(this);
    }

    boolean isTextureAvailable() {
        return mSurfaceTexture != null;
    }
    private Runnable mRequestRenderRunnable = new Runnable() {
        @Override
        public void run() {
            mMarkViewCallback.requestRender();
        }
    };


    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + " onSurfaceTextureAvailable:" + this + " surface:" + surface + " size:" + width + "x" + height);
        mSurfaceTexture = surface;
        mHasRendered = false;
        mLastRenderDataTime = 0;
        synchronized (mSurfaceSyncObject) {
            // Stamping the change time makes frames whose data predates the new surface get
            // skipped.
            mSurfaceChangedTime = SystemClock.elapsedRealtime();
        }
        // The handler is created once and reused each time the surface is recreated.
        if(mRenderHandler == null) {
            mRenderHandler = ThreadHandler.createHandler();
        }
        // The GL objects are created on the render handler, so jobs posted later find them in
        // place.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mGLProgram = new WBGLProgram();
                mGLRender = new WBGLRender(mGLProgram, surface);
                mGLRender.setSurfaceSize(width, height);
            }
        });

        mMarkViewCallback.onSurfaceTextureAvailable();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        CRLog.i(TAG + " onSurfaceTextureDestroyed surface:" + surface);
        mSurfaceTexture = null;
        mHasRendered = false;
        // Teardown is queued behind pending render jobs, so those finish before the context and
        // surface are released.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mGLRender != null) {
                    mGLRender.destoryGLESContext();
                }
                mGLRender = null;
                releaseTmpBitmap();
                releaseDocImgModel();
                surface.release();
            }
        });
        mMarkViewCallback.onSurfaceTextureDestroyed();
        // Returning false leaves the release of this surface texture to the render thread, after
        // the jobs queued before it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + " onSurfaceTextureSizeChanged width:" + width + " height:" + height);
        if(mRenderHandler == null) {
            return;
        }
        synchronized (mSurfaceSyncObject) {
            // Marks frames built for the old size as stale.
            mSurfaceChangedTime = SystemClock.elapsedRealtime();
        }
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mGLRender.setSurfaceSize(width, height);
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void finalize() throws Throwable {
        // The render handler lives until this object is finalized, not just until the surface goes
        // away.
        if(mRenderHandler != null) {
            mRenderHandler.destroy();
        }
        mRenderHandler = null;
    }

    public void clear() {
        if(this.getVisibility() == View.VISIBLE) {

        }
    }


    private void releaseTmpBitmap() {
        try {
            if (mTmpBitmap != null) {
                mTmpBitmap.recycle();
            }
        }catch (Exception ex) {

        }
        mTmpBitmap = null;
    }

    private void createDocImgModelSync(String path) {
        if(TextUtils.isEmpty(path)) {
            return;
        }
    }
    private Bitmap mTmpBitmap = null;
    Bitmap getTmpBitmap() {
        return mTmpBitmap;
    }
    void updateTextureSync(ArrayList<WBShapeData> datas, String path, int maxWidth, int maxHeight, int width, int height) {
        createDocImgModelSync(path);
        long t = SystemClock.elapsedRealtime();

        // Reuses the bitmap when the size is unchanged, clearing it to transparent; otherwise it
        // recycles the bitmap and allocates a new one.
        if(mTmpBitmap != null && mTmpBitmap.getWidth() == width && mTmpBitmap.getHeight() == height ) {
            mTmpBitmap.eraseColor(Color.TRANSPARENT);
        }else {
            releaseTmpBitmap();
            mTmpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Only scaleH is applied to shapes, and scale appears only in the log. For example, a
        // 540-pixel-high view of 1080-high data draws at 0.5.
        float scale = (float)width / maxWidth;
        float scaleH = (float)height / maxHeight;
        Canvas canvas = new Canvas(mTmpBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT);
        for(WBShapeData shape : datas) {
            if(shape == null) {
                continue;
            }
            shape.drawElement(canvas, scaleH);
        }
        canvas.save();
        // Uploads through mGLProgram, so this must run after the job queued in
        // onSurfaceTextureAvailable has created it.
        mGLProgram.updateTexture(mTmpBitmap);

        long timeCost = SystemClock.elapsedRealtime() - t;
        CRLog.i("updateTexture data:%d scale:%f scaleH:%f dataWidth:%d dataHeight:%d showWidth:%d showHeight:%d time:%d", datas.size(), scale, scaleH, maxWidth, maxHeight, width, height, timeCost);
    }
    /**
     * Static, so the one-second gap check is shared by all instances.
     */
    private static long mLastUpdateTime = 0;
    void updateTexture(final WBPageData data, final int dataWidth, final int dataHeight) {
        if(mRenderHandler == null) {
            return;
        }
        if(data == null) {
            return;
        }
        if(mSurfaceTexture == null) {
            return;
        }
        // The view size is read on the calling thread and passed to the job, which runs later on
        // the render handler.
        final int showWidth = this.getWidth();
        final int showHeight = this.getHeight();

        final ArrayList<WBShapeData> elements = new ArrayList<>();
        // Copies the list so later changes to data.shapes don't affect the queued job; the shape
        // objects themselves are shared.
        elements.addAll(data.shapes);

        final long dataTime = SystemClock.elapsedRealtime();
        // Asks for garbage collection only when updates are at least one second apart, not during
        // a rapid burst.
        if(mLastUpdateTime > 0 && (dataTime - mLastUpdateTime) >= 1000) {
            System.gc();
        }
        mLastUpdateTime = dataTime;
        // The image path is passed only when its download percentage has reached 100.
        final String imgFilePath = (!TextUtils.isEmpty(data.imgFilePath) && data.imgPercent >= 100) ? data.imgFilePath : null;
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTextureSync(elements, imgFilePath, dataWidth, dataHeight, showWidth, showHeight);
                drawFrameSync(dataTime);
            }
        });

    }

    private void drawFrameSync(final long dataTime) {
        // There is nothing to draw before the renderer exists or after teardown.
        if(mGLRender == null) {
            return;
        }
        long renderTime = dataTime;
        synchronized (mSurfaceSyncObject) {
            // skip data produced before the surface last changed
            if(renderTime <= mSurfaceChangedTime) {
                return;
            }
            mLastRenderDataTime = renderTime;
        }
        mGLRender.drawFrame();
        // The callback and the rendered flag run on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMarkViewCallback.onSurfaceTextureRender(dataTime);
                mHasRendered = true;
            }
        });
    }

    public boolean hasRendered() {
        synchronized (mSurfaceSyncObject) {
            // True when the last drawn frame's data is no older than the last surface change. It
            // is false right after a surface appears until a frame is drawn.
            return mLastRenderDataTime >= mSurfaceChangedTime;
        }
    }

    public boolean hasRenderData() {
        return mHasRendered;
    }

    /**
     * Starts true, so normal layout passes work until crlayout is first called.
     */
    private boolean mCanLayout = true;
    @Override
    public void layout(int l, int t, int r, int b) {
        if(!mCanLayout) {
            return;
        }
        super.layout(l, t, r, b);
    }
    /**
     * After the first call, only crlayout can move or resize this view, and layout passes from the
     * parent are ignored.
     */
    public void crlayout(int l, int t, int r, int b) {
        mCanLayout = true;
        layout(l, t, r, b);
        mCanLayout = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mRenderHandler == null) {
            return;
        }
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                drawFrameSync(0);
            }
        });
    }

    private void releaseDocImgModel() {

    }
}
