/*
 * Represents a straight line, or an arrow when type is SHAPE_ARROW, between two points stored
 * relative to the shape's left/top. Points arrive either from touch input through onTouchMove or
 * from JSON through analysisAttr, and fillAttr writes the same four keys back. The binary stream
 * hooks write and read nothing, so geometry travels only through the attributes. drawElement,
 * createRect and checkFingerOn all shift the points by left/top, and they draw or hit nothing
 * until both points exist.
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

final class WBLineShape extends WBShapeData
{
    private Point lineStartPos = null;
    private Point lineEndPos = null;

    //构造函数
    public WBLineShape()
    {
    }

    public WBLineShape(int startX, int startY)
    {
        // 移动1次
        onTouchMove(startX, startY);
    }

    protected boolean analysisAttr(JSONObject jsonObject) {
        // A missing key defaults to 0, so both points are always created, possibly at the origin.
        int lineStartPosX = JSONObjectExKt.getIntVal(jsonObject, "lineStartPosX", 0);
        int lineStartPosY = JSONObjectExKt.getIntVal(jsonObject, "lineStartPosY", 0);
        int lineEndPosX = JSONObjectExKt.getIntVal(jsonObject, "lineEndPosX", 0);
        int lineEndPosY = JSONObjectExKt.getIntVal(jsonObject, "lineEndPosY", 0);
        this.lineStartPos = new Point(lineStartPosX, lineStartPosY);
        this.lineEndPos = new Point(lineEndPosX, lineEndPosY);

        return true;
    }

    protected boolean fillAttr(JSONObject jsonObject) throws JSONException{
        // Both points must already be set; a null point throws before any key is written.
        jsonObject.put("lineStartPosX", lineStartPos.x);
        jsonObject.put("lineStartPosY", lineStartPos.y);
        jsonObject.put("lineEndPosX", lineEndPos.x);
        jsonObject.put("lineEndPosY", lineEndPos.y);
        return true;
    }

    public WBShapeData copy()
    {
        WBLineShape e = new WBLineShape();
        copyData(e);

        // The copy shares the same Point objects; onTouchMove and analysisAttr assign new Points
        // rather than changing them, so neither shape alters the other through these methods.
        e.lineStartPos = this.lineStartPos;
        e.lineEndPos = this.lineEndPos;

        return e;
    }

    public int onTouchMove(int x, int y)
    {
        // Example: (5,5) sets the start and returns 1; (5,5) again returns 1 with no end; (9,7)
        // sets the end and returns 2. Later distinct points keep replacing the end.
        if (lineStartPos == null)
        {
            lineStartPos = new Point(x, y);
            return 1;
        }

        if (lineStartPos.equals(x, y))
            return 1;

        lineEndPos = new Point(x, y);

        return 2;
    }

    protected boolean fillData(DataOutputStream dos)
    {
        return true;
    }

    protected boolean parseData(DataInputStream dis, int dataLen)
    {
        return true;
    }

    public void drawElement(Canvas canvas, float scale)
    {
        super.drawElement(canvas,scale);
        if((lineStartPos == null) || (lineEndPos == null))
            return;
        float strokeWidth = this.penWidth * scale;
        this.mPaint.setColor(this.penColor);
        this.mPaint.setStrokeWidth(strokeWidth);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStyle(Paint.Style.STROKE);
        // mPaint is reused, so a path effect left on it would otherwise dash this line.
        mPaint.setPathEffect(null);
        float shapeTop = this.top * scale;
        float shapeLeft = this.left * scale;
        float lineStartx = shapeLeft + (lineStartPos.x * scale);
        float lineStarty = shapeTop + (lineStartPos.y * scale);
        float lineEndx = shapeLeft + (lineEndPos.x * scale);
        float lineEndy = shapeTop + (lineEndPos.y * scale);
        canvas.drawLine(lineStartx, lineStarty, lineEndx, lineEndy, mPaint);
        if(type == WB_SHAPE_TYPE.SHAPE_ARROW)
            WBMarkUtil.INSTANCE.drawArrows(mPaint, canvas, 30, lineStartx, lineStarty, lineEndx, lineEndy);

        if(isPitchMode()){
            RectF rectF = createRect(scale);
            drawPitchRect(canvas,rectF);
        }
    }

    protected RectF createRect(float scale)
    {
        // The points are sorted per axis so the rect is well formed in any drag direction.
        // Example: start (40,10), end (20,30), left=5, top=0, scale=2 gives RectF(50,20,90,60).
        // Both points must be non-null.
        int minx = lineStartPos.x;
        int maxx = lineEndPos.x;
        int miny = lineStartPos.y;
        int maxy = lineEndPos.y;

        if (lineStartPos.x > lineEndPos.x)
        {
            minx = lineEndPos.x;
            maxx = lineStartPos.x;
        }

        if (lineStartPos.y > lineEndPos.y)
        {
            miny = lineEndPos.y;
            maxy = lineStartPos.y;
        }

        return new RectF((left + minx) * scale, (top + miny) * scale, (left + maxx) * scale, (top + maxy) * scale);
    }

    @Override
    public boolean checkFingerOn(int x, int y, int iOffset) {
        // A hit means (x,y) lies within iOffset of the line, in unscaled units. Until both points
        // are set there is no hit.
        if((lineStartPos == null) || (lineEndPos == null))
            return false;
        // The endpoints are shifted by left/top into the same space as x,y; a distance exactly
        // equal to iOffset still counts as a hit.
        if(WBMarkUtil.INSTANCE.pointToLine( lineStartPos.x + left , lineStartPos.y + top , lineEndPos.x + left , lineEndPos.y + top , x , y ) > iOffset){
            return false;
        }
        return true;
    }

}
