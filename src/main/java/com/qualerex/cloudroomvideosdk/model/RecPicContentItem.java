/*
 * Builds a recorded picture region whose image is chosen by the resourceid entry.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/** 设置录像-图片混音画面，开始录像前设置 */
public class RecPicContentItem extends RecContentItem {
	
	/**
	 * @param resID
	 *            决定图片
	 * @param itemRt
	 *            画面区域
	 */
	public RecPicContentItem(String resID, Rect itemRt) {
		super(REC_VCONTENT_TYPE.RECVTP_PIC, itemRt);

		// The map already exists here because the base constructor creates it first.
		setPicContent(resID);

	}
	
	/** 设置图片内容 */
	private void setPicContent(String resID) {
		data.put("resourceid", resID);
	}
}
