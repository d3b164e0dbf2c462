/*
 * Lets a caller switch each scroll axis of a LinearLayoutManager on or off at runtime, because
 * RecyclerView consults canScrollVertically and canScrollHorizontally, which return the flags set
 * here.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager whose vertical and horizontal scrolling can be switched on and off.
 */
class WBCustomLayoutManager constructor(context: Context, orientation:Int) : LinearLayoutManager(context,orientation,false){

    /**
     * With these defaults only vertical scrolling works until a setter is called, whatever
     * orientation was passed.
     */
    private var isVerticallyScrollEnabled: Boolean = true

    private var isHorizontallyScrollEnabled = false

    fun setVerticallyScrollEnabled(flag: Boolean) {
        isVerticallyScrollEnabled = flag
    }

    fun setHorizontallyScrollEnabled(flag: Boolean) {
        isHorizontallyScrollEnabled = flag
    }

    override fun canScrollHorizontally(): Boolean {
        return isHorizontallyScrollEnabled
    }

    override fun canScrollVertically(): Boolean {
        return isVerticallyScrollEnabled
    }
}
