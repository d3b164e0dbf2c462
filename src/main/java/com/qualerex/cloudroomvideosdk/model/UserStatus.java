/*
 * Pairs a user ID with a client status and a DND value, converting the status to and from its
 * ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 用户状态 */
public class UserStatus {
	
	/** 用户ID */
	public String  userID;
	
	/** 用户状态 */
	public CLIENT_STATUS  userStatus;
	
	/** ＤＮＤ状态 */
	public int  DNDType;
	
	private String UserStatus_getUserID(){
		return this.userID;
	}
	private void UserStatus_setUserID(String userID){
		this.userID = userID;
	}
	private int UserStatus_getUserStatus(){
		return this.userStatus.ordinal();
	}
	private void UserStatus_setUserStatus(int statusInt){
		// Indexes values() directly, so an int outside the ordinal range throws
		// ArrayIndexOutOfBoundsException.
		this.userStatus = CLIENT_STATUS.values()[statusInt];
	}
	private int UserStatus_getDNDType(){
		return this.DNDType;
	}
	private void UserStatus_setDNDType(int dNDType){
		DNDType = dNDType;
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The output is ID:status:DND, for example u1:null:0 before a status is set.
		buf.append(userID).append(":").append(userStatus).append(":").append(DNDType);
		return buf.toString();
	}
}
