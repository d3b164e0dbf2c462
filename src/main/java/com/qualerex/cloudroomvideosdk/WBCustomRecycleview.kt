/*
 * Extends RecyclerView with a height cap applied during measuring and two optional OnTouchListener
 * hooks. Once a hook is set, its result replaces the built-in touch or intercept handling. Any
 * size change makes the adapter rebind every item.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView with an optional maximum height and a replaceable touch handler.
 */
open class WBCustomRecycleview @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context!!, attrs, defStyle) {
    private var customInterceptTouchListener: OnTouchListener? = null
    private var customTouchListener: OnTouchListener? = null
    /**
     * Maximum height in pixels; 0 or less leaves the parent's height spec untouched.
     */
    private var mHeightMax = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST lets the list measure shorter than mHeightMax but never taller, replacing
        // whatever height spec the parent passed.
        super.onMeasure(widthSpec, if (mHeightMax > 0) MeasureSpec.makeMeasureSpec(mHeightMax, MeasureSpec.AT_MOST) else heightSpec)
    }

    /**
     * This checks customTouchListener. When that listener is set, its
     * result replaces RecyclerView's own touch handling.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        customTouchListener?.let {
            return it.onTouch(this, e)
        }

        return super.onTouchEvent(e)
    }

    /**
     * The custom listener's result is returned as-is and super is skipped, so returning true takes
     * the gesture away from child views.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        customInterceptTouchListener?.let {
            return it.onTouch(this, e)
        }

        return super.onInterceptTouchEvent(e)
    }

    fun addCustomTouchEvent(listener: OnTouchListener) {
        this.customTouchListener = listener
    }

    fun setCustomInterceptTouchEvent(listener: OnTouchListener) {
        this.customInterceptTouchListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebinding lets each item recompute layout params that depend on the new size.
        adapter?.notifyDataSetChanged()

    }

}
