/*
 * Runs a single GL thread that owns one CRGLESContext. Work reaches it through
 * makeCurrent(Runnable) or runOnGLThread. The singleton builds its context with no sharing and
 * waits until the GL thread has created it, so others can share with it through getEGLContext.
 * release destroys the context on the GL thread, then shuts the thread down from the main thread.
 */
package com.norravo.tool;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;

public class CRGLEnv {
    private static CRGLEnv mInstance = null;
    private CRGLESContext mGLESContext = null;
    private ThreadHandler mThreadHandler = null;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Monitor that a synchronous initGLESContext waits on until the GL thread reports creation.
     */
    private Object mFrameSyncObject = new Object();
    private String tag = "CRGLEnv";

    /**
     * Subclasses get an env named "CRGLEnv" whose context they must create by calling
     * initGLESContext.
     */
    protected CRGLEnv() {
        tag = "CRGLEnv";
        mThreadHandler = ThreadHandler.createHandler(tag);
    }

    private CRGLEnv(String name) {
        tag = name;
        mThreadHandler = ThreadHandler.createHandler(tag);
    }

    /**
     * The first call blocks until the GL thread has tried to create the base context; afterwards
     * getEGLContext may still return null if that attempt failed.
     */
    public static synchronized CRGLEnv getInstance() {
        if (mInstance == null) {
            mInstance = new CRGLEnv("CRGLEnvBase");
            mInstance.initGLESContext();
        }
        return mInstance;
    }

    private synchronized void initGLESContext() {
        initGLESContext(EGL14.EGL_NO_CONTEXT, true);
    }

    public synchronized void initGLESContext(final EGLContext share_context) {
        initGLESContext(share_context, false);
    }

    /**
     * Creation always runs on the GL thread. The one-element array lets the posted task set the
     * flag the caller waits on, and a failed creation still sets it, so the waiter wakes. A
     * synchronous call must not come from the GL thread itself, since it would wait on a task
     * queued behind it.
     */
    public synchronized void initGLESContext(final EGLContext share_context, final boolean sync) {
        final boolean[] created = {false};
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mGLESContext = CRGLESContext.createGLContext(share_context);
                if (sync == true) {
                    synchronized (mFrameSyncObject) {
                        try {
                            created[0] = true;
                            mFrameSyncObject.notifyAll();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        // If a context already exists, the wait is skipped, so the caller may return before the
        // replacement is assigned.
        if (sync == true && getEGLContext() == null) {
            synchronized (mFrameSyncObject) {
                try {
                    while (!created[0]) {
                        mFrameSyncObject.wait();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public synchronized EGLContext getEGLContext() {
        return mGLESContext == null ? null : mGLESContext.getEGLContext();
    }

    protected synchronized void makeCurrent() {
        makeCurrent("CRGLEnv");
    }

    /**
     * When mGLESContext is null, the exception lands in the catch, and the log notes whether the
     * call came from outside the GL thread.
     */
    private synchronized void makeCurrent(String option) {
        try {
            if (!mGLESContext.makeCurrent(option)) {
                CRLog.w("makeCurrent GLESContext:" + getEGLContext() + " option:" + option + " fail");
            }
        } catch (Exception e) {
            if (Looper.myLooper() != mThreadHandler.getLooper()) {
                CRLog.w("makeCurrent not in CRGLEnv thread, GLESContext:" + getEGLContext() + " ex:" + e.getMessage());
            } else {
                CRLog.w("makeCurrent GLESContext:" + getEGLContext() + " ex:" + e.getMessage());
            }
        }
    }

    /**
     * Queues exec on the GL thread after binding the context there, so the GL calls in exec hit
     * this env's context.
     */
    public synchronized void makeCurrent(final Runnable exec) {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                CRGLEnv.this.makeCurrent();
                exec.run();
            }
        });
    }

    /**
     * Queues exec without binding, for work that needs the thread but not the current context.
     */
    public synchronized void runOnGLThread(final Runnable exec) {
        mThreadHandler.post(() -> {
            exec.run();
        });
    }

    /**
     * Runs asynchronously: the context is released on the GL thread, then the thread is destroyed
     * from the main thread rather than inside its own running task.
     */
    public synchronized void release() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGLESContext != null) {
                    mGLESContext.release();
                }
                mGLESContext = null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mThreadHandler.destroy();
                    }
                });
            }
        });
    }
}
