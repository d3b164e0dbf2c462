/*
 * Downloads an APK from a URL given in the start intent, shows download progress in a
 * notification, then opens the system package installer on the file. onStartCommand stores the
 * FileSrc and AppName extras and calls downloadUpdateFile. That method sets up the notification
 * and connection, then streams the body on a new thread into the app's external files directory as
 * appName.apk. When the copy ends, the worker stores the path in updateFile and messages handler,
 * whose callback runs installAPK to start the installer through a FileProvider URI and stop the
 * service. Worker failures delete the partial file, toast, cancel the notification and stop the
 * service.
 */
package com.app.yuanshi.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.app.baseframe.tool.CommonUtil;
import com.dsyl.ylyt.drugshop.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * app更新服务
 */

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    private static final String MESSAGES_CHANNEL = "messages";//消息频道
    private static final int HANDLER_LABEL = 0;
    /**
     * Configured in downloadUpdateFile on the calling thread; connected and read on the worker
     * thread.
     */
    private HttpURLConnection c;
    /**
     * fileSrc is the download URL and appName the APK base name. updateFile is set only after a
     * complete copy and gates the install.
     */
    private String fileSrc,appName,updateFile;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;
    /**
     * The progress and completion notifications share this id; installAPK cancels the literal 0,
     * which matches it.
     */
    private final int NEW_MESSAGE_ID=0;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    /**
     * A Handler given only a Callback uses the looper of the thread that creates the service,
     * which is the main thread for services. So installAPK and the toasts run there, not on the
     * download thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==HANDLER_LABEL&&!TextUtils.isEmpty(updateFile)){
                installAPK();//安装
            }
            return false;
        }
    });

    private void installAPK() {
        try {
                // The path is rebuilt from appName rather than taken from updateFile. The same
                // isInsideDir check refuses a name that resolves outside the directory.
                File target = new File(getApplicationContext().getExternalFilesDir(null).getPath());
                File apkFile = new File(target, appName+".apk");
                if (!isInsideDir(target, apkFile)) {
                    throw new IOException("Invalid file name: " + appName);
                }

                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读权限
                // setFlags replaces every flag, which clears the read grant set just above, so the
                // grant is added again after it. NEW_TASK is required because startActivity is
                // called from a Service.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FileProvider needs an authority matching a declared provider whose paths cover
                // the external files directory.
                Uri uripath = FileProvider.getUriForFile(this, CommonUtil.getFileProviderName(getApplicationContext()), apkFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                installIntent.setDataAndType(uripath, "application/vnd.android.package-archive");
           
                Log.e(TAG, "installAPK: "+uripath );
                // 执行意图进行安装
                startActivity(installIntent);

            // An exception anywhere above skips both the cancel and stopSelf, so the service keeps
            // running.
            mNotificationManager.cancel(0);
            stopSelf();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; there is nothing to
        // download then.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle b = intent.getExtras();
        //得到数据
        fileSrc = b.getString("FileSrc");
        appName = b.getString("AppName");
        downloadUpdateFile(fileSrc);

        // The default implementation returns START_STICKY, which is why the null-intent case above
        // exists.
        return super.onStartCommand(intent,flags,startId);
    }



    /**
     * 下载更新文件，完成后安装
     *
     * @param filePath
     * @return 0
     */
    private int downloadUpdateFile(final String filePath) {
        try {

            // The notification manager is first assigned here, so this must run before any notify
            // or cancel.
            createMessageNotificationChannel();//创建消息频道

           //创建进度条通知
            builder = new NotificationCompat.Builder(this,MESSAGES_CHANNEL);
            builder.setSmallIcon(R.drawable.store_icon).setContentTitle("正在下载").setContentText("正在更新APP").setAutoCancel(true).setOnlyAlertOnce(true);
            // Relaxes the policy for the calling thread, and it stays relaxed afterwards.
            // openConnection does not connect; connect and the reads happen on the worker.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
                URL url = new URL(filePath);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                // Only a read timeout of 50 seconds is set; no connect timeout is set.
                c.setReadTimeout(50000);// 设置超时间为50秒
                // Asks for an uncompressed body so getContentLength matches the bytes read, which
                // the percentage relies on.
                c.setRequestProperty("Accept-Encoding", "identity");// 将Accept-Encoding这个header设置为identity

            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    File file = null;
                    try {
                        c.connect();
                        // Any other status ends the thread with no file, no notification change
                        // and no stopSelf.
                        if (c.getResponseCode() == 200) {
                            is = c.getInputStream();
                            bis = new BufferedInputStream(is);
                            //外部存储下存放app安装包的路径
                            File dir = new File(getApplicationContext().getExternalFilesDir(null).getPath());
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // A null appName yields "null.apk" through string concatenation.
                            file = new File(dir, appName+".apk");
                            if (!isInsideDir(dir, file)) {
                                throw new IOException("Invalid file name: " + appName);
                            }
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // Only warns; writing continues.
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                showToast("SD卡不可用~");
                            }
                            bos = new BufferedOutputStream(new FileOutputStream(file));

                            byte[] buffer = new byte[1024 * 8];
                            // Returns −1 when the length is unknown, and progress updates are then
                            // skipped.
                            int totalSize = c.getContentLength();//可能无法获取到inputStream的大小
                            int downloadCount = 0;// 已经下载好的大小
                            int len = -1;
                            while ((len = bis.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                                downloadCount += len;
                                if (totalSize > 0) {
                                    // Example: 2,000,000 of 8,000,000 bytes gives 25. The cast
                                    // truncates, and the notification is refreshed after every 8
                                    // KB chunk.
                                    int percent = (int) ((float) downloadCount / totalSize * 100);
                                    builder.setProgress(100, percent, false);
                                    builder.setContentText("下载"+percent+"%");
                                    mNotificationManager.notify(NEW_MESSAGE_ID, builder.build());// 发出通知
                                }
                            }
                            builder.setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("下载完成,点击安装"));

                            mNotificationManager.notify(NEW_MESSAGE_ID, builder.build());// 发出通知
                            updateFile = file.getAbsolutePath();
                            Log.e(TAG, "下载路径:"+updateFile);
                            // Moves the install step onto the handler's thread.
                            handler.sendEmptyMessage(HANDLER_LABEL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The file is deleted only once the output stream was opened.
                        if (file != null && bos != null) {
                            file.delete();
                        }
                        showToast("下载失败");
                        mNotificationManager.cancel(NEW_MESSAGE_ID);
                        stopSelf();
                    } finally {
                        // bis is closed in its own try so a failure there does not skip closing
                        // bos.
                        try {
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns 0; the outcome is reported through the notification, toasts and handler.
        return 0;
    }

    /**
     * Appending the separator rejects sibling directories that share the prefix, and canonical
     * paths resolve "..". Example: with dir /x/files and appName "../a", the file resolves to
     * /x/a.apk and is rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private void showToast(final String text) {
        // Toasts need a looper thread, so the worker posts them through handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateService.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createMessageNotificationChannel() {
        // 在API>=26的时候，创建通知通道
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Below API 26 no channel is created, and NotificationCompat ignores the builder's channel
        // id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name =getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(MESSAGES_CHANNEL, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(channel);
        }
    }


}
