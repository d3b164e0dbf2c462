/*
 * Main page kinds with explicit codes from -1 to 3, independent of their declaration order.
 */
package com.qualerex.cloudroomvideosdk.model;

@Deprecated
public enum MAIN_PAGE {
	MAINPAGE_UNKNOW(-1),
	MAINPAGE_VIDEOWALL(0),    ///<VideoWall
	MAINPAGE_SCREENSHARE(1),  ///<屏幕共享
	MAINPAGE_WHITEBOARD(2),   ///<业务白板
	MAINPAGE_MEDIASHARE(3);   ///<媒体文件
	
	private int value;

	MAIN_PAGE(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
	
	private int MAIN_PAGE_value() {
		return value();
	}

	private static MAIN_PAGE valueOf(int value) {
		// Unmatched codes such as 7 map to MAINPAGE_VIDEOWALL, and only -1 finds MAINPAGE_UNKNOW.
		MAIN_PAGE page = MAINPAGE_VIDEOWALL;
		for (MAIN_PAGE item : values()) {
			if (item.value() == value) {
				page = item;
				break;
			}
		}
		return page;
	}
}
