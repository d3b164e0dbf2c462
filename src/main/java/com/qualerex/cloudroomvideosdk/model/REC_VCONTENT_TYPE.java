package com.qualerex.cloudroomvideosdk.model;

/** 录制画面类型*/
public enum REC_VCONTENT_TYPE {
	RECVTP_VIDEO,			///< 视频信息 camid 字段格式为 UserId.camid 如 user1.0
	RECVTP_PIC,				///< 显示一张指定图片
	RECVTP_SCREEN,			///< 桌面分享区域
	RECVTP_MEDIA,			///< 视频文件
	RECVTP_TIMESTAMP,		///< 当前时间
    RECVTP_REMOTE_SCREEN,   ///< 控制端独立窗口
	;

	/**
	 * Code is the ordinal, RECVTP_VIDEO 0 through RECVTP_REMOTE_SCREEN 5; new constants belong at
	 * the end.
	 */
	public int value(){ return this.ordinal(); }

	private int REC_VCONTENT_TYPE_value(){
		return this.value();
	}
	/**
	 * Unknown codes map to RECVTP_VIDEO.
	 */
	private static REC_VCONTENT_TYPE valueOf(int _V){
		REC_VCONTENT_TYPE em = RECVTP_VIDEO;
		for(REC_VCONTENT_TYPE e:REC_VCONTENT_TYPE.values()){
			if(e.value() == _V){
				em = e;
				break;
			}
		}
		return em;
	}
}
