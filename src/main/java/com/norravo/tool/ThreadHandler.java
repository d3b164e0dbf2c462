/*
 * Handler bound to its own background HandlerThread, which each createHandler factory builds and
 * starts. The defaults are the name "ThreadHandler" and THREAD_PRIORITY_DEFAULT. destroy ends the
 * thread's loop, after which messages can no longer be handled.
 */
package com.norravo.tool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

public class ThreadHandler extends Handler {
    private static final String TAG = "ThreadHandler";
    public static final ThreadHandler createHandler() {
        return createHandler(TAG);
    }
    public static final ThreadHandler createHandler(String threadName) {
        HandlerThread thread = createThread(threadName, Process.THREAD_PRIORITY_DEFAULT);
        return new ThreadHandler(thread);
    }
    public static final ThreadHandler createHandler(String threadName, int priority) {
        HandlerThread thread = createThread(threadName, priority);
        return new ThreadHandler(thread);
    }
    public static final ThreadHandler createHandler(Callback callback) {
        return createHandler(TAG, callback);
    }
    public static final ThreadHandler createHandler(String threadName, Callback callback) {
        HandlerThread thread = createThread(threadName, Process.THREAD_PRIORITY_DEFAULT);
        return new ThreadHandler(thread, callback);
    }

    /**
     * The thread is started before being returned because the constructor's getLooper call waits
     * until the thread has prepared its Looper.
     */
    private static HandlerThread createThread(String threadName, int priority) {
        HandlerThread thread = new HandlerThread(threadName, priority);
        thread.start();
        return thread;
    }

    private HandlerThread mThread;

    private ThreadHandler(HandlerThread thread) {
        super(thread.getLooper());
        mThread = thread;
    }

    private ThreadHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        mThread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    /**
     * quitSafely lets messages already due finish and drops later ones. The field is cleared, so
     * repeated calls do nothing.
     */
    public void destroy() {
        if (mThread == null) {
            return;
        }
        mThread.quitSafely();
        mThread = null;
    }
}
