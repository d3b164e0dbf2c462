/*
 * Describes one region of a recorded composite frame: its content type, target rectangle, aspect
 * handling and a string map of details that subclasses fill, such as camid or resourceid. The
 * prefixed accessors expose the type as its ordinal and return the map object itself, not a copy.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

import java.util.HashMap;

/** 录制混音画面 */
public class RecContentItem {

	/** 混音画面类型 */
	public REC_VCONTENT_TYPE		 	type;

	/** 混音画面区域 */
	public Rect 					itemRt;

	/** 画面是否按比例裁剪 */
	public boolean				bKeepAspectRatio=false;

	/** 细节数据 */
	protected HashMap<String, String> data;

	public RecContentItem(REC_VCONTENT_TYPE _type,Rect _itemRt){
		data = new HashMap<String, String>();
		this.type = _type;
		this.itemRt = _itemRt;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Requires type to be non-null.
	 */
	protected int Content_getType(){ return this.type.value();};
	protected void Content_setType(REC_VCONTENT_TYPE type){this.type = type;};
	
	protected Rect Content_getRect(){ return this.itemRt;};
	protected void Content_setRect(Rect rt){this.itemRt = rt;};
	
	protected boolean Content_isbKeepAspectRatio(){ return this.bKeepAspectRatio;};
	protected void Content_setbKeepAspectRatio(boolean b){this.bKeepAspectRatio=b;};
	
	protected HashMap<String,String> Content_getData(){ return this.data;};
	protected void Content_setData(HashMap<String,String> d){ this.data = d;};

}
