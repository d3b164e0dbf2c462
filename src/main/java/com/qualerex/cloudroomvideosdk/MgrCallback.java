/*
 * Relays each QualerexVideoMgrCallback event through one shared instance. getInstance builds the
 * object lazily. registerCallback and unregisterCallback both act on the single mCallBackMgr list.
 * Each event override captures its arguments as final parameters, wraps the matching listener call
 * in an anonymous PostHandler, and passes that handler to postCallbackList, which calls handle for
 * the registered listeners. No override inspects, copies or filters its arguments, so listeners
 * see the exact object references the engine supplied.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Singleton relay for manager events: init() hands it to the native engine as the
 * QualerexVideoMgr callback, and every event is forwarded unchanged, cookie included, to each
 * listener registered through CRCallBackMgr.
 */
final class MgrCallback implements QualerexVideoMgrCallback {

    /**
     * Null until the first getInstance call, and only getInstance assigns it.
     */
    private static MgrCallback mInstance = null;
    /**
     * Serves as the lock object in getInstance and as the name passed to the listener list's
     * constructor.
     */
    private final static String TAG = "MgrCallback";
    /**
     * The one listener list behind both registration methods and every event override. It is typed
     * to the interface this class implements, so each PostHandler can call the same-named method
     * on a listener.
     */
    private CRCallBackMgr<QualerexVideoMgrCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);
    /**
     * Private, so getInstance is the only way to obtain the relay.
     */
    private MgrCallback(){}

    /**
     * The null check and the assignment both happen inside the lock, so two threads racing on the
     * first call still create only one object. Every later call finds mInstance set and returns
     * that same instance.
     */
    public static MgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
        }
        return mInstance;
    }

    /**
     * How a repeated or null listener is treated is decided by CRCallBackMgr, not here; this
     * method only delegates.
     */
    public void registerCallback(QualerexVideoMgrCallback callback){
        mCallBackMgr.registerCallback(callback);
    }

    /**
     * Removes from the same list that registerCallback fills; this class holds no other reference
     * to any listener.
     */
    public void unregisterCallback(QualerexVideoMgrCallback callback){
        mCallBackMgr.unregisterCallback(callback);
    }

    /**
     * The parameters are final because the anonymous PostHandler captures them; they are read only
     * when postCallbackList calls handle for a listener.
     */
    @Override
    public void loginSuccess(final String userId, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                // The captured values go straight to the listener's method of the same name, with
                // no conversion or check in between.
                callBack.loginSuccess(userId, cookie);
            }
        });
    }

    /**
     * Failure counterpart of loginSuccess: the error code takes the place of the user id, and the
     * cookie is passed through in the same way.
     */
    @Override
    public void loginFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.loginFail(err, cookie);
            }
        });
    }

    /**
     * Carries only an error code and no cookie, so a listener cannot match it to a cookie as it
     * can with the result events around it.
     */
    @Override
    public void lineOff(final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.lineOff(err);
            }
        });
    }

    /**
     * This event and startStatusPushRslt have the same shape, an error plus a cookie. The error is
     * forwarded whatever its value, so deciding between success and failure is left to the
     * listener.
     */
    @Override
    public void stopStatusPushRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.stopStatusPushRslt(err, cookie);
            }
        });
    }

    @Override
    public void startStatusPushRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.startStatusPushRslt(err, cookie);
            }
        });
    }

    /**
     * The success form carries only the cookie. setDNDStatusFail below adds the error code but
     * keeps the same cookie position.
     */
    @Override
    public void setDNDStatusSuccess(final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.setDNDStatusSuccess(cookie);
            }
        });
    }

    @Override
    public void setDNDStatusFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.setDNDStatusFail(err, cookie);
            }
        });
    }

    /**
     * The error code and the result list arrive together. The same ArrayList reference is handed
     * to every listener, so a listener that changes the list alters what later listeners receive.
     */
    @Override
    public void getUserStatusRslt(final CRVIDEOSDK_ERR_DEF sdkErrCode, final ArrayList<UserStatus> result, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.getUserStatusRslt(sdkErrCode, result, cookie);
            }
        });
    }

    /**
     * Takes no cookie. Each call carries a single UserStatus object rather than the list that
     * getUserStatusRslt delivers.
     */
    @Override
    public void notifyUserStatus(final UserStatus usrState) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyUserStatus(usrState);
            }
        });
    }

    /**
     * The MeetInfo object is captured once and passed by reference to each listener.
     */
    @Override
    public void createMeetingSuccess(final MeetInfo meetInfo, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.createMeetingSuccess(meetInfo, cookie);
            }
        });
    }

    /**
     * Has the same error-plus-cookie shape as the other failure events; nothing here maps or logs
     * the error.
     */
    @Override
    public void createMeetingFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.createMeetingFail(err, cookie);
            }
        });
    }

    /**
     * Unlike the create pair, destroy reports through one result event, so the error code carries
     * both outcomes.
     */
    @Override
    public void destroyMeetingRslt(final CRVIDEOSDK_ERR_DEF sdkErrCode, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.destroyMeetingRslt(sdkErrCode, cookie);
            }
        });
    }

    @Deprecated
    @Override
    public void getMeetingSuccess(final ArrayList<MeetInfo> meetList, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.getMeetingSuccess(meetList, cookie);
            }
        });
    }

    /**
     * Deprecated failure counterpart of getMeetingSuccess, relayed exactly like the current
     * events.
     */
    @Deprecated
    @Override
    public void getMeetingFailed(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.getMeetingFailed(err, cookie);
            }
        });
    }

    /**
     * Both callSuccess and callFail forward the callId, so a listener receives the id even when
     * the call fails.
     */
    @Override
    public void callSuccess(final String callId, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.callSuccess(callId, cookie);
            }
        });
    }

    /**
     * The argument order is id, error, then cookie. The accept, reject and hang-up failure events
     * below keep that order.
     */
    @Override
    public void callFail(final String callId, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.callFail(callId, err, cookie);
            }
        });
    }

    /**
     * An incoming-call event carries param in place of a cookie. targetMeet is the same MeetInfo
     * object for every listener.
     */
    @Override
    public void notifyCallIn(final String callId, final MeetInfo targetMeet, final String caller, final String param) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCallIn(callId, targetMeet, caller, param);
            }
        });
    }

    /**
     * Events raised from the other party carry usrExtDat instead of a cookie, and it is forwarded
     * as a plain string.
     */
    @Override
    public void notifyCallAccepted(final String callId, final MeetInfo meet, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCallAccepted(callId, meet, usrExtDat);
            }
        });
    }

    /**
     * The accept, reject and hang-up results below come in success and failure pairs. Each member
     * of a pair carries the same callID and cookie, and the failure member adds the error.
     */
    @Override
    public void acceptCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.acceptCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void acceptCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.acceptCallFail(callID, err, cookie);
            }
        });
    }

    /**
     * Same success shape as acceptCallSuccess: the call id and the cookie, with no error.
     */
    @Override
    public void rejectCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.rejectCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void rejectCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.rejectCallFail(callID, err, cookie);
            }
        });
    }

    /**
     * Success half of the hang-up pair; hangupCallFail below inserts the error between the id and
     * the cookie.
     */
    @Override
    public void hangupCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.hangupCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void hangupCallFail(final String callID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.hangupCallFail(callID, err, cookie);
            }
        });
    }

    /**
     * The notice that the other side hung up has no error code, unlike notifyCallRejected just
     * below.
     */
    @Override
    public void notifyCallHungup(final String callID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCallHungup(callID, usrExtDat);
            }
        });
    }

    /**
     * A rejection notice carries an error code alongside usrExtDat, and both are passed on
     * unchanged.
     */
    @Override
    public void notifyCallRejected(final String callID, final CRVIDEOSDK_ERR_DEF err, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCallRejected(callID, err, usrExtDat);
            }
        });
    }

    /**
     * The invite events mirror the call events but are keyed by inviteID: each request result is a
     * success and failure pair carrying a cookie.
     */
    @Override
    public void inviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.inviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void inviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.inviteFail(inviteID, err, cookie);
            }
        });
    }

    /**
     * An incoming invite carries the inviter and usrExtDat, and no cookie.
     */
    @Override
    public void notifyInviteIn(final String inviteID, final String inviter, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyInviteIn(inviteID, inviter, usrExtDat);
            }
        });
    }

    /**
     * The accept, reject and cancel results below keep the id, error, cookie order in their
     * failure forms.
     */
    @Override
    public void acceptInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.acceptInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void acceptInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.acceptInviteFail(inviteID, err, cookie);
            }
        });
    }

    @Override
    public void rejectInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.rejectInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void rejectInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.rejectInviteFail(inviteID, err, cookie);
            }
        });
    }

    /**
     * Cancel is the one invite request with no call counterpart in this class; its pair is relayed
     * the same way.
     */
    @Override
    public void cancelInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.cancelInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void cancelInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.cancelInviteFail(inviteID, err, cookie);
            }
        });
    }

    /**
     * An acceptance notice carries no error. The rejected and canceled notices below each add one.
     */
    @Override
    public void notifyInviteAccepted(final String inviteID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyInviteAccepted(inviteID, usrExtDat);
            }
        });
    }

    @Override
    public void notifyInviteRejected(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyInviteRejected(inviteID, err, usrExtDat);
            }
        });
    }

    /**
     * The error parameter is named reason here, but it is the same error type and is forwarded
     * unchanged.
     */
    @Override
    public void notifyInviteCanceled(final String inviteID, final CRVIDEOSDK_ERR_DEF reason, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyInviteCanceled(inviteID, reason, usrExtDat);
            }
        });
    }

    /**
     * The parameter is named inviteID, and the result comes back as one event that carries the
     * error whatever it is, as with destroyMeetingRslt.
     */
    @Override
    public void callMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.callMorePartyRslt(inviteID, err, cookie);
            }
        });
    }

    @Override
    public void cancelCallMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.cancelCallMorePartyRslt(inviteID, err, cookie);
            }
        });
    }

    /**
     * The only event carrying an INVITE_STATUS; the value is passed on without interpretation.
     */
    @Override
    public void notifyCallMorePartyStatus(final String inviteID, final INVITE_STATUS inviteStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCallMorePartyStatus(inviteID, inviteStatus);
            }
        });
    }

    /**
     * The incoming data events are keyed by sourceUser rather than by an id or cookie. Buffer and
     * command payloads arrive as String.
     */
    @Override
    public void notifyBufferData(final String sourceUser, final String data) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyBufferData(sourceUser, data);
            }
        });
    }

    @Override
    public void notifyCmdData(final String sourceUser, final String data) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCmdData(sourceUser, data);
            }
        });
    }

    /**
     * Passes two names through: tmpFile and fileName. This class neither reads nor moves either of
     * them.
     */
    @Override
    public void notifyFileData(final String sourceUser, final String tmpFile, final String fileName) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyFileData(sourceUser, tmpFile, fileName);
            }
        });
    }

    /**
     * The send results share the sendID, error, cookie shape. sendFileRlst below also carries the
     * file name.
     */
    @Override
    public void sendBufferRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.sendBufferRlst(sendID, err, cookie);
            }
        });
    }

    @Override
    public void sendCmdRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.sendCmdRlst(sendID, err, cookie);
            }
        });
    }

    @Override
    public void sendFileRlst(final String sendID, final String fileName, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.sendFileRlst(sendID, fileName, err, cookie);
            }
        });
    }

    @Override
    public void cancelSendRlst(final String sendID, final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.cancelSendRlst(sendID, err, cookie);
            }
        });
    }

    /**
     * Carries only the sendID, with no error or cookie.
     */
    @Override
    public void notifyCancelSend(final String sendID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyCancelSend(sendID);
            }
        });
    }

    /**
     * The two counts are forwarded as raw ints, and no ratio is computed here. A listener that
     * wants a percentage works it out itself: for example, sendedLen 512 with totalLen 2048 gives
     * 25.
     */
    @Override
    public void sendProgress(final String sendID, final int sendedLen, final int totalLen, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.sendProgress(sendID, sendedLen, totalLen, cookie);
            }
        });
    }

    /**
     * The only event in this class with no arguments, so its handler captures nothing.
     */
    @Override
    public void notifyTokenWillExpire() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callBack) {
                callBack.notifyTokenWillExpire();
            }
        });
    }
}
