/*
 * Receives HTTP file-transfer events and fans each one out to the listeners added with
 * registerCallback. QualerexVideoSDK.init installs it on QualerexHttpFileMgr only after native
 * init succeeds. Each event method wraps its unchanged arguments in a PostHandler whose handle
 * repeats the same call on one listener, and CRCallBackMgr then runs that handler.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

final class HttpFileMgrCallback implements QualerexHttpFileMgrCallback {

    private static HttpFileMgrCallback mInstance = null;
    private final static String TAG = "HttpFileMgrCallback";
    /**
     * Holds the registered listeners and is named with TAG; both register methods and every event
     * method share it, and it is never reassigned, so listeners persist for the life of the
     * singleton.
     */
    private CRCallBackMgr<QualerexHttpFileMgrCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);
    private HttpFileMgrCallback(){}

    public static HttpFileMgrCallback getInstance() {
        // Locking on the TAG string constant makes the check and the creation one step, so two
        // threads calling first still get a single relay.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }
        }
        return mInstance;
    }

    public void registerCallback(QualerexHttpFileMgrCallback callback){
        mCallBackMgr.registerCallback(callback);
    }

    public void unregisterCallback(QualerexHttpFileMgrCallback callback){
        mCallBackMgr.unregisterCallback(callback);
    }

    @Override
    public void fileStateChanged(final String fileName, final HTTP_TRANSFER_STATE state){
        // The parameters are final so the anonymous handler can capture them; the listener call
        // happens in handle when CRCallBackMgr runs it, not in this method.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgrCallback callBack) {
                callBack.fileStateChanged(fileName, state);
            }
        });
    }

    @Override
    public void fileProgress(final String fileName, final int finisedSize, final int totalSize){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgrCallback callBack) {
                callBack.fileProgress(fileName, finisedSize, totalSize);
            }
        });
    }


    @Override
    public void fileFinished(final String fileName, final int httpCode){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgrCallback callBack) {
                callBack.fileFinished(fileName, httpCode);
            }
        });
    }
}
