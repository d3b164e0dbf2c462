package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

/**
 * Empty adapter for QualerexQueueCallback. Each method is a no-op, so subclasses override only
 * the queue events they need and the rest are ignored. A method added to the interface needs a
 * stub here too.
 */
public class CRQueueCallback implements QualerexQueue.QualerexQueueCallback {
    @Override
    public void autoAssignUser(UserInfo userInfo) {

    }

    @Override
    public void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF err, UserInfo userInfo, String cookie) {

    }

    @Override
    public void cancelAssignUser(int queId, String usrID) {

    }

    @Override
    public void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void startServiceRslt(int queId, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void stopServiceRslt(int queId, CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void queueStatusChanged(QueueStatus queueStatus) {

    }

    @Override
    public void queuingInfoChanged(QueuingInfo queuingInfo) {

    }

    @Override
    public void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }

    @Override
    public void stopQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {

    }
}
