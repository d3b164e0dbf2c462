/*
 * Log levels numbered 0 to 4 in declaration order, from SDKLEVEL_DEBUG to SDKLEVEL_CRIT;
 * valueOf(int) returns SDKLEVEL_DEBUG for numbers that match none.
 */
package com.qualerex.cloudroomvideosdk.model;

/** SDK LOG等级 */
public enum SDK_LOG_LEVEL_DEF {
	SDKLEVEL_DEBUG,
	SDKLEVEL_INFO,
	SDKLEVEL_WARN,
	SDKLEVEL_ERR,
	SDKLEVEL_CRIT,
	;
	public int value(){
		return this.ordinal();
	}
	private int SDK_LOG_LEVEL_DEF_value(){ return value(); }
	private static SDK_LOG_LEVEL_DEF valueOf(int _V){
		SDK_LOG_LEVEL_DEF em = SDKLEVEL_DEBUG;
		for(SDK_LOG_LEVEL_DEF e : SDK_LOG_LEVEL_DEF.values()){
			if(e.value() == _V){
				em = e;
				break;
			}
		}
		return em;
	}
}
