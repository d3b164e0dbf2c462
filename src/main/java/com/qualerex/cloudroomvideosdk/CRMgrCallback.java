/*
 * Gives each QualerexVideoMgrCallback event an empty body, so an app can subclass this and
 * override only the events it handles. An instance is attached through
 * QualerexVideoMgr.registerCallback or the deprecated setMgrCallBack. Login, user status, meeting,
 * call, invite and data-transfer events then arrive through these methods. Replies to requests
 * carry a cookie string, and the notify methods carry none.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Empty adapter for QualerexVideoMgrCallback. Every method is a no-op, so a subclass overrides
 * only the events it needs and every other event is silently dropped. Any method added to the
 * interface also needs a stub here, or this class stops compiling.
 */
public class CRMgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    /**
     * Overriding loginSuccess alone does not surface a failed login: loginFail has its own empty
     * body, so an unhandled failure gives the app no signal at all.
     */
    @Override
    public void loginSuccess(String usrID, String cookie) {

    }

    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void setDNDStatusSuccess(String cookie) {

    }

    @Override
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    /**
     * getUserStatusRslt hands over the whole reply as one ArrayList of UserStatus, while
     * notifyUserStatus delivers one UserStatus per call; a handler that keeps a table of statuses
     * has to merge both into it.
     */
    @Override
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF sdkErrCode, ArrayList<UserStatus> result, String cookie) {

    }

    @Override
    public void notifyUserStatus(UserStatus usrState) {

    }

    @Override
    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {

    }

    @Override
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErrCode, String cookie) {

    }

    /**
     * These two are deprecated in the interface along with QualerexVideoMgr.getMeetings, yet they
     * still need bodies here, because a deprecated interface method is still abstract.
     */
    @Override
    public void getMeetingSuccess(ArrayList<MeetInfo> meetings, String cookie) {

    }

    @Override
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    /**
     * call, acceptCall, rejectCall and hangupCall each answer through a success and fail pair
     * keyed by the call ID. Code that tracks call state must override both halves of a pair, or a
     * failure leaves that state stale.
     */
    @Override
    public void callSuccess(String callId, String cookie) {

    }

    @Override
    public void callFail(String callId, final CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void notifyCallIn(String callId, MeetInfo mi, String caller, String param) {

    }

    @Override
    public void notifyCallAccepted(final String callId, final MeetInfo meet, final String usrExtDat) {

    }

    @Override
    public void acceptCallSuccess(String callID, String cookie) {

    }

    @Override
    public void acceptCallFail(String callID,final CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void rejectCallSuccess(String callID, String cookie) {

    }

    @Override
    public void rejectCallFail(String callID,final CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void hangupCallSuccess(String callID, String cookie) {

    }

    @Override
    public void hangupCallFail(String callID,final CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void notifyCallHungup(String callID, String usrExtDat) {

    }

    @Override
    public void notifyCallRejected(String callID, final CRVIDEOSDK_ERR_DEF err, String usrExtDat) {

    }

    /**
     * The invite events follow the same success and fail pattern as the call events, but they are
     * keyed by inviteID and never carry a MeetInfo.
     */
    @Override
    public void inviteSuccess(String inviteID, String cookie) {

    }

    @Override
    public void inviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void notifyInviteIn(String inviteID, String inviter, String usrExtDat) {

    }

    @Override
    public void acceptInviteSuccess(String inviteID, String cookie) {

    }

    @Override
    public void acceptInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void rejectInviteSuccess(String inviteID, String cookie) {

    }

    @Override
    public void rejectInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void cancelInviteSuccess(String inviteID, String cookie) {

    }

    @Override
    public void cancelInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void notifyInviteAccepted(String inviteID, String usrExtDat) {

    }

    @Override
    public void notifyInviteRejected(String inviteID, CRVIDEOSDK_ERR_DEF err, String usrExtDat) {

    }

    @Override
    public void notifyInviteCanceled(String inviteID, CRVIDEOSDK_ERR_DEF reason, String usrExtDat) {

    }

    /**
     * The two multi-party results report either outcome through err in one method instead of a
     * success and fail pair; notifyCallMorePartyStatus reports INVITE_STATUS changes, also keyed
     * by an inviteID.
     */
    @Override
    public void callMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {

    }

    @Override
    public void cancelCallMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {

    }

    @Override
    public void notifyCallMorePartyStatus(final String inviteID, final INVITE_STATUS status) {

    }

    /**
     * Incoming data comes in three forms: notifyBufferData and notifyCmdData pass the content as a
     * string, while notifyFileData passes a temporary file path plus the file name.
     */
    @Override
    public void notifyBufferData(String sourceUser, String data) {

    }

    @Override
    public void notifyCmdData(String sourceUser, String data) {

    }

    @Override
    public void notifyFileData(String sourceUser, String tmpFile, String fileName) {

    }

    @Override
    public void sendBufferRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void sendCmdRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void sendFileRlst(String sendID, String fileName, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void notifyCancelSend(String sendID) {

    }

    /**
     * sendedLen and totalLen are ints, so work out a percentage in long arithmetic: 30,000,000 *
     * 100 overflows int, while 30,000,000L * 100 / 60,000,000 gives 50. Check totalLen for 0
     * before dividing.
     */
    @Override
    public void sendProgress(String sendID, int sendedLen, int totalLen, String cookie) {

    }

    @Override
    public void notifyTokenWillExpire() {

    }
}
