/*
 * Java entry point for login, user status, meetings, calls, invites, multi-party calls, peer data
 * transfer and video marks. Nearly every public method is either native or an overload that fills
 * in empty strings for usrExtDat, cookie or both and then calls the native version. Replies come
 * through QualerexVideoMgrCallback methods, which the MgrCallback singleton keeps via
 * registerCallback and unregisterCallback. The login overloads insist on the Android main thread
 * before reaching native code.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

public final class QualerexVideoMgr {
    private static String TAG = "QualerexMgr";

    private static QualerexVideoMgr mInstance = null;

    private QualerexVideoMgr() {
    }

    /**
     * Lazily creates the single instance under the lock on TAG; every call after the first returns
     * that same object.
     */
    public static QualerexVideoMgr getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMgr();
            }
        }
        return mInstance;
    }

    /**
     * CRMgrCallback implements every method here with an empty body, so the two must change
     * together: a method added here breaks that class until it gets a stub.
     */
    public interface QualerexVideoMgrCallback {
        void loginSuccess(String userId, String cookie);

        void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie);

        void lineOff(CRVIDEOSDK_ERR_DEF err);

        void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

        void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

        void setDNDStatusSuccess(String cookie);

        void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String cookie);

        void getUserStatusRslt(CRVIDEOSDK_ERR_DEF sdkErrCode, ArrayList<UserStatus> result, String cookie);

        void notifyUserStatus(UserStatus usrState);

        void createMeetingSuccess(MeetInfo meetInfo, String cookie);

        void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String cookie);
        //cookie createMeeting 传入的cookie值

        void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErrCode, String cookie);

        /**
         * Both deprecated methods stay in the interface to pair with the deprecated getMeetings,
         * and implementers must still provide them, since deprecation does not make them optional.
         */
        @Deprecated
        void getMeetingSuccess(ArrayList<MeetInfo> meetList, String cookie);

        @Deprecated
        void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String cookie);

        void callSuccess(String callId, String cookie);

        void callFail(String callId, final CRVIDEOSDK_ERR_DEF err, String cookie);

        void notifyCallIn(String callId, MeetInfo targetMeet, String caller, String param);

        /**
         * notifyCallAccepted hands back a MeetInfo together with usrExtDat, while notifyCallHungup
         * and notifyCallRejected carry usrExtDat without a MeetInfo.
         */
        void notifyCallAccepted(String callId, final MeetInfo meet, final String usrExtDat);

        void acceptCallSuccess(String callID, String cookie);

        void acceptCallFail(String callID, final CRVIDEOSDK_ERR_DEF err, String cookie);

        void rejectCallSuccess(String callID, String cookie);

        void rejectCallFail(String callID, final CRVIDEOSDK_ERR_DEF err, String cookie);

        void hangupCallSuccess(String callID, String cookie);

        void hangupCallFail(String callID, final CRVIDEOSDK_ERR_DEF err, String cookie);

        void notifyCallHungup(String callID, String usrExtDat);

        void notifyCallRejected(String callID, final CRVIDEOSDK_ERR_DEF err, String usrExtDat);

        void inviteSuccess(String inviteID, String cookie);

        void inviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void notifyInviteIn(String inviteID, String inviter, String usrExtDat);

        void acceptInviteSuccess(String inviteID, String cookie);

        void acceptInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void rejectInviteSuccess(String inviteID, String cookie);

        void rejectInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void cancelInviteSuccess(String inviteID, String cookie);

        void cancelInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void notifyInviteAccepted(String inviteID, String usrExtDat);

        void notifyInviteRejected(String inviteID, CRVIDEOSDK_ERR_DEF err, String usrExtDat);

        void notifyInviteCanceled(String inviteID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat);

        void callMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err,  final String  cookie);

        void cancelCallMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err,  final String  cookie);

        void notifyCallMorePartyStatus(final String inviteID, final INVITE_STATUS inviteStatus);

        void notifyBufferData(String sourceUser, String data);

        void notifyCmdData(String sourceUser, String data);

        void notifyFileData(String sourceUser, String tmpFile, String fileName);

        void sendBufferRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void sendCmdRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void sendFileRlst(String sendID, String fileName, CRVIDEOSDK_ERR_DEF err, String cookie);

        void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie);

        void notifyCancelSend(String sendID);

        void sendProgress(String sendID, int sendedLen, int totalLen, String cookie);

        void notifyTokenWillExpire();
    }

    private QualerexVideoMgrCallback mCallback = null;

    /**
     * Holds one callback set this way: the earlier one is unregistered first, then the new one is
     * registered, and null just clears it. Callbacks added by registerCallback are not touched.
     */
    @Deprecated
    public void setMgrCallBack(QualerexVideoMgrCallback callback) {
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    public void registerCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * Package-private, so only code in this package can reach it; the public way to attach
     * callbacks is registerCallback.
     */
    native void setCallback(QualerexVideoMgrCallback callback);

    /**
     * Unpacks LoginDat into loginByAppID in the order authAcnt, authPswd, nickName, privAcnt,
     * privAuthCode. A null loginDat throws NullPointerException, but only after the thread check
     * passes.
     */
    public void login(LoginDat loginDat, String cookie) {
        // A worker thread without a Looper gets null from myLooper(), which also differs from the
        // main Looper, so it throws as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("sdk login not call in main thread!");
        }
        loginByAppID(loginDat.authAcnt, loginDat.authPswd, loginDat.nickName, loginDat.privAcnt, loginDat.privAuthCode, cookie);
    }

    /**
     * Same as the two-argument login with cookie "", including the main-thread check.
     */
    public void login(LoginDat loginDat) {
        login(loginDat, "");
    }

    /**
     * Same main-thread check as the LoginDat overload, for callers that hold the five values
     * separately.
     */
    public void login(String authAcnt, String authPswd, String nickName, String privAcnt, String privAuthCode, String cookie) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("sdk login not call in main thread!");
        }
        loginByAppID(authAcnt, authPswd, nickName, privAcnt, privAuthCode, cookie);
    }

    private native void loginByAppID(String authAcnt, String authPswd, String nickName, String privAcnt, String privAuthCode, String cookie);

    /**
     * Unlike the login overloads, this goes to native code with no main-thread check. It also
     * takes its arguments in a different order: authKey, privAcnt, privAuthCode, then nickName.
     */
    public native void loginByToken(String authKey, String privAcnt, String privAuthCode, String nickName, String cookie);

    public native void logout();

    public native void setDNDStatus(int isDND, String cookie);

    /**
     * Leaves the cookie empty; isDND is an int flag passed through as given.
     */
    public void setDNDStatus(int isDND) {
        setDNDStatus(isDND, "");
    }

    public native void getUserStatus(String puids, String cookie);

    /**
     * Chains down to getUserStatus("", ""), an empty puids and an empty cookie.
     */
    public void getUserStatus() {
        getUserStatus("");
    }

    /**
     * The single String here is the cookie, not puids: getUserStatus("abc") sends puids "" with
     * cookie "abc". Use the two-argument form to pass puids.
     */
    public void getUserStatus(String cookie) {
        getUserStatus("", cookie);
    }

    /**
     * Both no-argument forms pass an empty cookie to their native versions.
     */
    public void startUserStatusNotify() {
        startUserStatusNotify("");
    }

    public void stopUserStatusNotify() {
        stopUserStatusNotify("");
    }

    public native void startUserStatusNotify(String cookie);

    public native void stopUserStatusNotify(String cookie);

    public native void createMeeting(String cookie);

    /**
     * The three deprecated overloads ignore subject and isPublic and forward only the cookie, or
     * an empty one, to createMeeting(String).
     */
    @Deprecated
    public void createMeeting(String subject, boolean isPublic, String cookie) {
        createMeeting(cookie);
    }

    @Deprecated
    public void createMeeting(String subject, boolean isPublic) {
        createMeeting("");
    }

    @Deprecated
    public void createMeeting(boolean isPublic, String cookie) {
        createMeeting(cookie);
    }

    public void createMeeting() {
        createMeeting("");
    }

    public native void destroyMeeting(int meetId, String cookie);

    public void destroyMeeting(int meetId) {
        destroyMeeting(meetId, "");
    }

    @Deprecated
    public native void getMeetings(String cookie);

    @Deprecated
    public void getMeetings() {
        getMeetings("");
    }

    public native String call(String calledUid, MeetInfo targetMeet, String usrExtDat, String cookie);

    /**
     * Returns whatever the native four-argument call returns, with cookie "".
     */
    public String call(String calledUid, MeetInfo targetMeet, String usrExtDat) {
        return call(calledUid, targetMeet, usrExtDat, "");
    }

    public native void acceptCall(String callId,
                                  MeetInfo targetMeet,
                                  String usrExtDat,
                                  String cookie
    );

    /**
     * acceptCall, rejectCall and hangupCall each have shorter forms that drop cookie first, then
     * usrExtDat, substituting "" for each: acceptCall(id, meet) runs acceptCall(id, meet, "", "").
     */
    public void acceptCall(String callId,
                           MeetInfo targetMeet,
                           String usrExtDat
    ) {
        acceptCall(callId, targetMeet, usrExtDat, "");
    }

    public void acceptCall(String callId,
                           MeetInfo targetMeet
    ) {
        acceptCall(callId, targetMeet, "", "");
    }

    public native void rejectCall(String callId,
                                  String usrExtDat,
                                  String cookie
    );

    public void rejectCall(String callId,
                           String usrExtDat
    ) {
        rejectCall(callId, usrExtDat, "");
    }

    public void rejectCall(String callId
    ) {
        rejectCall(callId, "", "");
    }

    public native void hangupCall(String callId,
                                  String usrExtDat,
                                  String cookie
    );

    public void hangupCall(String callId,
                           String usrExtDat
    ) {
        hangupCall(callId, usrExtDat, "");
    }

    public void hangupCall(String callId
    ) {
        hangupCall(callId, "", "");
    }

    /**
     * The invite methods, callMoreParty and cancelCallMoreParty have no shorter forms, so every
     * argument, cookie included, must be given.
     */
    public native String invite(String calledUid, String usrExtDat, String cookie);

    public native void acceptInvite(String inviteId, String usrExtDat, String cookie);

    public native void rejectInvite(String inviteId, String usrExtDat, String cookie);

    public native void cancelInvite(String inviteId, String usrExtDat, String cookie);

    public native String callMoreParty(String calledList,
                                       MeetInfo targetMeet,
                                       String usrExtDat,
                                       String cookie
    );

    public native void cancelCallMoreParty(final String inviteId, final String usrExtDat, final String cookie);

    public native void updateToken(String token);

    public native int getUserAuthErrCode();

    public native String getUserAuthErrDesc();

    /**
    * @param userId 用户userId或privAcnt，目前不支持群发
    * @param data 消息内容
    * @return 如果返回值为空，说明调用SDK的相关接口是异步的，则结果需要在对应的回调里面获取。
    * */

    public native String sendBuffer(String userId, String data);

    /**
     * @param userId 用户userId或privAcnt，目前不支持群发
     * @param data 消息内容
     * @return 如果返回值为空，说明调用SDK的相关接口是异步的，则结果需要在对应的回调里面获取。
     * */
    public native String sendCmd(String userId, String data);

    /**
     * @param userId 用户userId或privAcnt，目前不支持群发
     * @param filePath 文件路径
     * @return 如果返回值为空，说明调用SDK的相关接口是异步的，则结果需要在对应的回调里面获取。
     * */
    public native String sendFile(String userId, String filePath);

    /**
     * @param sendId 发送objectid
     * */
    public native void cancelSend(String sendId);

    /**
     * @param videoID 会议token
     * @return 返回视频id，如果返回值为空对应的视频不存在，否则对应的视频就是接口返回的值。
     * */
    public native String getVideoMarkFile(String videoID);

    /**
     * @param videoID 返回的id
     * @param markID 文字编号，现在支持两条标注，编号为0或1
     * @param markText 标注的内容，需要外部根据具体要求填入
     * */
    public native void  setMarkText(String videoID, int markID, String markText);

    /**
     * @param videoID 返回的id
     * @param markID 文字编号，现在支持两条标注，编号为0或1
     * */
    public native void removeMarkText(String videoID, int markID);

    /**
     * @param videoID 返回的id
     * @return 返回会议全部文字批注信息，文字内容定义同setMarkText函数接口
     *
     * 返回内容格式如下
     *
     * {
     *   "marktxt": {
     *     "0": "批注1",
     *     "1": "批注2"
     *   }
     * }
     * */
    public native String getAllMarks(String videoID);
}
