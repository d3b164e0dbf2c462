/*
 * Renders one whiteboard page by stacking three children inside a RelativeLayout: a plain colour
 * view, an OpenGL document view, and a transparent overlay that takes touches. All three are
 * fitted into one centred rectangle that keeps the board's aspect ratio. setPageInfo binds the
 * view to the WBPageData that WBMgrHelper holds for a board page. updateMarkView then passes that
 * page to the GL view once its document file is downloaded. The overlay turns touches into
 * drawing, text entry, erasing and dragging, which it sends through WBMgrHelper and
 * QualerexVideoMeeting. Shapes finished locally stay in a cache and are drawn by the overlay until
 * the GL view reports a render at or after the time they were added.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.norravo.tool.AndroidTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WhiteBoardUIView
 * 白板页面视图，渲染一个页面内容
 */
@SuppressWarnings("SuspiciousNameCombination")
public final class WBPageUIView extends RelativeLayout implements WBDrawInterface {
    /**
     * Tag used only by the finalize log line.
     */
    private static final String TAG = "WhiteBoardUIView";
    /**
     * Message id for a delayed overlay redraw that updateMarkView queues while the page document
     * is still downloading.
     */
    private static final int MSG_UPDATE_LOADING = 0x01;
    /**
     * Board size in board units, copied from BoardInfo width and height; while either is zero or
     * less, updateShowSize does nothing.
     */
    private int mWBWidth = 0;
    private int mWBHeight = 0;
    /**
     * Board currently shown; while null, the overlay hands touches to the default View handling.
     */
    private BoardInfo mWBDescribe = null;
    /**
     * Page this view is registered on as a WBDrawInterface; it can stay null even when mWBDescribe
     * is set, and updateMarkView then does nothing.
     */
    private WBPageData mWBPageData = null;
    /** 当前正在绘制的元素 */
    private WBShapeData mDrawingShape = null;
    /** 文档显示区域的缩放比例 */
    private float mShowScale = 1.0f;
    /**
     * Set to stroke, anti-aliased and centre-aligned text in init; onDraw sets its text size while
     * the document is loading.
     */
    private Paint mPaint = null;
    /**
     * GL view that renders the page texture and reports surface and render events through
     * mMarkViewCallback.
     */
    private WBGLDocMarkView mDocMarkView = null;
    /**
     * Transparent top layer that handles touches and draws local shapes with Canvas.
     */
    private MarkView mMarkingView = null;
    /** 完成绘制添加还没有从服务器端更新到绘图视图缓存 */
    private ArrayList<AddingElementCache> mAddingElements = new ArrayList<>();
    /**
     * Supplies the read-only flag and the owning BoardView; it must be non-null, because
     * onTouchEvent calls readOnly on it directly.
     */
    private final WBUIViewCallback mCallback;
    private BgColorView bgColorView = null;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * this view.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LOADING:
                    // Only invalidates the overlay; onDraw then checks the download percentage
                    // again.
                    mMarkingView.postInvalidate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives GL surface lifecycle and render notifications and refreshes the overlay in
     * response.
     */
    private WBGLDocMarkView.MarkViewCallback mMarkViewCallback = new WBGLDocMarkView.MarkViewCallback() {
        @Override
        public void onSurfaceTextureAvailable() {
            // The texture can only be filled once a surface exists, so the page is pushed again
            // here.
            updateMarkView();
            mMarkingView.postInvalidate();
        }
        @Override
        public void onSurfaceTextureDestroyed() {
            mMarkingView.postInvalidate();
        }

        @Override
        public void onSurfaceTextureRender(long time) {
            // Prunes the local cache using the render time: entries added before that time are now
            // part of the GL render, so they are dropped. For example, entries added at 1000 and
            // 1500 with a render at 1200 leave only the 1500 entry.
            if (mAddingElements.size() >= 0 && time > 0) {
                //已经重新渲染过文档，旧的绘制数据可以清除
                ArrayList<AddingElementCache> remains = new ArrayList<>();
                for (AddingElementCache cache : mAddingElements) {
                    if (cache.addTime >= time) {
                        remains.add(cache);
                    }
                }
                mAddingElements.clear();
                mAddingElements.addAll(remains);
                mMarkingView.postInvalidate();
            }
        }

        @Override
        public void requestRender() {
            // The GL view asks for new content, which is supplied by pushing the current page
            // again.
            updateMarkView();
        }
    };

