/*
 * Document conversion error kinds coded by ordinal, so TRANS_ERR is 0 and COVER_ERR is 1.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum COVER_ERRTYPES {
	//转码错误类型
	TRANS_ERR,		    ///<ppt转码错误
	COVER_ERR;   		///<封面转码错误
	
	public int value(){
		 return this.ordinal();
	}
	private int COVER_ERRTYPES_value(){
		 return this.ordinal();
	}

	protected static COVER_ERRTYPES valueOf(int value){
		// Any other code falls back to TRANS_ERR.
		COVER_ERRTYPES errType = TRANS_ERR;
		for (COVER_ERRTYPES item : values()) {
			if (item.value() == value) {
				errType = item;
				break;
			}
		}
		return errType;
	}
}
