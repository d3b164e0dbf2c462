/*
 * Shows one recorded file's name, size, start time, upload state and percent, with a comparator
 * that orders records by start time and an equality test keyed on the file name.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.Comparator;

/** 文件录制状态显示类,For SDK底层使用不需要关注，请忽略*/
public class RecordFileShow {
	
	/**排序函数 */
	public static Comparator<RecordFileShow> OPERATER = new Comparator<RecordFileShow>(){

		/** 比较器操作函数*/
		@Override
		public int compare(RecordFileShow lhs, RecordFileShow rhs) {
			// Orders by plain string comparison of startTime, so times sort chronologically only
			// if their text does.
			return lhs.startTime.compareTo(rhs.startTime);
		}
	};
	
	/**录制的文件名:全路径*/
	public String  fileName = "";
	
	/**录制的文件大小 单位字节*/
	public int   fileSize = 0;
	
	/**开始录制时间*/
	public String  startTime = "";
	
	/**录制文件状态 #RECORD_FILE_STATE*/
	public RECORD_FILE_STATE   state = RECORD_FILE_STATE.RFS_NoUpload;
	
	/**进度 0-100*/
	public int    uploadPercent=0;

	public RecordFileShow(){
		state 			= RECORD_FILE_STATE.RFS_NoUpload;
		uploadPercent 	= 0;
		fileSize 		= 0;
	}

	private int RecordFileShow_getState(){return this.state.value();}
	private void RecordFileShow_setState(int val){this.state = RECORD_FILE_STATE.valueOf(val);}

	@Override
	public boolean equals(Object o) {
		if(o instanceof RecordFileShow){
			RecordFileShow rfs = (RecordFileShow)o;
			return fileName.equals(rfs.fileName);
		}else{
			// A bare String equal to fileName also counts as equal.
			return fileName.equals(o);
		}
	}
}
