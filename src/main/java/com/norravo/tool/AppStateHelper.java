/*
 * Tracks whether the app's process is in the foreground and tells registered listeners about it.
 * startCheck registers activity lifecycle hooks and starts a loop on a worker handler: each check
 * re-arms itself every CHECK_BACKGROUND_INTERVAL ms while mAppContext is non-null. Activity start,
 * resume and stop events replace the pending check with an immediate one. Each check asks
 * ActivityManager for the process importance, then posts the result to the main thread. There
 * onCheckBackground records the new state and calls every listener. stopCheck clears mAppContext,
 * which ends the loop after any check already running.
 */
package com.norravo.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class AppStateHelper implements Handler.Callback {
    private static final String TAG = "AppStateHelper";
    private static final int MSG_CHECK_BACKGROUND = 1003;
    /**
     * Milliseconds between periodic checks, so a change missed by the lifecycle hooks is noticed
     * within about three seconds.
     */
    private final static int CHECK_BACKGROUND_INTERVAL = 3000;

    private static AppStateHelper mInstanse = null;

    public interface AppStateListener {
        /**
         * app state change notify callback function
         * @param isAppBackground true is app background, false is foreground
         * @param bChanged is true if app background change, false status is unchanged
         */
        void notifyAppState(boolean isAppBackground, boolean bChanged);
    };

    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Duplicates are kept out with equals-based contains; the list is iterated on the main thread
     * by onCheckBackground.
     */
    private ArrayList<AppStateListener> mListeners = new ArrayList<AppStateListener>();
    /**
     * Non-null means the helper is started; it gates the one-time setup in startCheck and the
     * re-arming in checkBackground.
     */
    private Context mAppContext = null;
    /**
     * Application context read by the check thread; it is set by a task posted to that thread and
     * is not cleared by stopCheck.
     */
    private Context mContext = null;
    private ThreadHandler mCheckHandler = null;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = null;
    /**
     * Starts as false (foreground), so the first check that finds the app in the background
     * reports bChanged as true.
     */
    private boolean mAppBackground = false;

    private AppStateHelper() {
        // The helper is passed as the handler's callback, so MSG_CHECK_BACKGROUND messages arrive
        // in handleMessage.
        mCheckHandler = ThreadHandler.createHandler(TAG, this);
    }

    public static synchronized AppStateHelper getInstance() {
        if (mInstanse == null) {
            mInstanse = new AppStateHelper();
        }
        return mInstanse;
    }

    /**
     * A repeated call skips the setup and only forces an immediate check.
     */
    public void startCheck(final Context context) {
        if (mAppContext == null) {
            mAppContext = context.getApplicationContext();
            CRLog.i("appState startCheck");
            if (mActivityLifecycleCallback == null) {
                mActivityLifecycleCallback = new ActivityLifecycleCallback();
                ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
            }
            // This is posted ahead of the check message on the same queue, so mContext is set
            // before checkBackground first reads it.
            mCheckHandler.post(() -> mContext = context.getApplicationContext());
        }
        // Removing before sending keeps at most one check queued.
        mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
        mCheckHandler.sendEmptyMessage(MSG_CHECK_BACKGROUND);
    }

    public void stopCheck() {
        CRLog.i("appState stopCheck");
        try {
            mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
            if (mActivityLifecycleCallback != null) {
                ((Application)mAppContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
            }
            mActivityLifecycleCallback = null;
        } catch (Exception e) { }
        // Cleared even if unregistering threw; a check already running then delivers its result
        // but does not re-arm.
        mAppContext = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_BACKGROUND:
                checkBackground();
                return true;
            default:
        }
        return false;
    }

    public void registerStateListener(AppStateListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unregisterStateListener(AppStateListener listener) {
        if (!mListeners.contains(listener)) {
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * Runs on the check thread; it drops any queued duplicate, checks once, and schedules the next
     * run only while started.
     */
    private void checkBackground() {
        mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
        checkAppBackground(mContext);
        if (mAppContext != null) {
            mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, CHECK_BACKGROUND_INTERVAL);
        }
    }

    /**
     * Runs on the main thread after each check; listeners hear every result, not only changes. For
     * example, results true, true, false give bChanged true, false, true when starting from
     * foreground.
     */
    private void onCheckBackground(boolean bBackground) {
        boolean bChanged = false;
        if (mAppBackground != bBackground) {
            mAppBackground = bBackground;
            bChanged = true;
            CRLog.i("appStateChanged:" + (mAppBackground ? "background" : "forground"));
        }
        for (AppStateListener listener : mListeners) {
            listener.notifyAppState(mAppBackground, bChanged);
        }
    }

    public boolean isAppBackground() {
        return mAppBackground;
    }

    /**
     * Static, yet it always posts its result to the singleton, so any caller also triggers
     * listener callbacks. It returns false when the list is null, no process matches, or an
     * exception occurs, for example with a null context.
     */
    public static boolean checkAppBackground(Context context) {
        boolean background = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                final String packageName = context.getPackageName();
                // the last process carrying the package name decides
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Only an exact name match counts, so a secondary process such as "pkg:remote"
                    // does not affect the result.
                    if (appProcess.processName.equals(packageName)) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            background = false;
                        } else {
                            background = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // An effectively final copy is needed for capture by the Runnable.
        boolean bBackground = background;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppStateHelper.getInstance().onCheckBackground(bBackground);
            }
        });
        return background;
    }

    private class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            // Start, resume and stop each replace the pending delayed check with an immediate one;
            // that check then re-arms the periodic loop.
            mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
            mCheckHandler.sendEmptyMessage(MSG_CHECK_BACKGROUND);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
            mCheckHandler.sendEmptyMessage(MSG_CHECK_BACKGROUND);
        }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            mCheckHandler.removeMessages(MSG_CHECK_BACKGROUND);
            mCheckHandler.sendEmptyMessage(MSG_CHECK_BACKGROUND);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    };
}
