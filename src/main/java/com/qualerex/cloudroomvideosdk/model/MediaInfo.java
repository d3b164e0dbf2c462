/*
 * Holds one user's media file name and playback state, and converts the state to and from an int.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 多媒体*/
public class MediaInfo {
    /** 多媒体文件名 */
	public String mediaName;
	
	/** 多媒体状态 */
	public  MEDIA_STATE state;

	/** 多媒体所属用户id */
	public String userID;

	private int MediaInfo_getState(){
		return this.state.value();
	}
	private void MediaInfo_setState(int val){
		this.state = MEDIA_STATE.valueOf(val);
	}
}
