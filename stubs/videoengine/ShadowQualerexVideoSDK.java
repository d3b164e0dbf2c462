// Stand-in for the native half of QualerexVideoSDK in libQualerexVideoSDK_Android.so.
package videoengine;

import android.util.Log;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of QualerexVideoSDK (libQualerexVideoSDK_Android.so): engine
 * version, init and uninit, the SDK log and the server address. Loaded by VideoEngineShadowProvider.
 */
@Implements(QualerexVideoSDK.class)
public class ShadowQualerexVideoSDK {
    private static final String VERSION = "1.0 (stand-in engine)";
    private static final int[] LOG_PRIORITIES = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};

    private static boolean sInited = false;
    private static String sServerAddr = "";

    static boolean isInited() {
        return sInited;
    }

    static String getServerAddr() {
        return sServerAddr;
    }

    @Implementation
    protected String GetQualerexVideoSDKVer() {
        return VERSION;
    }

    /** Returns the CRVIDEOSDK_ERR_DEF ordinal, as the Java side reads it. */
    @Implementation
    protected int init(SdkInitDat dat) {
        if (dat == null) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR.ordinal();
        }
        sInited = true;
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR.ordinal();
    }

    /** level is an SDK_LOG_LEVEL_DEF ordinal. */
    @Implementation
    protected void writeLog(int level, String log) {
        int priority = LOG_PRIORITIES[Math.max(0, Math.min(level, LOG_PRIORITIES.length - 1))];
        Log.println(priority, "VideoSDK", log);
    }

    @Implementation
    protected void uninitN() {
        ShadowQualerexVideoMgr.endSession();
        sInited = false;
    }

    @Implementation
    protected String serverAddr() {
        return sServerAddr;
    }

    @Implementation
    protected void setServerAddr(String serverAddr) {
        sServerAddr = serverAddr == null ? "" : serverAddr;
    }
}
