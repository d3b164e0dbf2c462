/*
 * Mixer output kinds coded by ordinal, 0 for a local file and 1 for a live stream.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_OUTPUT_TYPE {
    MIXOT_FILE,  ///<本地文件;
    MIXOT_LIVE;     ///<流媒体(如rtmp:)
	
	public int value(){
		 return this.ordinal();
	}
	private int MEDIA_STATE_value(){
		 return this.ordinal();
	}

	protected static MIXER_OUTPUT_TYPE valueOf(int value){
		// Other codes read as MIXOT_FILE.
		MIXER_OUTPUT_TYPE type = MIXOT_FILE;
		for (MIXER_OUTPUT_TYPE item : values()) {
			if (item.value() == value) {
				type = item;
				break;
			}
		}
		return type;
	}
}
