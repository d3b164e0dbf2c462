/*
 * Process-wide singleton that connects Android system events to native meeting code. init stores
 * the application context and OEM key, and every later step depends on it. That includes the watch
 * methods, which register one receiver or listener each for USB, media mount, screen, network,
 * Bluetooth headset, wired headset and phone-call changes. Those receivers forward events to
 * native methods, most of them only after meetLibsLoad(true) has been called. A main-looper
 * Handler lets callers queue MSG_POST_MAIN so that native handleMsg runs on the main thread.
 */
package com.norravo.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norravo.usbcamera.USBCameraMonitor;

import java.io.FileInputStream;
import java.util.Properties;

public class MeetingHelper {
    private static final String TAG = "MeetingHelper";
    /**
     * The only message id the main handler accepts; other ids fall through to the Handler's
     * default handling.
     */
    private static final int MSG_POST_MAIN = 0;

    private Context mContext = null;
    private String mOemKey = null;
    private boolean mBInit = false;
    /**
     * Starts as the voice-call stream and is switched by setBCloudBox.
     */
    private int mAudioStreanType = AudioManager.STREAM_VOICE_CALL;
    private boolean mBCloudBox = false;
    /**
     * Gates most native calls; calling a native method before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    private boolean mMeetLibsLoad = false;

    private Handler mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == MSG_POST_MAIN){
                handleMsg();
                return true;
            }else{
                return false;
            }
        }
    });
    private String mBoxId = null;
    private UsbReceiver mUsbReceiver = null;
    private HDInfoChangeReceiver mHDInfoChangeReceiver = null;
    private ScreenReceiver mScreenReceiver = null;
    private NetChangeReceiver mNetChangeReceiver = null;
    private BluetoothHeadsetReceiver mBluetoothHeadsetReceiver = null;
    private HeadsetReceiver mHeadsetReceiver = null;
    private PhoneCallStateListener mPhoneCallStateListener = null;

    private static MeetingHelper mInstance = null;
    /**
     * Lazily creates the instance under a lock on the TAG constant, the same lock setBCloudBox
     * uses.
     */
    public static MeetingHelper getInstance(){
        synchronized(TAG){
            if(mInstance == null){
                mInstance = new MeetingHelper();
            }
            return mInstance;
        }

    }
    private MeetingHelper(){
    }

    /**
     * Only the first call with a non-null context stores state and starts AppStateHelper. The
     * application context is kept so no Activity is retained. USBCameraMonitor.init runs on every
     * call, and false is returned only when the first call passes a null context.
     */
    public boolean init(Context context, String oemKey){//+CR_CPP+
        if(!mBInit) {
            if (context == null) {
                Log.e(TAG, "init fail(context is null)");
                return false;
            }
            mContext = context.getApplicationContext();
            mOemKey = oemKey;
            mBInit = true;
            AppStateHelper.getInstance().startCheck(context);
        }

        USBCameraMonitor.getInstance().init(context);

        return true;
    }

    public Context GetAppContext() {//+CR_CPP+
        return mContext;
    }

    public String GetOemKey() {//+CR_CPP+
        return mOemKey;
    }

    /**
     * Also copies the flag into CRLog.CAN_LOG, so logging through CRLog follows library load
     * state.
     */
    public void meetLibsLoad(boolean load) {//+CR_CPP+
        Log.d(TAG, "meetLibsLoad:" + load);
        mMeetLibsLoad = load;
        CRLog.CAN_LOG = load;
    }

    private void KillProcess(int pId, int nCloseHWND)//+CR_CPP+
    {
        android.os.Process.killProcess(pId);
    }

    private int GetCurrentProcessId()//+CR_CPP+
    {
        return android.os.Process.myPid();
    }

    public int getAudioStreanType(){//+CR_CPP+
        return mAudioStreanType;
    }

    private void setAudioStreanType(int streanType){
        mAudioStreanType = streanType;
    }

    public boolean bCloudBox(){//+CR_CPP+
        return mBCloudBox;
    }

