/*
 * Foreground service that keeps a media projection notification up while screen sharing runs.
 * onCreate builds the notification, lets the two static callbacks configure it, enters the
 * foreground, and reports itself, or null on failure, to ScreenCapture.onNotificationShow.
 * onDestroy removes the notification and tells ScreenCapture through onNotificationHide.
 * Configuration changes are forwarded so capture can follow orientation.
 */
package com.norravo.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import com.norravo.tool.AndroidTool;
import com.norravo.tool.CRLog;

public class ScreenCaptureService extends Service {
    private static String TAG = "ScreenCaptureService";
    /**
     * Receives the builder before it is built, to set its content.
     */
    public static  interface ScreenCallback{
        void configNotification(Notification.Builder builder);
    }
    /**
     * Both are static and read during onCreate, so they must be set before the service starts;
     * mCallback runs first, so mCallback1 can override its settings.
     */
    public static ScreenCallback mCallback;
    public static ScreenCallback mCallback1;
    private NotificationManager notificationManager = null;

    private static final int NOTIFICATION_ID = 1003;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On failure the service stops itself and reports null, so the pending permission request
        // resolves as failed.
        if (showNotification())
            ScreenCapture.getInstance().onNotificationShow(this);
        else {
            stopSelf();
            ScreenCapture.getInstance().onNotificationShow(null);
        }
    }

    private boolean showNotification() {
        // Clears any earlier notification under the same ID before posting a new one.
        hideNotification();
        Notification notification = null;
        try {
            Context context = getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists is accepted, so repeated starts reuse
                // one channel.
                String channelID = String.valueOf(139810);
                String channelName = "chanel_name";
                NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new Notification.Builder(context, channelID);
            } else{
                notificationBuilder = new Notification.Builder(context);
            }
            if (mCallback != null){
                mCallback.configNotification(notificationBuilder);
            }
            if (mCallback1 != null){
                mCallback1.configNotification(notificationBuilder);
            }
            notificationBuilder.setAutoCancel(false);
            notification = notificationBuilder.build();
            // The three-argument startForeground exists only from Android 10, where it declares
            // the media projection service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            else
                startForeground(NOTIFICATION_ID, notification);
        }catch (Exception ex){
            CRLog.i(TAG + ":showNotification ex:" + AndroidTool.throwable2String(ex));
            return false;
        }

        CRLog.i(TAG + ":showNotification success");
        return true;
    }

    /**
     * Errors are ignored, so it can run even when nothing has been shown.
     */
    private void hideNotification() {
        CRLog.i(TAG + ":hideNotification");
        try {
            notificationManager.cancel(NOTIFICATION_ID);
            stopForeground(true);
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideNotification();
        ScreenCapture.getInstance().onNotificationHide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenCapture.getInstance().onConfigurationChanged(newConfig);
        CRLog.i("%s onConfigurationChanged:%d", TAG, newConfig.orientation);
    }
}
