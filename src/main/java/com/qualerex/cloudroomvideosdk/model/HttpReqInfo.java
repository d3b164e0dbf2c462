/*
 * Parameters of one asynchronous HTTP file request: path, URL, direction, extra URL parameters and
 * headers.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpReqInfo {
	/// http传输文件相关信息
	//异步http请求任务的信息
	public String filePathName = ""; ///<远程文件名/下载本地文件名
	public String httpUrl = "";      ///<http url
	public String fileVersion = "";  ///<当前属性可用于标识本次操作的服务器ID,用于特定场合
	/**
	 * true means upload and false means download, and the constructor sets false again.
	 */
	public boolean bUploadType =  false;///<true/上传,false/下载
	
	/**
	 * Both collections start empty and non-null, so callers can add to them directly.
	 */
	public ArrayList<String> extParams = new  ArrayList<String>();///<http地址需要附带的扩展参数
	public HashMap<String, String> extHeaders = new  HashMap<String, String>(); ///<http headers

	public HttpReqInfo() {
		bUploadType = false;
	}
	
	private String HttpReqInfo_getFilePathName() {
		return filePathName;
	}
	private void  HttpReqInfo_setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}
}
