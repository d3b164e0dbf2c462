/*
 * Animates a LinearLayout in step with any AppBarLayout's collapse. onDependentViewChanged turns
 * the bar's top offset into a progress from 0 to 1. applyAnimation then slides the layout right,
 * shrinks it, fades and hides two inner views, and switches one inner view's width mode. The
 * nested scroll callbacks accept every scroll but add no work of their own.
 */
package com.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.appbar.AppBarLayout;

public class SearchBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    /**
     * Distance in pixels that the layout slides right when fully collapsed; MIN_SCALE is its size
     * at that point.
     */
    private static final int MAX_TRANSLATION_X = 200;
    private static final float MIN_SCALE = 0.7f;
    public SearchBehavior() {
        super();
    }

    public SearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LinearLayout child,
            @NonNull View target,
            int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed,
            int type,
            @NonNull int[] consumed) {

        // Only delegates; the visual state comes from onDependentViewChanged, not from scroll
        // amounts.
        super.onNestedScroll(
                coordinatorLayout, child, target,
                dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed,
                type, consumed
        );



    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {

        return dependency instanceof AppBarLayout;
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {

        if (!(dependency instanceof AppBarLayout)) {
            return false;
        }

        AppBarLayout appBar = (AppBarLayout) dependency;
        int scrollRange = appBar.getTotalScrollRange();
        // For example, a range of 300 with top -100 gives an offset of 100, which is 0.33 of the
        // range.
        int offset = Math.abs(dependency.getTop());
        // The result is clamped to 0..1 so that a top beyond the range still yields an end state.
        float verticalOffsetPercentage = offset / (float) scrollRange;

        //  验证偏移比例范围
        verticalOffsetPercentage = Math.max(0f, Math.min(1f, verticalOffsetPercentage));
        applyAnimation(child, verticalOffsetPercentage);
        return true;
    }


    private void applyAnimation(LinearLayout ly, float progress) {
        // 位移动画：x轴向右移动
        float translationX = MAX_TRANSLATION_X * progress;
        // At progress 0.5 the layout moves 100 px right and scales to 0.85; at 1 it reaches 200 px
        // and 0.7.
        float scale = 1 - (1 - MIN_SCALE) * progress; // 缩放比例计算
        // 应用变换动画
        ly.setScaleX(scale);
        ly.setScaleY(scale);
        ly.setTranslationX(translationX);
        View eView = ly.findViewById(R.id.homeSearchLy);
        View eViewm = ly.findViewById(R.id.homeaddLy);

        if (eView != null) {
            eView.setAlpha(1f-progress);
            // Past 0.8, both views are removed from layout while their alpha is still just under
            // 0.2.
            eView.setVisibility(progress > 0.8f? View.GONE : View.VISIBLE);
        }
        if (eViewm != null) {
            eViewm.setAlpha(1f-progress);
            eViewm.setVisibility(progress > 0.8f? View.GONE : View.VISIBLE);
        }
        // 找到需要操作的子视图
        View targetView = ly.findViewById(R.id.homeSearchLy);

        // The view's parent must be a LinearLayout for the layout-params cast below.
        if (targetView != null) {
            // 获取视图的布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) targetView.getLayoutParams();
            // Any progress above 0 switches it to wrap content; only a fully expanded bar gives it
            // weight 1 with width 0, so it fills the remaining row space.
            if (progress > 0) {
                // 设为包裹内容并移除权重
                params.weight = 0;
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                // 按权重分配宽度
                params.weight = 1;
                params.width = 0;
            }
            // 应用更新后的布局参数
            targetView.setLayoutParams(params);
        }
    }

    /**
     * Returning true for every axis and type makes this behavior receive all nested scrolls in the
     * coordinator.
     */
    @Override
    public boolean onStartNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LinearLayout child,
            @NonNull View directTargetChild,
            @NonNull View target,
            int axes,
            int type) {
        // 接受所有嵌套滚动
        return true;
    }



}
