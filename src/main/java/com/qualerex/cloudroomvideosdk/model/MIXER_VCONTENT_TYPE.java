/*
 * Mixer video content kinds with explicit codes that skip 8 and 9, so MIXVTP_TEXT is 10 rather
 * than its ordinal 8.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_VCONTENT_TYPE {
	MIXVTP_VIDEO(0),
	MIXVTP_PIC(1),
	MIXVTP_SCREEN(2),
	MIXVTP_MEDIA(3),
	@Deprecated
	MIXVTP_TIMESTAMP(4),
	MIXVTP_REMOTE_SCREEN(5),
	MIXVTP_WBOARD(6),
	@Deprecated
	MIXVTP_HTMLTEXT(7),
	MIXVTP_TEXT(10);

	private int value;

	MIXER_VCONTENT_TYPE(int val) {
		value = val;
	}

	public int value() {
		return value;
	}

	protected static MIXER_VCONTENT_TYPE valueOf(int value) {
		// Unmatched codes, including 8 and 9, map to MIXVTP_VIDEO.
		MIXER_VCONTENT_TYPE type = MIXVTP_VIDEO;
		for (MIXER_VCONTENT_TYPE item : values()) {
			if (item.value() == value) {
				type = item;
				break;
			}
		}
		return type;
	}
}
