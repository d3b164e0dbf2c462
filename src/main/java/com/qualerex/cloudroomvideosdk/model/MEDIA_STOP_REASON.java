/*
 * Reasons media playback stopped, coded by ordinal from MEDIA_CLOSE at 0 to MEDIA_EXCEPTION at 5,
 * with a lookup from int.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STOP_REASON {
	MEDIA_CLOSE,        ///<媒体文件主动被停止
	MEDIA_FINI,         ///<媒体文件正常播放结束
	MEDIA_FILEOPEN_ERR, ///<媒体文件打开错误
 	MEDIA_FORMAT_ERR,   ///<媒体文件解析错误
	MEDIA_UNSUPPORT,    ///<不支持的媒体文件(帧格式被改变)
	MEDIA_EXCEPTION;    ///<SDK内部异常

	public int value(){
		 return this.ordinal();
	}
	private int MEDIA_STOP_REASON_value(){
		 return value();
	}

	private static MEDIA_STOP_REASON valueOf(int value){
		// Codes outside 0 to 5 fall back to MEDIA_CLOSE.
		MEDIA_STOP_REASON reason = MEDIA_CLOSE;
		for (MEDIA_STOP_REASON item : values()) {
			if (item.value() == value) {
				reason = item;
				break;
			}
		}
		return reason;
	}
}
