/*
 * Lazily builds one shared instance under the class lock. setContext keeps exactly the context it
 * is given, replacing the previous one, and does not convert it to the application context.
 */
package com.app.yunwu.common;

import android.content.Context;

/** Holds the application context for the video consultation's permission requests. */
public class PermissionManager {
    private static PermissionManager mInstance = null;
    private Context mContext = null;

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionManager();
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
