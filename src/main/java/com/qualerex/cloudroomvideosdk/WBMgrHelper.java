/*
 * Keeps the client-side whiteboard model: board descriptors by board id and, per board, a map from
 * page number to page data holding its shapes. Remote meeting callbacks update that model and then
 * tell the registered BoardViews which page to redraw. Local edits are only forwarded to the
 * meeting singleton and do not touch the model directly. Undo and redo replay cached shape beans,
 * and each replay flips the bean's action or swaps its current and last values, so the same bean
 * can be replayed later in the other direction. end() unregisters the helper and drops the static
 * instance.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.norravo.tool.CRLog;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single holder of whiteboard state: board descriptors, page data per board, undo and redo caches
 * of at most 10 entries each, and the registered BoardViews. It receives meeting callbacks and
 * forwards user actions to QualerexVideoMeeting.
 */
final class WBMgrHelper extends CRMeetingCallback implements WBCallback
{
	/**
	 * Created lazily by getInstance and reset to null by end(), so a later getInstance builds and
	 * registers a fresh helper.
	 */
	private static WBMgrHelper mInstance = null;
	/**
	 * Besides tagging, this string constant is the monitor getInstance synchronizes on.
	 */
	private static final String TAG = "WhiteBoardHelper";
	/**
	 * Target of undo/redo enable notifications and of zoom and position sync; set only from
	 * meeting callbacks, and empty until the board list arrives and again after end().
	 */
	private String mCurBoardId = "";
	/**
	 * boardID -> (page number -> page data). Filled by notifyCreateBoard and notifyWbInitPageDat;
	 * the shape callbacks return early for any board without an entry here.
	 */
	private HashMap<String, HashMap<Integer, WBPageData>> mPageDataMap = new HashMap<String, HashMap<Integer, WBPageData>>();
	/**
	 * boardID -> descriptor; read by getAllBoard, getBoardInfo and the replacement pick in
	 * notifyCloseBoard.
	 */
	private HashMap<String, BoardInfo> mDescMap = new HashMap<String, BoardInfo>();
	private WB_SHAPE_TYPE mShapeType = WB_SHAPE_TYPE.SHAPE_PEN;
	private WB_SHAPE_TYPE mLastShapeType = WB_SHAPE_TYPE.SHAPE_PEN;
	private int mCurPixelMode = 0;	//画笔粗细索引，对应像素见getPixel()
	private int mCurColorMode = 2;	//颜色索引，对应颜色见getColor()
	/**
	 * The newest entry is at the end; addUndoList drops index 0 once the list exceeds 10, and
	 * checkCacheList prunes it when another user touches a cached shape.
	 */
	private ArrayList<WBCacheShapeDataBean> mUndoList = new ArrayList<WBCacheShapeDataBean>();	//撤销
	/**
	 * Filled by undo with the same 10-entry cap, drained from the end by redo, and emptied when
	 * the current board changes.
	 */
	private ArrayList<WBCacheShapeDataBean> mRedoList = new ArrayList<WBCacheShapeDataBean>();	//重做
	private ArrayList<BoardView> mBoardViewList = new ArrayList<BoardView>();	//管理的boardview列表

	private WBMgrHelper()
	{
		// Registering here means every instance receives meeting callbacks from creation until
		// end() unregisters it.
		QualerexVideoMeeting.getInstance().registerCallback(this);
	}

	public static WBMgrHelper getInstance()
	{
		// The null check and the construction both happen under the lock, so concurrent first
		// calls create a single instance.
		synchronized (TAG)
		{
			if (null == mInstance)
			{
				mInstance = new WBMgrHelper();
			}
		}
		return mInstance;
	}

	protected void onAddBoardView(BoardView boardView)
	{
		// Duplicate registrations are ignored, so each view is called once per callback loop.
		if(mBoardViewList.contains(boardView))
		{
			return;
		}
		mBoardViewList.add(boardView);
		CRLog.i("onAddBoardView size:" + mBoardViewList.size());
	}

	protected void onRemoveBoardView(BoardView boardView)
	{
		mBoardViewList.remove(boardView);
		CRLog.i("onRemoveBoardView size:" + mBoardViewList.size());
	}

	protected void clearBoardView()
	{
		mBoardViewList.clear();
		CRLog.i("clearBoardView size:" + mBoardViewList.size());
	}

	protected BoardView getBoardView(String boardId)
	{
		// A null or empty id matches nothing, so notifyUndoChange, setViewScale and similar calls
		// do nothing before a current board is known.
		if (TextUtils.isEmpty(boardId))
		{
			return null;
		}
		if (mBoardViewList.size() > 0)
		{
			// Linear scan; if two views share a board id, only the first registered one is
			// returned.
			for (BoardView boardView : mBoardViewList)
			{
				if (boardId.equals(boardView.getBoardID()))
				{
					return boardView;
				}
			}
		}
		return null;
	}

