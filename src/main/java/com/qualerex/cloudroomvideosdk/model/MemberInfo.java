/*
 * Describes a meeting member; equality and hashing use only userId, so collections treat records
 * with the same ID as one.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 与会者 */
public class MemberInfo {
	
	/** 与会者UserID */
	public String userId;
	/** 与会者昵称 */
	public String nickName;
	/** 与会者麦上状态 */
	public ASTATUS audioStatus;
	/** 与会者视频状态 */
	public VSTATUS videoStatus;
	
	private void setAudioStatus(int status){
		ASTATUS[] as = ASTATUS.values();
		// The modulo wraps an out-of-range code back into the array, so a code equal to the length
		// gives the first constant; a negative code still throws ArrayIndexOutOfBoundsException.
		this.audioStatus = as[status % as.length];
	}
	private void setVideoStatus(int status){
		VSTATUS[] vs = VSTATUS.values();
		this.videoStatus = vs[status % vs.length];
	}
	private void MemberInfo_setUserId(String _userid){ this.userId = _userid;}
	private String MemberInfo_getUserId(){ return this.userId;}

	private void MemberInfo_setNickName(String _nickName){ this.nickName = _nickName;}
	private String MemberInfo_getNickName(){ return this.nickName;}

	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		if(o instanceof MemberInfo){
			MemberInfo member = (MemberInfo)o;
			return userId.equals(member.userId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}
}
