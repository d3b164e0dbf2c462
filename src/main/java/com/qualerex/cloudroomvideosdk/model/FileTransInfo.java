/*
 * Adds a transfer state and size progress to HttpReqInfo, keeping the state as an enum but passing
 * it in and out as its ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

public class FileTransInfo extends HttpReqInfo {
	
	public HTTP_TRANSFER_STATE state = HTTP_TRANSFER_STATE.HTTPFS_NULL;
	public int fileSize=0;	///<文件大小
	public int finishedSize=0;	///<已完成的大小
	
	private int FileTransInfo_getState() {
		return state.value();
	}
	private void  FileTransInfo_setState(int state) {
		this.state = HTTP_TRANSFER_STATE.valueOf(state);
	}
}
