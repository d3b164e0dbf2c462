/*
 * Shows a meeting's shared screen on a GL texture view and lays a touch overlay over it for
 * freehand pen marks. While marking is off, frames come from the native
 * getShareScreenDecodePrivImg through getFrame. While marking is on, the inner ScreenShareMarkView
 * captures one still bitmap, lays itself out at the bitmap's aspect ratio, and draws that bitmap,
 * the stored marks from the static mAllMarkDatas and the stroke being drawn. mAllMarkDatas is kept
 * by the static mMarkCallback, while the per-view mCallback, registered while the overlay is
 * attached, refreshes layout, background and redraws. A finished stroke is stored in bitmap
 * coordinates, packed into bytes, sent to the meeting, added locally and optionally queued for
 * deletion through mMainHandler.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.norravo.tool.AndroidTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本类用于实现共享视图区的功能
 * 主要包括：
 * 1、显示本端或远端用户的共享桌面；
 * 2、在共享上做标注；
 * <p>
 */
public class ScreenShareUIView extends CRGLTextureView {

    /**
     * Static, so every ScreenShareUIView draws from the same list. mMarkCallback writes it from
     * meeting notifications, and onTouch adds the user's own strokes. drawAllMark reads it on each
     * full redraw.
     */
    private static ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<ScreenMarkData>();

