/*
 * Hands a vertical drag that starts on the AppBarLayout to the sibling view whose behavior is a
 * ScrollingViewBehavior. onLayoutChild finds that sibling. onInterceptTouchEvent saves the down
 * event and decides when a vertical drag has begun. onTouchEvent then sends the saved down once,
 * followed by each move and the final up, shifted by how far the bar has scrolled. The two touch
 * methods share the drag flag, pointer id, start point and saved down, so a down must pass through
 * interception before any move is forwarded.
 */
package com.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private static final int INVALID_POINTER = -1;
    private final int touchSlop;
    private boolean isBeingDragged; //是否在拖拽
    /**
     * Taken from a down inside the bar; while it is INVALID_POINTER, moves are ignored.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Stays null until onLayoutChild has run, and while it is null nothing is forwarded.
     */
    private View scrollViewBehaviorView;
    private int lastMotionY;  //上次y触摸点
    private int lastMotionX;  //上次x触摸点
    private MotionEvent currentMotionEvent;
    /**
     * Set on each down, up and cancel, and cleared once the saved down has been sent, so the
     * sibling gets the down only once per gesture.
     */
    private boolean needDispatchDown;

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isBeingDragged = false;
                needDispatchDown = true;
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // State is only captured when the touch starts inside the bar; a down elsewhere
                // leaves the pointer id unchanged.
                if (parent.isPointInChildBounds(child, x, y)) {
                    lastMotionX = x;
                    lastMotionY = y;
                    activePointerId = ev.getPointerId(0);
                    if (currentMotionEvent != null) {
                        currentMotionEvent.recycle();
                    }
                    currentMotionEvent = MotionEvent.obtain(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                needDispatchDown = true;
                activePointerId = INVALID_POINTER;
                currentMotionEvent = null;
                // The incoming event object itself is rewritten to ACTION_CANCEL, so whatever
                // receives it next sees a cancel instead of an up.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                int curX = (int) ev.getX(pointerIndex);
                int curY = (int) ev.getY(pointerIndex);
                // Distances are measured from the down point, because lastMotionX/Y are not
                // updated on moves: with a slop of 8, dx 3 and dy 10 start a drag, while dx 12 and
                // dy 10 do not.
                int dx = Math.abs(curX - lastMotionX);
                int dy = Math.abs(curY - lastMotionY);
                // 滑动距离大于系统最小滑动距离
                if (dy > touchSlop && dy > dx) {
                    isBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    // This is how far the bar has scrolled up: height 600 with bottom 500 gives
                    // +100, so y moves down 100 pixels before dispatch, and a fully expanded bar
                    // gives 0.
                    int targetTranslationY = abl.getHeight() - abl.getBottom();
                    // The sibling never saw the original down, so the saved copy goes first,
                    // shifted the same way.
                    if (needDispatchDown) {
                        needDispatchDown = false;
                        MotionEvent downEvent = MotionEvent.obtain(currentMotionEvent);
                        downEvent.offsetLocation(0, targetTranslationY);
                        if (scrollViewBehaviorView != null) {
                            scrollViewBehaviorView.dispatchTouchEvent(downEvent);
                        }
                        downEvent.recycle();
                    }
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.offsetLocation(0, targetTranslationY);
                    if (scrollViewBehaviorView != null) {
                        scrollViewBehaviorView.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        // Consuming the move keeps AppBarLayout.Behavior from also dragging the
                        // bar; without a sibling, the move falls through to super.
                        return true;
                    }
                    cancelEvent.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    int targetTranslationY = abl.getHeight() - abl.getBottom();
                    event.offsetLocation(0, targetTranslationY);
                    if (scrollViewBehaviorView != null) {
                        scrollViewBehaviorView.dispatchTouchEvent(event);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(parent, abl, event);
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Super lays out the bar first, then the scan picks the forwarding target; when several
        // children match, the last one wins.
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                scrollViewBehaviorView = child;
            }
        }
        return handled;
    }
}
