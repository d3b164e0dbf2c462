/*
 * Cloud mixer output states, numbered through the shared CREnumHelper counter and turned back into
 * constants from ints by valueOf.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CLOUDMIXER_OUTPUT_STATE {
	//混屏输出状态
		CLOUDMO_STARTED(0), //已开始
		CLOUDMO_RUNNING,   //混屏已启动，正在运行
		CLOUDMO_STOPPED,   //混屏已停止
		CLOUDMO_FAIL,      //启动混屏失败
		CLOUDMO_UPLOADING, //转码文件上传过程中
		CLOUDMO_UPLOADED,  //转码文件已上传
		CLOUDMO_UPLOADFAIL;  //上传失败 
		
		public int value(){
			
			return value;
		}
		
		private int value;

		CLOUDMIXER_OUTPUT_STATE(int value) {
			this.value = value;
			// Setting the counter to value + 1 lets the following no-argument constants count on,
			// so RUNNING gets 1 and STOPPED 2, up to UPLOADFAIL at 6.
			CREnumHelper.CLOUDMIXER_OUTPUT_STATE_BUFF = value + 1;
		}

		CLOUDMIXER_OUTPUT_STATE() {
			this.value = CREnumHelper.CLOUDMIXER_OUTPUT_STATE_BUFF++;
		}

		protected static CLOUDMIXER_OUTPUT_STATE valueOf(int value) {
			CLOUDMIXER_OUTPUT_STATE state = CLOUDMO_STARTED;
			for (CLOUDMIXER_OUTPUT_STATE item : values()) {
				if (item.value() == value) {
					state = item;
					break;
				}
			}
			return state;
		}
   
}