    /**
     * Cloud-box mode plays audio on STREAM_MUSIC, otherwise on STREAM_VOICE_CALL. It then logs the
     * chosen stream's max and current volume, which needs init to have set the context first.
     */
    private void setBCloudBox(boolean cloudBox){//+CR_CPP+
        synchronized(TAG){
            mBCloudBox = cloudBox;
            if(mBCloudBox){
                setAudioStreanType(AudioManager.STREAM_MUSIC);
            }else{
                setAudioStreanType(AudioManager.STREAM_VOICE_CALL);
            }
            AudioManager audioManager = (AudioManager) GetAppContext().getSystemService(Context.AUDIO_SERVICE);
            final int audioStreanType = getAudioStreanType();
            Log.d(TAG, "setBCloudBox audioStreanType:" + audioStreanType + "  maxVolume:" + audioManager.getStreamMaxVolume(audioStreanType) + "  volume:" + audioManager.getStreamVolume(audioStreanType));
        }
    }

    /**
     * Runs on the main looper and only logs whether CAMERA and RECORD_AUDIO are granted to this
     * package; nothing is requested.
     */
    void checkPermission(){//+CR_CPP+
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = GetAppContext();
                PackageManager pm = context.getPackageManager();
                boolean hasCameraPermission = (pm.checkPermission("android.permission.CAMERA", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                boolean hasMicPermission = (pm.checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                CRLog.i("checkPermission hasCameraPermission:" + hasCameraPermission + " hasMicPermission:" + hasMicPermission);
            }
        });
    }


