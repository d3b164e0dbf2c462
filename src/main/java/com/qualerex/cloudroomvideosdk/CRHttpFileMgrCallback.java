/*
 * Each QualerexHttpFileMgrCallback method has an empty body, so file progress, finish and state
 * events are ignored unless a subclass overrides them.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

public class CRHttpFileMgrCallback implements QualerexHttpFileMgr.QualerexHttpFileMgrCallback{
    @Override
    public void fileProgress(String fileName, int finisedSize, int totalSize) {
    }

    @Override
    public void fileFinished(String fileName, int rslt) {

    }

    @Override
    public void fileStateChanged(String fileName, HTTP_TRANSFER_STATE state) {

    }
}
