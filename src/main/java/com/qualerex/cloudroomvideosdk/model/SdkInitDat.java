/*
 * Gathers the settings passed at SDK start-up: the log path and console flag, the noCall, noQueue
 * and media-relay switches, a 60000 ms (60 s) timeout, an encryption type string and free-form
 * params.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.HashMap;

public class SdkInitDat{
	
	 /**oemid 开放平台身份识别号*/
	 @Deprecated
	 public String oemID = "";
	 
	 /**SDK日志保存路径*/
	 public String sdkDatSavePath = null;
	 
	 /**--打开控制台打印LOG*/
	 public boolean showSDKLogConsole = false;
	 
	 public boolean noCall = false;
	 public boolean noQueue = false;
	 
	 /** 不通过服务器透传媒体数据 */
	 public boolean noMediaDatToSvr = false;
	
	 
	 public int timeOut=60000;			///< ms
	 
	 /**
	  * 通信数据加密类型
	  */
	 public String datEncType = "1";
     
     public HashMap<String, String> params = new HashMap<String, String>();
}
