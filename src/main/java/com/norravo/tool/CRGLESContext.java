/*
 * Wraps one EGL display, context and optional window surface for OpenGL ES 2 rendering. The
 * factories build an instance and run the initializer, which gets and initializes the display,
 * picks an RGBA8888 config, creates the context and, given a SurfaceTexture, a window surface.
 * They return null and release the partial state if any step fails. A process-wide counter tracks
 * live initialized contexts and is logged once it reaches WARN_COUNT. The caller binds the context
 * with makeCurrent, presents frames with swapBuffers and ends with release, which tears the
 * handles down in reverse order.
 */
package com.norravo.tool;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class CRGLESContext {
    private static final String TAG = "CRGLContext";
    private static final int WARN_COUNT = 64;
    /**
     * Shared by all instances and guarded by locking on TAG; it rises on a successful init and
     * falls on release of an initialized context.
     */
    private static int contextCount = 0;
    /**
     * These mirror EGL constants and are used as keys and values in the attribute lists below.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    /**
     * Set only after every init step succeeds; release uses it so a failed init never decrements
     * contextCount.
     */
    private boolean mBEGLInit = false;

    /**
     * This factory shares objects with the CRGLEnv singleton's context, so on first use it may
     * block while that env creates its own context.
     */
    public static CRGLESContext createGLContext(SurfaceTexture surfaceTexture) {
        CRGLESContext context = new CRGLESContext();
        context.initGLESContext(surfaceTexture);
        if (context.mBEGLInit) {
            return context;
        }
        context.release();
        return null;
    }

    /**
     * Creates a context that shares nothing with other contexts.
     */
    public static CRGLESContext createGLContext() {
        CRGLESContext context = new CRGLESContext();
        context.initGLESContext(EGL14.EGL_NO_CONTEXT, null);
        if (context.mBEGLInit) {
            return context;
        }
        context.release();
        return null;
    }

    public static CRGLESContext createGLContext(final EGLContext share_context) {
        CRGLESContext context = new CRGLESContext();
        context.initGLESContext(share_context, null);
        if (context.mBEGLInit) {
            return context;
        }
        context.release();
        return null;
    }

    /**
     * Any failed step returns false at once, leaving the handles made so far for release to
     * destroy.
     */
    private boolean initGLESContext(final EGLContext share_context, final SurfaceTexture surface) {
        if (mBEGLInit) {
            return true;
        }
        try {

            mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
                CRLog.w("createGLContext unable to get EGL14 display");
                return false;
            }
            // eglInitialize writes the major version to index 0 and the minor version to index 1
            // of this same array.
            int[] major_version = new int[2];
            if (!EGL14.eglInitialize(mEGLDisplay, major_version, 0, major_version, 1)) {
                mEGLDisplay = null;
                CRLog.w("createGLContext unable to initialize EGL14");
                return false;
            }

            // Requests 8 bits per RGBA channel (32 in total), ES2 rendering and pbuffer support,
            // plus window support when a surface is given.
            int[] attribList = {
                    EGL14.EGL_BUFFER_SIZE, 32,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, surface != null ? (EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT) : EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE
            };
            // At most one matching config is requested, and configs[0] is used for both the
            // context and the surface.
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];

            if (! EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                    || numConfigs[0] <= 0) {
                CRLog.w("createGLContext unable to find RGB888+recordable ES2 EGL config");
                return false;
            }

            int[] contextAttribs = {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], share_context, contextAttribs, 0);
            // This only logs a pending EGL error; the null or EGL_NO_CONTEXT test below decides
            // failure.
            CRGLHelper.checkEglError("eglCreateContext");

            if (mEGLContext == null || mEGLContext == EGL14.EGL_NO_CONTEXT) {
                CRLog.w("createGLContext null context");
                return false;
            }
            // Without a surface, mEGLSurface stays EGL_NO_SURFACE and makeCurrent binds the
            // context with no draw or read surface.
            if (surface != null) {
                int[] surfaceAttribs = {
                        EGL14.EGL_NONE
                };
                mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], surface, surfaceAttribs, 0);
                if (mEGLSurface == EGL14.EGL_NO_SURFACE) {
                    if (EGL14.eglGetError() == EGL14.EGL_BAD_NATIVE_WINDOW) {
                        CRLog.w(TAG + ":eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
                        return false;
                    }
                    CRLog.w(TAG + ":eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
                    return false;
                }
            }

        } catch (Exception e) {
            CRLog.w("createGLContext ex:" + e.getMessage());
            return false;
        }
        // Locking on the TAG string constant makes the update to the static counter one lock
        // shared by all instances.
        synchronized (TAG) {
            contextCount += 1;
            if ( contextCount >= WARN_COUNT) {
                CRLog.i("initGLESContext mEGLSurface:%s success, count:%d", mEGLSurface == EGL14.EGL_NO_SURFACE ? "null" : mEGLSurface.toString(), contextCount);
            }
        }
        mBEGLInit = true;
        return true;
    }

    private boolean initGLESContext(SurfaceTexture surface) {
        EGLContext share_context = CRGLEnv.getInstance().getEGLContext();
        return initGLESContext(share_context, surface);
    }

    /**
     * Binds this context to the calling thread and fails at once after release, since release
     * resets the display and context. An exception is logged and the method still returns true;
     * option only labels the log lines.
     */
    public boolean makeCurrent(String option) {
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY || mEGLContext == EGL14.EGL_NO_CONTEXT) {
            CRLog.w("%s:%s makeCurrent failed, mEGLDisplay:" + mEGLDisplay + " mEGLContext:" + mEGLContext, TAG, option);
            return false;
        }

        try {
            if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
                final int err = EGL14.eglGetError();
                CRLog.w("%s:%s makeCurrent failed, mEGLDisplay:" + mEGLDisplay + " mEGLContext:" + mEGLContext, TAG, option);
                CRLog.w("%s:%s eglMakeCurrent failed:%d(%s)", TAG, option, err, GLUtils.getEGLErrorString(err));
                return false;
            }
        } catch (Exception e) {
            CRLog.w("%s:%s eglMakeCurrent ex:%s", TAG, option, e.getMessage());
        }
        return true;
    }

    /**
     * Teardown runs as: make current, destroy the surface, destroy the context, terminate the
     * display, then release the thread. The reset fields at the end turn a second call into a
     * logged makeCurrent failure plus eglReleaseThread, with no double destroy or double
     * decrement.
     */
    public void release() {
        try {
            makeCurrent("release");

            if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
                if (!EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface)) {
                    CRLog.w("%s:eglDestroySurface failed", TAG);
                }
            }

            if (mEGLContext != EGL14.EGL_NO_CONTEXT) {
                if (!EGL14.eglDestroyContext(mEGLDisplay, mEGLContext)) {
                    CRLog.w("%s:eglDestroyContext failed", TAG);
                }
            }

            if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
                if (!EGL14.eglTerminate(mEGLDisplay)) {
                    CRLog.w("%s:eglTerminate failed", TAG);
                }
            }

            if (!EGL14.eglReleaseThread()) {
                CRLog.w("%s:eglReleaseThread failed", TAG);
            }

        } catch (Exception e) {
            CRLog.w(TAG + ":destoryGLESContext ex:" + e.getMessage());
        }
        if (mBEGLInit) {
            synchronized (TAG) {
                contextCount -= 1;
                if (contextCount >= WARN_COUNT) {
                    CRLog.i("releaseGLESContext mEGLSurface:%s success, count:%d", mEGLSurface == EGL14.EGL_NO_SURFACE ? "null" : mEGLSurface.toString(), contextCount);
                }
            }
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mBEGLInit = false;
    }

    public EGLContext getEGLContext() {
        return mEGLContext;
    }

    /**
     * glFlush runs before the swap to submit pending GL commands. With no window surface, the swap
     * has nothing to present.
     */
    public void swapBuffers() {
        try {
            GLES20.glFlush();
            EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
