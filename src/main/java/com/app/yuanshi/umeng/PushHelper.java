package com.app.yuanshi.umeng;

import android.content.Context;

import com.app.yuanshi.callback.SimpleCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Umeng push set-up: preInit at application start, init (with push registration) once the privacy
 * agreement is accepted; the device token or the failure goes to the callback.
 */
public class PushHelper {

    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context, String appKey) {
        UMConfigure.preInit(context, appKey, CHANNEL);
    }

    public static void init(Context context, String appKey, SimpleCallback callback) {
        UMConfigure.init(context, appKey, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                callback.succcess(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                callback.failed(errCode + " " + errDesc);
            }
        });
    }
}
