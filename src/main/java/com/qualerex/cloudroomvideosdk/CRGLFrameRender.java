/*
 * Draws video frames into a GL surface using a shader program chosen in the constructor from the
 * frame format; any other format is rejected with an exception. The EGL context is created lazily
 * on the first updateFrame from the supplied SurfaceTexture, and the program is initialised inside
 * it. Every later entry point makes that context current before issuing GL calls. requestRender
 * clears the whole surface to the background colour, narrows the viewport to the view rectangle,
 * lets the program draw, and swaps buffers. destroyRender releases the program and the context
 * together.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.norravo.tool.CRGLESContext;

final class CRGLFrameRender
{
    protected static final int NULL_VALUE = -1;
    protected String TAG = CLASS_NAME;
    private static final String CLASS_NAME = "CRGLFrameRender";

    private VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_INVALID;
    protected int mSurfaceWidth = 0, mSurfaceHeight = 0;
    protected float mBGColorRed = 0;
    protected float mBGColorGreen = 0 ;
    protected float mBGColorBlue = 0;
    protected float mBGColorAlpha = 1.0F;
    private RectF mViewRect = null;
    private CRGLProgram mGLProgram = null;
    private CRGLESContext mGLESContext = null;

    public CRGLFrameRender(VIDEO_FORMAT format, int bgColor){
        switch (format) {
            case VFMT_ARGB32:
                mGLProgram = new CRGLRGBProgram();
                break;
            case VFMT_YUV420P:
                mGLProgram = new CRGLYUVProgram();
                break;
            case VFMT_OESTEXTURE:
                mGLProgram = new CRGLOESProgram();
                break;
            default:
                throw new RuntimeException("format err:" + format);
        }
        mFormat = format;
        setBGColor(bgColor);
    }

    public VIDEO_FORMAT getFormat() {
        return mFormat;
    }

    void updateLogTag(String tag) {
        this.TAG = String.format("%s-Render", tag);
        if(mGLProgram != null) {
            mGLProgram.updateLogTag(tag);
        }
    }

    void onSurfaceChanged(final int width, final int height) {
        // Sizes are compared first, so repeated reports of the same size do nothing. The first
        // real size also installs a full-surface view rectangle without redrawing, while later
        // size changes keep whatever view rectangle is already set.
        final boolean isInited = mSurfaceHeight>0&&mSurfaceWidth>0;
        if((mSurfaceWidth != width) || (mSurfaceHeight != height)) {
            CRLog.i(TAG + ":onSurfaceChanged:" + width + "X" + height);
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            if(mViewRect == null) {
                updateViewRect(new RectF(0, 0, width, height), false);
            }

            if(isInited) {
                requestRender();
                requestRender();
            }
        }
    }



    protected void updateViewRect(RectF rect) {
        updateViewRect(rect, true);
    }

    /**
     * Stores the caller's RectF object itself and does nothing when an equal rectangle is already
     * set. With refresh false, only the stored value changes.
     */
    private void updateViewRect(RectF rect, boolean refresh) {
        if(null == mViewRect || !mViewRect.equals(rect)) {
            CRLog.i("%s:updateViewRect:%s", TAG, rect.toString());
            mViewRect = rect;
            if(!refresh) {
                return ;
            }

            if (mGLProgram == null){
                return;
            }
            try {
                requestRender();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The program keeps the show rectangle, and a redraw follows immediately so the change is
     * visible; GL errors are only printed.
     */
    protected void updateShowRect(Rect rect) {
        if (mGLProgram == null){
            return;
        }
        try {
            mGLProgram.updateShowRect(rect);
            requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected RectF getViewRect() {
        return mViewRect;
    }

    protected Rect getShowRect() {
        if(mGLProgram == null) {
            return null;
        }
        return mGLProgram.getShowRect();
    }

    void setBGColor(int bgColor) {
        mBGColorRed = Color.red(bgColor)/255.0F;
        mBGColorGreen = Color.green(bgColor)/255.0F;
        mBGColorBlue = Color.blue(bgColor)/255.0F;
        mBGColorAlpha = Color.alpha(bgColor)/255.0F;
    }

    private boolean initGLESContext(SurfaceTexture notifyTexture) {
        // An existing context is reused without rechecking the program. For a fresh context,
        // failure to create it or make it current returns false, and the program is initialised
        // only after the context is current.
        if (mGLESContext != null) {
            return true;
        }

        mGLESContext = CRGLESContext.createGLContext(notifyTexture);
        if (mGLESContext == null) {
            CRLog.w("initGLESContext fail");
            return false;
        }

        if (!mGLESContext.makeCurrent(TAG + " initGLESContext")) {
            return false;
        }
        if(mGLProgram == null) {
            return false;
        }

        mGLProgram.initProgram();
        return true;
    }

    private void destoryGLESContext() {
        // If an existing context cannot be made current, nothing is released and both fields stay
        // set.
        if(mGLESContext != null && !mGLESContext.makeCurrent("destoryGLESContext")) {
            return;
        }

        if(mGLProgram != null) {
            mGLProgram.uninitProgram();
        }
        // Once the program is dropped, later updateFrame calls create a context, find no program
        // and release it again. Frames are then ignored until a new renderer is constructed.
        mGLProgram = null;

        if(mGLESContext != null) {
            mGLESContext.release();
        }
        mGLESContext = null;
    }

    protected void updateFrame(RawFrame frame, SurfaceTexture notifyTexture) {
        if(!initGLESContext(notifyTexture)) {
            // A context left behind by a failed makeCurrent or a missing program is released and
            // cleared, so the next frame retries creation from scratch.
            if(mGLESContext != null) {
                mGLESContext.release();
            }
            mGLESContext = null;
            return;
        }

        if (mGLProgram == null) {
            return;
        }

        if (mGLESContext == null) {
            return ;
        }
        try {
            if(!mGLESContext.makeCurrent("updateFrame")) {
                destoryGLESContext();
                return;
            }

            mGLProgram.updateFrame(frame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearRender() {
        if (mGLESContext == null) {
            return ;
        }

        if(!mGLESContext.makeCurrent("clearRender")) {
            return;
        }

        if (mGLProgram == null) {
            return ;
        }

        // Only the program's buffer is cleared; nothing is drawn or swapped here.
        mGLProgram.clearBuffer();
    }

    protected void destroyRender() {
        destoryGLESContext();
    }

    protected final void requestRender() {
        try {
            if (mGLESContext == null) {
                return;
            }

            if (!mGLESContext.makeCurrent("requestRender")) {
                return;
            }

            // The first viewport covers the whole surface, so the clear paints the background
            // everywhere, including outside the view rectangle.
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            GLES20.glClearColor(mBGColorRed, mBGColorGreen, mBGColorBlue, mBGColorAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            if (mGLProgram != null) {
                if(mViewRect != null) {
                    // Float edges are truncated to ints; for example, a left edge of 10.7 becomes
                    // 10.
                    GLES20.glViewport((int)mViewRect.left, (int)mViewRect.top, (int)mViewRect.width(), (int)mViewRect.height());
                }
                mGLProgram.drawFrame();
            }
            mGLESContext.swapBuffers();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
