package com.qualerex.cloudroomvideosdk;

/** What an undo or redo entry replays on a shape. */
enum WB_SHAPE_ACTION {
    ADD,
    DEL,
    MOVE,
    MODIFY
}