    /**
     * Default callback: editable and with no BoardView; callers override these methods to supply
     * the real values.
     */
    public static class WBUIViewCallback {
        boolean readOnly() {
            return false;
        }
        BoardView getBoardView() {
            return null;
        }
    }

    /**
     * The callback is stored before init runs, because the overlay created in init reads it on
     * every touch.
     */
    public WBPageUIView(Context context, WBUIViewCallback callback) {
        super(context, null);
        mCallback = callback;
        init();
    }

    /**
     * Pixels per board unit; the overlay divides touch coordinates by it and multiplies when
     * drawing.
     */
    protected float getShowScale() {
        return mShowScale;
    }

    /**
     * The order of the addView calls sets the z-order: the colour view at the bottom, then the GL
     * view, then the overlay on top, where it receives touches.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setGravity(Gravity.CENTER);
        addView(bgColorView = new BgColorView(getContext()));
        //显示白板的视图
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mDocMarkView = new WBGLDocMarkView(getContext(), mMarkViewCallback);
        // Disabled and non-opaque, so the colour view underneath shows through transparent areas
        // of the GL view.
        mDocMarkView.setEnabled(false);mDocMarkView.setOpaque(false);
        bgColorView.setBackgroundColor(Color.parseColor("#ffffff"));
        addView(mDocMarkView, layoutParams);

        mMarkingView = new MarkView(getContext());
        mMarkingView.setBackgroundResource(android.R.color.transparent);
        addView(mMarkingView, layoutParams);
        mMarkingView.setVisibility(VISIBLE);
    }

    protected WBGLDocMarkView getDocMarkView() {
        return mDocMarkView;
    }

    /**
     * Only the bottom colour view changes; the GL view and the overlay are transparent over it.
     */
    public void setPageBackgroundColor(int bgColor) {
        bgColorView.setBackgroundColor(bgColor);
    }

    /**
     * Only logs when the view is collected, then defers to the superclass.
     */
    @Override
    protected void finalize() throws Throwable {
        Log.i(TAG, "finalize:"+this);
        super.finalize();
    }

    /**
     * Fits the board into this view while keeping its aspect ratio, using the smaller of the width
     * and height ratios. Example: a 1000x800 view and a 2000x1000 board give wScale 0.5 and hScale
     * 0.8, so the scale is 0.5 and the rectangle is 1000x500 at left 0, top 150.
     */
    private void updateShowSize() {
        if (mWBWidth <= 0 || mWBHeight <= 0) {
            return;
        }
        mShowScale = 1.0f;
        int w = getWidth();
        int h;

        float wScale = getWidth()*1.0f/mWBWidth;
        float hScale = getHeight()*1.0f/ mWBHeight;
        // Equal ratios mean the board fills the whole view.
        if (wScale == hScale) {
            mShowScale = wScale;
            w = getWidth();
            h = getHeight();
        }
        else if (wScale > hScale) {
            mShowScale = hScale;
            w = (int)(mWBWidth * mShowScale);
            h = getHeight();
        }
        else {
            mShowScale = wScale;
            w = getWidth();
            h = (int)(mWBHeight * mShowScale);
        }

        CRLog.d("updateShowSize width:" + w + " height:" + h + " mShowScale:" + mShowScale);

        // Centres the fitted rectangle; the leftover space is split evenly on both sides.
        int left = (getWidth()-w)/2;
        int top = (getHeight()-h)/2;
        // crlayout lets each child take this rectangle. The colour view and the overlay then
        // refuse ordinary layout calls, so later RelativeLayout passes cannot resize them.
        mDocMarkView.crlayout(left, top, left + w, top + h);
        mMarkingView.crlayout(left, top, left + w, top + h);
        bgColorView.crlayout(left, top, left + w, top + h);
    }

