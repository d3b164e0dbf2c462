package com.qualerex.cloudroomvideosdk;

/**
 * Where a whiteboard shape stands on its page: the id and the top-left corner, with the corner it
 * had before its last move (undo moves it back there).
 */
class WBShapePos {
    public String sId;
    public int left = 0;
    public int top = 0;
    public int lastLeft = 0;
    public int lastTop = 0;
}
