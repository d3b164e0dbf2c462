package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

/**
 * Stand-in for Umeng's PushAgent (push service): there is no push service here, so registration
 * reports its failure to the callback.
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "no push service on this device");
    }
}
