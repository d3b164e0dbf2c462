package com.app.yuanshi.umeng;

import android.content.Context;

import com.app.yuanshi.callback.SimpleCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * 友盟推送：preInit 在应用启动时预初始化（不采集信息），同意隐私政策后 init 正式初始化并注册推送，
 * 注册得到的 deviceToken 交给 callback.succcess，失败时交给 callback.failed。
 */
public class PushHelper {
    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context, String appkey) {
        UMConfigure.preInit(context, appkey, CHANNEL);
    }

    public static void init(Context context, String appkey, final SimpleCallback callback) {
        UMConfigure.init(context, appkey, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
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
