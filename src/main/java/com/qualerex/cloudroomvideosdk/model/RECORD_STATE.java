/*
 * Recording lifecycle states numbered 0 to 4 in declaration order, from NO_RECORD to STOPPING;
 * valueOf(int) returns NO_RECORD for any number that matches none.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum RECORD_STATE {
		NO_RECORD,
		STARTING,			// 正在开始录制
		RECORDING,		// 录制...
		PAUSED,			// 录制暂停
		STOPPING,		// 正在结束录制
	;
	public int value(){
		return this.ordinal();
	}
	private int SVR_RECORD_STATE_value(){ return value(); }
	private static RECORD_STATE valueOf(int _V){
		RECORD_STATE em = NO_RECORD;
		for(RECORD_STATE e : RECORD_STATE.values()){
			if(e.value() == _V){
				em = e;
				break;
			}
		}
		return em;
	}
}
