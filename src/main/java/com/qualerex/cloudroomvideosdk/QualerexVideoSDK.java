/*
 * Manages the native video SDK from Java through a lazily created singleton that loads the native
 * library once. init prepares helpers, camera capture, GL objects and parameters, calls native
 * init, and on success installs the callback relays on every manager and copies a model asset into
 * the data directory. init and uninit must run on the main thread; the static flag bInitSDKSuccess
 * is set only by them, gates logging and makes a repeated init return at once. Most other members
 * call straight into the loaded library.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.getkeepsafe.relinker.ReLinker;
import com.norravo.tool.AndroidTool;
import com.norravo.tool.CRGLEnv;
import com.norravo.tool.CROESPreviewerMgr;
import com.norravo.tool.CameraBase;
import com.norravo.tool.MeetingHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;
import java.util.Map;

import org.zenvavio.crvedemo.NativeWebRtcContextRegistry;

public final class QualerexVideoSDK {

    private static String TAG = "VideoSDK";
    private static boolean hasLoadSDKLibrary = false;
    private static boolean bInitSDKSuccess = false;
    private static QualerexVideoSDK mInstance = null;
    private NativeWebRtcContextRegistry contextRegistry = null;
    /**
     * Filled only by the deprecated setSDKParams and read by the next init, where it supplies
     * defaults for keys that dat.params lacks.
     */
    private Map<String, String> sdkParams = null;

    private QualerexVideoSDK(){
        super();
        MeetingHelper.getInstance();
        loadSDKLibrary();
    }

    private QualerexVideoSDK(Context context){
        super();
        MeetingHelper.getInstance();
        loadSDKLibrary(context);
    }

    /**
     * Whichever getInstance runs first picks the loader, System.loadLibrary here or ReLinker in
     * the Context overload; later calls return the same instance and never reload.
     */
    public static QualerexVideoSDK getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }
        }
        return mInstance;
    }

    public static QualerexVideoSDK getInstance(Context context) {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK(context);
            }
        }
        return mInstance;
    }

    /**
     * @deprecated
     * 不需要额外设置开启。
     */
    @Deprecated
    public void startLogReport(String localname, String servers){}

    /**
     * @deprecated
     * 不需要额外设置停止。
     */
    @Deprecated
    public void stopLogReport(){}

    /**
     * @deprecated
     * 设置集成方接入参数，无需使用。
     */
    @Deprecated
    public void setSDKParams(Map<String, String> sdkParams){
        this.sdkParams = sdkParams;
    }

    private void loadSDKLibrary(Context context){
        if(hasLoadSDKLibrary){
            return;
        }
        // Set before the attempt, so a failed load is only logged and never tried again.
        hasLoadSDKLibrary = true;

        try {
            ReLinker.loadLibrary(context, "QualerexVideoSDK_Android");
        } catch (Exception e) {
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    private void loadSDKLibrary(){
        if(hasLoadSDKLibrary){
            return;
        }
        hasLoadSDKLibrary = true;

        try {
            System.loadLibrary("QualerexVideoSDK_Android");
        } catch (Exception e) {
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    /**
     * @param context  app的context变量
     * @param dat   sdk初始化相关参数
     */
    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat dat){
        // Off the main thread this throws instead of returning an error code.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("sdk init not call in main thread!");
        }

        if(bInitSDKSuccess){
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        }

        // An empty save path is replaced by getSDKDataPath's choice and written back into dat, so
        // native init and the later asset copy use the same directory.
        if(TextUtils.isEmpty(dat.sdkDatSavePath)){
            dat.sdkDatSavePath = getSDKDataPath(context);
        }

        if(!MeetingHelper.getInstance().init(context, dat.oemID)){
            Log.e(TAG, "initSDK fail!(MeetingHelper)");
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        }

        CameraBase.initVideoCatch(context, true, false);

        //提前创建GL相关实例
        CROESPreviewerMgr.getInstance();
        CRGLEnv.getInstance();
        // Created and registered once per SDK instance, so an init after uninit reuses the first
        // registry.
        if(contextRegistry == null){
            contextRegistry = new NativeWebRtcContextRegistry();
            contextRegistry.register(context);
        }

        // Keys already in dat.params win: sdkParams {a=1, b=2} with dat.params {a=9} gives {a=9,
        // b=2}; dat.params must be non-null whenever sdkParams is set.
        if(this.sdkParams != null){
            for (Map.Entry<String, String> entry : this.sdkParams.entrySet()) {
                String key = entry.getKey();
                if(dat.params.containsKey(key)){
                    continue;
                }
                dat.params.put(entry.getKey(), entry.getValue());
            }
        }

        int SdkErr = init(dat);
        // Maps the native int to an enum constant by ordinal; a negative or too-large value, such
        // as -3 or the array length, falls back to the constant at index 1.
        CRVIDEOSDK_ERR_DEF retCode = CRVIDEOSDK_ERR_DEF.values()[((SdkErr < 0 || SdkErr >= CRVIDEOSDK_ERR_DEF.values().length)?1:SdkErr)];
        bInitSDKSuccess = (retCode == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);

        // The relays are installed only after native init succeeds, so a failed init installs none
        // of them and the next call runs the whole sequence again.
        if(bInitSDKSuccess){
            writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 "+ AndroidTool.supportOpenGLES20(context));
            QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
            QualerexQueue.getInstance().setCallback(QueueCallback.getInstance());
            QualerexHttpFileMgr.getInstance().setCallback(HttpFileMgrCallback.getInstance());

            QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
            QualerexVideoMeeting.getInstance().registerCallback(ScreenShareUIView.mMarkCallback);
            QualerexVideoMeeting.getInstance().setWBHelper(WBMgrHelper.getInstance());

            // The directory from getSDKDataPath already ends in a slash; the copy result is
            // ignored, so init still reports success if the asset is missing.
            copyAssert(context, dat.sdkDatSavePath + "/pphumanseg_lite_opt.nb", "pphumanseg_lite_opt.nb");
        }
        return retCode;
    }


    /**
     * The result of mkdirs is ignored; existence afterwards is the answer, so a directory that
     * already existed also counts as success.
     */
    private boolean checkAndMakeDir(File file){
        if(!file.exists()){
            file.mkdirs();
        }

        return file.exists();
    }

    /**
     * Takes the first usable of three paths, each ending in a slash: an existing readable and
     * writable <external root>/<package>/RTCVideoSDK/, which is never created here; then
     * RTCVideoSDK/ under the app's external files dir, created if needed; then the app-private dir
     * from getDir. Any exception, such as getExternalFilesDir returning null, falls through to the
     * private dir.
     */
    private String getSDKDataPath(Context context){
        if (context == null) {
            Log.w(TAG, "getSDKPath context is null");
            return "";
        }

        String packageName = context.getPackageName();

        try {
            String sdcardDir =  Environment.getExternalStorageDirectory().getAbsolutePath();
            File dirFile = new File(sdcardDir +"/" + packageName + "/RTCVideoSDK/");
            if(dirFile.exists() && dirFile.canRead() && dirFile.canWrite()) {
                return dirFile.getAbsolutePath() + "/";
            }

            File extFile = context.getExternalFilesDir(null);
            dirFile = new File(extFile.getAbsolutePath() +"/RTCVideoSDK/");
            if(checkAndMakeDir(dirFile)){
                return dirFile.getAbsolutePath() + "/";
            }
        } catch (Exception e) {}

        File extFile = context.getDir("RTCVideoSDK", Context.MODE_PRIVATE);
        checkAndMakeDir(extFile);
        return extFile.getAbsolutePath() + "/";
    }

    private native int init(SdkInitDat dat);

    public void writeLog(SDK_LOG_LEVEL_DEF level, String log){
        // Messages are dropped without notice before init succeeds and after uninit.
        if (!isInitSuccess()) {
            return;
        }

        writeLog(level.ordinal(), log);
    }

    public void writeLog(SDK_LOG_LEVEL_DEF level, String format, Object... args){
        String log = format;
        try {
            // A bad format or mismatched arguments log the raw format string instead: ("%d users",
            // 3) logs "3 users", but ("%d", "x") logs "%d".
            log = new Formatter().format(format, args).toString();
        } catch (Exception e) {
        }
        writeLog(level, log);
    }

    static void logInfo(String log){
        // If no instance exists yet, this creates one through the no-Context path, loading the
        // library with System.loadLibrary.
        QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, log);
    }

    private native void writeLog(int level, String log);
    public native void setLogOpen(boolean bOpen);

    public void uninit(){
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("sdk uninit not call in main thread!");
        }

        // Removing the screen-share callback and the native teardown happen only after a
        // successful init; resetting the flag and clearing messages happen every time.
        if(bInitSDKSuccess){
            QualerexVideoMeeting.getInstance().unregisterCallback(ScreenShareUIView.mMarkCallback);
            uninitN();
        }

        bInitSDKSuccess = false;
        SDKUIHelper.getInstance().clearMessage();
    }

    private boolean copyAssert(Context context, String toPath, String fromPath) {
        InputStream ins = null;
        OutputStream os=null;
        FileOutputStream fos = null;
        try {
            ins = context.getResources().getAssets().open(fromPath);//从assets目录下复制
            boolean fileExictAndSame = false;
            File file = new File(toPath);
            if (file.exists()) {
                // Equal byte counts count as the same file and contents are not compared; on a
                // mismatch the old file is deleted and rewritten.
                if(ins.available() == file.length()){
                    fileExictAndSame = true;
                }else{
                    file.delete();
                }
            }

            if(fileExictAndSame){
                return true;
            }

            fos= new FileOutputStream(toPath);
            os = new BufferedOutputStream(fos);
            byte[] buffer = new byte[8192];
            int count = 0;
            // Copies in 8 KB chunks until read returns -1; closing os in finally flushes the
            // buffer into fos.
            while ((count = ins.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            CRLog.i(TAG + " copyAssert " + fromPath + " to " + toPath);
            return true;
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and reported as false.
            CRLog.w(TAG + " copyAssert " + fromPath + " ex:" + e.getMessage());
        } finally {
            try {
                if(ins != null){
                    ins.close();
                }
                if(os != null){
                    os.close();
                }
                if(fos != null){
                    fos.close();
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    private native void uninitN();

    public boolean isInitSuccess() {
        return bInitSDKSuccess;
    }
    public native String serverAddr();
    public native void setServerAddr(String serverAddr);

    public native void setFileUploadRate(int Rate);
    public native void setFileDownloadRate(int Rate);

    public native String GetQualerexVideoSDKVer();

    public native void setAliyunOssAccountInfo(String token, String bucketName);

}
