package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/** 设置录像-视频信息混音画面，开始录像前设置*/
public class RecVideoContentItem extends RecContentItem {
	 /**
     * @param userID         视频所属人userID
     * @param camID          摄像头编号
     * @param itemRt         画面区域
     */
	public RecVideoContentItem(String userID,short camID, Rect itemRt) {
		super(REC_VCONTENT_TYPE.RECVTP_VIDEO,itemRt);

		// camid is userID.camID, e.g. user1 and 0 give user1.0.
		data.put("camid", String.format("%s.%d", userID,camID));
	}
}