    /**
     * The command runs on a new thread so the caller does not wait for top's one-second sample.
     */
    private void logTopProcess(){//+CR_CPP+
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result_str = AndroidTool.execCommand("top -m 10 -n 1 -d 1", true);
                CRLog.w("current top process:" + result_str);
            }
        }).start();

    }

    public boolean isMeetLibsLoad() {//+CR_CPP+
        return mMeetLibsLoad;
    }

    /**
     * Reads boxLoginID from /system/box.ini in Properties format and caches it once non-empty. A
     * missing file or key, where trim on null throws, is swallowed and leaves mBoxId unchanged, so
     * a later call reads the file again.
     */
    public String getBoxId(){
        if(TextUtils.isEmpty(mBoxId)){
            FileInputStream is = null;
            try {
                is = new FileInputStream("/system/box.ini");
                Properties box = new Properties();
                box.load(is);
                mBoxId = box.getProperty("boxLoginID").trim();
            }catch (Exception e){
            }finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {}
                }
            }
        }
        return mBoxId;
    }

    /**
     * Each watch method is guarded by its field, so a receiver is registered at most once, always
     * on the application context. The custom action lets the app signal USB camera changes
     * alongside system attach and detach broadcasts.
     */
    private void watchUsb(){//+CR_CPP+
        if(mUsbReceiver != null){
            //already init
            return;
        }
        Context context = GetAppContext();
        mUsbReceiver = new UsbReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("com.cr.USB_CAMERA_CHANGED");
        context.registerReceiver(mUsbReceiver, filter);
    }

    private void watchHDInfo(){//+CR_CPP+
        if(mHDInfoChangeReceiver != null){
            //already init
            return;
        }
        Context context = GetAppContext();
        mHDInfoChangeReceiver = new HDInfoChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        context.registerReceiver(mHDInfoChangeReceiver, filter);
    }

    private void watchScreenState(){//+CR_CPP+
        if(mScreenReceiver != null){
            //already init
            return;
        }
        Context context = GetAppContext();
        mScreenReceiver = new ScreenReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(mScreenReceiver, filter);
    }

    private void watchNetwork(){//+CR_CPP+
        if(mNetChangeReceiver != null){
            //already init
            return;
        }
        Context context = GetAppContext();
        mNetChangeReceiver = new NetChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * Reports false when the device has no adapter, Bluetooth is off, or the query throws;
     * otherwise it checks whether the HEADSET profile is connected.
     */
    private boolean isBluetoothHeadsetConnect(){
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
            if(bluetoothAdapter.isEnabled()) {
                return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    private void watchBluetoothHeadset(){//+CR_CPP+
        if(mBluetoothHeadsetReceiver != null){
            //already init
            return;
        }
        // The field is assigned before registerReceiver, so if registration throws, the guard
        // still blocks later attempts.
        try {
            Log.d(TAG, "watchBluetoothHeadset  mBluetoothHeadsetReceiver");
            Context context = GetAppContext();
            mBluetoothHeadsetReceiver = new BluetoothHeadsetReceiver();

            IntentFilter filter = new IntentFilter();
            // This literal is the value of BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, which
            // the receiver compares against.
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(mBluetoothHeadsetReceiver, filter);
        }catch (Exception e){}
    }

    private void watchHeadset(){//+CR_CPP+
        if(mHeadsetReceiver != null){
            //already init
            return;
        }
        Context context = GetAppContext();
        mHeadsetReceiver = new HeadsetReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(mHeadsetReceiver, filter);
    }

    private void watchPhoneCallState(){//+CR_CPP+
        if(mPhoneCallStateListener != null){
            //already init
            return;
        }

        // The listener is created and registered inside a task posted to the main looper, so the
        // guard field is only set once that task runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager telephonyManager = (TelephonyManager)GetAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                mPhoneCallStateListener = new PhoneCallStateListener();
                telephonyManager.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
    }

    /**
     * Drops queued MSG_POST_MAIN messages that have not yet been handled; one already running is
     * unaffected.
     */
    void  removeMsgOnMainThread(){//+CR_CPP+
        mMainHandler.removeMessages(MSG_POST_MAIN);
    }

    /**
     * Each call queues its own message, so N posts before handling lead to N handleMsg calls.
     */
    void postMsgOnMainThread() {//+CR_CPP+
        mMainHandler.sendEmptyMessage(MSG_POST_MAIN);
    }

    /**
     * Implemented in native code; the receivers below call them, most of them only when
     * isMeetLibsLoad is true.
     */
    private native void usbDeviceChanged();
    private native void hdInfoChanged();
    private native void screenStateChanged(boolean screenOn);
    private native void networkChanged();
    private native void bluetoothHeadsetChanged(boolean bConnect);
    private native void headsetChanged(boolean bPlugged, boolean bMic);
    private native void phoneCallStateChanged(int state, String phoneNumber);
    private native void handleMsg();
    private class UsbReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isMeetLibsLoad()){
                return;
            }
            usbDeviceChanged();
        }
    }

    private class HDInfoChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isMeetLibsLoad()){
                return;
            }
            hdInfoChanged();
        }
    }

    /**
     * Forwards screen changes only when the libraries are loaded and the device is in cloud-box
     * mode.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isMeetLibsLoad() || !bCloudBox()){
                return;
            }
            String action = intent.getAction();
            if(Intent.ACTION_SCREEN_OFF.equals(action)){//锁屏
                screenStateChanged(false);
            }else if(Intent.ACTION_SCREEN_ON.equals(action)){//解锁
                screenStateChanged(true);
            }
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network type is logged even when native code is not loaded, and is forwarded
            // only when it is.
            CRLog.d("networkChanged:" + AndroidTool.getNetworkTypeStr(GetAppContext()));
            if(isMeetLibsLoad()) {
                networkChanged();
            }
        }
    }

    /**
     * 监听蓝牙传输状态广播
     */
    private class BluetoothHeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver does not check isMeetLibsLoad before calling native code. Connecting
            // and disconnecting states are ignored, so native code sees only the final connected
            // or disconnected state.
            final String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int status = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                Log.d(TAG, "BluetoothHeadsetReceiver action:" + action + " state:" + status);

                if (status == BluetoothProfile.STATE_CONNECTED) {//蓝牙连接
                    bluetoothHeadsetChanged(true);
                }else if(status == BluetoothProfile.STATE_DISCONNECTED){//蓝牙断开
                    bluetoothHeadsetChanged(false);
                }
            }else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
                //蓝牙状态改变
                int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                Log.d(TAG, "BluetoothHeadsetReceiver action:" + action + " state:" + status);
                // Only adapter off or turning off is reported, as a disconnect; turning on
                // produces no call.
                if(status == BluetoothAdapter.STATE_OFF || status == BluetoothAdapter.STATE_TURNING_OFF) {
                    bluetoothHeadsetChanged(false);
                }
            }
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG carries state 1 for plugged and 0 for unplugged; broadcasts
            // without it are dropped. A missing hasMicrophone extra is treated as no microphone.
            if (!intent.hasExtra("state") || !isMeetLibsLoad()) {
                return;
            }
            CRLog.d("HeadsetReceiver :" + intent.getIntExtra("state", 0));
            boolean hasMicrophone = false;
            if(intent.hasExtra("hasMicrophone")){
                hasMicrophone = intent.getBooleanExtra("hasMicrophone", false);
            }
            headsetChanged(intent.getIntExtra("state", 0) == 1, hasMicrophone);
        }
    }

    private class PhoneCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // state 当前状态 incomingNumber, 来电者号码
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 挂断
                    phoneCallStateChanged(state, "");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃
                    phoneCallStateChanged(state, incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机
                    phoneCallStateChanged(state, "");
                    break;
            }
        }
    }
}