    /**
     * Returns the GL view's current pixel size, which after updateShowSize is the fitted
     * rectangle.
     */
    public int[] getDocSize(){
        return new int[]{mDocMarkView.getWidth(), mDocMarkView.getHeight()};
    }

    /**
     * The superclass lays the children out first; the fitted rectangle is applied afterwards, and
     * only when this view's bounds changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateShowSize();
        }
    }

    /**
     * Unregisters from the page and forgets the board and page; the stored board size and scale
     * stay as they were.
     */
    private void clearPageInfo() {
        if (mWBPageData != null) {
            mWBPageData.unbindDrawInterface(this);
        }

        mWBPageData = null;
        mWBDescribe = null;
    }

    /**
     * A null describe is logged and ignored. Otherwise the page data is looked up by board id and
     * page number, and it may be null if WBMgrHelper has no data for that page.
     */
    protected void setPageInfo(BoardInfo describe, int pageNum) {
        if (describe == null) {
            CRLog.w("setPageInfo desc:" + describe);
            return;
        }

        //加入到白板绘制视图管理列表
        HashMap<Integer, WBPageData> pageDatas = WBMgrHelper.getInstance().getPageDatas(describe.boardID);
        int pageCount = 0;
        if (pageDatas != null) {
            pageCount = pageDatas.size();
        }

        WBPageData pageData = pageDatas != null ? pageDatas.get(pageNum) : null;

        //有相同的白板指令集
        if (mWBDescribe != null && mWBPageData != null &&
                mWBDescribe.boardID.equals(describe.boardID) &&
                pageNum == mWBPageData.pageId) {
        }
        else {
            //更新WBShowInfo
            int wbW =describe.width;
            int wbH =describe.height;

            // Relayout only happens when the board size actually changes.
            if (mWBWidth != wbW || mWBHeight != wbH) {
                mWBWidth = wbW;
                mWBHeight = wbH;
                updateShowSize();
            }

            //移除监听的白板页面数据
            if (mWBPageData != null) {
                // The old page is unregistered before switching, so it stops driving this view.
                mWBPageData.unbindDrawInterface(this);
            }

            mWBPageData = pageData;
            mWBDescribe = describe;

            //增加监听的白板页面数据
            if (mWBPageData != null)
                mWBPageData.bindDrawInterface(this);
        }

        // Runs on both branches, so calling again with the same page still refreshes the texture
        // and the overlay.
        updateMarkView();
        mMarkingView.postInvalidate();
    }

