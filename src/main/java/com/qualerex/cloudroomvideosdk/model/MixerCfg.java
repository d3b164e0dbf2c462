/*
 * Holds the mixer encoding settings, with defaults of 15 fps, 864x480, 500000 bps, QP 26 and a GOP
 * of 225 frames (15 times 15).
 */
package com.qualerex.cloudroomvideosdk.model;

/** 混音配置 */
public class MixerCfg {
	
	/** 默认FPS */
	private final static int DEFAULT_FPS = 15;
	
	/** 目标帧率 */
	public int frameRate = DEFAULT_FPS;
	
	/** 目标分辨率 */
	public Size dstResolution = new Size(864,480);
	
	/** 最大比特率 */
	public int bitRate = 500000;
	
	/** 默认QP */
	public int defaultQP = 26;
	
	/** GOP大小 */
	public int gop = DEFAULT_FPS* 15;

	private int MixerCfg_getFps(){
		return this.frameRate;
	}
	private void MixerCfg_setFps(int val){
		this.frameRate = val;
	}
	private Size MixerCfg_getDstResolution(){
		return this.dstResolution;
	}
	private void MixerCfg_setDstResolution(Size val){
		this.dstResolution = val;
	}
	private int MixerCfg_getMaxBPS(){
		return this.bitRate;
	}
	private void MixerCfg_setMaxBPS(int val){
		this.bitRate = val;
	}
	private int MixerCfg_getDefaultQP(){
		return this.defaultQP;
	}
	private void MixerCfg_setDefaultQP(int val){
		this.defaultQP = val;
	}
	private int MixerCfg_getGop(){
		// A GOP of zero or less is replaced and stored as 15 times the frame rate, so 25 fps gives
		// 375, and later calls return that stored value.
		if(gop <= 0){
			gop = DEFAULT_FPS * frameRate;
		}
		return this.gop;
	}
	private void MixerCfg_setGop(int val){
		this.gop = val;
	}
}
