/*
 * Upload states of a recorded file, numbered 0 to 3 by ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 录像文件状态 */
public enum RECORD_FILE_STATE {
	RFS_NoUpload,			///< 不上传 0
	RFS_Uploading,			///< 上传中 1
	RFS_Uploaded,			///< 已上传 2
	RFS_UploadFail,			///< 上传失败 3
	;

	public int value(){ return this.ordinal(); };

	private int RECORD_FILE_STATE_value(){
		return this.value();
	}
	/**
	 * Package-visible so that RecordFileShow can decode ints; any number outside 0 to 3 yields
	 * RFS_NoUpload.
	 */
	protected static RECORD_FILE_STATE valueOf(int _V){
		RECORD_FILE_STATE em = RFS_NoUpload;
		for(RECORD_FILE_STATE e:RECORD_FILE_STATE.values()){
			if(e.value() == _V){
				em = e;
				break;
			}
		}
		return em;
	}
}
