/*
 * Abstract base for whiteboard shapes. It holds the touch points, pen settings, id, owner and a
 * JSON attribute string. setAttr and fillAttr() convert between that string and the fields: they
 * handle the pen keys and hand the shape-specific keys to analysisAttr and fillAttr(JSONObject).
 * The byte-array helpers wrap data in streams and hand it to the parseData, fillData and
 * appendData hooks, logging and swallowing any failure. createShape turns a numeric type into a
 * new subclass instance, and equals identifies shapes by sId.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

abstract class WBShapeData extends WBShapePos {
	
	/**
	 * Touch points in the order they arrive. Subclasses build their geometry from these.
	 */
	protected ArrayList<Point> dot = new ArrayList<Point>();
	private WBDrawInterface mWBDrawInterface = null;
	/**
	 * Opaque red in ARGB. setAttr falls back to the same value.
	 */
	public int penColor = 0xffff0000;
	public int penWidth = 0;
	public int penStyle = 1;
	public String sId = null;
	public String owner;
	/**
	 * Raw JSON attribute string. setAttr parses it into fields, and fillAttr() rebuilds it from
	 * the fields.
	 */
	private String attr;
	public String lastAttr;
	public WB_SHAPE_TYPE type = WB_SHAPE_TYPE.SHAPE_PEN;
	protected Paint mPaint = new Paint();
	/**
	 * Cached bounds at ratio 1.0. getRect fills it in and moveTo clears it.
	 */
	protected RectF rect = null;
	private boolean pitchMode = false;
	
	/**
	 * Copies the base fields and the list of points; the Point objects themselves are shared. The
	 * draw interface, cached rect, paint and pitch mode are not copied.
	 */
	protected void copyData(WBShapeData dst) {
		dst.sId = this.sId;
		dst.left = this.left;
		dst.top = this.top;
		dst.lastLeft = this.lastLeft;
		dst.lastTop = this.lastTop;
		dst.dot.clear();
		dst.dot.addAll(this.dot);
		dst.owner = this.owner;
		dst.type = this.type;
		dst.attr = this.attr;
		dst.lastAttr = this.lastAttr;
		dst.penColor = this.penColor;
		dst.penWidth = this.penWidth;
		dst.penStyle = this.penStyle;
	}
	
	public abstract WBShapeData copy();
	
	public void setDrawInterface(WBDrawInterface DrawInterface) {
		if (DrawInterface == null) {
			return;
		}
		this.mWBDrawInterface = DrawInterface;
	}
	
	/**
	 * The string is stored before it is parsed, so getAttr returns it even when parsing fails.
	 * Keys that are missing reset the pen fields to their defaults before the subclass reads its
	 * own keys.
	 */
	public void setAttr(String attr) {
		this.attr = attr;
		try{
			JSONObject attrJson = new JSONObject(this.attr);
			this.penColor = JSONObjectExKt.getIntVal(attrJson, "penColor", 0xffff0000);
			this.penWidth = JSONObjectExKt.getIntVal(attrJson, "penWidth", 0);
			this.penStyle = JSONObjectExKt.getIntVal(attrJson, "penStyle", 1);
			analysisAttr(attrJson);
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	public String getAttr() {
		return this.attr;
	}
	
	/**
	 * Clears the cached bounds so that getRect works them out again at the new offset.
	 */
	public void moveTo(int _x,int _y) {
		this.left = _x;
		this.top = _y;
		this.rect = null;
	}
	
	protected abstract boolean analysisAttr(JSONObject attrJson);
	
	protected abstract boolean fillAttr(JSONObject attrJson) throws JSONException;
	
	/**
	 * Writes the pen keys first and then the subclass keys. attr is assigned even after an
	 * exception, so it may hold only some of the keys.
	 */
	protected final void fillAttr() { 
		JSONObject attrJson = new JSONObject();
		try {
			attrJson.put("penColor", this.penColor);
			attrJson.put("penWidth", this.penWidth);
			attrJson.put("penStyle", this.penStyle);
			fillAttr(attrJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.attr = attrJson.toString();
	}
	
	/**
	 * Works out the bounds once at ratio 1.0 and reuses them until moveTo clears them.
	 */
	public RectF getRect() {
		if (rect == null) {
			rect = createRect(1.0f);
		}
		return rect;
	}
	
	protected abstract RectF createRect(float showRatio);
	
	public int dotCount() { 
		return dot.size();
	}
	
	public ArrayList<Point> getDotData() {
		return dot;
	}
	
	public void drawElement(Canvas canvas,float showRatio){}
	
	public abstract int onTouchMove(int x,int y);
	
	public abstract boolean checkFingerOn(int x,int y,int tmpwidth);
	
	/**
	 * Encodes only the latest point as two shorts, x then y. With no points, get(-1) throws inside
	 * the try, and the result is null.
	 */
	public byte[] getLastDotData() {
			
		if ( this.dot.size() < 0) {
			return null;
		}
		
		WBDataOutputStream dos = null;
		
		byte[] rteByte = null;
		try {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new WBDataOutputStream(baos);
			
			Point dotP =  this.dot.get(this.dot.size()-1);
			
			dos.writeShort(dotP.x);
			dos.writeShort(dotP.y);
			
			rteByte = baos.toByteArray();
			
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		
		return rteByte;
	}
	
	/**
	 * Returns the bytes the subclass writes in fillData, or null if writing throws.
	 */
	protected byte[] getData() {
		
		WBDataOutputStream dos = null;
		
		byte[] byteArray = null;
		try {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new WBDataOutputStream(baos);
			
			fillData(dos);
			
			byteArray = baos.toByteArray();
			
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
		}
		
		return byteArray;
	}
	
	protected boolean appendData(DataInputStream is,int dataLen) {
		return true;
	}
	
	/**
	 * Passes the bytes to parseData. A null array or a parse exception is logged and swallowed.
	 */
	public void setData(byte[] data) {
		
		WBDataInputStream dis = null;
		
		try {
			
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			dis = new WBDataInputStream(bais);
			
			parseData(dis);
			
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the total byte count on, so the hook can read a variable number of entries.
	 */
	public void appendData(byte[] data) {
		
		WBDataInputStream dis = null;
		
		try {
			
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			dis = new WBDataInputStream(bais);
			
			appendData(dis,data.length);
			
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	protected boolean parseData(DataInputStream is) {
		return true;
	}
	
	protected boolean fillData(DataOutputStream os) {
		return true;
	}

	protected void update() {
		if (this.mWBDrawInterface != null) {
			this.mWBDrawInterface.update();
		}
	}

	public void setPitchMode(boolean pitchMode) {
		this.pitchMode = pitchMode;
	}
	
	public boolean isPitchMode() {
		return this.pitchMode;
	}
	
	/**
	 * Uses its own 1-pixel purple Paint, so the shape's shared mPaint keeps its stroke settings.
	 */
	public void drawPitchRect(Canvas canvas, RectF rect) {
		if (rect == null) {
			return;
		}

		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1f);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(Color.parseColor("#9932cd"));
		canvas.drawRoundRect(rect, 0, 0, mPaint);
	}

	@Override
	public boolean equals(Object obj){
		if(null == obj)return false;
		if(obj instanceof WBShapeData){
			WBShapeData target = (WBShapeData)obj;
			if(null == target.sId)return false;
			return target.sId.equals(this.sId);
		}else{
			return false;
		}
	}
	
	/**
	 * LINE and ARROW both map to WBLineShape, and RECT and ELLIPSE both map to WBRectShape. An
	 * unknown type returns null. The type field is not set here, and WBRectShape draws an oval
	 * only when type is SHAPE_ELLIPSE.
	 */
	public static final WBShapeData createShape(int type) {
		
		Class<?> classType = null;
		
		if (type == WB_SHAPE_TYPE.SHAPE_PEN.value()) {
			classType = WBHandPenShape.class;
		} else if (type == WB_SHAPE_TYPE.SHAPE_LINE.value() || type == WB_SHAPE_TYPE.SHAPE_ARROW.value()) {
			classType = WBLineShape.class;
		} else if (type == WB_SHAPE_TYPE.SHAPE_RECT.value() || type == WB_SHAPE_TYPE.SHAPE_ELLIPSE.value()) {
			classType = WBRectShape.class;
		} else if (type == WB_SHAPE_TYPE.SHAPE_IMAGE.value()) {
			classType = WBImageShape.class;
		} else if (type == WB_SHAPE_TYPE.SHAPE_TEXT.value()) {
			classType = WBTextShape.class;
		}

		try {
			if (classType != null) {
				Object object = classType.newInstance();
				if (object instanceof WBShapeData) {
					return (WBShapeData) object;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return null;
	}
}
