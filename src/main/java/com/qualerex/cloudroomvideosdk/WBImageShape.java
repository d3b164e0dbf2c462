/*
 * Represents a whiteboard image element whose picture lives in a network-disk file identified by
 * imgResourceID. getFile resolves a local path, requests a download through QualerexVideoMeeting
 * when the file is absent, and sets imgPercent to 100 once the file exists. drawElement draws only
 * after that point: it decodes the file through readBitmap on every call and stretches it into
 * rect, offset by the shape's left/top. The binary stream form carries rect and the resource id
 * through parseData/fillData, while the JSON attribute hooks add nothing and hit testing never
 * reports a touch.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class WBImageShape extends WBShapeData
{
    private Rect rect = null;
    public String imgResourceID = "";
    public String imgFilePath = "";
    public int imgPercent = 0;

    private boolean bFileTraning = false;
    public String fileId = "";

    //构造函数
    public WBImageShape()
    {
    }

    /**
     * onTouchMove here only returns dotCount(), so this constructor stores no point.
     */
    public WBImageShape(int startX, int startY, int size)
    {
        // 移动1次
        onTouchMove(startX, startY);
    }

    protected boolean parseData(DataInputStream dis)
    {
        try
        {
            // dis must be a WBDataInputStream; any other stream throws ClassCastException, which
            // the outer catch turns into false.
            WBDataInputStream is = (WBDataInputStream) dis;
            rect = is.readRect();
            imgResourceID = is.readString();
            // The trailing byte block is read and discarded; a failure here is only printed, so
            // the shape still parses as long as rect and id were read.
            try {
                is.readBytes();
            }catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    protected boolean fillData(DataOutputStream dos)
    {
        try
        {
            // Any exception, including a failed cast or encoding, makes the method return false.
            WBDataOutputStream os = (WBDataOutputStream) dos;
            os.writeRect(rect);
            // The resource id as parseData reads it back: its length, then its UTF-8 bytes.
            byte[] resourceId = imgResourceID.getBytes("UTF-8");
            os.writeInt(resourceId.length);
            os.write(resourceId);
            return true;
        }
        catch (Exception e)
        {
        }

        return false;
    }

    public int onTouchMove(int x, int y)
    {
        // The image records no touch points; the count comes from the base class.
        return dotCount();
    }

    public void drawElement(Canvas canvas, float scale)
    {
        if(this.rect == null)
            return;
        float strokeWidth = this.penWidth * scale;
        this.mPaint.setColor(this.penColor);
        this.mPaint.setStrokeWidth(strokeWidth);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStyle(Paint.Style.STROKE);

        // Worked example: left=10, top=5, rect=(2,3,50,40), scale=2 gives right=20+100=120 and
        // bottom=10+80=90, then left=20+4=24 and top=10+6=16. Right and bottom must be computed
        // before left and top are shifted, or they would include the rect offset twice.
        float shapeTop = this.top * scale;
        float shapeLeft = this.left * scale;
        float shapeRight = shapeLeft + (this.rect.right * scale);
        float shapeBottom = shapeTop + (this.rect.bottom * scale);
        shapeLeft = shapeLeft + (this.rect.left * scale);
        shapeTop = shapeTop + (this.rect.top * scale);
        //画图
        if (this.imgPercent >= 100)
        {
            Bitmap throughImg = readBitmap(this.imgFilePath);
            if(throughImg != null){
                Rect srcRect = new Rect(0,0,throughImg.getWidth(),throughImg.getHeight());
                RectF dstRectF = new RectF(shapeLeft,shapeTop,shapeRight,shapeBottom);
                canvas.drawBitmap(throughImg,srcRect,dstRectF,mPaint);
                // The bitmap is decoded afresh on each draw and released right after drawing.
                throughImg.recycle();
            }
        }

        return;
    }

    /**
     * Returns 1 when the file is already on disk, which also sets imgPercent to 100. Returns -1
     * with no resource id, and 0 while a download is pending or has just been requested.
     * bFileTraning stops repeated calls from starting another download until the file is there,
     * and this class does not clear it.
     */
    public int getFile(String filePath)
    {
        if(TextUtils.isEmpty(this.imgResourceID))
            return -1;

        this.imgFilePath = filePath;
        File file = new File(imgFilePath);
        if(file.exists()) {
            imgPercent = 100;
            return 1;
        }
        if (this.bFileTraning)
            return 0;
        int fileLevel = 1;
        CRLog.i("WBImageElement getFile fileID:%s imgFilePath:%s fileLevel:%d", imgResourceID, imgFilePath, fileLevel);
        QualerexVideoMeeting.getInstance().downloadNetDiskFile(imgResourceID, imgFilePath);
        this.bFileTraning = true;

        return 0;
    }

    //获取图片
    private Bitmap readBitmap(String filePath) {
        // Returns null for an empty path, a missing file or directory, a read failure, or bytes
        // BitmapFactory cannot decode.
        Bitmap temBitmap = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                FileInputStream in = null;
                ByteArrayOutputStream baos = null;
                try {
                    in = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();
                    // The whole file is buffered in memory in 1024-byte chunks before decoding.
                    byte[] buf = new byte[1024];
                    int end = -1;
                    while ((end = in.read(buf)) != -1) {
                        baos.write(buf, 0, end);
                    }
                    byte[] myByte = baos.toByteArray();
                    temBitmap = BitmapFactory.decodeByteArray(myByte, 0, myByte.length);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return temBitmap;
    }

    protected RectF createRect(float scale)
    {
        return new RectF(left + rect.left, top + rect.top, left + rect.right, top + rect.bottom);
    }
    /**
     * Image shapes never report a touch, so they cannot be picked by finger.
     */
    @Override
    public boolean checkFingerOn(int x, int y, int iOffset) {
        return false;
    }

    public WBShapeData copy()
    {
        WBImageShape e = new WBImageShape();
        copyData(e);
        return e;
    }

    @Override
    protected boolean fillAttr(JSONObject jsonObject) throws JSONException {
        return true;
    }

    @Override
    protected boolean analysisAttr(JSONObject jsonObject) {
        return true;
    }

}