    /**
     * Checks only this view's own visibility flag and its attachment, not the visibility of its
     * ancestors.
     */
    private boolean viewInWindow() {
        return ((getVisibility() == View.VISIBLE) && attachedToWindow);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateVideoVisibility();
    }

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; viewInWindow reads it.
     */
    private boolean attachedToWindow = false;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Re-registers with the page on attach. Unbinding first means a page already bound by
        // setPageInfo is not bound a second time.
        if (mWBPageData != null) {
            mWBPageData.unbindDrawInterface(this);
            mWBPageData.bindDrawInterface(this);
        }
        updateVideoVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // A detached view is unregistered, so page updates stop reaching it until it is attached
        // again.
        if (mWBPageData != null) {
            mWBPageData.unbindDrawInterface(this);
        }
        updateVideoVisibility();
    }

    /**
     * Starts as GONE, which updateVideoVisibility never computes, so its first call always records
     * the new state.
     */
    private int mViewVisibility = View.GONE;
    /**
     * Acts only on a change of state, and refreshes the page only when the view becomes visible in
     * a window.
     */
    private void updateVideoVisibility() {
        int visibility = viewInWindow() ? View.VISIBLE : View.INVISIBLE;
        if (mViewVisibility == visibility)
            return;
        mViewVisibility = visibility;

        if (visibility == View.VISIBLE) {
            update();
        }
    }

    //更新白板绘制视图
    protected void updateMarkView() {
        if (mWBDescribe == null || mWBPageData == null) {
            return;
        }

        if (!viewInWindow()) {
            return;
        }

        //  更新绘制所有图片图形
        for (WBShapeData shapeData : mWBPageData.shapes) {
            if (!(shapeData instanceof WBImageShape)) {
                continue;
            }

            WBImageShape imgShape = (WBImageShape) shapeData;
            //有图片资源时获取图片文件
            if (!TextUtils.isEmpty(imgShape.imgResourceID)) {
                imgShape.getFile("");
            }
        }

        //文档未完成全量数据下载，需要等待下载完成
        //文档尚未从服务器端下载完成
        if (!TextUtils.isEmpty(mWBPageData.fileId)) {
            //文档尚未下载完毕
            if (mWBPageData.imgPercent < 100) {
                // A return value of 0 is treated as a download in progress, which queues one
                // overlay redraw after 2000 ms; the hasMessages check keeps redraws from stacking
                // up.
                int ret = mWBPageData.getFile("");
                //文档正在下载，稍后刷新视图
                if (ret == 0 && !mMainHandler.hasMessages(MSG_UPDATE_LOADING)) {
                    mMainHandler.removeMessages(MSG_UPDATE_LOADING);
                    mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_LOADING, 2000);
                }

                mMarkingView.postInvalidate();
                // Returns without touching the GL texture, so the GL view keeps its previous
                // content until the download reaches 100.
                return;
            } else
                mMainHandler.removeMessages(MSG_UPDATE_LOADING);
        }

        // The GL view receives the whole page plus the board's logical size for scaling.
        mDocMarkView.updateTexture(mWBPageData, mWBDescribe.width, mWBDescribe.height);
    }

    @Override
    public void update() {
        if (!viewInWindow()) {
            return;
        }

        updateMarkView();
    }

    /**
     * Returns null only when mCallback is null; otherwise it asks the BoardView for its callback.
     */
    private BoardView.BoardViewCallback getBoardViewCallback() {
        if (mCallback == null)
            return null;
        return mCallback.getBoardView().getBoardViewCallback();
    }

    /**
     * The dirty rectangle is ignored and the whole page is refreshed.
     */
    @Override
    public void update(int left, int top, int right, int bottom) {
        update();
    }

    /**
     * 添加元素到绘制缓存
     */
    private class AddingElementCache {
        //绘制数据
        WBShapeData elementData;
        //增加到缓存的时间
        long addTime;

        AddingElementCache(WBShapeData data) {
            elementData = data;
            addTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Bottom colour layer that follows the fitted rectangle rather than the parent's layout rules.
     */
    private class BgColorView extends View {
        public BgColorView(Context context) {
            super(context);
        }

        /**
         * Ordinary layout calls work only until the first crlayout; after that, only crlayout can
         * move this view.
         */
        @Override
        public void layout(int l, int t, int r, int b) {
            CRLog.i("layout %d.%d-%d.%d", l, t, r, b);
            if (!mCanLayout) {
                return;
            }

            super.layout(l, t, r, b);
        }

        private boolean mCanLayout = true;

        /**
         * Opens the lock for exactly one layout call and then closes it again.
         */
        public void crlayout(int left, int top, int right, int bottom) {
            mCanLayout = true;
            layout(left, top, right, bottom);
            mCanLayout = false;
        }
    }

    /**
     * Touch and Canvas overlay: it converts touches to board units, dispatches them by the current
     * BoardView tool, and draws cached, in-progress and page shapes.
     */
    private class MarkView extends View {
        private long mlastPointTime = 0;
        /**
         * Used both as the 30 ms throttle between pen points and as the hit-test range in board
         * units for selecting and erasing shapes.
         */
        private static final int TIMER_DELAY_ADD = 30;
        /**
         * Distance in board units that lets a point through even before TIMER_DELAY_ADD has
         * elapsed.
         */
        private static final int MIN_POINT_LEN = 20;
        private Point mlastPoint = null;
        /**
         * Shape being dragged with the pitch tool, chosen at touch down.
         */
        private WBShapeData mPitchShape = null;
        /**
         * Zero until the first move of a gesture, which tells pitchMove whether to measure from
         * the down point or from the last move.
         */
        private int actionMoveCount = 0;
        /**
         * Existing text shape being edited; when it is set, input goes to it instead of to a new
         * shape.
         */
        private WBShapeData mClickTextShape = null;
        /**
         * Ids of the shapes already erased during the current gesture, so each shape is deleted at
         * most once per gesture; cleared on touch up.
         */
        private ArrayList<String> eraserShapeIDList = new ArrayList<>();
        /**
         * Down and last-move positions in board units, reset to zero on touch up.
         */
        private int actionDownX = 0;
        private int actionDownY = 0;
        private int actionMoveX = 0;
        private int actionMoveY = 0;

        public MarkView(Context context) {
            super(context);
            setBackgroundColor(android.R.color.transparent);
            setEnabled(true);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without a board, or when read-only, touches get the default View handling and
            // nothing is drawn.
            if (mWBDescribe == null || mCallback.readOnly())
                return super.onTouchEvent(event);

            // Converts to board units; for example, with a scale of 0.5, a touch at x 300 maps to
            // board x 600.
            float clickX = event.getX() / mShowScale;
            float clickY = event.getY() / mShowScale;

            BoardView boardView = mCallback.getBoardView();
            boolean isEraser = (boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_ERASER);
            boolean isPitch = (boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_PITCH);
            boolean isMove = (boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_MOVE);
            // With the move tool, touches are consumed but do nothing.
            if (isMove)
                return true;

            // getAction returns the full action value, so secondary-pointer events match no branch
            // and are consumed with no effect.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The eraser also acts on touch down, so a single tap can delete a shape.
                if (isEraser) {
                    eraserMove((int) clickX, (int) clickY);
                } else if (isPitch) {
                    pitchDown((int) clickX, (int) clickY);
                }
                else {
                    elementTouchDown((int) clickX, (int) clickY);
                }
                // Stored after the handler runs, so the first pitchMove measures from this down
                // point.
                actionDownX = (int)clickX;
                actionDownY = (int)clickY;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isEraser) {
                    eraserMove((int) clickX, (int) clickY);
                } else if (isPitch) {
                    pitchMove((int) clickX, (int) clickY);
                }
                else {
                    elementTouchMove((int) clickX, (int) clickY);
                }
                // Updated after pitchMove runs, so pitchMove still sees the previous move
                // position.
                actionMoveCount++;
                actionMoveX = (int)clickX;
                actionMoveY = (int)clickY;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isEraser) {
                    eraserMove((int) clickX, (int) clickY);
                    eraserShapeIDList.clear();
                } else if (isPitch) {
                    pitchUp((int) clickX, (int) clickY);
                }
                else {
                    elementTouchUp((int) clickX, (int) clickY);
                }

                actionDownX = 0;
                actionDownY = 0;
                actionMoveX = 0;
                actionMoveY = 0;
                actionMoveCount = 0;
            }

            return true;
        }

        /**
         * Starts a new shape of the current tool type with a first point, a new UUID, the local
         * user as owner, and the tool's colour and width. A pen shape is sent at once and then
         * grows live; other shapes are sent in elementTouchUp.
         */
        private void elementTouchDown(int clickX, int clickY) {
            BoardView boardView = mCallback.getBoardView();
            if (boardView == null)
                return;
            int type = boardView.getBoardViewToolType().value();
            mDrawingShape = WBShapeData.createShape(type);
            mDrawingShape.onTouchMove(clickX, clickY);
            mDrawingShape.sId = AndroidTool.CreateUUID();
            mDrawingShape.owner = QualerexVideoMeeting.getInstance().getMyUserID();

            BoardViewToolAttr attr = boardView.getBoardViewToolAttr();
            mDrawingShape.type = boardView.getBoardViewToolType();
            mDrawingShape.penColor = attr.color;
            mDrawingShape.penWidth = attr.lineWidth;
            if (mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_TEXT) {
                String txt = "";
                mClickTextShape = null;
                // A tap on an existing text shape edits that shape; the new shape is then dropped.
                mClickTextShape = getPitchTextShape(clickX, clickY);
                if (mClickTextShape == null) {
                    //增加字体大小
                    ((WBTextShape)mDrawingShape).fontSize = 45;
                    mDrawingShape.left = clickX;
                    mDrawingShape.top = clickY;
                    txt = "";
                } else {
                    txt = ((WBTextShape)mClickTextShape).txt;
                    // Keeps the attributes from before the edit on the shape itself.
                    mClickTextShape.lastAttr = mClickTextShape.getAttr();
                    mDrawingShape = null;
                }

                //指定文本输入监听
                boardView.setTextInputListener(txt, new BoardView.TextInputListener() {
                    @Override
                    public void inputText(String txt, boolean isSend) {
                        setDrawingText(txt, isSend);
                    }
                });
                boardView.showInputLayout();
            }
            else if (mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN && mWBPageData != null) {
                addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
            }
            // The starting point and time for the throttle in elementTouchMove.
            mlastPoint = new Point(clickX, clickY);
            mlastPointTime = SystemClock.elapsedRealtime();
        }

        /**
         * For new text, the text is stored; sending non-empty text commits the shape, and sending
         * empty text discards it. For existing text, the text is updated locally, and sending
         * records a MODIFY undo entry and sends a modify request.
         */
        private void setDrawingText(String txt, boolean isSend) {
            WBTextShape textShape = (WBTextShape)mDrawingShape;
            if (mClickTextShape == null) {
                if (mDrawingShape != null) {
                    textShape.txt = txt;
                    //需要发送并且文字不为空
                    if (isSend && !TextUtils.isEmpty(txt)) {
                        // Setting the last point to the shape's own position makes elementTouchUp
                        // see no movement, so it adds no extra point.
                        mlastPoint = new Point(mDrawingShape.left, mDrawingShape.top);
                        elementTouchUp(mDrawingShape.left, mDrawingShape.top);
                        removeInputListener();
                    } else if (isSend && TextUtils.isEmpty(txt)) {
                        mDrawingShape = null;
                    }
                }
            } else {
                ((WBTextShape)mClickTextShape).txt = txt;
                if (isSend) {
                    BoardView boardView = mCallback.getBoardView();
                    if (boardView != null && mWBDescribe != null) {
                        //记录当前状态
                        mClickTextShape.fillAttr();
                        // The undo entry holds a copy, so later edits to the live shape do not
                        // change it.
                        WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.copy(), WB_SHAPE_ACTION.MODIFY);
                        WBMgrHelper.getInstance().modifyTextShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.sId, mClickTextShape.getAttr());
                        removeInputListener();
                    }
                }
            }

            updateMarkView();
        }

        /**
         * Detaches the text box from this view and drops any shape still being drawn.
         */
        private void removeInputListener() {
            BoardView boardView = mCallback.getBoardView();
            if (boardView != null)
                boardView.setTextInputListener("", null);
            mDrawingShape = null;
        }

        /** 手指在显示区域移动,绘制轨迹 */
        private void elementTouchMove(int clickX,int clickY)
        {
            if(mlastPoint!= null) {
                long currTime = SystemClock.elapsedRealtime();
                double distance = Math.sqrt(Math.abs((mlastPoint.x - clickX)*(mlastPoint.x - clickX)+(mlastPoint.y - clickY)*(mlastPoint.y - clickY))); //滑动的距离
                if(mDrawingShape!= null && (currTime - mlastPointTime >= TIMER_DELAY_ADD || distance >= MIN_POINT_LEN)) {

                    //根据手指添加点,并更新线段的包裹框
                    int ret = mDrawingShape.onTouchMove(clickX, clickY);
                    if (mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN && mWBPageData != null) {
                        //将最后一个点信息发送到服务器
                        byte[] data = mDrawingShape.getLastDotData();
                        QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, data);
                    }
                    //重新记录时间点
                    mlastPointTime = currTime;
                    mlastPoint = new Point(clickX,clickY);
                    // When onTouchMove returns 600 or more, the shape is ended here and the board
                    // is notified of the single-line limit.
                    if (ret >= 600) {
                        this.elementTouchUp(clickX, clickY);
                        BoardView.BoardViewCallback callback = getBoardViewCallback();
                        if (callback != null)
                            callback.notifyMarkException(MarkException.TypeSingleLineLimt);
                    }
                    else
                        MarkView.this.postInvalidate();
                }
            }
        }


        /** 手指松开屏幕，结束绘制 */
        private void elementTouchUp(int clickX, int clickY) {
            if (mDrawingShape == null)
                return;

            //手指移动的位置与前面记录的位置不一样，需要将这个点添加到列表中
            if (mlastPoint.x != clickX || mlastPoint.y != clickY) {
                mDrawingShape.onTouchMove(clickX, clickY);
                if (mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN && mWBPageData != null) {
                    //将最后一个点信息发送到服务器
                    byte[] data = mDrawingShape.getLastDotData();
                    QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, data);
                }
            }

            // Without page data the shape stays in progress, and mlastPoint is kept.
            if (mWBPageData == null) {
                return;
            }

           // Text shapes with empty text are not committed; they stay pending while the text box
           // is open.
           if (mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_TEXT || !TextUtils.isEmpty(((WBTextShape)mDrawingShape).txt)) {
                // Pen shapes were already added on touch down, so they are not added again.
                if (mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_PEN) {
                    addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
                }

                //刷新绘图视图，绘制本地的绘制数据，而不是渲染服务器端上传的数据
                //假如有数据尚未同步到服务器端
                updateMarkView();

                // Cached so the overlay keeps drawing it until a GL render at or after this moment
                // includes it.
                AddingElementCache addingdata = new AddingElementCache(mDrawingShape);
                mAddingElements.add(addingdata);

                mDrawingShape = null; //清空暂存的数据
            }

            mMarkingView.postInvalidate();

            mlastPointTime = 0;
            mlastPoint = null;
        }

        /**
         * Refuses the shape once the page holds more than 799 shapes, for example 800, and
         * notifies the board; otherwise it records an ADD undo entry with a copy and then sends
         * the add.
         */
        private void addShape(String boardId, int pageId, WBShapeData shape) {
            if (mWBPageData != null && mWBPageData.shapes.size() > 799) {
                BoardView.BoardViewCallback callback = getBoardViewCallback();
                if (callback != null) {
                    callback.notifyMarkException(MarkException.TypeSinglePageLimit);
                }
                return;
            }

            WBMgrHelper.getInstance().addUndoList(boardId, pageId, shape.copy(), WB_SHAPE_ACTION.ADD);
            WBMgrHelper.getInstance().addShape(boardId, pageId, shape);
        }

        /**
         * 擦除操作
         */
        protected void eraserMove(int x, int y) {
            WBShapeData shape = getPitchShape(x, y, TIMER_DELAY_ADD);
            if (shape != null) {
                if (eraserShapeIDList.contains(shape.sId)) {
                    return;
                } else {
                    eraserShapeIDList.add(shape.sId);
                }
                BoardView boardView = mCallback.getBoardView();
                if(boardView != null) {
                    WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), shape.copy(), WB_SHAPE_ACTION.DEL);
                }
                WBMgrHelper.getInstance().delShape(mWBDescribe.boardID, shape.sId, mWBDescribe.curPage);
            }
        }

        /**
         * Returns the first shape in page order whose hit test passes, or null.
         */
        private WBShapeData getPitchShape(int x, int y, int pitchRange) {
            if (mWBDescribe == null || mWBPageData == null) {
                return null;
            }

            for (int i=0; i<mWBPageData.shapes.size(); i++) {
                WBShapeData shape = mWBPageData.shapes.get(i);
                if (shape.checkFingerOn(x, y, pitchRange)) {
                    return shape;
                }
            }

            return null;
        }

        /**
         * Same scan as getPitchShape, but it only returns text shapes and always uses the
         * TIMER_DELAY_ADD range.
         */
        private WBShapeData getPitchTextShape(int x, int y) {
            if (mWBDescribe == null || mWBPageData == null) {
                return null;
            }

            for (int i=0; i<mWBPageData.shapes.size(); i++) {
                WBShapeData shape = mWBPageData.shapes.get(i);
                if (shape.checkFingerOn(x, y, TIMER_DELAY_ADD) && shape.type == WB_SHAPE_TYPE.SHAPE_TEXT) {
                    return shape;
                }
            }

            return null;
        }

        /**
         * Selects the shape under the finger, switches it to pitch mode, and saves its position
         * before the drag in lastLeft and lastTop.
         */
        private void pitchDown(int x, int y) {
            mPitchShape = getPitchShape(x, y, TIMER_DELAY_ADD);
            if (mPitchShape != null)
            {
                //当前选中的元素移动
                mPitchShape.setPitchMode(true);
                //记录移动前的位置
                mPitchShape.lastLeft = mPitchShape.left;
                mPitchShape.lastTop = mPitchShape.top;
                updateMarkView();
            }
        }

        /**
         * Moves by the change since the previous move, or since the down point on the first move.
         * For example, down at (100,100), then a move to (110,105) adds (10,5), then a move to
         * (115,105) adds (5,0).
         */
        private void pitchMove(int x, int y) {
            if (mPitchShape != null) {
                if (actionMoveCount > 0) {
                    mPitchShape.left += x - actionMoveX;
                    mPitchShape.top += y - actionMoveY;
                }
                else {
                    mPitchShape.left += x - actionDownX;
                    mPitchShape.top += y - actionDownY;
                }
                updateMarkView();
            }
        }

        /**
         * Ends pitch mode, then records a MOVE undo entry and sends the final left and top.
         */
        private void pitchUp(int x, int y) {
            if (mPitchShape != null) {
                //结束选中元素的移动
                mPitchShape.setPitchMode(false);
                updateMarkView();
                BoardView boardView = mCallback.getBoardView();
                if (boardView != null) {
                    WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.copy(), WB_SHAPE_ACTION.MOVE);
                    WBMgrHelper.getInstance().moveShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.sId, mPitchShape.left, mPitchShape.top);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!mDocMarkView.hasRendered()) {
                canvas.drawColor(Color.WHITE);
            }

            if (mWBPageData != null) {
                //在显示服务器端上传的图片
                //文档尚未从服务器端下载完成
                if (!TextUtils.isEmpty(mWBPageData.fileId) && mWBPageData.imgPercent < 100 && !mMainHandler.hasMessages(MSG_UPDATE_LOADING)) {
                    mPaint.setTextSize(AndroidTool.dip2px(getContext(), 16));
                    mPaint.setStyle(Paint.Style.STROKE);
                    //白板已经上传完成，绘制点与线
                } else {
                    //绘制由本地触发创建的图形
                    for (AddingElementCache addingdata : mAddingElements) {
                        addingdata.elementData.drawElement(canvas, mShowScale);
                    }

                    //当前正在进行的绘制
                    if (mDrawingShape != null) {
                        mDrawingShape.drawElement(canvas, mShowScale);
                    }

                    //假如还有数据等待渲染，绘制图形时与OpenGL冲突，则不绘制
                    if (!mDocMarkView.hasRenderData()) {
                        //绘制其他人的操作
                        for (WBShapeData shapeData : mWBPageData.shapes) {
                            shapeData.drawElement(canvas, mShowScale);
                        }
                    }
                }
            }

            super.onDraw(canvas);
        }

        /**
         * A size change of the overlay triggers a new fit of all three layers.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateShowSize();
        }

        /**
         * Same lock as BgColorView: once crlayout has run, only crlayout can position this view.
         */
        @Override
        public void layout(int l, int t, int r, int b) {
            CRLog.i("layout %d.%d-%d.%d", l, t, r, b);
            if (!mCanLayout) {
                return;
            }

            super.layout(l, t, r, b);
        }

        private boolean mCanLayout = true;

        public void crlayout(int left, int top, int right, int bottom) {
            mCanLayout = true;
            layout(left, top, right, bottom);
            mCanLayout = false;
        }
    }
}
