package com.qualerex.cloudroomvideosdk;

/** Redraw requests from a whiteboard shape or page: all of it, or one area. */
interface WBDrawInterface {
    void update();

    void update(int left, int top, int right, int bottom);
}
