/*
 * Java front for the native queue service, held as one lazily created instance. Most methods call
 * native code directly; the rest are overloads that fill in a default queue type or empty strings
 * and then call the native version. Results and queue events come back through
 * QualerexQueueCallback objects, which the QueueCallback singleton keeps.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;
import com.qualerex.cloudroomvideosdk.model.VideoSessionInfo;

import java.util.ArrayList;

public final class QualerexQueue {
    private static String TAG = "QualerexQueue";

    private static QualerexQueue mInstance = null;

    private QualerexQueue() {
    }

    /**
     * Creates the instance on the first call while holding the lock on TAG, so concurrent first
     * calls still end up with one shared object.
     */
    public static QualerexQueue getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexQueue();
            }
        }
        return mInstance;
    }

    /**
     * Every Rslt method takes err and a cookie, so one handler can tell apart the outcomes of
     * several pending requests. queueStatusChanged, queuingInfoChanged, autoAssignUser and
     * cancelAssignUser carry no cookie.
     */
    public interface QualerexQueueCallback {
        void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

        void startServiceRslt(int queId, CRVIDEOSDK_ERR_DEF err, String cookie);

        void stopServiceRslt(int queId, CRVIDEOSDK_ERR_DEF err, String cookie);

        void queueStatusChanged(QueueStatus queueStatus);

        void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie);
        //cookie startQueing调用的cookie

        //排队成功，返回seq号
        void queuingInfoChanged(QueuingInfo queuingInfo);

        void stopQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie);
        //cookie stopQueing调用的cookie

        //请求指定坐席对话
        void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF err, UserInfo userInfo, String cookie);

        //自动指定坐席通知，有坐席联系你
        void autoAssignUser(UserInfo userInfo);

        //取消指定坐席
        void cancelAssignUser(int queId, String usrID);

        //响应指定坐席邀请请求
        void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF err, String cookie);
    }

    private QualerexQueueCallback mCallback = null;

    /**
     * Keeps one callback set this way: the one stored before is unregistered, the new one is
     * registered, and null just removes the old one. Callbacks from registerCallback are
     * unaffected.
     */
    @Deprecated
    public void setQueueCallback(QualerexQueueCallback callback) {
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    public void registerCallback(QualerexQueueCallback callback){
        QueueCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexQueueCallback callback){
        QueueCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexQueueCallback callback);


    /**
     * 绑定技能队列，只有自己账号绑定到对应的技能队列，才能获取到与该技能队列相关的信息，包括接收邀请。
     */
    public native void initQueue(final String strQueueData);

    /**
     *启动服务,将用户绑定到不同的技能队列后，开启该技能队列的对外服务
     */
    public void startService(int queueId, String cookie) {
        // Always passes type 2; callers that need another type must use the three-argument
        // overload.
        startService(queueId, 2, cookie);
    }

    public native void startService(int queueId, int type, String cookie);

    /**
     *
     *停止服务，停止该技能队列或所有技能队列的对外服务，队列中的用户会被踢掉。
     * queue为要停止的技能组id，-1为全部停止。
     */
    public native void stopService(int queueId, String cookie);

    public native ArrayList<Integer> getServiceQueues();

    public native void refreshAllQueueStatus();

    public native QueueStatus getQueueStatus(int queId);

    public native ArrayList<QueueInfo> getAllQueueInfo();

    /**
     * 将该坐席排队到指定的队列中，但坐席只有在接听时才开始排队，若坐席的排队解开始后无人可听，则该排队不会生效。
     */
    public void startQueuing(int queueId) {
        // Both short overloads pass empty strings for whatever they leave out, so startQueuing(5)
        // becomes startQueuing(5, "", "").
        startQueuing(queueId, "", "");
    }

    public void startQueuing(int queueId, String usrExtDat) {
        startQueuing(queueId, usrExtDat, "");
    }

    public native void startQueuing(int queueId, String usrExtDat, String cookie);

    /**
     * 停止排队，未接通前能阻止排队，接通后则结束会话。
     */
    public native void stopQueuing(String cookie);

    /**
     * 获取排队信息
     */
    public native QueuingInfo getQueuingInfo();

    /**
     * 获取当前通话
     */
    public native VideoSessionInfo getSessionInfo();

    /**
     * 请求会话转给指定坐席
     */
    public native void reqAssignUser(String userId);

    /**
     * 响应坐席转移请求
     */
    public native void acceptAssignUser(int queue, String inviteId, String cookie);

    /**
     * Takes the same queue, inviteId and cookie arguments as acceptAssignUser.
     */
    public native void rejectAssignUser(int queue, String inviteId, String cookie);

}
