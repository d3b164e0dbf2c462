/*
 * Draws a rectangle or an ellipse from two corner points. The corners are kept relative to the
 * shape's left/top offset. Touch input sets the corners from the first and latest points, and the
 * JSON attributes store them as origin, size and corner radius. Drawing and hit testing add the
 * offset to the corners, and drawing also scales by showRatio.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class WBRectShape extends WBShapeData {
	
	private Point startP = null;
	private Point endP = null;
	public int rectRadius = 0;
	
	public WBRectShape() {
		super();
	}

	/**
	 * With only this first point the corners stay null, so nothing is drawn until a second point
	 * arrives.
	 */
	public WBRectShape(int x,int y) {
		super();
		onTouchMove(x, y);
	}
		
	@Override 
	protected boolean analysisAttr(JSONObject attrJson) {
		int rectX = JSONObjectExKt.getIntVal(attrJson, "rectX", 0);
		int rectY = JSONObjectExKt.getIntVal(attrJson, "rectY", 0);
		int rectWidth = JSONObjectExKt.getIntVal(attrJson, "rectWidth", 0);
		int rectHeight = JSONObjectExKt.getIntVal(attrJson, "rectHeight", 0);
		rectRadius = JSONObjectExKt.getIntVal(attrJson, "rectRadius", 0);
		
		startP = new Point(rectX, rectY);
		endP = new Point(rectX + rectWidth, rectY + rectHeight);
		
		return true;
	}
	
	@Override
	protected boolean fillAttr(JSONObject attrJson) throws JSONException {
		attrJson.put("rectX", startP.x); 
		attrJson.put("rectY", startP.y); 
		attrJson.put("rectWidth", endP.x - startP.x); 
		attrJson.put("rectHeight",endP.y - startP.y); 
		attrJson.put("rectRadius", rectRadius); 
		
		return true;
	}
	
	@Override
	public int onTouchMove(int x, int y) {
		dot.add(new Point(x, y));
		if(this.dot.size()>1){
			Point p0 = new Point(dot.get(0).x,dot.get(0).y);
			Point p1 = new Point(dot.get(dot.size()-1).x,dot.get(dot.size()-1).y);
			startP = new Point(Math.min(p0.x, p1.x),Math.min(p0.y, p1.y));
			endP = new Point(Math.max(p0.x, p1.x),Math.max(p0.y, p1.y));
		}
		
		return dot.size(); 
	}
	
	public void drawElement(Canvas canvas, float showRatio){
		super.drawElement(canvas,showRatio);
		if ( startP == null || endP == null ) {			
			return;
		}
		float lineWidth = this.penWidth * showRatio;
		mPaint.setColor(this.penColor);
		mPaint.setStrokeWidth(lineWidth);	
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		
		// The corners are relative to left/top, so moveTo shifts the shape without touching startP
		// or endP.
		float left = (startP.x + this.left) * showRatio;
		float top = (startP.y + this.top) * showRatio;
		
		float right = (endP.x + this.left)* showRatio;
		float bottom = (endP.y + this.top) * showRatio;

		float radiusX = rectRadius * showRatio;
		float radiusY = radiusX;
		// For an ellipse the radii are half the width and half the height, which turns the rounded
		// rectangle into an oval. A 100x40 box gives radii 50 and 20.
		if ( this.type == WB_SHAPE_TYPE.SHAPE_ELLIPSE) {
			radiusX = Math.abs(right - left) / 2;
			radiusY = Math.abs(bottom - top) / 2;
		}
				
		canvas.drawRoundRect(new RectF( left ,top, right, bottom), radiusX, radiusY, mPaint);
		
		if (isPitchMode()) {
			RectF drawRect = createRect(showRatio);
			drawPitchRect(canvas, drawRect);
		} 
	}
	
	@Override
	protected boolean fillData(DataOutputStream os) {
		return true;
	}

	@Override
	protected boolean parseData(DataInputStream is) {
		return true;
	}

	protected RectF createRect(float showRatio) {
		return new RectF((this.left + startP.x)  * showRatio,
				(this.top + startP.y)  * showRatio, 
				(this.left + endP.x)  * showRatio,
				(this.top + endP.y)  * showRatio);
	}

	@Override
	public boolean checkFingerOn(int x, int y,int tmpwidth) {
		if ( startP == null || endP == null ) {
			return false;
		}
		if(x>this.startP.x+this.left-tmpwidth
				&& x<this.endP.x+this.left+tmpwidth
				&&y>this.startP.y+this.top-tmpwidth
				&&y<this.endP.y+this.top+tmpwidth){
			return true;
		}
		return false;
	}

	@Override
	public WBShapeData copy() {
		// The copy shares the corner Point objects. The shown code only replaces the corners and
		// never changes them in place.
		WBRectShape shape = new WBRectShape();
		copyData(shape);
		shape.startP = this.startP;
		shape.endP = this.endP;
		shape.rectRadius = this.rectRadius;
		return shape;
	}

}
