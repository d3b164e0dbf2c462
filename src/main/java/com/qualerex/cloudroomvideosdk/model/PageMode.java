/*
 * Lists the page-filling modes, numbered by ordinal as 0 for full page and 1 for multi page;
 * unknown numbers map back to PageModeFullPage.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum PageMode {
	/** 填充模式 */
	PageModeFullPage(0),
	/** 多页模式 */
	PageModeMutilPage(1),;
	private int value;
	PageMode(int _v){
		this.value = _v;
	}
	public int value(){
		return this.ordinal();
	}
	private int PageMode_value(){
		return value();
	}
	private static PageMode valueOf(int _v){
		PageMode em = PageModeFullPage;
		for(PageMode e : PageMode.values()){
			if(e.value() == _v){
				em = e;
				break;
			}
		}
		return em;
	}
}
