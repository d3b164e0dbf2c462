/*
 * Media playback states coded by ordinal: start is 0, pause 1 and stop 2.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STATE {
	MEDIA_START, ///<媒体文件正在播放
	MEDIA_PAUSE, ///<媒体文件暂停
	MEDIA_STOP;  ///<媒体文件播放完成

	public int value(){
		 return this.ordinal();
	}
	
	private int MEDIA_STATE_value(){
		 return this.ordinal();
	}

	protected static MEDIA_STATE valueOf(int value){
		// Any other code, such as 3, reads as MEDIA_STOP.
		MEDIA_STATE state = MEDIA_STOP;
		for (MEDIA_STATE item : values()) {
			if (item.value() == value) {
				state = item;
				break;
			}
		}
		return state;
	}
}
