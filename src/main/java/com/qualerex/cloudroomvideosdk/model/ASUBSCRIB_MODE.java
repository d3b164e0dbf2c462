/*
 * Audio subscription modes whose int codes are turned back into constants by valueOf.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * ASM_MIXED(0) leaves its counter at 1, so ASM_SEPARATE takes 1.
 */
public enum ASUBSCRIB_MODE {
    ASM_MIXED(0),    //混音
    ASM_SEPARATE;    //各自订阅
    
    private int value;
	ASUBSCRIB_MODE(int value){
		this.value = value;
		CREnumHelper.ASUBSCRIB_MODE_BUFF = value +1;
	}
	ASUBSCRIB_MODE(){
		// Post-increment hands out the current counter value, then raises it for any later
		// no-argument constant.
		this.value = CREnumHelper.ASUBSCRIB_MODE_BUFF ++;
	}
	 public int value(){
		 return value;
	 } 

	 protected static ASUBSCRIB_MODE valueOf(int value){
		 // Unmatched codes, such as 2, fall back to ASM_MIXED.
		 ASUBSCRIB_MODE mode = ASM_MIXED;
		 for (ASUBSCRIB_MODE item : values()) {
			 if (item.value() == value) {
				 mode = item;
				 break;
			 }
		 }
		 return mode;
	 }

}
