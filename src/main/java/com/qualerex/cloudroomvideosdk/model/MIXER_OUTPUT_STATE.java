package com.qualerex.cloudroomvideosdk.model;

/**
 * OUTPUT_NONE is -1 and leaves its counter at 0. So OUTPUT_CREATED is 0 and OUTPUT_ERR is
 * 3.
 */
public enum MIXER_OUTPUT_STATE {
	OUTPUT_NONE(-1),
	OUTPUT_CREATED, 	///<输出已经建立
	OUTPUT_WRITING,  ///<输出写入状态中
	OUTPUT_CLOSED,   ///<输出已经关闭
	OUTPUT_ERR;      ///<输出错误
	
	private int value;

	MIXER_OUTPUT_STATE(int value) {
		this.value = value;
		CREnumHelper.MIXER_OUTPUT_STATE_BUFF = value + 1;
	}

	MIXER_OUTPUT_STATE() {
		this.value = CREnumHelper.MIXER_OUTPUT_STATE_BUFF++;
	}

	public int value() {
		return value;
	}

	/**
	 * Unmatched values give OUTPUT_NONE.
	 */
	protected static MIXER_OUTPUT_STATE valueOf(int value) {
		MIXER_OUTPUT_STATE state = OUTPUT_NONE;
		for (MIXER_OUTPUT_STATE item : values()) {
			if (item.value() == value) {
				state = item;
				break;
			}
		}
		return state;
	}
}