	@Override
	public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err)
	{
		CRVIDEOSDK_ERR_DEF def = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
	}

	@Override
	public void notifyCreateBoard(BoardInfo info, String userId)
	{
		// Re-creating an existing id replaces both its descriptor and its page map, discarding any
		// shapes held for it.
		mDescMap.put(info.boardID, info);
		HashMap<Integer, WBPageData> pageDatas = new HashMap<Integer, WBPageData>();
		// Empty pages keyed 0..pageCount-1, e.g. pageCount 3 gives keys 0, 1 and 2; pageCount 0
		// leaves an empty map that still makes the board known to the shape callbacks.
		for (int i = 0; i < info.pageCount; i++)
		{
			WBPageData pageData = new WBPageData();
			pageData.pageId = i;
			pageDatas.put(i, pageData);
		}
		mPageDataMap.put(info.boardID, pageDatas);
	}

	@Override
	public void notifyWbInitAllBoardList(String curBoardID, final ArrayList<BoardInfo> boards)
	{
		// The full list replaces everything. Page maps are not rebuilt here, so shape callbacks
		// for these boards are ignored until notifyWbInitPageDat or notifyCreateBoard adds a page
		// map.
		mDescMap.clear();
		mPageDataMap.clear();
		ArrayList<String> boardIds = new ArrayList<String>();
		for (BoardInfo info : boards)
		{
			mDescMap.put(info.boardID, info);
			boardIds.add(info.boardID);
		}
		mCurBoardId = curBoardID;
		MeetingCallback.getInstance().notifyInitBoardList(boardIds);
	}

	@Override
	public void notifyCurrentBoard(String boardId, String userId)
	{
		mCurBoardId = boardId;
		// History is kept per board: switching empties both lists and pushes disabled states to
		// the view of the new current board.
		clearRedoList();
		clearUndoList();
		for (BoardView boardView : mBoardViewList)
		{
			boardView.hideInput();
		}
	}

	@Override
	public void notifyCloseBoard(String closeBoardId, String userId)
	{
		mDescMap.remove(closeBoardId);
		mPageDataMap.remove(closeBoardId);
		// Only closing the current board picks a replacement, namely the first descriptor in
		// HashMap iteration order, which is unspecified. setCurrentBoard only sends a request, so
		// mCurBoardId keeps the closed id until notifyCurrentBoard arrives; if no boards remain,
		// it keeps it.
		if (closeBoardId.equals(mCurBoardId))
		{
			if (mDescMap.size() > 0)
			{
				setCurrentBoard(mDescMap.values().iterator().next().boardID);
			}
		}

	}

	@Override
	public void notifyWbAddShape(String boardID, int pageNo, WBShapeData shapeData, String userID)
	{
		if (!mPageDataMap.containsKey(boardID))
		{
			return;
		}
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		// Only counts pages. With 3 pages, pageNo 3 passes this check but finds no entry, so
		// nothing is stored while the views below are still notified.
		if (null == pageDatas || pageDatas.size() < pageNo)
		{
			return;
		}
		WBPageData pageData = pageDatas.get(pageNo);
		if (null != pageData)
		{
			pageData.shapes.add(shapeData);
		}
		// The board id is passed on unfiltered, unlike the attribute and move callbacks, which
		// only update views showing this board.
		for (BoardView boardView : mBoardViewList)
		{
			boardView.notifyWbAddShape(boardID, pageNo, shapeData, userID);
		}
	}

	@Override
	public void notifyWbAppendShapeDat(String boardID, int pageNo, String shapeId, byte[] shapePart, String userID)
	{
		if (!mPageDataMap.containsKey(boardID))
		{
			return;
		}
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		if (null == pageDatas || pageDatas.size() < pageNo)
		{
			return;
		}
		WBPageData pageData = pageDatas.get(pageNo);
		if (null != pageData && null != pageData.shapes)
		{
			// The bytes go to every shape on the page whose id matches.
			for (WBShapeData shapeData : pageData.shapes)
			{
				if (shapeId.equals(shapeData.sId))
				{
					shapeData.appendData(shapePart);
				}
			}
			// Cached undo beans are matched by board and shape id regardless of page, so their
			// shape data is extended as well.
			for(WBCacheShapeDataBean cacheShapeDataBean : mUndoList)
			{
				WBShapeData cacheShapeData = cacheShapeDataBean.getShapeData();
				String cacheBoardId = cacheShapeDataBean.getBoardID();
				if(cacheBoardId.equals(boardID) && cacheShapeData.sId.equals(shapeId))
				{
					cacheShapeData.appendData(shapePart);
				}
			}
		}
		// Only the first view found for this board is redrawn.
		BoardView boardView = getBoardView(boardID);
		if (null != boardView)
		{
			boardView.updatePageView(pageNo);
		}
	}

	@Override
	public void notifyWbDelShape(String boardID, HashMap<Integer, ArrayList<String>> multiPageShapeId, String userID)
	{
		if (!mPageDataMap.containsKey(boardID))
		{
			return;
		}
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		if (null == pageDatas || pageDatas.size() <= 0)
		{
			return;
		}
		// Looked up once for all pages; if no view shows this board, the model is still updated.
		BoardView boardView = getBoardView(boardID);
		for (int pageId : multiPageShapeId.keySet())
		{
			ArrayList<String> shapeIds = multiPageShapeId.get(pageId);
			if (null == shapeIds || shapeIds.size() <= 0)
			{
				continue;
			}
			// Pages with an id at or above the page count are skipped.
			if (pageDatas.size() <= pageId)
			{
				continue;
			}
			WBPageData pageData = pageDatas.get(pageId);
			// The page's list is rebuilt rather than edited in place, keeping surviving shapes in
			// order; null entries are dropped along the way.
			ArrayList<WBShapeData> newShapeList = new ArrayList<WBShapeData>();
			for (WBShapeData wbShapeData : pageData.shapes)
			{
				if(wbShapeData == null) continue;
				if (!shapeIds.contains(wbShapeData.sId))
				{
					newShapeList.add(wbShapeData);
				}
				else
				{
					// When another user deleted the shape, this removes every cached history entry
					// for its id, so undo and redo cannot replay against it.
					checkCacheList(userID, wbShapeData);
				}
			}
			pageData.shapes = newShapeList;
			if (null != boardView)
			{
				boardView.updatePageView(pageId);
			}
		}
	}

	@Override
	public void notifyWbInitPageDat(String boardID, List<WBPageData> pageDataV2)
	{
		// Pages are merged into any existing map by their own pageId, so pages missing from the
		// list keep their data. An unknown board gets a new map, which makes it visible to the
		// shape callbacks.
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		if (null == pageDatas)
		{
			pageDatas = new HashMap<Integer, WBPageData>();
		}
		for (WBPageData pageData : pageDataV2)
		{
			pageDatas.put(pageData.pageId, pageData);
		}
		mPageDataMap.put(boardID, pageDatas);
		for (BoardView boardView : mBoardViewList)
		{
			if (boardID.equals(boardView.getBoardID()))
			{
				// Views of this board are told the whole data set changed, rather than a single
				// page.
				boardView.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void notifyWbModifyShapeAttr(String boardID, int pageNo, String shapeId, String attr, String userID)
	{
		if (!mPageDataMap.containsKey(boardID))
		{
			return;
		}
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		if (null == pageDatas || pageDatas.size() <= 0)
		{
			return;
		}
		// Unlike add and append, the page is fetched directly by key, so any page number without
		// an entry returns early.
		WBPageData pageData = pageDatas.get(pageNo);
		if (null == pageData)
		{
			return;
		}
		for (WBShapeData wbShapeData : pageData.shapes)
		{
			// Every shape with this id takes the new attribute; checkCacheList then drops cached
			// history for it if another user made the change.
			if (wbShapeData.sId.equals(shapeId))
			{	
				wbShapeData.setAttr(attr);
				checkCacheList(userID, wbShapeData);
			}
		}
		for (BoardView boardView : mBoardViewList)
		{
			if (boardID.equals(boardView.getBoardID()))
			{
				boardView.updatePageView(pageNo);
			}
		}
	}

	@Override
	public void notifyWbMoveShape(String boardID, int pageNo, ArrayList<WBShapePos> shapePosDatas, String userID)
	{
		if (!mPageDataMap.containsKey(boardID))
		{
			return;
		}
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(boardID);
		if (null == pageDatas || pageDatas.size() <= 0)
		{
			return;
		}
		WBPageData pageData = pageDatas.get(pageNo);
		if (null == pageData)
		{
			return;
		}
		// Positions are indexed by shape id, so a repeated id keeps only its last entry. Only left
		// and top change, and only for shapes on this page.
		HashMap<String, WBShapePos> map = new HashMap<String, WBShapePos>();
		for (WBShapePos shapePos : shapePosDatas)
		{
			map.put(shapePos.sId, shapePos);
		}
		WBShapeData tmpShapeData;
		for (int i = 0; i < pageData.shapes.size(); i++)
		{
			tmpShapeData = pageData.shapes.get(i);
			if (map.containsKey(tmpShapeData.sId))
			{
				WBShapePos wbShapePos = map.get(tmpShapeData.sId);
				if (null != wbShapePos)
				{
					tmpShapeData.left = wbShapePos.left;
					tmpShapeData.top = wbShapePos.top;
					checkCacheList(userID, tmpShapeData);
				}
			}

		}
		for (BoardView boardView : mBoardViewList)
		{
			if (boardID.equals(boardView.getBoardID()))
			{
				boardView.updatePageView(pageNo);
			}
		}

	}

	@Override
	public void notifyWbCurrentPos(String boardID, float xMargin, float yMargin, String userID)
	{
		// Updates sent by this user are skipped; only views on this board whose attributes set
		// followPage move.
		if(QualerexVideoMeeting.getInstance().getMyUserID().equals(userID))
		{
			return;
		}
		for (BoardView boardView : mBoardViewList)
		{
			if (boardID.equals(boardView.getBoardID()) && boardView.getBoardViewAttr().followPage)
			{
				boardView.setPosChange(xMargin, yMargin);
			}
		}
	}

	@Override
	public void notifyViewScaleChanged(String boardID, int scale, String userID)
	{
		if(QualerexVideoMeeting.getInstance().getMyUserID().equals(userID))
		{
			return;
		}
		for (BoardView boardView : mBoardViewList)
		{
			if (boardID.equals(boardView.getBoardID()) && boardView.getBoardViewAttr().followScale)
			{
				// The incoming scale is in hundredths: 150 is applied as 1.5f.
				boardView.setViewScale(scale / 100f, true);
			}

		}
	}

	/**
	 * Returns null for an unknown board. For a page number past size-1, it stores a new WBPageData
	 * under that object's own pageId rather than under pageNo, and returns it empty.
	 */
	private WBPageData getWbPageData(String curBoardId, int pageNo)
	{
		WBPageData tmp = null;
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(curBoardId);
		if (null != pageDatas)
		{
			if (pageNo <= pageDatas.size() - 1)
			{
				tmp = pageDatas.get(pageNo);
			}
			else
			{
				tmp = new WBPageData();
				pageDatas.put(tmp.pageId, tmp);
			}
		}
		return tmp;
	}

	public ArrayList<BoardInfo> getAllBoard()
	{
		// The list is new on each call, but it holds the stored BoardInfo objects; the order
		// follows HashMap iteration.
		ArrayList<BoardInfo> infos = new ArrayList<BoardInfo>();
		infos.addAll(mDescMap.values());
		return infos;

	}

	/**
	 * Returns the live map, so changes made by the caller alter the model.
	 */
	public HashMap<Integer, WBPageData> getPageDatas(String wID)
	{
		if (!mPageDataMap.containsKey(wID))
		{
			return null;
		}
		return mPageDataMap.get(wID);
	}

	public BoardInfo getBoardInfo(String wID)
	{
		if (!mDescMap.containsKey(wID))
		{
			return null;
		}
		return mDescMap.get(wID);
	}

	/**
	 * Null before a board list arrives or when the current id has no descriptor.
	 */
	public BoardInfo getCurrentBoardInfo()
	{
		return getBoardInfo(mCurBoardId);
	}

	public int getCurPixelMode()
	{
		return mCurPixelMode;
	}

	public void setCurPixelMode(int pixelIndex)
	{
		// No range check; getPixel maps any unknown index to 1.
		mCurPixelMode = pixelIndex;
	}

	public int getCurColorMode()
	{
		return mCurColorMode;
	}

	public void setCurColorMode(int iColor)
	{
		// No range check; getColor maps unlisted indexes to the default.
		mCurColorMode = iColor;
	}

	public WB_SHAPE_TYPE getCurShapeType()
	{
		return mShapeType;
	}

	public void setCurShapeType(WB_SHAPE_TYPE ShapeType)
	{
		mShapeType = ShapeType;
	}

	public WB_SHAPE_TYPE getLastShapeType()
	{
		return mLastShapeType;
	}

	public void setLastShapeType(WB_SHAPE_TYPE lastShapeType)
	{
		mLastShapeType = lastShapeType;
	}

	public int getDefaultFontSize()
	{
		return 45;
	}

	/**
	 * 撤销
	 */
	public void undo()
	{
		if (mUndoList.size() > 0)
		{
			int index = mUndoList.size() - 1;
			WBCacheShapeDataBean cacheShapeDataBean = mUndoList.get(index);
			// The same bean object moves to the redo list before it is flipped below, so the redo
			// entry sees the flip. Redo beyond 10 entries drops its oldest entry.
			mRedoList.add(cacheShapeDataBean);
			if (mRedoList.size() > 10)
			{
				mRedoList.remove(0);
			}
			// Replays the inverse. An ADD bean deletes the shape and becomes DEL, a DEL bean
			// re-adds it and becomes ADD, and MOVE and MODIFY swap their current and last values.
			switch (cacheShapeDataBean.getShapeAction())
			{
			case ADD:
				addCacheAction(cacheShapeDataBean);
				break;
			case DEL:
				delCacheAction(cacheShapeDataBean);
				break;
			case MOVE:
				moveCacheAction(cacheShapeDataBean);
				break;
			case MODIFY:
				modifyCacheAction(cacheShapeDataBean);
				break;
			default:
				break;
			}
			// Removed by the index saved before the replay.
			mUndoList.remove(index);
			// Both enable states are refreshed, since one list shrank and the other grew.
			WBMgrHelper.getInstance().notifyUndoChange();
			WBMgrHelper.getInstance().notifyRedoChange();
		}

	}

	/**
	 * 重做
	 */
	public void redo()
	{
		if (mRedoList.size() > 0)
		{
			// Undo already flipped the bean, so replaying it redoes the original step. A shape
			// recorded as ADD is deleted on undo (bean now DEL), then re-added on redo, which sets
			// the bean back to ADD.
			int index = mRedoList.size() - 1;
			WBCacheShapeDataBean cacheShapeDataBean = mRedoList.get(index);
			switch (cacheShapeDataBean.getShapeAction())
			{
			case ADD:
				addCacheAction(cacheShapeDataBean);
				break;
			case DEL:
				delCacheAction(cacheShapeDataBean);
				break;
			case MOVE:
				moveCacheAction(cacheShapeDataBean);
				break;
			case MODIFY:
				modifyCacheAction(cacheShapeDataBean);
				break;
			default:
				break;
			}
			// The private addUndoList applies the 10-entry cap and refreshes the undo state; the
			// redo state is refreshed below.
			addUndoList(cacheShapeDataBean);
			mRedoList.remove(index);
			WBMgrHelper.getInstance().notifyRedoChange();
		}
	}

	/**
	 * Sends lastAttr to the meeting, then swaps attr and lastAttr in the cached shape, so the next
	 * replay restores the other value.
	 */
	private void modifyCacheAction(WBCacheShapeDataBean cacheShapeDataBean)
	{
		WBShapeData cacheShapeData = cacheShapeDataBean.getShapeData();
		modifyTextShape(cacheShapeDataBean.getBoardID(), cacheShapeDataBean.getPage(), cacheShapeData.sId, cacheShapeData.lastAttr);
		String tmp = cacheShapeData.getAttr();
		cacheShapeData.setAttr(cacheShapeData.lastAttr);
		cacheShapeData.lastAttr = tmp;
	}

	/**
	 * The action is flipped before the request, so the bean records what the next replay must do.
	 */
	private void delCacheAction(WBCacheShapeDataBean cacheShapeDataBean)
	{
		cacheShapeDataBean.setShapeAction(WB_SHAPE_ACTION.ADD);
		addShape(cacheShapeDataBean.getBoardID(), cacheShapeDataBean.getPage(), cacheShapeDataBean.getShapeData());

	}

	private void addCacheAction(WBCacheShapeDataBean cacheShapeDataBean)
	{
		cacheShapeDataBean.setShapeAction(WB_SHAPE_ACTION.DEL);
		delShape(cacheShapeDataBean.getBoardID(), cacheShapeDataBean.getShapeData().sId, cacheShapeDataBean.getPage());
	}

	/**
	 * With cached left 50 and lastLeft 10, this sends 10, then sets left to 10 and lastLeft to 50,
	 * so the next replay moves the shape back to 50.
	 */
	private void moveCacheAction(WBCacheShapeDataBean cacheShapeDataBean)
	{
		WBShapeData cacheShapeData = cacheShapeDataBean.getShapeData();
		moveShape(cacheShapeDataBean.getBoardID(), cacheShapeDataBean.getPage(), cacheShapeData.sId, cacheShapeData.lastLeft, cacheShapeData.lastTop);
		int left = cacheShapeData.left;
		int top = cacheShapeData.top;
		cacheShapeData.left = cacheShapeData.lastLeft;
		cacheShapeData.top = cacheShapeData.lastTop;
		cacheShapeData.lastLeft = left;
		cacheShapeData.lastTop = top;
	}

	/**
	 * Wraps the single id in the page -> ids map form that the meeting's delShape takes.
	 */
	protected void delShape(String boardID, String shapeId, int pageId)
	{
		HashMap<Integer, ArrayList<String>> multiPageShapeId = new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> shapeIds = new ArrayList<String>();
		shapeIds.add(shapeId);
		multiPageShapeId.put(pageId, shapeIds);
		QualerexVideoMeeting.getInstance().delShape(boardID, multiPageShapeId);
	}

	/**
	 * 清除全部撤销项
	 */
	public void clearUndoList()
	{
		mUndoList.clear();
		notifyUndoChange();
	}

	/**
	 * 添加cacheShapeData到撤销池
	 * 
	 * @param curBoardId
	 * @param boardViewPageIndex
	 * @param shapeData
	 * @param shapeAction
	 */
	public void addUndoList(String curBoardId, int boardViewPageIndex, WBShapeData shapeData, WB_SHAPE_ACTION shapeAction)
	{
		// Wraps a local edit in a new bean and routes it through the capped private addUndoList;
		// the redo list is left as it is.
		WBCacheShapeDataBean bean = new WBCacheShapeDataBean();
		bean.setBoardID(curBoardId);
		bean.setPage(boardViewPageIndex);
		bean.setShapeData(shapeData);
		bean.setShapeAction(shapeAction);
		addUndoList(bean);
	}

	private void addUndoList(WBCacheShapeDataBean bean)
	{
		mUndoList.add(bean);
		// With a cap of 10, the 11th push drops the oldest entry at index 0.
		if (mUndoList.size() > 10)
		{
			mUndoList.remove(0);
		}
		notifyUndoChange();
	}

	/**
	 * 他人修改了图形时，移除缓存中该图形最后一次出现及之前的所有项
	 * @param userId
	 * @param modifyShapeData
	 */
	private void checkCacheList(String userId, WBShapeData modifyShapeData)
	{
		// Edits by this user leave history alone; only another user's change prunes it.
		String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
		if(!myUserId.equals(userId))
		{
			// Each list is copied entry by entry, and the copy is cleared whenever an entry for
			// the shape appears, so only entries after its last occurrence survive: [A, S, B, S,
			// C] becomes [C].
			ArrayList<WBCacheShapeDataBean> tmpUndoList = new ArrayList<WBCacheShapeDataBean>();
			for (WBCacheShapeDataBean bean : mUndoList)
			{
				tmpUndoList.add(bean);
				WBShapeData shapeData = bean.getShapeData();
				if(shapeData.sId.equals(modifyShapeData.sId))
				{
					tmpUndoList.clear();
				}
			}
			mUndoList.clear();
			mUndoList.addAll(tmpUndoList);
			notifyUndoChange();
			
			ArrayList<WBCacheShapeDataBean> tmpRedoList = new ArrayList<WBCacheShapeDataBean>();
			for (WBCacheShapeDataBean bean : mRedoList)
			{
				tmpRedoList.add(bean);
				WBShapeData shapeData = bean.getShapeData();
				if(shapeData.sId.equals(modifyShapeData.sId))
				{
					tmpRedoList.clear();
				}
			}
			mRedoList.clear();
			mRedoList.addAll(tmpRedoList);
			notifyRedoChange();
		}
	}
	
	/**
	 * 触发撤销状态改变事件
	 */
	public void notifyUndoChange()
	{
		// Only the current board's view is told; views of other boards keep their last enable
		// state.
		BoardView boardView = getBoardView(mCurBoardId);
		if(boardView == null)
		{
			return;
		}
		BoardView.BoardViewCallback callback = boardView.getBoardViewCallback();
		if(callback != null)
		{
			if (mUndoList.size() > 0)
			{
				callback.notifyUndoEnableChanged(true);
			}
			else
			{
				callback.notifyUndoEnableChanged(false);
			}
		}
	}

	/**
	 * 清除重做
	 */
	public void clearRedoList()
	{
		mRedoList.clear();
		notifyRedoChange();
	}
	
	/**
	 * 触发重做状态改变事件
	 */
	public void notifyRedoChange()
	{
		BoardView boardView = getBoardView(mCurBoardId);
		if(boardView == null)
		{
			return;
		}
		BoardView.BoardViewCallback callback = boardView.getBoardViewCallback();
		if(callback != null)
		{
			if (mRedoList.size() > 0)
			{
				callback.notifyRedoEnableChanged(true);
			}
			else
			{
				callback.notifyRedoEnableChanged(false);
			}
		}
	}
	
	public boolean getRedoEnableState()
	{
		return mRedoList.size() > 0;
	}
	
	public boolean getUndoEnableState()
	{
		return mUndoList.size() > 0;
	}
	
	public void setViewScale(int scale)
	{
		BoardView boardView = getBoardView(mCurBoardId);
		if(boardView == null)
		{
			return;
		}
		// Local zoom is sent to the meeting only if the current board's view has asyncScale; with
		// no such view, nothing is sent.
		if(boardView.getBoardViewAttr().asyncScale)
		{
			QualerexVideoMeeting.getInstance().setWBScale(mCurBoardId, scale);
		}
	}
	
	/**
	 * 设置当前缓冲区同 BOARD视角中心偏移量
	 * @param xProptionMargin	X方向偏移量与内容宽比
	 * @param yProptionMargin	Y方向偏移量与内容高比
	 */
	public void setWBCurrentPos(float xProptionMargin, float yProptionMargin)
	{
		BoardView boardView = getBoardView(mCurBoardId);
		if(boardView == null)
		{
			return;
		}
		// As with zoom, the offset ratios are sent only when the current board's view has
		// asyncPage.
		if(boardView.getBoardViewAttr().asyncPage)
		{
			QualerexVideoMeeting.getInstance().setWBCurrentPos(mCurBoardId, xProptionMargin, yProptionMargin);
		}
	}
	
	/**
	 * 更新WB描述信息
	 * @param boardID 文档ID
	 * @param ExInfo 扩展文档信息
	 */
	public void updateBoardExInfo(String boardID, String ExInfo)
	{
		QualerexVideoMeeting.getInstance().updateBoardExInfo(boardID, ExInfo);
	}
	
	public void closeBoard(String boardID)
	{
		QualerexVideoMeeting.getInstance().closeBoard(boardID);
	}
	
	/**
	 * mCurBoardId is not changed here; it follows notifyCurrentBoard.
	 */
	public void setCurrentBoard(String boardID)
	{
		QualerexVideoMeeting.getInstance().setCurrentBoard(boardID);
	}
	
	/**
	 * Asks the meeting for its current board instead of returning mCurBoardId.
	 */
	public String getCurWb()
	{
		return QualerexVideoMeeting.getInstance().getCurrentBoard();
	}
	
	public void setCurrentPage(String wID, int nPage)
	{
		// The page-change callback goes to the current board's view, whichever board wID names;
		// the descriptor for wID is then updated locally.
		BoardView boardView = getBoardView(mCurBoardId);
		if (null != boardView)
		{
			boardView.getBoardViewCallback().notifyBoardCurPageChanged(nPage, QualerexVideoMeeting.getInstance().getMyUserID());
		}
		onSetCurrentPage(wID, nPage);
	}
	
	public void onSetCurrentPage(String boardID, int page)
	{
		BoardInfo desc = getBoardInfo(boardID);
		// Only the local descriptor changes; nothing is sent to the meeting.
		if(desc != null && desc.curPage != page)
		{
			desc.curPage = page;
		}
	}
	
	/**
	 * 添加形状
	 * 
	 * @param boardID
	 *            白板ID
	 * @param nPage
	 *            页索引（从0开始）
	 * @param wbShapeData
	 *            要添加的数据
	 */
	protected void addShape(String boardID, int nPage, WBShapeData wbShapeData)
	{
		// Only sends the request; page data here gains shapes through notifyWbAddShape or
		// notifyWbInitPageDat.
		QualerexVideoMeeting.getInstance().addShape(boardID, nPage, wbShapeData);
	}
	
	/**
	 * 追加图形数据
	 * 
	 * @param shapeId
	 *            图形ID
	 * @param shapePartData
	 *            待上传数据
	 */
	protected void appendShape(String boardId, int pageId, String shapeId, byte[] shapePartData)
	{
		// Only sends the bytes; page and cached copies are extended in notifyWbAppendShapeDat.
		QualerexVideoMeeting.getInstance().appendShapeDat(boardId, pageId, shapeId, shapePartData);
	}
	
	/**
	 * 修改已存在文本控件属性
	 * 
	 * @param sId
	 *            图形ID
	 */
	public void modifyTextShape(String boardID, int nPage, String sId, String modifyShape)
	{
		QualerexVideoMeeting.getInstance().modifyShapeAttr(boardID, nPage, sId, modifyShape);
	}
	
	/**
	 * 移动标识控件位置
	 * 
	 * @param nPage
	 *            页索引（从0开始）
	 * @param shapeId
	 *            要移动的图形ID
	 */
	public void moveShape(String boardID, int nPage, String shapeId, int xPos, int yPos)
	{
		// Sends absolute left/top for a single shape, matching how notifyWbMoveShape assigns them;
		// undo and redo of moves also pass through here.
		ArrayList<WBShapePos> multiPageShapePos = new ArrayList<WBShapePos>();
		WBShapePos posData = new WBShapePos();
		posData.sId = shapeId;
		posData.left = xPos;
		posData.top = yPos;
		multiPageShapePos.add(posData);
		QualerexVideoMeeting.getInstance().moveShape(boardID, nPage, multiPageShapePos);
	}
	
	/**
	 * 清除WB所有图形
	 * 
	 * @param curBoardId
	 */
	public void clearShape(String curBoardId)
	{
		// Collects every shape id on every page into one delete request; unlike the single-page
		// overload, this leaves the undo and redo lists as they are.
		if (!mPageDataMap.containsKey(curBoardId))
		{
			return;
		}
		HashMap<Integer, ArrayList<String>> multiPageShapeId = new HashMap<Integer, ArrayList<String>>();
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(curBoardId);
		for (int pageId : pageDatas.keySet())
		{
			ArrayList<String> shapesIds = new ArrayList<String>();
			WBPageData wbPageData = pageDatas.get(pageId);
			if (wbPageData != null)
			{
				WBShapeData shapeData;
				for (int j = 0; j < wbPageData.shapes.size(); j++)
				{
					shapeData = wbPageData.shapes.get(j);
					shapesIds.add(shapeData.sId);
				}
				// Keyed by the page's own pageId, which is also its map key for pages stored by
				// notifyCreateBoard and notifyWbInitPageDat.
				multiPageShapeId.put(wbPageData.pageId, shapesIds);
			}
		}
		QualerexVideoMeeting.getInstance().delShape(curBoardId, multiPageShapeId);
	}
	
	/**
	 * 清除WB当前页所有图形
	 * 
	 * @param curBoardId
	 */
	public void clearShape(String curBoardId, int pageId)
	{
		// History is dropped before the board check, so even an unknown board id empties both
		// lists.
		clearUndoList();
		clearRedoList();
		if (!mPageDataMap.containsKey(curBoardId))
		{
			return;
		}
		HashMap<Integer, ArrayList<String>> multiPageShapeId = new HashMap<Integer, ArrayList<String>>();
		HashMap<Integer, WBPageData> pageDatas = mPageDataMap.get(curBoardId);
		// pageId must be below the page count: with 3 pages, pageId 3 returns without sending
		// anything.
		if (null == pageDatas || pageDatas.size() <= pageId)
		{
			return;
		}
		WBPageData wbPageData = pageDatas.get(pageId);
		ArrayList<String> shapesIds = new ArrayList<String>();
		if (null != wbPageData)
		{
			WBShapeData shapeData;
			for (int j = 0; j < wbPageData.shapes.size(); j++)
			{
				shapeData = wbPageData.shapes.get(j);
				// Null entries contribute no id.
				if (shapeData == null)
				{
					Log.d("", "clearShape shape:" + shapeData);
					continue;
				}
				shapesIds.add(shapeData.sId);
			}
			multiPageShapeId.put(wbPageData.pageId, shapesIds);
			// Sent even when the page has no shapes, with an empty id list.
			QualerexVideoMeeting.getInstance().delShape(curBoardId, multiPageShapeId);
		}
	}

	public int getPixel()
	{
		// Each index step doubles the width: 1 -> 2, 2 -> 4 and 3 -> 8, while 0 or any other value
		// gives 1.
		int pixel = 1;
		switch (mCurPixelMode)
		{
		case 1:
			pixel = 2;
			break;
		case 2:
			pixel = 4;
			break;
		case 3:
			pixel = 8;
			break;
		default:
			pixel = 1;
			break;
		}
		return pixel;
	}

	public String getColor()
	{
		String color = "#FF0000";//0，浅灰色,1,灰色,3,橙色,4,黄色,5,绿色,6,青色,7蓝色,8,紫色,9,粉色,其余红色
		// Index 2, the initial mCurColorMode, has no case and falls to the default.
		switch (mCurColorMode)
		{
		case 0:
			color = "#F0F0F0";// 浅灰色
			break;
		case 1:
			color = "#7B7B7B";// 灰色
			break;
		case 3:
			color = "#FF6B00"; // 橙色
			break;
		case 4:
			color = "#FFB800";// 黄色
			break;
		case 5:
			color = "#68DB00";// 绿色
			break;
		case 6:
			color = "#00DDFF";// 青色
			break;
		case 7:
			color = "#007FFF";// 深蓝
			break;
		case 8:
			color = "#BD00FF";// 紫色
			break;
		case 9:
			color = "#FF00F4";// 粉色
			break;
		default:
			color = "#FF0000";// 红色
			break;
		}
		return color;
	}

	public int sp2px(Context context, float spValue)
	{
		// Adding 0.5 before truncation rounds to nearest: 15sp at scaledDensity 1.5 is 22.5 + 0.5
		// = 23.0, giving 23.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	protected ArrayList<Point> parseData(DataInputStream dataInputStream, int pointCount)
	{
		ArrayList<Point> pointList = new ArrayList<Point>();
		try
		{
			// The cast needs a WBDataInputStream; any other stream throws here, and the catch
			// returns the empty list. Each point takes two readShort calls, x then y; an exception
			// partway returns the points read so far.
			WBDataInputStream wStream = (WBDataInputStream) dataInputStream;
			for (int i = 0; i < pointCount; i++)
			{
				int tmpXPos = wStream.readShort();
				int tmpYPos = wStream.readShort();
				pointList.add(new Point(tmpXPos, tmpYPos));
				if (pointList.size() >= pointCount)
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return pointList;
	}

	public void end()
	{
		// Unregisters so callbacks stop, then clears the static reference so the next getInstance
		// creates and registers a new helper. The undo, redo and view lists are not cleared; they
		// stay with this discarded instance.
		QualerexVideoMeeting.getInstance().unregisterCallback(this);
		mInstance = null;
		mCurBoardId = "";
		mDescMap.clear();
		mPageDataMap.clear();
	}
}
