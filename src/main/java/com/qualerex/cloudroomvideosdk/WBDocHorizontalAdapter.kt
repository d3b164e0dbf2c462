/*
 * Shows one vertically scrolling document list as the single item of an outer adapter. The item is
 * a RelativeLayout that holds a WBCustomRecycleview, and that list is driven by WBDocAdapter and
 * WBCustomLayoutManager. Board ID, background colour and size listeners set on this class are
 * passed on to the inner adapter. scrollListener watches the inner list: it finishes a scroll
 * started by setContentScrollY, reports other scrolls to outScrollListener, and makes a page
 * current once it crosses the middle of the view.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE

/**
 *  ClassName:      WBDocHorizontalAdapter
 * @Description: 包含文档列表视图的容器适配器
 */
internal class WBDocHorizontalAdapter(val context:Context, val callback:WBPageUIView.WBUIViewCallback): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The container is made once and reused by each onCreateViewHolder call, but wbView is
     * replaced each time. getItemCount returns 1, so normally only one holder is created.
     */
    private var wbContainer = RelativeLayout(context)
    private var wbView = WBCustomRecycleview(context)
    private var mAdapter = WBDocAdapter(context, callback)
    private var mLayoutManager = WBCustomLayoutManager(context, RecyclerView.VERTICAL)
    private var mParent: ViewGroup? = null
    private var mCallback: BoardView.BoardViewCallback? = null
    private var outScrollListener: () -> Unit = {}
    private var scrollBottomListener: () -> Unit = {}
    private var docSizeListener:(size:IntArray)->Unit = {}
    /**
     * setContentScrollY sets this before it calls scrollBy. The next onScrolled clears it and runs
     * the bottom-snap branch instead of calling outScrollListener.
     */
    private var notifyPosChange: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mParent = parent
        // A new inner list is built here, so getContentView returns the latest one; the shared
        // mLayoutManager and mAdapter are attached to it.
        wbView = WBCustomRecycleview(context)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        wbContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        wbContainer.setVerticalGravity(Gravity.CENTER_VERTICAL)
        // Vertical scrolling starts disabled and stays off until setScrollable(true) is called.
        mLayoutManager.setVerticallyScrollEnabled(false)
        wbView.layoutManager = mLayoutManager
        wbView.adapter = mAdapter
        mAdapter.setDocSizeListener(listener = object:WBDocAdapter.DocSizeListen{
            override fun sizeChange(size: IntArray) {
                docSizeListener(size)
            }
        })
        wbView.addOnScrollListener(scrollListener)
        // With no item animator, notifyDataSetChanged redraws pages without change animations.
        wbView.itemAnimator = null
        wbContainer.addView(wbView,params)
        return HorizontalHolder(wbContainer)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as HorizontalHolder
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The inner adapter refreshes its pages first; the outer rebind then calls
     * HorizontalHolder.setData.
     */
    fun notifyChange() {
        mAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    fun clearDocSrcSize() {
        mAdapter.clearDocSrcSize()
    }

    fun setContentScrollListener(listener: () -> Unit) {
        outScrollListener = listener
    }

    fun setBoardViewCallback(callback: BoardView.BoardViewCallback) {
        mCallback = callback
    }

    fun getBoardViewCallback(): BoardView.BoardViewCallback? {
        return mCallback
    }

    fun getContentView(): WBCustomRecycleview {
        return wbView
    }

    fun getDocSrcSize(): IntArray {
        val size = mAdapter.getDocSrcSize()
        // Falls back to {0, 0} so that callers such as onScrolled can read index 1 without a null
        // check.
        return size ?: intArrayOf(0,0)
    }

    fun setScrollable(scroll: Boolean) {
        mLayoutManager.setVerticallyScrollEnabled(scroll)
    }

    fun setBoardViewCurPage(pageNum:Int){
        mLayoutManager.scrollToPosition(pageNum)
    }

    fun findPageView(page: Int): WBPageUIView? {
        val first = mLayoutManager.findFirstVisibleItemPosition()
        val last = mLayoutManager.findLastVisibleItemPosition()
        var view:WBPageUIView? = null
        // Maps a page number to a child index by subtracting the first visible position: if first
        // is 3 and page is 5, child 2 is returned. Pages outside the visible range give null.
        if (page in first..last) {
            view = mLayoutManager.getChildAt(page - first) as WBPageUIView?
        }
        return view
    }

    fun setBoardID(boardID:String) {
        mAdapter.setBoardID(boardID)
    }

    fun getBoardID(): String {
        val id = mAdapter.getBoardID()
        // Returns an empty string when the inner adapter has no board ID.
        return id ?: ""
    }

    fun setPageBackgroundColor(pageBackgroundColor:Int){
        mAdapter.setPageBackgroundColor(pageBackgroundColor)
    }

    /**
     * 按比例设置 contentView 的纵向滚动位置
     * @param yOffset 滚动比例
     * @param yOut yOffset 大于 0 时额外扣除的偏移
     */
    fun setContentScrollY(yOffset: Float, yOut: Float) {
        val position = mLayoutManager.findFirstVisibleItemPosition()
        val view = mLayoutManager.findViewByPosition(position)
        if (view != null) {
            // Works out the current scroll offset by assuming every page is as tall as the first
            // visible one. For position 2, height 1000 and top -300, firstTop is 2300.
            val firstTop = position * view.height - view.top
            val yO = if (yOffset <= 0) 0F else yOut
            // The target is yOffset times the total height, minus the current offset, minus yO.
            // For yOffset 0.5 with 4 pages of 1000 and yO 0, the result is 2000 - 2300 = -300, so
            // the list scrolls up 300 px.
            val offset = (yOffset * (mLayoutManager.itemCount * view.height) - firstTop - yO).toInt()
            // The flag is raised only when the list can actually move, so the onScrolled call that
            // follows is the one that consumes it.
            if (offset != 0 && wbView.canScrollVertically(offset)) {
                notifyPosChange = true
            }
            wbView.scrollBy(0, offset)
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if(notifyPosChange) {
                notifyPosChange = false
                val endh = recyclerView.computeVerticalScrollOffset()
                val maxheight = recyclerView.computeVerticalScrollRange()
                // 剩余可滚动距离减去文档高度
                val allc = maxheight - endh - getDocSrcSize()[1]
                // A gap of 1 to 100 px is closed at once. The flag is set again so the nested
                // scroll's onScrolled also counts as programmatic, and then scrollBottomListener
                // fires.
                if (allc in 1..100) {
                    notifyPosChange = true
                    recyclerView.scrollBy(0, allc)
                    scrollBottomListener()
                }
            } else {
                // Posted so that outScrollListener runs after the current scroll pass has
                // finished.
                wbView.post {
                    outScrollListener()
                }
            }
            // Page tracking runs on every scroll, whether or not the scroll was programmatic.
            val boardID = mAdapter.getBoardID()
            val boardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID)
            if (boardInfo != null) {
                val manager = mLayoutManager
                val firstPos = manager.findFirstVisibleItemPosition()
                val lastPos = manager.findLastVisibleItemPosition()
                val firstView = manager.findViewByPosition(firstPos)
                val lastView = manager.findViewByPosition(lastPos)
                val pagerHeight = wbView.height
                // 向上滑动
                if (dy > 0) {
                    // With a view height of 1200, a last page whose top is 500 (below 600) becomes
                    // the current page. The !! assumes a view exists at lastPos.
                    if (lastView!!.top < pagerHeight/2) {
                        if(boardInfo.curPage!=lastPos){
                            // Both branches make the same two calls: they set the page in
                            // WBMgrHelper, then notify mCallback with the local user ID.
                            when (boardInfo.imgType) {
                                WB_IMG_TYPE.WD_PPTANIM -> {
                                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID,lastPos)
                                    mCallback?.notifyBoardCurPageChanged(lastPos,QualerexVideoMeeting.getInstance().myUserID)
                                }
                                else->{
                                    //切换下一页
                                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID,lastPos)
                                    mCallback?.notifyBoardCurPageChanged(lastPos,QualerexVideoMeeting.getInstance().myUserID)
                                }
                            }
                            return
                        }
                    }
                }
                else if (dy < 0) {
                    // When scrolling back, the first visible page becomes current once its bottom
                    // lies below the middle of the view.
                    if (firstView!!.bottom > pagerHeight/2) {
                        // 向下滑动
                        if(boardInfo.curPage!=firstPos){
                            when (boardInfo.imgType) {
                                WB_IMG_TYPE.WD_PPTANIM -> {
                                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID,firstPos)
                                    mCallback?.notifyBoardCurPageChanged(firstPos,QualerexVideoMeeting.getInstance().myUserID)
                                }
                                else->{
                                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID,firstPos)
                                    mCallback?.notifyBoardCurPageChanged(firstPos,QualerexVideoMeeting.getInstance().myUserID)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun setDocSizeListener(listener: (size: IntArray) -> Unit) {
        docSizeListener = listener
    }

    fun setScrollBottomListener(listener: () -> Unit) {
        scrollBottomListener = listener
    }

    internal inner class HorizontalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(position: Int) {
            // Rebinding applies the inner adapter's current board ID to it again.
            mAdapter.setBoardID(mAdapter.getBoardID())
        }
    }
}
