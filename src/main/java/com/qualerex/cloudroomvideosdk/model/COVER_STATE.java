/*
 * Document conversion states coded by ordinal, from CS_UPLOADING at 0 to CS_CONVERTING at 2.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum COVER_STATE {
	//文档转码状态
	CS_UPLOADING,	///<正在上传文件
	CS_PENDING, 	///<已经上传，等待转码
	CS_CONVERTING;	///<正在转码
	public int value(){
		 return this.ordinal();
	}
	private int COVER_STATE_value(){
		 return this.ordinal();
	}

	protected static COVER_STATE valueOf(int value){
		// Codes outside 0 to 2 fall back to CS_PENDING, not to the first constant.
		COVER_STATE state = CS_PENDING;
		for (COVER_STATE item : values()) {
			if (item.value() == value) {
				state = item;
				break;
			}
		}
		return state;
	}
}
