/*
 * Every QualerexVideoCallback method here follows one pattern. It wraps a call to the same method,
 * with the same arguments, in an anonymous PostHandler and gives that handler to
 * mCallBackMgr.postCallbackList; the parameters are final so the handler can capture them. Exactly
 * three events do local work first: enterMeetingRslt, userLeftMeeting and notifyVideoData each
 * call SDKUIHelper before posting. Objects passed in, such as maps, lists, arrays, a Rect, a Size
 * or a Notification.Builder, reach every listener as the same reference, so a change one listener
 * makes is seen by the listeners handled after it. Building the singleton also stores it in
 * ScreenCaptureService, so that link exists only after getInstance has run once.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.graphics.Rect;

import com.norravo.screencapture.ScreenCaptureService;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton relay for meeting events: init() hands it to the native engine as the
 * QualerexVideoMeeting callback, and every event is forwarded unchanged to each listener
 * registered through CRCallBackMgr. It also keeps the SDK's own video views in step (entering a
 * meeting, new video data, a user leaving) and passes the screen-share notification on to the
 * listeners as ScreenCaptureService's second callback.
 */
final class MeetingCallback implements QualerexVideoCallback {

    /**
     * Built on the first getInstance call; construction also stores it in ScreenCaptureService.
     */
    private static MeetingCallback mInstance = null;
    /**
     * Names the callback manager and also serves as the lock in getInstance.
     */
    private final static String TAG = "MeetingCallback";
    /**
     * The one listener list that every forwarding method below posts to. Because there is a single
     * relay, all registrants share this list.
     */
    private CRCallBackMgr<QualerexVideoCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);
    private MeetingCallback(){
        // The target is a static field, so the service can reach this relay without a reference
        // being passed to it.
        ScreenCaptureService.mCallback1 = this;
    }

    public static MeetingCallback getInstance() {
        // The check and the construction run under one lock, so racing first calls build one
        // instance and set the service field once.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MeetingCallback();
            }
        }
        return mInstance;
    }

    /**
     * Adds a listener to the shared manager. Every override below posts to that list, deprecated
     * events included, so a registrant is offered all of them.
     */
    public void registerCallback(QualerexVideoCallback callback){
        mCallBackMgr.registerCallback(callback);
    }

    /**
     * Removal goes through the same manager; pass the object that was registered.
     */
    public void unregisterCallback(QualerexVideoCallback callback){
        mCallBackMgr.unregisterCallback(callback);
    }

    /**
     * ret and customFlag are handed on as received, and no field of this relay changes.
     */
    @Override
    public void resetMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        // The handler holds nothing but the captured arguments, so running it once per listener
        // gives each listener the same values.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.resetMeetingAttrsRslt(ret, customFlag);
            }
        });
    }

    @Override
    public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF ret) {
        // SDKUIHelper receives the result before postCallbackList is called, so the SDK's own
        // views are updated ahead of any listener.
        SDKUIHelper.getInstance().enterMeetingRslt(ret);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.enterMeetingRslt(ret);
            }
        });
    }

    /**
     * No arguments and no local work; only the listeners react to the stop.
     */
    @Override
    public void meetingStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.meetingStopped();
            }
        });
    }

    /**
     * Still relayed although deprecated, so listeners that implement the old result keep receiving
     * it.
     */
    @Deprecated
    @Override
    public void stopMeetingRslt(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.stopMeetingRslt(rslt);
            }
        });
    }

    /**
     * This overload forwards only to the reason-taking overload; the relay never calls one
     * meetingDropped from the other, so a listener sees whichever one the engine calls.
     */
    @Override
    public void meetingDropped(final CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.meetingDropped(reason);
            }
        });
    }

    /**
     * Relayed on its own. It neither comes from nor triggers the reason-taking overload above.
     */
    @Deprecated
    @Override
    public void meetingDropped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.meetingDropped();
            }
        });
    }

    /**
     * status stays the raw int from the engine; nothing here maps it to a named state.
     */
    @Override
    public void netStateChanged(final int status) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.netStateChanged(status);
            }
        });
    }

    /**
     * Unlike userLeftMeeting, no SDK view work is done when a user enters.
     */
    @Override
    public void userEnterMeeting(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.userEnterMeeting(userID);
            }
        });
    }

    @Override
    public void userLeftMeeting(final String userID) {
        // The user's video views are cleared before postCallbackList is called, so this happens
        // ahead of any listener's handling of the departure.
        SDKUIHelper.getInstance().clearVideoUIView(userID);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.userLeftMeeting(userID);
            }
        });
    }

    /**
     * Both the old and the new status reach listeners, so each listener can tell which transition
     * happened.
     */
    @Override
    public void audioStatusChanged(final String userID, final ASTATUS nOldStatus, final ASTATUS nStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.audioStatusChanged(userID, nOldStatus, nStatus);
            }
        });
    }

    /**
     * Volume and energy are passed exactly as the engine gives them; nothing here scales or
     * filters them.
     */
    @Override
    public void micEnergyUpdate(final String userID, final int micVolume, final int micEnergy) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.micEnergyUpdate(userID, micVolume, micEnergy);
            }
        });
    }

    /**
     * Same shape as audioStatusChanged: a user id, the old status and the new status.
     */
    @Override
    public void videoStatusChanged(final String userID, final VSTATUS nOldStatus, final VSTATUS nStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.videoStatusChanged(userID, nOldStatus, nStatus);
            }
        });
    }

    /**
     * The attrs map is one object shared by every listener. A listener that edits it changes what
     * the listeners after it receive.
     */
    @Override
    public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> attrs) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMeetingAttrsChanged(attrs);
            }
        });
    }

    /**
     * A separate overload from the one-map version; the relay does not build one call from the
     * other.
     */
    @Override
    public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> changedAttrs, final HashMap<String, MeetingAttr> addOrChangedAttrs, final List<String> deletedAttrs) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMeetingAttrsChanged(changedAttrs, addOrChangedAttrs, deletedAttrs);
            }
        });
    }

    /**
     * customFlag is returned untouched alongside ret.
     */
    @Override
    public void addOrUpdateMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.addOrUpdateMeetingAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * Result of a delete, with the same ret and customFlag pair as the other attribute results.
     */
    @Override
    public void delMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.delMeetingAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * Forwarded without checking ret, so listeners see failures as well as successes.
     */
    @Override
    public void clearMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.clearMeetingAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * Success and failure arrive through separate methods; this one carries the attribute map,
     * shared by reference.
     */
    @Override
    public void getMeetingAttrsSuccess(final HashMap<String, MeetingAttr> attrs, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getMeetingAttrsSuccess(attrs, customFlag);
            }
        });
    }

    /**
     * Failure counterpart of getMeetingAttrsSuccess; it carries an error code instead of a map.
     */
    @Override
    public void getMeetingAttrsFail(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getMeetingAttrsFail(ret, customFlag);
            }
        });
    }

    /**
     * As with getMeetingAttrsSuccess, the map reaches all listeners as one object.
     */
    @Override
    public void getMeetingAllAttrsSuccess(final HashMap<String, MeetingAttr> attrs, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getMeetingAllAttrsSuccess(attrs, customFlag);
            }
        });
    }

    /**
     * Failure counterpart of getMeetingAllAttrsSuccess.
     */
    @Override
    public void getMeetingAllAttrsFail(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getMeetingAllAttrsFail(ret, customFlag);
            }
        });
    }

    /**
     * The three collections are forwarded with userID and are shared by reference with every
     * listener.
     */
    @Override
    public void notifyUserAttrsChanged(final String userID, final HashMap<String, MeetingAttr> changedAttrs, final HashMap<String, MeetingAttr> addOrChangedAttrs, final List<String> deletedAttrs) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyUserAttrsChanged(userID, changedAttrs, addOrChangedAttrs, deletedAttrs);
            }
        });
    }

    /**
     * ret and customFlag pass through unchanged.
     */
    @Override
    public void setUserAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.setUserAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * The same pass-through as setUserAttrsRslt, for the add-or-update result.
     */
    @Override
    public void addOrUpdateUserAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.addOrUpdateUserAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * Result of deleting user attributes, passed on as received.
     */
    @Override
    public void delUserAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.delUserAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * A separate event from clearUserAttrsRslt below; neither one calls the other.
     */
    @Override
    public void clearAllUserAttrsRslt(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.clearAllUserAttrsRslt(ret, customFlag);
            }
        });
    }

    /**
     * The result parameter is named rslt rather than ret, but it is forwarded the same way.
     */
    @Override
    public void clearUserAttrsRslt(final CRVIDEOSDK_ERR_DEF rslt, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.clearUserAttrsRslt(rslt, customFlag);
            }
        });
    }

    /**
     * The nested map is one object for every listener, and so are the inner maps.
     */
    @Override
    public void getUserAttrsSuccess(final HashMap<String, HashMap<String, MeetingAttr>> attrs, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getUserAttrsSuccess(attrs, customFlag);
            }
        });
    }

    /**
     * Failure counterpart of getUserAttrsSuccess.
     */
    @Override
    public void getUserAttrsFail(final CRVIDEOSDK_ERR_DEF ret, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getUserAttrsFail(ret, customFlag);
            }
        });
    }

    /**
     * Deprecated but still relayed; state and err arrive together and are not checked here.
     */
    @Deprecated
    @Override
    public void svrRecordStateChanged(final RECORD_STATE state, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrRecordStateChanged(state, err);
            }
        });
    }

    /**
     * No arguments, so listeners learn only that a change happened.
     */
    @Deprecated
    @Override
    public void svrRecContentsChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrRecContentsChanged();
            }
        });
    }

    /**
     * Deprecated mixer failure, passed on with its error code.
     */
    @Deprecated
    @Override
    public void startSvrMixerFailed(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.startSvrMixerFailed(rslt);
            }
        });
    }

    /**
     * mixerId travels with the state and err, all forwarded unchanged.
     */
    @Deprecated
    @Override
    public void svrMixerStateChanged(final String mixerId, final MIXER_STATE state, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrMixerStateChanged(mixerId, state, err);
            }
        });
    }

    /**
     * Takes a MixerOutputInfo object; the String overload below is relayed separately.
     */
    @Deprecated
    @Override
    public void svrMixerOutputInfo(final MixerOutputInfo info) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrMixerOutputInfo(info);
            }
        });
    }

    /**
     * String form of the output info, forwarded without being parsed into a MixerOutputInfo.
     */
    @Deprecated
    @Override
    public void svrMixerOutputInfo(final String info) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrMixerOutputInfo(info);
            }
        });
    }

    /**
     * A configuration change with no payload.
     */
    @Deprecated
    @Override
    public void svrMixerCfgChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.svrMixerCfgChanged();
            }
        });
    }

    /**
     * Local mixer state; unlike svrMixerStateChanged, no error code comes with it.
     */
    @Override
    public void locMixerStateChanged(final String mixerId, final MIXER_STATE state) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.locMixerStateChanged(mixerId, state);
            }
        });
    }

    /**
     * nameOrUrl and info are forwarded together for the given mixer.
     */
    @Override
    public void locMixerOutputInfo(final String mixerId, final String nameOrUrl, final MixerOutputInfo info) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.locMixerOutputInfo(mixerId, nameOrUrl, info);
            }
        });
    }

    /**
     * Carries the result together with userID and nickname, as the engine reports them.
     */
    @Override
    public void setNickNameRsp(final CRVIDEOSDK_ERR_DEF rslt, final String userID, final String nickname) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.setNickNameRsp(rslt, userID, nickname);
            }
        });
    }

    /**
     * Both the old and the new nickname reach listeners.
     */
    @Override
    public void notifyNickNameChanged(final String userID, final String oldNickname, final String newNickname) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyNickNameChanged(userID, oldNickname, newNickname);
            }
        });
    }

    /**
     * Deprecated but still relayed; it takes no arguments.
     */
    @Deprecated
    @Override
    public void notifyMainVideoChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMainVideoChanged();
            }
        });
    }

    /**
     * bSuccess is the only outcome flag; no error code comes with it.
     */
    @Override
    public void openVideoRslt(final String userID, final boolean bSuccess) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.openVideoRslt(userID, bSuccess);
            }
        });
    }

    /**
     * Deprecated page switch; both page values pass through unchanged.
     */
    @Deprecated
    @Override
    public void notifySwitchToPage(final MAIN_PAGE nMainPage, final SubPage subPage) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifySwitchToPage(nMainPage, subPage);
            }
        });
    }

    /**
     * Start result for screen sharing; notifyScreenShareStarted below is a separate call.
     */
    @Override
    public void startScreenShareRslt(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.startScreenShareRslt(rslt);
            }
        });
    }

    /**
     * Stop result, forwarded whatever value rslt holds.
     */
    @Override
    public void stopScreenShareRslt(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.stopScreenShareRslt(rslt);
            }
        });
    }

    /**
     * No payload; listeners learn only that sharing started.
     */
    @Override
    public void notifyScreenShareStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyScreenShareStarted();
            }
        });
    }

    /**
     * Counterpart of notifyScreenShareStarted, also without a payload.
     */
    @Override
    public void notifyScreenShareStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyScreenShareStopped();
            }
        });
    }

    /**
     * Start result for screen marking, relayed in the same way as the share results.
     */
    @Override
    public void startScreenMarkRslt(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.startScreenMarkRslt(rslt);
            }
        });
    }

    /**
     * Stop result for screen marking.
     */
    @Override
    public void stopScreenMarkRslt(final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.stopScreenMarkRslt(rslt);
            }
        });
    }

    /**
     * Marking-started event with no payload.
     */
    @Override
    public void notifyScreenMarkStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyScreenMarkStarted();
            }
        });
    }

    /**
     * Marking-stopped event with no payload.
     */
    @Override
    public void notifyScreenMarkStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyScreenMarkStopped();
            }
        });
    }

    /**
     * bEnable is passed on as is; the relay keeps no marking state of its own.
     */
    @Override
    public void enableOtherMark(final boolean bEnable) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.enableOtherMark(bEnable);
            }
        });
    }

    /**
     * The ArrayList is one object for all listeners; changes one listener makes show up for the
     * listeners that follow.
     */
    @Override
    public void sendAllMarkData(final ArrayList<ScreenMarkData> markDatas) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.sendAllMarkData(markDatas);
            }
        });
    }

    /**
     * A single mark, shared by reference like the list in sendAllMarkData.
     */
    @Override
    public void sendMarkData(final ScreenMarkData markData) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.sendMarkData(markData);
            }
        });
    }

    /**
     * markIds is shared by reference with every listener.
     */
    @Override
    public void delMarkData(final List<String> markIds, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.delMarkData(markIds, userID);
            }
        });
    }

    /**
     * No arguments; anything cleared is cleared by the listeners.
     */
    @Override
    public void clearAllMarks() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.clearAllMarks();
            }
        });
    }

    /**
     * The boardIds list is the same object for every listener.
     */
    @Override
    public void notifyInitBoardList(final List<String> boardIds) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyInitBoardList(boardIds);
            }
        });
    }

    /**
     * boardInfo and userID pass through unchanged, with boardInfo shared by reference.
     */
    @Override
    public void notifyCreateBoard(final BoardInfo boardInfo, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyCreateBoard(boardInfo, userID);
            }
        });
    }

    /**
     * Close event for boardId, with userID as reported.
     */
    @Override
    public void notifyCloseBoard(final String boardId, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyCloseBoard(boardId, userID);
            }
        });
    }

    /**
     * Current-board event, with the same two strings as notifyCloseBoard.
     */
    @Override
    public void notifyCurrentBoard(final String boardId, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyCurrentBoard(boardId, userID);
            }
        });
    }

    /**
     * One key and value per call; the relay merges nothing across calls.
     */
    @Override
    public void notifyBoardExinfoUpdated(final String boardId, final String exKey, final String exVal) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyBoardExinfoUpdated(boardId, exKey, exVal);
            }
        });
    }

    /**
     * Deprecated IM result; the message, rslt and guid arrive together.
     */
    @Deprecated
    @Override
    public void sendIMmsgRlst(final String sMessage, final CRVIDEOSDK_ERR_DEF rslt, final String guid) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.sendIMmsgRlst(sMessage, rslt, guid);
            }
        });
    }

    /**
     * Deprecated IM message; skContentType is passed as the raw int.
     */
    @Deprecated
    @Override
    public void notifyIMmsg(final String userID, final String sMessage, final int skContentType) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyIMmsg(userID, sMessage, skContentType);
            }
        });
    }

    /**
     * Both user ids are forwarded in the order received.
     */
    @Override
    public void notifyGiveCtrlRight(final String userID, final String ctrlUserID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyGiveCtrlRight(userID, ctrlUserID);
            }
        });
    }

    /**
     * Counterpart of notifyGiveCtrlRight, with the same two ids.
     */
    @Override
    public void notifyReleaseCtrlRight(final String userID, final String ctrlUserID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyReleaseCtrlRight(userID, ctrlUserID);
            }
        });
    }

    /**
     * volume is the raw int from the engine; no range check is made here.
     */
    @Override
    public void notifyMediaVolumeChanged(final int volume) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaVolumeChanged(volume);
            }
        });
    }

    /**
     * Only the user id is passed, and no audio state is changed here.
     */
    @Override
    public void notifyAllAudioClose(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyAllAudioClose(userID);
            }
        });
    }

    /**
     * pcmData is one array for all listeners, so bytes that one listener changes are what later
     * listeners read.
     */
    @Override
    public void notifyAudioPCMData(final int sessionID, final byte[] pcmData) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyAudioPCMData(sessionID, pcmData);
            }
        });
    }

    /**
     * Deprecated lock result, with bLock and rslt forwarded together.
     */
    @Deprecated
    @Override
    public void lockRoomRslt(final boolean bLock, final CRVIDEOSDK_ERR_DEF rslt) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.lockRoomRslt(bLock, rslt);
            }
        });
    }

    /**
     * Deprecated; only the flag is passed.
     */
    @Deprecated
    @Override
    public void notifyLockRoomFail(final boolean bLock) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyLockRoomFail(bLock);
            }
        });
    }

    /**
     * Deprecated room state; bLocked passes through.
     */
    @Deprecated
    @Override
    public void notifyRoomStateChanged(final boolean bLocked) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyRoomStateChanged(bLocked);
            }
        });
    }

    /**
     * Kick-out result, forwarded with its user id.
     */
    @Override
    public void kickoutRslt(final CRVIDEOSDK_ERR_DEF rslt, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.kickoutRslt(rslt, userID);
            }
        });
    }

    /**
     * Deprecated wall mode, passed as the enum value received.
     */
    @Deprecated
    @Override
    public void notifyVideoWallMode(final VIDEO_WALL_MODE nMode) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyVideoWallMode(nMode);
            }
        });
    }

    /**
     * duration and the Size object reach listeners unchanged; Size is shared by reference.
     */
    @Override
    public void notifyMediaOpened(final int duration, final Size mediaSize) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaOpened(duration, mediaSize);
            }
        });
    }

    /**
     * Start event identified by playID, like the other media events below.
     */
    @Override
    public void notifyMediaStart(final String playID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaStart(playID);
            }
        });
    }

    /**
     * playPos is forwarded as received; no playback position is tracked here.
     */
    @Override
    public void notifyMediaData(final String playID, final int playPos) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaData(playID, playPos);
            }
        });
    }

    /**
     * bPause is passed on as is, with its playID.
     */
    @Override
    public void notifyMediaPause(final String playID, final boolean bPause) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaPause(playID, bPause);
            }
        });
    }

    /**
     * The stop reason enum is forwarded with the playID.
     */
    @Override
    public void notifyMediaStop(final String playID, final MEDIA_STOP_REASON reason) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMediaStop(playID, reason);
            }
        });
    }

    /**
     * msg is passed as a plain string; no parsing happens here.
     */
    @Override
    public void notifyMeetingCustomMsg(final String userID, final String msg) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyMeetingCustomMsg(userID, msg);
            }
        });
    }

    /**
     * Send result of a custom message, with customFlag untouched.
     */
    @Override
    public void sendMeetingCustomMsgRslt(final CRVIDEOSDK_ERR_DEF rslt, final String customFlag) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.sendMeetingCustomMsgRslt(rslt, customFlag);
            }
        });
    }

    @Override
    public void notifyVideoData(final UsrVideoId videoId, final long timestamp) {
        // SDKUIHelper is told about the frame before postCallbackList runs, which keeps the SDK's
        // own video views ahead of the listeners.
        SDKUIHelper.getInstance().notifyVideoData(videoId, timestamp);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyVideoData(videoId, timestamp);
            }
        });
    }

    /**
     * area is a mutable Rect shared with every listener; a listener that changes it alters it for
     * the listeners after it.
     */
    @Override
    public void notifyScreenShareData(final String userID, final Rect area, final Size size) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyScreenShareData(userID, area, size);
            }
        });
    }

    /**
     * The statistics object is shared by reference.
     */
    @Override
    public void notifyVideoStreamStatic(final VideoStreamStatic staticInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyVideoStreamStatic(staticInfo);
            }
        });
    }

    /**
     * speakerId is an int, not a user id string as in the user events above.
     */
    @Override
    public void notifySpeakerChanged(final int speakerId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifySpeakerChanged(speakerId);
            }
        });
    }

    /**
     * A device change with no payload.
     */
    @Override
    public void audioDevChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.audioDevChanged();
            }
        });
    }

    /**
     * userID is forwarded; unlike userLeftMeeting, no view work is done here.
     */
    @Override
    public void videoDevChanged(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.videoDevChanged(userID);
            }
        });
    }

    /**
     * The parameter is named micVolume and is forwarded as that int.
     */
    @Override
    public void recordStateChanged(final int micVolume) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.recordStateChanged(micVolume);
            }
        });
    }

    /**
     * An error-only event; no state is kept.
     */
    @Override
    public void recordErr(final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.recordErr(err);
            }
        });
    }

    /**
     * videoID is a short and reaches listeners unconverted.
     */
    @Override
    public void defVideoChanged(final String userID, final short videoID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.defVideoChanged(userID, videoID);
            }
        });
    }

    /**
     * cfg is the configuration string passed back with err.
     */
    @Override
    public void createCloudMixerFailed(final String cfg, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.createCloudMixerFailed(cfg, err);
            }
        });
    }

    /**
     * err is a String here, not a CRVIDEOSDK_ERR_DEF as in most result events.
     */
    @Override
    public void cloudMixerStateChanged(final String mixerID, final String taskID, final MIXER_STATE state, final String err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.cloudMixerStateChanged(mixerID, taskID, state, err);
            }
        });
    }

    /**
     * mixerInfo is forwarded as a string, without parsing.
     */
    @Override
    public void cloudMixerInfoChanged(final String mixerInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.cloudMixerInfoChanged(mixerInfo);
            }
        });
    }

    /**
     * taskID and outputInfo pass through as strings.
     */
    @Override
    public void cloudMixerOutputInfoChanged(final String taskID, final String outputInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.cloudMixerOutputInfoChanged(taskID, outputInfo);
            }
        });
    }

    /**
     * Both paths are forwarded as received.
     */
    @Override
    public void uploadRecordFileSuccess(final String localPath, final String remotePath) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.uploadRecordFileSuccess(localPath, remotePath);
            }
        });
    }

    /**
     * errCode is a raw int, not the SDK's error enum.
     */
    @Override
    public void uploadRecordFileErr(final String localPath, final int errCode) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.uploadRecordFileErr(localPath, errCode);
            }
        });
    }

    /**
     * percent is forwarded on each call; the relay keeps no progress.
     */
    @Override
    public void notifyRecordFileUploadProgress(final String localPath, final int percent) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyRecordFileUploadProgress(localPath, percent);
            }
        });
    }

    /**
     * Only the error code is passed.
     */
    @Override
    public void cancelUploadRecordFileErr(final int errCode) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.cancelUploadRecordFileErr(errCode);
            }
        });
    }

    /**
     * localPath and the file state enum are forwarded together.
     */
    @Override
    public void notifyRecordFileStateChanged(final String localPath, final RECORD_FILE_STATE state) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyRecordFileStateChanged(localPath, state);
            }
        });
    }

    /**
     * The file list is one object for every listener.
     */
    @Override
    public void getNetDiskFileListRslt(final ArrayList<FileInfo> fileList) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getNetDiskFileListRslt(fileList);
            }
        });
    }

    /**
     * isUpload is forwarded with fileId and progress.
     */
    @Override
    public void notifyNetDiskTransforProgress(final String fileId, final int progress, final boolean isUpload) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyNetDiskTransforProgress(fileId, progress, isUpload);
            }
        });
    }

    /**
     * success is a boolean rather than an error code.
     */
    @Override
    public void notifyNetDiskFileDeleteRslt(final String fileId, final boolean success) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyNetDiskFileDeleteRslt(fileId, success);
            }
        });
    }

    /**
     * The summary object is shared by reference.
     */
    @Override
    public void getNetDiskSummaryRslt(final DiskSummary summary) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getNetDiskSummaryRslt(summary);
            }
        });
    }

    /**
     * fileId, err and dirInfo arrive together; err is not checked before posting.
     */
    @Override
    public void listNetDiskDocFileRslt(final String fileId, final CRVIDEOSDK_ERR_DEF err, final NetDiskDocDir dirInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.listNetDiskDocFileRslt(fileId, err, dirInfo);
            }
        });
    }

    /**
     * Same shape as listNetDiskDocFileRslt, with page info in place of the directory.
     */
    @Override
    public void getNetDiskDocFilePageInfoRslt(final String fileId, final CRVIDEOSDK_ERR_DEF err, final NetDiskDocFilePageInfo pageInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.getNetDiskDocFilePageInfoRslt(fileId, err, pageInfo);
            }
        });
    }

    /**
     * progress is forwarded as the raw int.
     */
    @Override
    public void notifyNetDiskDocFileTrsfProgress(final String fileId, final int progress) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.notifyNetDiskDocFileTrsfProgress(fileId, progress);
            }
        });
    }

    /**
     * Delete result for fileId, with its error code.
     */
    @Override
    public void deleteNetDiskDocFileRslt(final String fileId, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.deleteNetDiskDocFileRslt(fileId, err);
            }
        });
    }

    /**
     * Every listener gets the same Notification.Builder, so when two listeners set the same field,
     * the value from the later one stays.
     */
    @Override
    public void configNotification(final Notification.Builder builder) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callBack) {
                callBack.configNotification(builder);
            }
        });
    }
}
