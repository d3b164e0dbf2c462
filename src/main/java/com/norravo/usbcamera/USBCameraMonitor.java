package com.norravo.usbcamera;

import android.content.Context;

/**
 * Watches for USB cameras on behalf of the SDK. MeetingHelper.init hands it the context on every
 * SDK init; the first one is kept, as the application context.
 */
public class USBCameraMonitor {
    private static USBCameraMonitor mInstance = null;
    private Context mContext = null;

    private USBCameraMonitor() {
    }

    public static synchronized USBCameraMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new USBCameraMonitor();
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }
}
