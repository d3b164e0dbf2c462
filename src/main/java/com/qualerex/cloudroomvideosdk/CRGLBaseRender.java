/*
 * Abstract base for GL renderers that holds the surface size, video format and background colour
 * as normalised floats. Subclasses supply the actual clearing, drawing, frame upload and
 * show-rectangle logic.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.SizeF;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

abstract class CRGLBaseRender
{
    protected static final int NULL_VALUE = -1;
    protected String TAG = CLASS_NAME;
    private static final String CLASS_NAME = "CRGLBaseRender";

    protected VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_INVALID;
    protected int mSurfaceWidth = 0, mSurfaceHeight = 0;
    protected float mBGColorRed = 0;
    protected float mBGColorGreen = 0 ;
    protected float mBGColorBlue = 0;
    protected float mBGColorAlpha = 1.0F;

    abstract protected void clearRender();
    abstract protected void destroyRender();
    abstract protected void requestRender();
    abstract protected void updateFrame(RawFrame frame, SurfaceTexture notifyTexture);
    abstract protected void updateShowRect(SizeF frameSize, RectF viewRect, float zoom, RectF showRect);

    public CRGLBaseRender(){
    }

    void onSurfaceChanged(final int width, final int height) {
        // Renders are requested only once a non-zero size was already known, so the first size
        // report just records the dimensions.
        final boolean isInit = mSurfaceHeight>0&&mSurfaceWidth>0;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if(isInit) {
            requestRender();
            requestRender();
        }
    }

    void updateLogTag(String tag) {
        this.TAG = String.format("%s-Render", tag);
    }

    void setBGColor(int bgColor) {
        // Each 0–255 channel of the packed ARGB colour becomes a 0–1 float, as GL colour
        // components expect. For example, 0x80FF0000 gives red 1.0, green and blue 0, and alpha
        // about 0.502.
        mBGColorRed = Color.red(bgColor)/255.0F;
        mBGColorGreen = Color.green(bgColor)/255.0F;
        mBGColorBlue = Color.blue(bgColor)/255.0F;
        mBGColorAlpha = Color.alpha(bgColor)/255.0F;
    }
}
