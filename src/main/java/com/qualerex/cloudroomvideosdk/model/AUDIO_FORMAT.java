package com.qualerex.cloudroomvideosdk.model;

/**
 * Both constants carry explicit values, -1 and 0, so their numbers never come from the
 * counter.
 */
public enum AUDIO_FORMAT {
	AFMT_INVALID(-1),    ///< 无音频数据
	AFMT_PCM16BIT(0);    ///< 16位定点数PCM.
	
	private int value;
	AUDIO_FORMAT(int value){
		this.value = value;
		CREnumHelper.AUDIO_FORMAT_BUFF = value +1;
	}
	AUDIO_FORMAT(){
		this.value = CREnumHelper.AUDIO_FORMAT_BUFF ++;
	}
	 public int value(){
		 return value;
	 } 

	 /**
	  * Any value other than -1 or 0 is treated as AFMT_INVALID.
	  */
	 protected static AUDIO_FORMAT valueOf(int value){
		 AUDIO_FORMAT format = AFMT_INVALID;
		 for (AUDIO_FORMAT item : values()) {
			 if (item.value() == value) {
				 format = item;
				 break;
			 }
		 }
		 return format;
	 }
	
}
