package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Point;
import android.graphics.Rect;

import com.norravo.tool.AndroidTool;

import java.util.HashMap;

/** 混音画面细节 */
public class MixerCotent {
	
	/** 混音画面类型 */
	public  MIXER_VCONTENT_TYPE type;
	
	/** 混音画面区域 */
	public  Rect rect;
	
	 /** 画面是否按比例裁剪 */
	public boolean bKeepAspectRatio = true;
	
	/** 相关数据 */
	private HashMap<String, String> data;
	
	/**
	 * Timestamp items get resourceid TIMESTAMP preset; other types start with empty data.
	 * bKeepAspectRatio defaults to true here.
	 */
	public MixerCotent(MIXER_VCONTENT_TYPE itemType,Rect rt){
		 data = new HashMap<String, String>();
         type = itemType;
         rect = rt;
         if(itemType == MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP){
        	 data.put("resourceid", "TIMESTAMP");
         }
	}
	
	/** 记录添加细节 */
	public void addCotent(String key,String val){
		// Replaces any earlier value for key, including entries the factory methods preset.
		data.put(key, val);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	private int getTypeInt(){
		return this.type.value();
	}
	private void setTypeInt(int val){
		// By code, as getTypeInt gives it (MIXVTP_TEXT is 10).
		this.type = MIXER_VCONTENT_TYPE.valueOf(val);
	}
	
	/** 加载视频画面
     *@param userID       视频所属人userID
     *@param camID        摄像头编号
     *@param rt         画面区域
	 */
	public static MixerCotent createVideoContent(String userID,short camID ,Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_VIDEO,rt);
		// camid is userID.camID, e.g. user1 and 0 give user1.0; RecVideoContentItem builds the
		// same key.
		item.data.put("camid", String.format("%s.%d", userID,camID));
		return item;
	}
	
	 /** 加载多媒体画面
     *@param rt         画面区域
     */
	public static MixerCotent createMediaContent(Rect rt) {
		// Media, screen and remote-screen items carry no data entries, only type and rect.
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_MEDIA,rt);
		return item;
	}

	 /** 加载时钟画面
	  *@param rt         画面区域
	  */
	@Deprecated
	public static MixerCotent createTimeStampContent(Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP,rt);
		return item;
	}

	/** 控制端独立窗口
	 *@param rt         画面区域
	 */
	public static MixerCotent createRemoteScreenContent(Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_REMOTE_SCREEN,rt);
		return item;
	}
	
	/** 桌面分享画面
     *@param rt         画面区域
     */
	public static MixerCotent createScreenContent(Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_SCREEN,rt);
		return item;
	}
	
	 /** 用户图片画面
	  *@param resID      决定图片
	  *@param rt         画面区域
     */
	public static MixerCotent createPicContent(String resID,Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_PIC,rt);
		// Same resourceid key that RecPicContentItem uses.
		item.data.put("resourceid", resID);
		return item;
	}

	/** 用户html文本
	 *@param text      文字内容
	 *@param rt         画面区域
	 */
	@Deprecated
	public static MixerCotent createTextContent(String text,Rect rt) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_HTMLTEXT,rt);
		item.data.put("text", text);
		return item;
	}

	/** 用户文本
	 *@param text      文字内容
	 *@param rt         画面区域
	 *@param color      文字颜色
	 *@param background 文字背景
	 *@param fontSize　　文字大小
	 *@param textMargin　文字边距
	 */
	public static MixerCotent createTextContent(String text,Rect rt,int color,int background,int fontSize,int textMargin) {
		MixerCotent item = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TEXT,rt);
		item.data.put("text", text);
		// Colors go through AndroidTool.toHexEncoding; sizes are stored as decimal strings, e.g.
		// 18 gives "18".
		item.data.put("color",AndroidTool.toHexEncoding(color));
		item.data.put("background",AndroidTool.toHexEncoding(background));
		item.data.put("font-size","" +fontSize);
		item.data.put("text-margin","" +textMargin);
		return item;
	}

	/** 用户文本
	 *@param text      文字内容
	 *@param pos         画面区域左上点
	 *@param color      文字颜色
	 *@param background 文字背景
	 *@param fontSize　　文字大小
	 *@param textMargin　文字边距
	 */
	public static MixerCotent createTextContent(String text,Point pos,int color,int background,int fontSize,int textMargin) {
		// Only the top-left corner is given, so the rect is 1×1 there, e.g. (10,20) gives
		// Rect(10,20,11,21).
		return createTextContent(text, new Rect(pos.x,pos.y,pos.x + 1,pos.y + 1), color, background, fontSize, textMargin);
	}

}
