/*
 * Media server states whose numeric code is the ordinal, with a lookup from int back to constant.
 */
package com.qualerex.cloudroomvideosdk.model;

//媒体服务器状态
public enum ASTATUS {
	 AUNKNOWN,   //未知状态
	 ANULL,      //无效状态
	 ACLOSE,     //关闭状态
	 AOPEN,      //打开状态
	 AOPENING,   //正在打开
	 AACCEPTING; //正在接收

	 public int value(){
			
		 return this.ordinal();
	 }

	 private int ASTATUS_value(){
		 return value();
	 }

	 private static ASTATUS valueOf(int value){
		 // Codes outside 0 to 5, such as -1 or 6, fall back to AUNKNOWN.
		 ASTATUS status = AUNKNOWN;
		 for (ASTATUS item : values()) {
			 if (item.value() == value) {
				 status = item;
				 break;
			 }
		 }
		 return status;
	 }
}
