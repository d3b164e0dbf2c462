/*
 * Mixer states coded by ordinal, from MIXER_NULL at 0 to MIXER_STOPPING at 4.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_STATE {
	MIXER_NULL,  ///<初始/结束状态
	MIXER_STARTING, ///<混音正在启动
	MIXER_RUNNING,  ///<混音已启动正在运行
	MIXER_PAUSED,   ///<暂停
	MIXER_STOPPING; ///<混音正在停止

	public int value(){
		 return this.ordinal();
	}

	protected static MIXER_STATE valueOf(int value){
		// Codes outside 0 to 4 read as MIXER_NULL.
		MIXER_STATE state = MIXER_NULL;
		for (MIXER_STATE item : values()) {
			if (item.value() == value) {
				state = item;
				break;
			}
		}
		return state;
	}
}
