package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's MobclickAgent (analytics): nothing is collected, so there is nothing to
 * save before the process ends.
 */
public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }
}