    /**
     * Keeps mAllMarkDatas in step with meeting events. Entering a meeting, and marking starting or
     * stopping, all empty the list. Marks are added one by one, replaced wholesale, cleared, or
     * removed by ID.
     */
    protected static CRMeetingCallback mMarkCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
            mAllMarkDatas.clear();
        }

        @Override
        public void notifyScreenMarkStarted() {
            mAllMarkDatas.clear();
        }

        @Override
        public void notifyScreenMarkStopped() {
            mAllMarkDatas.clear();
        }

        @Override
        public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
            // A successful start result is sent to notifyScreenMarkStarted, so clearing happens in
            // one place. A failed start leaves the list unchanged.
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStarted();
            }
        }

        @Override
        public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStopped();
            }
        }

        @Override
        public void sendMarkData(final ScreenMarkData mkDat) {
            //多点互动标注通知时将标注数据数据加入到数组中
            if (mAllMarkDatas.contains(mkDat)) {
                // Data the list already holds, judged by contains and so by ScreenMarkData.equals,
                // is dropped, so a repeat is not stored twice.
                return;
            }
            mAllMarkDatas.add(mkDat);
            CRLog.d("sendMarkData:" + mAllMarkDatas.size());
        }

        @Override
        public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList) {
            //多点互动标注通知时将标注数据数据加入到数组中
            mAllMarkDatas.clear();
            // Replaces the whole list with the given one, so marks held before this call are gone.
            mAllMarkDatas.addAll(mkDatList);
            CRLog.d("sendMarkData:" + mAllMarkDatas.size());
        }

        @Override
        public void clearAllMarks() {
            mAllMarkDatas.clear();
        }

        @Override
        public void delMarkData(List<String> markIDList, String operatorID) {
            CRLog.d("delMarkData " + markIDList + " " + mAllMarkDatas.size());
            // For each ID, the first mark whose markID matches is removed. The break is needed
            // because the list has shrunk and n is stale. An ID with no match removes nothing.
            for (String markID : markIDList) {
                int i, n = mAllMarkDatas.size();
                for (i = 0; i < n; ++i) {
                    ScreenMarkData data = mAllMarkDatas.get(i);
                    if (markID.equals(data.markID)) {
                        mAllMarkDatas.remove(data);
                        break;
                    }
                }
            }
        }
    };

    /**
     * 屏幕共享标注功能
     */
    private ScreenShareMarkView mScreenShareMarkView = null;

    /**
     * 我在视图上画笔标注颜色
     */
    private int mMarkColor = 0xFFFF0000;

    /**
     * 我在视图上画笔标注宽度，像素为单位
     */
    private short mMarkWidthPixel = 2;

    /**
     * Bound to the looper of the thread that builds the view. For MSG_DELETE_MARK it wraps the one
     * markID in msg.obj in a list and asks the meeting to delete it. Any other message is returned
     * unhandled.
     */
    private Handler mMainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DELETE_MARK) {
                String markID = (String) msg.obj;
                ArrayList<String> markIDList = new ArrayList<String>();
                markIDList.add(markID);
                QualerexVideoMeeting.getInstance().delMarkData(markIDList);
                return true;
            }
            return false;
        }
    });

    private static final int MSG_DELETE_MARK = 1000;

    /**
     * Points of the stroke now being drawn, stored in bitmap coordinates (touch position divided
     * by mShowScale). The list is cleared on ACTION_DOWN and after ACTION_UP has sent the stroke.
     */
    private ArrayList<PointF> mMarkingPath = new ArrayList<PointF>();
    /**
     * Set only through setMarkEnable. onTouch checks it again before recording any point.
     */
    private boolean mMarkEnable = false;
    /**
     * Created by the overlay's init and shared by drawMarkingPath and drawPenMark. Each of them
     * sets color and stroke width before drawing, so neither depends on what the other left
     * behind.
     */
    private Paint mPaint = null;


    /**
     * The ordinal is the value written to ScreenMarkData.type and mapped back in drawMark: JS_NULL
     * is 0 and JS_PEN is 1. Reordering the constants changes what stored and received type numbers
     * mean.
     */
    private enum JobType {
        JS_NULL,
        JS_PEN,
        JS_BOLDPEN,
        JS_LINE,
        JS_ARROWLINE,
        JS_RECT,
        JobType_BUTT
    }

    /**
     * @param context the set of Context object for this view
     */
    public ScreenShareUIView(Context context) {
        super(context);
        // Every constructor ends in initScreenShareView, so the overlay exists before any callback
        // or visibility change can use it.
        initScreenShareView();
    }

    /**
     * @param context the set of Context object for this view
     * @param attrs   the set of Attrs
     */
    public ScreenShareUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenShareView();
    }

    /**
     * @param context     the set of Context object for this view
     * @param attrs       the set of Attrs
     * @param defStyleAttr the set of Attrs
     */
    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenShareView();

    }

    /**
     * @param context      the set of Context object for this view
     * @param attrs        the set of Attrs
     * @param defStyleAttr the set of Attrs
     * @param defStyleRes  the set of Attrs
     */
    public ScreenShareUIView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenShareView();
    }


    @Override
    protected void onTextureVisibilityChanged(int changedView) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // On becoming visible during a share, it re-reads the meeting state, then updates the
        // overlay's enable flag, visibility and background.
        super.onVisibilityChanged(changedView, visibility);
        //当控件有显示，且本对象有效，则重置共享视图
        if (visibility == View.VISIBLE
                && QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            updateView();
            mScreenShareMarkView.updateScreenMark();
        }
    }

    /**
     * 本函数完成共享视图的初始化:
     * 创建共享标注视图
     */
    private void initScreenShareView() {
        TAG = "ScreenShareUIView";

        RelativeLayout.LayoutParams vpl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // 创建标注视图
        mScreenShareMarkView = new ScreenShareMarkView(getContext());
        // The overlay first fills the parent. updateShowScale later shrinks it to the bitmap's
        // aspect ratio.
        addView(mScreenShareMarkView, vpl);

        // Kept GONE until updateView sees the marking state.
        mScreenShareMarkView.setVisibility(GONE);
    }

    /**
     * @return 返回我标注使用的颜色
     */
    public int getMarkColor() {
        return mMarkColor;
    }

    /**
     * @param markColor 设置我标注使用的颜色
     */
    public void setMarkColor(int markColor) {
        mMarkColor = markColor;
    }

    /**
     * @return 返回我标注使用的线条宽度，像素为单位
     */
    public short getMarkWidth() {
        return mMarkWidthPixel;
    }

    /**
     * @param pixel 设置我标注使用的线条宽度，像素为单位
     */
    public void setMarkWidth(short pixel) {
        mMarkWidthPixel = pixel;
    }

    /**
     * @param sec 设置标注自动删除时间，单位秒，0表示不自动删除
     */
    public void setMarkAutoDeleteTime(int sec) {
        // Read when a stroke ends. For example, 5 becomes a 5000 ms delayed delete of that
        // stroke's markID. A value of 0 or less schedules nothing.
        mAutoDeleteMarkTime = sec;
    }

    @Override
    protected void onLayoutTureView(int left, int top, int width, int height) {

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {
        CRLog.d(TAG + ":onTextureLayoutChanged " + left + ":" + top + ":" + right + ":" + bottom);
    }

    /**
     * @return 返回视图显示图片
     */
    @Override
    public Bitmap getShowPic() {
        // Tells the native call whether the sharer is this user by comparing the sharer ID with my
        // user ID. Returns null when no share is running.
        if (QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            return getShareScreenBitmap(QualerexVideoMeeting.getInstance().getScreenSharer().
                    equals(QualerexVideoMeeting.getInstance().getMyUserID()));
        }
        return null;
    }

    @Override
    protected RawFrame getFrame(Object arg) {
        // A view that is not VISIBLE returns null, so no decoded frame is fetched for it.
        if (getVisibility() != VISIBLE) {
            return null;
        }
        return getShareScreenDecodePrivImg();
    }

    /**
     * 本视图不处理消息
     *
     * @param arg param
     */
    @Override
    public boolean handleMessage(Message arg) {
        // Always returns false, so no message is consumed here.
        return false;
    }

    /**
     * 本函数用于重置共享视图，当屏幕共享处于非标注状态时，隐藏标注视图
     * 当屏幕共享处于标注状态时,显示标注视图
     */
    private void updateView() {
        boolean isScreenShareStarted = QualerexVideoMeeting.getInstance().isScreenShareStarted();
        String screenSharer = QualerexVideoMeeting.getInstance().getScreenSharer();
        String myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
        // 允许其他与会者标注，或者自己是共享者时，可以标注
        mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark() || screenSharer.equals(myUserID));
        // Marking is allowed when other attendees may mark or when this user is the sharer. Apart
        // from that, only the marking state decides whether the overlay is shown.
        boolean isMarkedState = QualerexVideoMeeting.getInstance().isMarkedState();
        // 当正在标注时，界面显示被标注窗口,否则隐藏标注窗口
        mScreenShareMarkView.setVisibility(isMarkedState ? VISIBLE : GONE);
        CRLog.d("%s updateView isScreenShareStarted:%s isMarkedState:%s mScreenShareMarkView:%d-%dX%d ViewSize:%dX%d",
                TAG, isScreenShareStarted ? "true" : "false", isMarkedState ? "true" : "false",
                mScreenShareMarkView.getVisibility(), mScreenShareMarkView.getWidth(), mScreenShareMarkView.getHeight(), getWidth(), getHeight());
    }


    // sub_class
    private class ScreenShareMarkView extends View {
        /**
         * Set on every onDraw canvas so the stretched background bitmap and strokes are drawn with
         * anti-aliasing and bitmap filtering.
         */
        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);// 抗锯齿

        /**
         * Byte offset of the point count inside mousePosSeq. The layout is color at 0 to 3, width
         * at 4 and 5, count at 6 and 7, and points from 8.
         */
        private static final int POINT_POS = 6;

        // 操作界面上用于显示我标注内容，实现实时画笔标注
        public ScreenShareMarkView(Context context) {
            super(context);
            init();
        }

        public ScreenShareMarkView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ScreenShareMarkView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            // Writes the outer view's shared mPaint. Stroke style means paths are outlined, not
            // filled.
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);// 设置非填充
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(), 1.0F));// 笔宽
        }

        void setMarkEnable(boolean enable) {
            mMarkEnable = enable;
            // The listener is attached only when marking is allowed, and detached otherwise, so a
            // disabled overlay receives no touch callbacks.
            setOnTouchListener(mMarkEnable ? mOnTouchListener : null);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // mCallback stays registered only while the overlay is attached to a window. Detaching
            // unregisters it, so a removed view gets no more meeting events.
            QualerexVideoMeeting.getInstance().registerCallback(mCallback);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
        }

        @Override
        protected void finalize() throws Throwable {
            // Unregisters again as a last step, in case the overlay is collected without having
            // been detached.
            QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
            super.finalize();
        }

        /**
         * While marking, the background bitmap is fetched only once and then kept, so the marks
         * stay on a still picture. When marking is off, bitmap stays null and the old background
         * is dropped.
         */
        void updateScreenMark() {
            Bitmap bitmap = null;
            boolean isMarkedState = QualerexVideoMeeting.getInstance().isMarkedState();
            if (isMarkedState) {//获取底图
                if (mScreenMarkBGBitMap != null) {
                    // A background already exists, so later share frames do not replace it during
                    // marking.
                    return;
                }
                bitmap = getShowPic();
                if (bitmap != null) {
                    CRLog.i("updateScreenMark bitmap:%dX%d", bitmap.getWidth(), bitmap.getHeight());
                } else {
                    CRLog.w("updateScreenMark bitmap is null");
                }
            }
            // Cast to View because the parent's size is used below for the full-size layout.
            View parent = (View) getParent();
            // 记录旧底图的宽高
            int nPreBitMapX = 0, nPreBitMapY = 0;
            if (mScreenMarkBGBitMap != null) {
                nPreBitMapX = mScreenMarkBGBitMap.getWidth();
                nPreBitMapY = mScreenMarkBGBitMap.getHeight();
            }

            int nBitMapX = 0, nBitMapY = 0;
            if (bitmap != null) {
                nBitMapX = bitmap.getWidth();
                nBitMapY = bitmap.getHeight();
            }

            // 当底图为空时释放旧底图，并让标注视图铺满父视图
            if (bitmap == null) {
                // Recycles the old bitmap before dropping it, releasing its pixel memory.
                if (mScreenMarkBGBitMap != null) {
                    mScreenMarkBGBitMap.recycle();
                    mScreenMarkBGBitMap = null;
                }

                // With no background, the overlay covers the whole parent.
                mScreenShareMarkView.layout(0, 0, parent.getWidth(),
                        parent.getHeight());

            }

            mScreenMarkBGBitMap = bitmap;

            // 当底图宽度或大小发生变化,则调用updateShowScale
            if ((nPreBitMapX != nBitMapX) || nPreBitMapY != nBitMapY) {
                // Only a change in bitmap size rescales. A new bitmap with the same width and
                // height keeps the current mShowScale and layout.
                updateShowScale();
            }

            //强制重绘
            mScreenShareMarkView.postInvalidate();


        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The black fill and background are skipped when only the live stroke is being
            // redrawn, that is, when mBRedrawMarking is true.
            if (!mBRedrawMarking) {
                canvas.drawColor(0xff000000);
            }
            canvas.setDrawFilter(mPaintFlagsDrawFilter);
            if (mScreenMarkBGBitMap != null) {
                if (!mBRedrawMarking) {
                    // 缩放到处理小窗口根据图片计算缩放比例
                    Rect srcRect = new Rect(0, 0, mScreenMarkBGBitMap.getWidth(), mScreenMarkBGBitMap.getHeight());
                    Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
                    // The bitmap is stretched to the overlay's own bounds. Because updateShowScale
                    // sizes the overlay to the bitmap's aspect ratio, the picture keeps its
                    // proportions.
                    canvas.drawBitmap(mScreenMarkBGBitMap, srcRect, dstRect, null);
                }
                boolean isMarkedState = QualerexVideoMeeting.getInstance().isMarkedState();
                // Marks are drawn only in marking state and only when a background exists. Without
                // one, onDraw draws nothing but the black fill.
                if (isMarkedState) {//绘制所有标注, 包括画笔和点状信息
                    if (!mBRedrawMarking) {
                        drawAllMark(canvas);
                    }
                    //绘制当前标注,包括画笔和点状信息
                    drawMarkingPath(canvas);
                }
            }
            super.onDraw(canvas);
        }


        /**
         * @param aMarkType 标注类型
         * @param PointList 坐标队列
         * @return 标注数据
         */
        private ScreenMarkData createScreenMarkData(JobType aMarkType, ArrayList<PointF> PointList) {
            // 需要将本次标注数据封装成MarkData并发送
            ScreenMarkData data = new ScreenMarkData();
            data.userID = QualerexVideoMeeting.getInstance().getMyUserID();
            // Example: three points give 4 + 2 + 2 + 3 * 4 = 20 bytes. The count is cast to short,
            // so each stroke must stay within the short range.
            short nPointCount = (short) PointList.size();
            byte[] arrByte = new byte[4 + 2 + 2 + nPointCount * 4];//标注颜色(4字节) + 标注线条宽度(2个字节) + PointList个数(2个字节) + PointList实际内容
            data.type = aMarkType.ordinal();
            // 为画笔色值信息赋值
            arrByte[0] = (byte) Color.alpha(mMarkColor);
            // Color is stored in the order alpha, blue, green, red. drawPenMark reads it back in
            // that same order.
            arrByte[1] = (byte) Color.blue(mMarkColor);
            arrByte[2] = (byte) Color.green(mMarkColor);
            arrByte[3] = (byte) Color.red(mMarkColor);
            // 转换并为可变长DATA赋值
            // 为画笔宽度信息赋值
            short2ByteArray(arrByte, 4, mMarkWidthPixel);
            // 为可变长DATA赋值
            // 为点队列长度信息赋值
            short2ByteArray(arrByte, 6, nPointCount);
            // Starts at byte 8, right after the count at POINT_POS. The points go to offsets 8,
            // 12, 16 and so on.
            int nSetByteArrPos = POINT_POS + 2;// nPointOffset变量

            // 为点队列赋值
            for (int i = 0; i < nPointCount; i++) {
                PointF point = PointList.get(i);
                // The cast drops the fractional part: a point at 960.7 is stored as 960.
                short x = (short) point.x;
                short y = (short) point.y;
                short2ByteArray(arrByte, nSetByteArrPos, x);
                short2ByteArray(arrByte, nSetByteArrPos + 2, y);
                nSetByteArrPos += 4;
            }
            // 为鼠标点序列赋值
            data.mousePosSeq = arrByte;
            return data;
        }

        // 绘制短线
        private void drawMarkingPath(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            // At least two points are needed before anything is drawn, so a bare touch-down draws
            // nothing live.
            int nCount = mMarkingPath.size();
            if (nCount <= 1) {
                return;
            }
            mPaint.setColor(mMarkColor);
            mPaint.setStrokeWidth(mMarkWidthPixel);
            PointF preP = null;
            PointF pf = null;
            Path path = new Path();
            Iterator<PointF> it = mMarkingPath.iterator();
            while (it.hasNext()) {
                pf = it.next();
                // Points are kept in bitmap coordinates and turned back into overlay pixels with
                // the current mShowScale.
                float x = pf.x * mShowScale;
                float y = pf.y * mShowScale;
                if (preP == null) {
                    path.moveTo(x, y);
                } else {
                    float px = preP.x * mShowScale;
                    float py = preP.y * mShowScale;
                    // Each segment is a quadratic curve whose control point is the previous point
                    // and whose end is the midpoint to the new point, which smooths the line. The
                    // live path ends at the midpoint of the last two points.
                    float ex = (px + x) / 2;
                    float ey = (py + y) / 2;
                    path.quadTo(px, py, ex, ey);
                }
                preP = pf;
            }
            canvas.drawPath(path, mPaint);
        }

        /**
         * 两字节byte数组转short
         *
         * @param arrByte
         * @param nPos
         * @return s16
         */
        private short byteArray2Short(byte[] arrByte, int nPos) {
            // Reads two bytes high byte first. For example, 0x01 and 0xF4 give 500, and 0xFF and
            // 0xFF give -1. Masking with 0xFF stops the sign of the low byte from spreading into
            // the result.
            short mask = 0xFF;
            short temp_0;
            short temp_1;
            temp_0 = (short) (arrByte[nPos] & mask);
            temp_0 = (short) (temp_0 << 8);
            temp_1 = (short) (arrByte[nPos + 1] & mask);
            return (short) (temp_0 | temp_1);
        }

        /**
         * short转byte[2]
         */
        private void short2ByteArray(byte[] arrByte, int nPos, short nShort) {
            // Writes the high byte first and then the low byte. For example, 500 becomes 0x01,
            // 0xF4, which byteArray2Short reads back.
            arrByte[nPos] = (byte) (nShort >> 8);
            arrByte[nPos + 1] = (byte) nShort;
        }

        /**
         * 绘制所有的标注
         *
         * @param canvas 开始用于界面的绘制
         */
        private void drawAllMark(Canvas canvas) {
            //绘制所有标注
            for (ScreenMarkData markData : mAllMarkDatas) {
                // Draws in list order, so later marks are painted over earlier ones.
                drawMark(canvas, markData);
            }
            CRLog.d("drawAllMark:" + mAllMarkDatas.size());
        }


        /**
         * 根据传入参数进行绘制,绘制后的图片直接放入View中显示
         *
         * @param canvas   Canvas
         * @param markData MarkData
         */
        private void drawMark(Canvas canvas, ScreenMarkData markData) {
            if (canvas == null) {
                return;
            }
            // 根据传入进来的类型进行绘制
            JobType[] jobTypes = JobType.values();
            // A type outside 0 to 6 is ignored, so an unknown type from elsewhere cannot index
            // past the enum.
            if (markData.type < 0 || markData.type >= jobTypes.length) {
                return;
            }
            JobType jobType = jobTypes[markData.type];
            // Only JS_PEN draws anything. The other types fall through without drawing.
            switch (jobType) {
                case JS_PEN:
                    drawPenMark(canvas, mPaint, markData);
                    break;
                case JS_BOLDPEN:

                    break;
                case JS_LINE:

                    break;
                case JS_ARROWLINE:

                    break;
                case JS_RECT:

                    break;
                default:
                    break;
            }
        }

        /**
         * 绘制一条标注
         *
         * @param canvas   Canvas
         * @param paint    Paint
         * @param markData ScreenMarkData
         */
        private void drawPenMark(Canvas canvas, Paint paint, ScreenMarkData markData) {
            int nSetPosArr = POINT_POS;
            // Needs at least color, width and count, which is 8 bytes.
            if (markData.mousePosSeq == null || markData.mousePosSeq.length < POINT_POS + 2) {
                return;
            }
            // A recorded count of 0 or 1 draws nothing, the same as drawMarkingPath's two-point
            // minimum.
            short nPointAllCount = byteArray2Short(markData.mousePosSeq, nSetPosArr);
            if (nPointAllCount <= 1) {
                return;
            }

            nSetPosArr += 2;
            // Rebuilds ARGB from the stored order alpha, blue, green, red: byte 3 is red and byte
            // 1 is blue.
            int color = Color.argb(markData.mousePosSeq[0] & 0xFF, markData.mousePosSeq[3] & 0xFF, markData.mousePosSeq[2] & 0xFF, markData.mousePosSeq[1] & 0xFF);
            short lineWidth = byteArray2Short(markData.mousePosSeq, 4);

            mPaint.setColor(color);
            mPaint.setStrokeWidth(lineWidth);// 笔宽
            Path path = new Path();

            float px = -1, py = -1;
            float ex = -1, ey = -1;
            int nPointDrawCnt = 0;
            // The number of points read comes from the array length, not the stored count. The
            // count only decides when the final segment is drawn.
            while (nSetPosArr + 4 <= markData.mousePosSeq.length) {
                float x = byteArray2Short(markData.mousePosSeq, nSetPosArr) * mShowScale;
                float y = byteArray2Short(markData.mousePosSeq, nSetPosArr + 2) * mShowScale;

                if (nPointDrawCnt <= 0) {
                    // 如果绘制的是第一个点则画点
                    path.moveTo(x, y);
                } else {
                    // 如果绘制的不是第一个点
                    // 计算本点与上个点的中点
                    ex = (px + x) / 2;
                    ey = (py + y) / 2;
                    path.quadTo(px, py, ex, ey);
                    // For the last counted point, an extra curve runs from the midpoint to the
                    // point itself, so a stored stroke reaches its true end.
                    if (nPointDrawCnt >= nPointAllCount - 1) {
                        // 最后一个点要画下
                        path.quadTo(ex, ey, x, y);
                    }
                }
                px = x;
                py = y;
                // 更新位置
                nSetPosArr += 4;
                nPointDrawCnt++;
            }

            canvas.drawPath(path, paint);
        }


        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            CRLog.d(TAG + ":onSizeChanged " + w + ":" + h + " from " + oldw + ":" + oldh);
            // Recomputes scale and layout whenever the overlay's size changes.
            updateShowScale();
        }

        /**
         * Fits the bitmap inside the parent with the smaller of the two scale factors, centers the
         * overlay, and stores that factor in mShowScale for drawing and touch mapping. It does
         * nothing without a background bitmap.
         */
        void updateShowScale() {
            // 重新生成绘制绘制显示比例变量
            if (mScreenMarkBGBitMap != null && mScreenMarkBGBitMap.getWidth() > 0) {
                View parent = (View) getParent();
                float scaleX = (float) parent.getWidth() / mScreenMarkBGBitMap.getWidth();
                float scaleY = (float) parent.getHeight() / mScreenMarkBGBitMap.getHeight();
                int layoutWidth = parent.getWidth();
                int layoutHeight = parent.getHeight();
                // Example: a parent of 1080x1920 and a bitmap of 1920x1080 give scaleX 0.5625 and
                // scaleY about 1.78. So the height becomes 607, mShowScale is 0.5625, and the
                // overlay sits at 0,656 to 1080,1263.
                if (scaleX > scaleY) {
                    layoutWidth = (int) (mScreenMarkBGBitMap.getWidth() * scaleY);
                    mShowScale = scaleY;
                } else {
                    layoutHeight = (int) (mScreenMarkBGBitMap.getHeight() * scaleX);
                    mShowScale = scaleX;
                }
                // Splits the leftover space evenly on both sides, giving black bars on the parent.
                int x = (parent.getWidth() - layoutWidth) / 2;
                int y = (parent.getHeight() - layoutHeight) / 2;
                mScreenShareMarkView.layout(x, y, x + layoutWidth, y + layoutHeight);
            }
        }

        private View.OnTouchListener mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mMarkEnable) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMarkingPath.clear();
                    // A new stroke drops any unfinished points. Dividing by mShowScale maps a
                    // touch at 540 with scale 0.5625 to bitmap x 960.
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The flag asks onDraw to draw only the live path. It is reset right after
                    // invalidate returns.
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                    mBRedrawMarking = true;
                    invalidate();
                    mBRedrawMarking = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The lift point ends the stroke. The stroke is then packed as a pen mark and
                    // sent.
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                    ScreenMarkData screenMarkData = createScreenMarkData(JobType.JS_PEN, mMarkingPath);
                    QualerexVideoMeeting.getInstance().sendMarkData(screenMarkData);
                    // Added locally as well, so the stroke shows before or without an echo.
                    mAllMarkDatas.add(screenMarkData);
                    if (mAutoDeleteMarkTime > 0) {
                        Message msg = mMainHandler.obtainMessage(MSG_DELETE_MARK);
                        msg.obj = screenMarkData.markID;
                        // Seconds are converted to milliseconds, and the message carries the
                        // mark's markID to the handler.
                        mMainHandler.sendMessageDelayed(msg, mAutoDeleteMarkTime * 1000);
                    }
                    mMarkingPath.clear();
                    mScreenShareMarkView.postInvalidate();
                }
                return true;
            }
        };
    }

    // 底图位图
    private Bitmap mScreenMarkBGBitMap = null;

    // 显示时缩放比例
    private float mShowScale = 1;

    // 标注自动删除时间，单位秒
    private int mAutoDeleteMarkTime = 0;//0表示不删除


    /**
     * True only while a move event requests a redraw. When true, onDraw skips the background, the
     * fill and the stored marks.
     */
    private boolean mBRedrawMarking = false;


    /**
     * Per-view meeting callback, active while the overlay is attached. It refreshes the overlay
     * after meeting, share and mark events. Mark data events only redraw, because mMarkCallback
     * keeps the shared list.
     */
    private CRMeetingCallback mCallback = new CRMeetingCallback() {

        @Override
        public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF rslt) {
            // On a successful entry into a meeting, any share or marking already running is shown
            // at once.
            if (rslt == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                updateView();
                mScreenShareMarkView.updateScreenMark();
                CRLog.d("enableOtherMark " + mMarkEnable);
            }
        }


        @Override
        public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenShareStarted();
            }
        }

        @Override
        public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenShareStopped();
            }
        }

        @Override
        public void notifyScreenShareStarted() {
            // Clears the texture, sets the overlay's enable flag from the meeting's other-mark
            // setting, resets the background, and then lets updateView settle enable state and
            // visibility.
            ScreenShareUIView.this.clear();
            mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void notifyScreenShareStopped() {
            // After the share stops, updateScreenMark finds marking off and drops the background.
            // The mark-stopped path then hides the overlay.
            ScreenShareUIView.this.clear();
            mScreenShareMarkView.updateScreenMark();
            notifyScreenMarkStopped();
        }

        @Override
        public void notifyScreenShareData(final String userID, final Rect changedRect, final Size frameSize) {
            // While marking, new share frames do not reach the texture. updateScreenMark returns
            // early once a background is held.
            if (QualerexVideoMeeting.getInstance().isMarkedState()) {
                mScreenShareMarkView.updateScreenMark();
            } else {
                notifyFrameReady(userID);
            }
        }

        @Override
        public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStarted();
            }
        }

        @Override
        public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStopped();
            }
        }

        @Override
        public void notifyScreenMarkStarted() {
            // A change in marking state refreshes the background first, then updateView sets the
            // overlay's visibility.
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void notifyScreenMarkStopped() {
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void enableOtherMark(final boolean bEnable) {
            //当是否允许其他与会者标注发生变化时，设置标注视图可响应状态
            mScreenShareMarkView.setMarkEnable(bEnable);
        }

        @Override
        public void sendMarkData(final ScreenMarkData mkDat) {
            // postInvalidate can be called off the UI thread. The mark list itself is updated by
            // mMarkCallback.
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList) {
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void clearAllMarks() {
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void delMarkData(List<String> markIDList, String operatorID) {
            mScreenShareMarkView.postInvalidate();
        }
    };


    /**
     * @return 返回内存图片
     */
    private native Bitmap getShareScreenBitmap(boolean isSelf);


    /**
     * @return 返回内存图片
     */
    private native RawFrame getShareScreenDecodePrivImg();
}
