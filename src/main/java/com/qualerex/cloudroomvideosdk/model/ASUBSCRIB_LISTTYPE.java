package com.qualerex.cloudroomvideosdk.model;

/**
 * Constants are built in declaration order. ASLT_INCLUDE(0) leaves its counter at 1, so
 * ASLT_EXCLUDE gets 1.
 */
public enum ASUBSCRIB_LISTTYPE {
	ASLT_INCLUDE(0),
    ASLT_EXCLUDE;
	
	private int value;
	ASUBSCRIB_LISTTYPE(int value){
		this.value = value;
		CREnumHelper.ASUBSCRIB_LISTTYPE_BUFF = value +1;
	}
	ASUBSCRIB_LISTTYPE(){
		this.value = CREnumHelper.ASUBSCRIB_LISTTYPE_BUFF ++;
	}
	 public int value(){
		 return value;
	 }

	 /**
	  * Unmatched values fall back to ASLT_INCLUDE.
	  */
	 protected static ASUBSCRIB_LISTTYPE valueOf(int value){
		 ASUBSCRIB_LISTTYPE listType = ASLT_INCLUDE;
		 for (ASUBSCRIB_LISTTYPE item : values()) {
			 if (item.value() == value) {
				 listType = item;
				 break;
			 }
		 }
		 return listType;
	 }
}
