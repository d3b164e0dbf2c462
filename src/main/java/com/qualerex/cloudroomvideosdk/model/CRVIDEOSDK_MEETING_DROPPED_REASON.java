/*
 * Reasons for being dropped from a meeting, coded by ordinal from 0 to 3, with a lookup from int
 * back to constant.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CRVIDEOSDK_MEETING_DROPPED_REASON {
	//被掉线原因
	CRVIDEOSDK_DROPPED_TIMEOUT,		        //掉线
	CRVIDEOSDK_DROPPED_KICKOUT,	            //被踢
	CRVIDEOSDK_DROPPED_BALANCELESS,		    //因余额不足被踢
	CRVIDEOSDK_DROPPED_TOKENINVALID; 	    //login验证的Token过期

	public int value(){
		 return this.ordinal();
	}

	private static CRVIDEOSDK_MEETING_DROPPED_REASON valueOf(int value){
		// An unmatched code such as 4 yields CRVIDEOSDK_DROPPED_TIMEOUT.
		CRVIDEOSDK_MEETING_DROPPED_REASON reason = CRVIDEOSDK_DROPPED_TIMEOUT;
		for (CRVIDEOSDK_MEETING_DROPPED_REASON item : values()) {
			if (item.value() == value) {
				reason = item;
				break;
			}
		}
		return reason;
	}
}
