// Stand-in for the native half of QualerexVideoMgr in libQualerexVideoSDK_Android.so, and the video server's login.
package videoengine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Stand-in for the native half of QualerexVideoMgr (libQualerexVideoSDK_Android.so) and for the
 * video server behind it: the callback the engine answers through, login and logout. There is no
 * server to ask, so an account is not checked beyond being given; the login's answer comes later
 * on the main thread, as a server's would.
 */
@Implements(QualerexVideoMgr.class)
public class ShadowQualerexVideoMgr {
    private static QualerexVideoMgrCallback sCallback = null;
    /** The logged-in user, null while logged out. */
    private static String sUserId = null;

    static void endSession() {
        sUserId = null;
        sCallback = null;
    }

    @Implementation
    protected void setCallback(QualerexVideoMgrCallback callback) {
        sCallback = callback;
    }

    /**
     * Refuses a login before init, without a server address, without an account and password, or
     * while a user is logged in (LOGINSTATE_ERROR; logout first). Otherwise the user is logged in
     * as privAcnt, or a new id when that is empty.
     */
    @Implementation
    protected void loginByAppID(String authAcnt, String authPswd, String nickName, String privAcnt,
                                String privAuthCode, final String cookie) {
        CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        if (!ShadowQualerexVideoSDK.isInited()) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_INIT;
        } else if (TextUtils.isEmpty(ShadowQualerexVideoSDK.getServerAddr())) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NO_SERVERINFO;
        } else if (TextUtils.isEmpty(authAcnt) || TextUtils.isEmpty(authPswd)) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
        } else if (sUserId != null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        } else {
            sUserId = TextUtils.isEmpty(privAcnt) ? UUID.randomUUID().toString() : privAcnt;
        }

        final QualerexVideoMgrCallback callback = sCallback;
        if (callback == null) {
            return;
        }
        final CRVIDEOSDK_ERR_DEF result = err;
        final String userId = sUserId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                    callback.loginSuccess(userId, cookie);
                } else {
                    callback.loginFail(result, cookie);
                }
            }
        });
    }

    @Implementation
    protected void logout() {
        sUserId = null;
    }
}
