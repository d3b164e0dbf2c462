/*
 * Numbers the text-limit handling modes by ordinal and maps integers back to them, falling back to
 * TypeUnknown.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 错误处理方式 */
public enum MarkException {
	TypeUnknown(0),				
	TypeSinglePageLimit(1),			///< 单页模式,超出时
	TypeSingleLineLimt(2),			///< 单行模式,超出时
	;
	private int value;
	MarkException(int _v){
		this.value = _v;
	}
	public int value(){
		return this.ordinal();
	}
	private int MarkException_value(){
		return value();
	}
	/**
	 * Returns TypeUnknown for any number outside 0 to 2, such as 5.
	 */
	private static MarkException valueOf(int _v){
		MarkException em = TypeUnknown;
		for(MarkException e : MarkException.values()){
			if(e.value() == _v){
				em = e;
				break;
			}
		}
		return em;
	}
}
