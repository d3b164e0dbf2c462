/*
 * Supplies one WBPageUIView per page of the board chosen through setBoardID, reading page count
 * and page data from WBMgrHelper. Binding sizes each item from the stored document size times the
 * board view's scale, then posts setData so content is filled after the layout pass. When page 0
 * first gets data, its document size is stored in docSrcSize and reported through DocSizeListen.
 * Later bindings reuse that size until clearDocSrcSize sets it back to unknown.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.qualerex.cloudroomvideosdk.model.BoardInfo
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE
import com.qualerex.cloudroomvideosdk.model.WB_TYPE

internal class WBDocAdapter (private val context: Context, private val mCallback: WBPageUIView.WBUIViewCallback):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the color as a decimal string, and empty means no color was set, so new page views
     * keep their default background.
     */
    private var bgPageColor=""
    /**
     * Width and height of the first page; a width of 0 means unknown, and items then fill the
     * parent.
     */
    private var docSrcSize = intArrayOf(0,0)
    private var mBoardID: String? = null
    private var needMargin=true
    private var mDocSizeListener: DocSizeListen? =null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val viewImg= WBPageUIView(context,mCallback)
        viewImg.layoutParams=layoutParams
        if(!TextUtils.isEmpty(bgPageColor)){
            // Parses back the Int that setPageBackgroundColor stored as a string.
            viewImg.setPageBackgroundColor(bgPageColor.toInt())
        }
        return DocHolder(viewImg, parent)
    }

    override fun getItemCount(): Int {
        // Looked up on every call, so the count follows the board's current page count, and a
        // missing board gives 0.
        val boardInfo: BoardInfo? = WBMgrHelper.getInstance().getBoardInfo(mBoardID)
        if (boardInfo != null) {
            CRLog.i("setPageInfo mBoardID:$mBoardID getItemCount:${boardInfo.pageCount}")
        return boardInfo.pageCount
        }
        return 0
    }

    fun setBoardID(boardID: String?){
        // A null or unchanged ID is ignored, so repeating the same board triggers no refresh.
        if (boardID!= null && boardID != mBoardID) {
            mBoardID = boardID
            val boardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID)
            val pageCount = boardInfo?.pageCount?:0

            // True only for a board that is not a whiteboard, is neither PPT image type and has
            // more than one page; with no board info pageCount is 0, so it is false.
            needMargin = boardInfo?.wType!=WB_TYPE.WB_WHITE &&
                    boardInfo?.imgType!=WB_IMG_TYPE.WD_PPT &&
                    boardInfo?.imgType!=WB_IMG_TYPE.WD_PPTANIM &&
                    pageCount>1
            CRLog.i("setPageInfo:$boardID needMargin:$needMargin pageCount:$pageCount")
            notifyDataSetChanged()
        }
    }

    fun getBoardID():String?{return mBoardID}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        val viewScale = mCallback.getBoardView().getViewScale()
        if (docSrcSize[0] > 0) {
            // For example, an 800x600 document at scale 1.5 gives a 1200x900 item.
            layoutParams.width = (docSrcSize[0] * viewScale).toInt()
            layoutParams.height = (docSrcSize[1]* viewScale).toInt()
        }
        if (position != 0) {
            // Every page after the first gets a 10-pixel top gap.
            layoutParams.setMargins(0, 10, 0, 0)
        }
        holder.itemView.layoutParams = layoutParams
        // Posting delays setData until after this layout pass, and the cast holds because
        // onCreateViewHolder creates only DocHolder.
        holder.itemView.post { (holder as DocHolder).setData(position) }
    }

    fun getContext():Context{return context}

    fun setPageBackgroundColor(pageBackgroundColor:Int){
        this.bgPageColor = ""+pageBackgroundColor
        notifyDataSetChanged()
    }

    fun getDocSrcSize():IntArray{
        return docSrcSize
    }

    fun clearDocSrcSize(){
        docSrcSize[0]=0
        docSrcSize[1]=0
    }

    fun setDocSizeListener(listener:DocSizeListen?){
        mDocSizeListener = listener
    }

    inner class DocHolder(itemView: ViewGroup, parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
        private var mItemView: ViewGroup = itemView

        fun setData(position: Int) {
            val pageDatas = WBMgrHelper.getInstance().getPageDatas(mBoardID)
            CRLog.i("setPageInfo setData mBoardID:$mBoardID pageDatas:$pageDatas position:$position")
            if (pageDatas != null) {
                val pageDataSize = pageDatas.size
                CRLog.i("setPageInfo pageDataSize:$pageDataSize")
                val boardInfo = WBMgrHelper.getInstance().getBoardInfo(mBoardID)
                // Positions beyond the data loaded so far are left unset until a later bind.
                if (pageDataSize > position) {
                    (mItemView as WBPageUIView).setPageInfo(boardInfo, position)
                    // Only page 0 sets the size, and only while the width is still 0.
                    if (0 == position && docSrcSize[0] == 0) {
                        // docSrcSize now refers to the array the page view returned, and the
                        // listener receives that same array.
                        docSrcSize = (mItemView as WBPageUIView).getDocSize()
                        mDocSizeListener?.sizeChange(docSrcSize)
                    }
                }
            }
        }
    }

    interface DocSizeListen{
        fun sizeChange(docSize: IntArray)
    }
}
