package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free-hand pen stroke. Its points are relative to left/top and travel as pairs of shorts (x then
 * y), the same encoding as getLastDotData, so each appended part carries one or more points.
 */
final class WBHandPenShape extends WBShapeData {

    private static final int POINT_BYTES = 4;

    public WBHandPenShape() {
    }

    /** The pen keys are handled by WBShapeData; a stroke has no attribute of its own. */
    @Override
    protected boolean analysisAttr(JSONObject attrJson) {
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrJson) throws JSONException {
        return true;
    }

    /**
     * Adds a point and returns the point count. The caller ends the stroke at 600.
     */
    @Override
    public int onTouchMove(int x, int y) {
        dot.add(new Point(x, y));
        rect = null;
        return dot.size();
    }

    @Override
    protected boolean fillData(DataOutputStream os) {
        try {
            for (Point p : dot) {
                os.writeShort(p.x);
                os.writeShort(p.y);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The whole stroke: every remaining pair of shorts is a point. */
    @Override
    protected boolean parseData(DataInputStream is) {
        try {
            dot.clear();
            dot.addAll(WBMgrHelper.getInstance().parseData(is, is.available() / POINT_BYTES));
            rect = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** A part sent while the stroke is drawn: its points go on the end of the stroke. */
    @Override
    protected boolean appendData(DataInputStream is, int dataLen) {
        dot.addAll(WBMgrHelper.getInstance().parseData(is, dataLen / POINT_BYTES));
        rect = null;
        return true;
    }

    @Override
    public void drawElement(Canvas canvas, float showRatio) {
        super.drawElement(canvas, showRatio);
        if (dot.isEmpty()) {
            return;
        }
        mPaint.setColor(this.penColor);
        mPaint.setStrokeWidth(this.penWidth * showRatio);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);

        Path path = new Path();
        Point first = dot.get(0);
        path.moveTo((first.x + this.left) * showRatio, (first.y + this.top) * showRatio);
        if (dot.size() == 1) {
            // A single tap still leaves a dot.
            path.lineTo((first.x + this.left) * showRatio + 0.1f, (first.y + this.top) * showRatio);
        }
        for (int i = 1; i < dot.size(); i++) {
            Point p = dot.get(i);
            path.lineTo((p.x + this.left) * showRatio, (p.y + this.top) * showRatio);
        }
        canvas.drawPath(path, mPaint);

        if (isPitchMode()) {
            drawPitchRect(canvas, createRect(showRatio));
        }
    }

    /** The box around the points, or null while there is none. */
    @Override
    protected RectF createRect(float showRatio) {
        if (dot.isEmpty()) {
            return null;
        }
        int minx = dot.get(0).x, maxx = minx;
        int miny = dot.get(0).y, maxy = miny;
        for (Point p : dot) {
            minx = Math.min(minx, p.x);
            maxx = Math.max(maxx, p.x);
            miny = Math.min(miny, p.y);
            maxy = Math.max(maxy, p.y);
        }
        return new RectF((this.left + minx) * showRatio, (this.top + miny) * showRatio,
                (this.left + maxx) * showRatio, (this.top + maxy) * showRatio);
    }

    /** A hit is a point within iOffset of one of the stroke's segments (or of its only point). */
    @Override
    public boolean checkFingerOn(int x, int y, int iOffset) {
        if (dot.isEmpty()) {
            return false;
        }
        if (dot.size() == 1) {
            Point p = dot.get(0);
            return WBMarkUtil.INSTANCE.lineSpace(p.x + left, p.y + top, x, y) <= iOffset;
        }
        for (int i = 1; i < dot.size(); i++) {
            Point p0 = dot.get(i - 1);
            Point p1 = dot.get(i);
            if (WBMarkUtil.INSTANCE.pointToLine(p0.x + left, p0.y + top, p1.x + left, p1.y + top, x, y) <= iOffset) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WBShapeData copy() {
        WBHandPenShape shape = new WBHandPenShape();
        copyData(shape);
        return shape;
    }
}
