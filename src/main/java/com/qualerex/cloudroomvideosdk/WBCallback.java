/*
 * Declares the whiteboard events that the meeting pushes to a helper. They cover full board and
 * page loads, shape add, append, delete, attribute change and move, and view position and scale
 * changes. Most events name the board and the acting userID.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Whiteboard events from the meeting, delivered to the helper handed to
 * QualerexVideoMeeting.setWBHelper.
 */
interface WBCallback {
    /**
     * Delivers the whole board list plus the id of the current board in a single call.
     */
    void notifyWbInitAllBoardList(String curBoardID, ArrayList<BoardInfo> boards);

    void notifyWbAddShape(String boardID, int pageNo, WBShapeData shapeData, String userID);

    /**
     * Adds shapePart bytes to the shape already known by shapeId on that page.
     */
    void notifyWbAppendShapeDat(String boardID, int pageNo, String shapeId, byte[] shapePart, String userID);

    /**
     * The map's keys are page numbers and its values are lists of shape ids, so one event can
     * delete shapes on several pages.
     */
    void notifyWbDelShape(String boardID, HashMap<Integer, ArrayList<String>> multiPageShapeId, String userID);

    /**
     * Loads the page data of one board in a single call.
     */
    void notifyWbInitPageDat(String boardID, List<WBPageData> pageDatas);

    void notifyWbModifyShapeAttr(String boardID, int pageNo, String shapeId, String attr, String userID);

    void notifyWbMoveShape(String boardID, int pageNo, ArrayList<WBShapePos> shapePosDatas, String userID);

    void notifyWbCurrentPos(String boardID, float xMargin, float yMargin, String userID);

    void notifyViewScaleChanged(String boardID, int scale, String userID);
}
