/*
 * Holds one screen mark: its type, owner, ID and a byte sequence of pointer positions. Each
 * instance starts with an ID from AndroidTool.CreateUUID, and equality follows that ID.
 */
package com.qualerex.cloudroomvideosdk.model;

import com.norravo.tool.AndroidTool;

/** 双向标点绘图数据 */
public class ScreenMarkData {
	
	/** 标记类型 */
    public int type = 1;
    
    /** 所属用户ID */
    public String userID;
	
	/** 标记ID */
    public String markID = AndroidTool.CreateUUID();
	
	/** 坐标序列 */
    public byte[] mousePosSeq;
    
    private void setType(int val){
    	this.type = val;
    }
    private int getType(){
    	return this.type;
    }
    private String getUserID(){
    	return this.userID;
    }
    private void setUserID(String val){
    	this.userID = val;
    }
    private String getMarkID(){
    	return this.markID;
    }
    private void setMarkID(String val){
    	this.markID = val;
    }
    private byte[] getMousePosSeq(int val){
    	// Allocates a fresh array of the requested length, replaces any earlier sequence with it
    	// and returns it for the caller to fill.
    	mousePosSeq = new byte[val];
    	return mousePosSeq;
    }
	@Override
	public boolean equals(Object o) {
		try {
			if(o instanceof ScreenMarkData){
				ScreenMarkData smd = (ScreenMarkData)o;
				return smd.markID.equals(this.markID) ? true : false;
			}
		} catch (Exception e) {
			
		}
		return super.equals(o);
	}
}
