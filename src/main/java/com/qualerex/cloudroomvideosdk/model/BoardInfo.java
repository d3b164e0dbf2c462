/*
 * Mutable whiteboard description that defaults to a 1280 by 720 white board with one page at scale
 * 1.
 */
package com.qualerex.cloudroomvideosdk.model;

public class BoardInfo {

	public String boardID = "";
	public WB_TYPE wType = WB_TYPE.WB_WHITE;
	public WB_IMG_TYPE imgType = WB_IMG_TYPE.WD_IMG;
	public String owner = "";
	public float xPos;
	public float yPos;
	public int width = 1280;//画布宽度
	public int height = 720;
	public float scale = 1.0f;//白板缩放比例
	public int pageCount = 1;//文档的页数
	public int pageMode = 0; //参看CRbOARD_PMODEFLAG flagList
	public int curPage = 0;//当前页数
	/**
	 * Starts as null, unlike boardID and owner, which start empty.
	 */
	public String extInfo;//扩展信息
	
}
