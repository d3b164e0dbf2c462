/*
 * Draws a text label at the shape's left/top offset. The label's color, size, text and width come
 * from the JSON attributes. Each draw measures the text, lays it out with StaticLayout and stores
 * the box size in tvRect. checkFingerOn uses that stored size, so hit testing depends on the most
 * recent draw. createRect returns null.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class WBTextShape extends WBShapeData {
	
	public String txt = "";
	public int txtBkColor = 0;
	public int txtWidth = 0;
	public int fontSize = 0;
	/**
	 * Size of the last drawn text box in canvas pixels. Only drawElement updates it.
	 */
	private Rect tvRect = new Rect();
	public WBTextShape() {
		super();
	}

	/**
	 * Records the touch point. Drawing places the text by left/top, not by this point.
	 */
	public WBTextShape(int x,int y) {
		super();
		onTouchMove(x, y);

	}
	
	@Override
	protected boolean analysisAttr(JSONObject attrJson) {
		// Missing keys give fontSize 1, txtWidth 0 and an empty text.
		this.txtBkColor = JSONObjectExKt.getIntVal(attrJson, "txtBkColor", 0xffff0000);
		txtWidth = JSONObjectExKt.getIntVal(attrJson, "txtWidth", 0);
		fontSize = JSONObjectExKt.getIntVal(attrJson, "fontSize", 1);
		txt = JSONObjectExKt.getStringVal(attrJson, "txt", "");
		
		return true;
	}
	
	@Override protected boolean fillAttr(JSONObject attrJson) throws JSONException {

		attrJson.put("txtBkColor", txtBkColor);
		attrJson.put("txtWidth", txtWidth);
		attrJson.put("fontSize", fontSize);
		attrJson.put("txt", this.txt);
		
		return true;
	}
	
	@Override
	public int onTouchMove(int x, int y) {
		dot.add(new Point(x, y));
		return dotCount();
	}
	
	@Override
	public void drawElement(Canvas canvas, float showRatio){

		super.drawElement(canvas,showRatio);
		
		TextPaint textPaint = new TextPaint(); 
		textPaint.setStrokeWidth(1);  
		textPaint.setColor(this.penColor);  
		textPaint.setTextSize(this.fontSize * showRatio);
		textPaint.setStyle(Paint.Style.FILL);    
		textPaint.setAntiAlias(true);
		
		RectF localRect = new RectF();
		
		// Empty text still gets a box as wide as six 'a' characters, so the shape stays visible
		// and can be tapped.
		if (android.text.TextUtils.isEmpty(txt)) {		
			textPaint.getTextBounds("aaaaaa", 0, 6, tvRect);
			localRect = drawBg(canvas,showRatio);
		} else {
			
			// The layout width is the width of the first line plus 1 pixel. Any later line wider
			// than the first wraps. For "ab\nlonger", "longer" is wrapped at the width of "ab".
			float textLength = 0.0f;
			if (txt.contains("\n") ) {
				int enterFirstPos =  txt.indexOf("\n");
				textLength = textPaint.measureText(txt.substring(0, enterFirstPos));
			} else {			
				textLength = textPaint.measureText(txt);
			}
			textLength = textLength + 1.0f;
			int selectTextWidth = (int)textLength;
			StaticLayout myStaticLayout = new StaticLayout(txt, textPaint, selectTextWidth ,    
	                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false); 
			int selectTextHeigth = myStaticLayout.getHeight();
			
			tvRect = new Rect( 0, 0, selectTextWidth, selectTextHeigth);
			
			localRect = drawBg(canvas,showRatio);
			
			// StaticLayout draws at the origin, so the canvas is moved to the scaled offset for
			// the draw and then restored for later drawing.
			canvas.save(); 
			canvas.translate(this.left*showRatio, this.top*showRatio); 
			myStaticLayout.draw(canvas); 
			canvas.restore(); 
		}
		
		if (isPitchMode()) {
			drawPitchRect(canvas,localRect);
		}
		
	}
	
	/**
	 * Fills a see-through yellow box. Its origin is scaled by showRatio, but its size comes from
	 * tvRect, which is already in scaled pixels.
	 */
	private RectF drawBg(Canvas canvas,float showRatio) { 
		
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#66FFFF00"));

		
		RectF rect = new RectF(this.left*showRatio , this.top*showRatio,
				this.left*showRatio + tvRect.width(), this.top*showRatio + tvRect.height());
		
		canvas.drawRoundRect(rect, 0, 0, mPaint);
		
		return rect;
	}
	
	@Override
	protected boolean fillData(DataOutputStream os) {
		return true;
	}

	@Override
	public boolean checkFingerOn(int x,int y,int tmpWidth) {
		if(x>=this.left-tmpWidth
		    && x<=this.tvRect.width()+this.left+tmpWidth
		    &&y>=this.top-tmpWidth
		    &&y<=this.tvRect.height()+this.top+tmpWidth){
			return true;
		}
		return false;
	}
	
	/**
	 * Counts newlines by cutting the string after each one. "a\nb\n" gives 2.
	 */
	private int getEnterCount(String string) {
		int cnt = 0;
	    while (string.contains("\n")) {
	        string = string.substring(string.indexOf("\n") + 1);
	        cnt++;
	    } 
	    return cnt;
	}

	protected boolean parseData(DataInputStream is, int dataLen) {
		return true;
	}
	@Override
	protected RectF createRect(float showRatio) {
		return null;
	}

	@Override
	public WBShapeData copy() {
		WBTextShape shape = new WBTextShape();
		copyData(shape);
		shape.txt = this.txt;
		shape.txtBkColor = this.txtBkColor;
		shape.fontSize = this.fontSize;
		shape.txtWidth = this.txtWidth;
		return shape;
	}
}
