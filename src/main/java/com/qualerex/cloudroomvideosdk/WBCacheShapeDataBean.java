package com.qualerex.cloudroomvideosdk;

/** One undo or redo entry: the shape, the board and page it is on, and the action to replay. */
final class WBCacheShapeDataBean {
    private String boardID;
    private int page;
    private WBShapeData shapeData;
    private WB_SHAPE_ACTION shapeAction;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public WBShapeData getShapeData() {
        return shapeData;
    }

    public void setShapeData(WBShapeData shapeData) {
        this.shapeData = shapeData;
    }

    public WB_SHAPE_ACTION getShapeAction() {
        return shapeAction;
    }

    public void setShapeAction(WB_SHAPE_ACTION shapeAction) {
        this.shapeAction = shapeAction;
    }
}
