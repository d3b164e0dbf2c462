package org.zenvavio.crvedemo;

import android.content.Context;

/**
 * Holds the application context for the native voice and video engine, which reads it from here
 * when it needs Android services. QualerexVideoSDK.init registers it once.
 */
public class NativeWebRtcContextRegistry {
    private static Context sContext = null;

    public void register(Context context) {
        sContext = context.getApplicationContext();
    }
}
