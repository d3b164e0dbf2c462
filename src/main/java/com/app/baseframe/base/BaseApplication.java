package com.app.baseframe.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base Application: keeps the application context and every activity that is alive, so
 * that the app can close them all (finishAll) or all but one (exit).
 */
public class BaseApplication extends Application {

    protected Context context;

    private final List<Activity> activityList = new ArrayList<>();
    private int countActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
                countActivity++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                if (countActivity > 0) {
                    countActivity--;
                }
            }
        });
    }

    /**
     * Finishes every activity that is still alive.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity that is still alive except the one given, which stays open.
     */
    public void exit(Activity keep) {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void setCountActivity(int countActivity) {
        this.countActivity = countActivity;
    }
}
