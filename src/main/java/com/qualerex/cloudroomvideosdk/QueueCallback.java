/*
 * Turns each queue result or event into a PostHandler that replays the same method with the same
 * arguments on a listener. The events cover queue data setup, queue status and queuing info
 * updates, start and stop results for queuing and service, and user-assignment requests,
 * responses, automatic assignment and cancellation. Listener membership lives in the single
 * CRCallBackMgr field, which both register methods and all event methods share.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

/**
 * Singleton relay for queue events: every result is forwarded unchanged, cookie included, to each
 * listener registered through CRCallBackMgr. init() installs this as the QualerexQueue callback
 * only after a successful native init, so nothing arrives before that.
 */
final class QueueCallback implements QualerexQueueCallback {

    private static QueueCallback mInstance = null;
    private final static String TAG = "QueueCallback";
    /**
     * Named with TAG and never reassigned, so listeners stay registered for the life of the
     * singleton.
     */
    private CRCallBackMgr<QualerexQueueCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);
    private QueueCallback(){}

    public static QueueCallback getInstance() {
        // The TAG string constant is the lock, so two threads calling first cannot create two
        // relays.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QueueCallback();
            }
        }
        return mInstance;
    }

    /**
     * The relay exists as soon as getInstance runs, so listeners can be added before init installs
     * it on QualerexQueue.
     */
    public void registerCallback(QualerexQueueCallback callback){
        mCallBackMgr.registerCallback(callback);
    }

    public void unregisterCallback(QualerexQueueCallback callback){
        mCallBackMgr.unregisterCallback(callback);
    }


    /**
     * The parameters are final so the anonymous handler can capture them; the listener call
     * happens in handle when CRCallBackMgr runs it, not in this method.
     */
    @Override
    public void initQueueDatRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.initQueueDatRslt(sdkErr, cookie);
            }
        });
    }

    /**
     * The QueueStatus reference is passed on as it is, so every listener reached receives the same
     * object.
     */
    @Override
    public void queueStatusChanged(final QueueStatus queStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.queueStatusChanged(queStatus);
            }
        });
    }

    @Override
    public void queuingInfoChanged(final QueuingInfo queuingInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.queuingInfoChanged(queuingInfo);
            }
        });
    }

    @Override
    public void startQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.startQueuingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.stopQueuingRslt(sdkErr, cookie);
            }
        });
    }

   
    /**
     * Service results carry queID alongside the error and cookie, unlike the queuing results
     * above.
     */
    @Override
    public void startServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.startServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.stopServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    
    /**
     * Only the error and the cookie reach listeners; no user is attached to this result.
     */
    @Override
    public void responseAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.responseAssignUserRslt(sdkErr, cookie);
            }
        });
    }

    /**
     * Unlike reqAssignUserRslt, this event has no error or cookie and carries only the assigned
     * UserInfo.
     */
    @Override
    public void autoAssignUser(final UserInfo usr){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.autoAssignUser(usr);
            }
        });
    }

    @Override
    public void reqAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final UserInfo usr, final String cookie){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.reqAssignUserRslt(sdkErr, usr, cookie);
            }
        });
    }

    /**
     * Identifies the cancelled assignment by queue ID and user ID as plain values rather than a
     * UserInfo.
     */
    @Override
    public void cancelAssignUser(final int queID, final String usrID){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback callBack) {
                callBack.cancelAssignUser(queID, usrID);
            }
        });
    }
}
