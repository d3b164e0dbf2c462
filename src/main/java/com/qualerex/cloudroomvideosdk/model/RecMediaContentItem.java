/*
 * Builds a recorded media-file region; it adds no detail entries, only the type and the rectangle.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/** 设置录像-多媒体画面，开始录像前设置*/
public class RecMediaContentItem extends RecContentItem {
	
	/** @param itemRt         画面区域 */
	public RecMediaContentItem(Rect itemRt) {
		super(REC_VCONTENT_TYPE.RECVTP_MEDIA, itemRt);

	}
}
