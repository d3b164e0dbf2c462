package com.qualerex.cloudroomvideosdk.model;

/** 白板视图属性 */
public class BoardViewAttr {

    /** 只读: no drawing, undo or redo from this view */
    public boolean readOnly = false;
    /** 跟随他人的翻页与位置 */
    public boolean followPage = true;
    /** 跟随他人的缩放 */
    public boolean followScale = true;
    /** 把本端的翻页与位置同步给他人 */
    public boolean asyncPage = true;
    /** 把本端的缩放同步给他人 */
    public boolean asyncScale = true;
}
