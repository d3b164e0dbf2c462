/*
 * Invitation states coded by ordinal, 0 for IS_RINGING through 4 for IS_HUNGUP.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum INVITE_STATUS {
    IS_RINGING,     //正在振铃
	IS_ACCEPTED,    //被邀请方接受了邀请
	IS_DECLINED,    //被邀请方拒绝了邀请
	IS_NORESPONSE,  //被邀请方没有应答
	IS_HUNGUP;      //被邀请方挂断了会话
	
	public int value(){
		 return this.ordinal();
	}
	private int INVITE_STATUS_value(){
		 return value();
	}

	private static INVITE_STATUS valueOf(int value){
		// Unmatched codes fall back to the last state, IS_HUNGUP, so 5 reads as a hang-up.
		INVITE_STATUS status = IS_HUNGUP;
		for (INVITE_STATUS item : values()) {
			if (item.value() == value) {
				status = item;
				break;
			}
		}
		return status;
	}

}
