package com.qualerex.cloudroomvideosdk;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.norravo.tool.CRGLESContext;

/**
 * The GL context of one WBGLDocMarkView surface, made on the view's render thread, and the
 * drawing of its program into it. Every method runs on that thread.
 */
final class WBGLRender {
    private static final String TAG = "WBGLRender";
    private WBGLProgram mGLProgram;
    private CRGLESContext mGLESContext;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Leaves the context current on this thread, so the program's textures can be uploaded next.
     * If no context can be made, drawFrame does nothing.
     */
    WBGLRender(WBGLProgram program, SurfaceTexture surface) {
        mGLProgram = program;
        mGLESContext = CRGLESContext.createGLContext(surface);
        if (mGLESContext == null || !mGLESContext.makeCurrent(TAG + " init")) {
            CRLog.w(TAG + " initGLESContext fail");
            return;
        }
        mGLProgram.initProgram();
    }

    void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /** Clears to transparent, draws the texture over the whole surface and shows it. */
    void drawFrame() {
        if (mGLESContext == null || !mGLESContext.makeCurrent(TAG + " drawFrame")) {
            return;
        }
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mGLProgram.getFrameWidth() > 0 && mGLProgram.getFrameHeight() > 0) {
            mGLProgram.drawFrame();
        }
        mGLESContext.swapBuffers();
    }

    void destoryGLESContext() {
        if (mGLESContext == null) {
            return;
        }
        if (mGLESContext.makeCurrent(TAG + " destoryGLESContext")) {
            mGLProgram.uninitProgram();
        }
        mGLESContext.release();
        mGLESContext = null;
    }
}
