/*
 * Holds where mixed output goes: file path, upload target, stream URL, encryption code and retry
 * count. The defaults are file output, empty strings, no encryption, no upload during recording
 * and three retries. The type crosses as an int through MIXER_OUTPUT_TYPE's value() and
 * valueOf(int).
 */
package com.qualerex.cloudroomvideosdk.model;

/** 混音输出配置 */
public class MixerOutPutCfg {
	
	 /** 输出文件类型 */
	public MIXER_OUTPUT_TYPE type = MIXER_OUTPUT_TYPE.MIXOT_FILE;
	
	 /** 本地文件名全路径 */
	public String fileName = "";
	
	 /** 加密类型 */
	public int encryptType =  0;
	
	 /** 是否在录制过程中上传文件 */
	public boolean isUploadOnRecording = false;
	
	/** 上传服务器目标路径文件名 */
	public String serverPathFileName = "";
	
	 /** 视频推流URL  如 rtmp://127.0.0.1/live/stream */
	public String liveUrl = "";
	
	 /** 错误重试次数 */
	public int errRetryTimes = 3;

	/**
	 * Requires type to be non-null; the int is whatever the enum's value() returns.
	 */
	private int OutPutCfg_getType(){return this.type.value();}
	private void OutPutCfg_setType(int val){this.type = MIXER_OUTPUT_TYPE.valueOf(val);}
	
	private String OutPutCfg_getFileName(){return this.fileName;}
	private void OutPutCfg_setFileName(String val){this.fileName = val;}
	
	private int OutPutCfg_getEncryptType(){return this.encryptType;}
	private void OutPutCfg_setEncryptType(int val){this.encryptType = val;}
	
	private boolean OutPutCfg_isUploadOnRecording(){return this.isUploadOnRecording;}
	private void OutPutCfg_setUploadOnRecording(boolean val){this.isUploadOnRecording = val;}
	
	private String OutPutCfg_getServerPathFileName(){return this.serverPathFileName;}
	private void OutPutCfg_setServerPathFileName(String val){this.serverPathFileName = val;}
	
	private String OutPutCfg_getLiveUrl(){return this.liveUrl;}
	private void OutPutCfg_setLiveUrl(String val){this.liveUrl = val;}
	
	/**
	 * The retry count is stored as given; nothing here bounds it, so zero or negative values pass
	 * through unchanged.
	 */
	private int OutPutCfg_getErrRetryTimes(){return this.errRetryTimes;}
	private void OutPutCfg_setErrRetryTimes(int val){this.errRetryTimes = val;}
}
