/*
 * Holds the recording settings and exposes them through the same private accessor names as
 * MixerCfg and MixerOutPutCfg, so one object answers both sets. Mixer values come from the fields,
 * while the output values are fixed: file output, no live URL and zero retries.
 */
package com.qualerex.cloudroomvideosdk.model;

/** 文件录制参数设置 */
public class RecordCfg {
	/**
	 * Bit flags combined with |; the default recDataType is 0x1|0x2|0x4, which equals 7 and
	 * selects local audio, other users' audio and video.
	 */
	public final static int REC_AV_DEFAULT = 0x0000;		///< 跟随前次或默认保存音视频文件
	public final static int REC_AUDIO_LOC = 0x0001;			///< 记录本地发送音频文件
	public final static int REC_AUDIO_OTHER = 0x0002;		///< 记录其他用户音频文件
	public final static int REC_VIDEO = 0x0004;				///< 记录视频文件

	/** 帧率(默认12) */
	public int fps = 12;

	/** maxBPS 最大比特率(视频默认600*1000)*/
	public int maxBPS = 600000;
	
	/** QP(默认28) */
	public int defaultQP = 28;
	
	/** 输出分辨率 */
	public Size dstResolution = new Size(1280,720);
	
	/** 录制音视频混合模式 */
	public int recDataType = REC_AUDIO_LOC | REC_AUDIO_OTHER |  REC_VIDEO;
	
	/** 是否在录制过程中上传文件 */
	public boolean isUploadOnRecording = false;
	
	/** 是否加密录制文件 */
	public boolean bEncrypt = false;
	
	/** 上传服务器目标路径文件名 */
	public String serverPathFileName;
	
	/** 录制文件名 */
	public String filePathName;

//--------------------------------映射SDK内部结构 start-------------------------------------
	private int MixerCfg_getFps(){
		return this.fps;
	}
	private void MixerCfg_setFps(int val){
		this.fps = val;
	}
	private Size MixerCfg_getDstResolution(){
		return this.dstResolution;
	}
	private void MixerCfg_setDstResolution(Size val){
		this.dstResolution = val;
	}
	private int MixerCfg_getMaxBPS(){
		return this.maxBPS;
	}
	private void MixerCfg_setMaxBPS(int val){
		this.maxBPS = val;
	}
	private int MixerCfg_getDefaultQP(){
		return this.defaultQP;
	}
	private void MixerCfg_setDefaultQP(int val){
		this.defaultQP = val;
	}
	private int MixerCfg_getGop(){
		// GOP is derived and never stored: it is 15 times fps, so 180 at the default 12 fps.
		return 15 * fps;
	}
	/**
	 * Empty because the GOP always follows fps.
	 */
	private void MixerCfg_setGop(int val){
	}

	/**
	 * Always reports file output; the setter below ignores its argument.
	 */
	private int OutPutCfg_getType(){return MIXER_OUTPUT_TYPE.MIXOT_FILE.value();}
	private void OutPutCfg_setType(int val){}

	private String OutPutCfg_getFileName(){return this.filePathName;}
	private void OutPutCfg_setFileName(String val){this.filePathName = val;}

	private int OutPutCfg_getEncryptType(){return bEncrypt ? 1 : 0;}
	/**
	 * Any positive code turns encryption on; zero or a negative code turns it off, and the getter
	 * reports only 1 or 0.
	 */
	private void OutPutCfg_setEncryptType(int val){this.bEncrypt = val > 0;}

	private boolean OutPutCfg_isUploadOnRecording(){return this.isUploadOnRecording;}
	private void OutPutCfg_setUploadOnRecording(boolean val){this.isUploadOnRecording = val;}

	private String OutPutCfg_getServerPathFileName(){return this.serverPathFileName;}
	private void OutPutCfg_setServerPathFileName(String val){this.serverPathFileName = val;}

	/**
	 * The live URL and retry count are constant here, and their setters discard their input.
	 */
	private String OutPutCfg_getLiveUrl(){return "";}
	private void OutPutCfg_setLiveUrl(String val){}

	private int OutPutCfg_getErrRetryTimes(){return 0;}
	private void OutPutCfg_setErrRetryTimes(int val){}
//--------------------------------映射SDK内部结构 end-------------------------------------

}
