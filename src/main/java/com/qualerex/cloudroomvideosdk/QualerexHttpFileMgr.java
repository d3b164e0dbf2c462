/*
 * Java front for the native HTTP file transfer service: one lazily created instance forwards each
 * start, stop, transfer, cancel and removal request straight to native code. Progress and results
 * come back through QualerexHttpFileMgrCallback objects, which the HttpFileMgrCallback singleton
 * keeps, not this class.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;

import java.util.ArrayList;

public final class QualerexHttpFileMgr {
    private static String TAG = "QualerexHttpFileMgr";


    private static QualerexHttpFileMgr mInstance = null;

    private QualerexHttpFileMgr() {
    }

    public interface QualerexHttpFileMgrCallback {
        void fileStateChanged(final String transID, final HTTP_TRANSFER_STATE state);

        void fileProgress(final String transID,int totalFileLen,int transedLen);

        void fileFinished(final String transID, final int errorCode);
    }

    /**
     * Only the first call creates the instance, under the lock on TAG, so threads racing here
     * still share one object.
     */
    public static QualerexHttpFileMgr getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexHttpFileMgr();
            }
        }
        return mInstance;
    }

    private QualerexHttpFileMgrCallback mCallback = null;

    /**
     * Holds at most one callback set this way: the previous one is unregistered before the new one
     * is registered, and null only removes the previous one. Callbacks added through
     * registerCallback are left alone.
     */
    @Deprecated
    public void setHttpFileMgrCallback(QualerexHttpFileMgrCallback callback) {
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    public void registerCallback(QualerexHttpFileMgrCallback callback){
        HttpFileMgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexHttpFileMgrCallback callback){
        HttpFileMgrCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexHttpFileMgrCallback callback);

    // 启动服务，启动SDK后自动执行，支持服务内部自动重启
    public native void startMgr();

    // 停止服务

    public native void stopMgr();

    // 传送文件
    public native void startTransferFile(final HttpReqInfo httpReqInfo);

    /**
     * 获取所有传送的传送信息
     * 信息保存在FileTransInfo对象列表中
     * 目前没有数据保存，SDK重启后，被终止的任务传送信息将无法获取
     *
     */
    public ArrayList<FileTransInfo> getAllTransferInfos() {
        // The native overload fills this Java-created list in place, so the caller gets an empty
        // list rather than null when it adds nothing.
        ArrayList<FileTransInfo> ret = new ArrayList<>();
        getAllTransferInfos(ret);
        return ret;
    }

    private native void getAllTransferInfos(ArrayList<FileTransInfo> ret);

    //cancel传送
    public native void cancelFileTransfer(final String transID);

    //remove传送信息
    public native void rmTransferInfo(final String transID, final int opr);

}
