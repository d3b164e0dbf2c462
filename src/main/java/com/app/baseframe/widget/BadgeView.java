/*
 * Builds a count label that is spliced into its target's parent once, at construction, and
 * afterwards changes only its own layout params. attach gives the badge a FrameLayout params
 * object, and applyPosition rewrites that object's gravity and margins whenever the position or
 * margins change. If attach could not splice it in, applyPosition does nothing and the setters
 * only store their values.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small count label pinned onto another view: the target is wrapped, in its place, in a
 * FrameLayout that also holds the badge. Hidden until show(). Positions: 1 top left, 2 top right
 * (the default), 3 bottom left, 4 bottom right, 5 centre; the margins move it in from the chosen
 * edges, or for the centre to the right (first) and up (second).
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Any value outside 1 to 5 also ends up top right, through the default branch of
     * applyPosition.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Both margins are used as given by setMargins, so they are pixels, not dp.
     */
    private int horizontalMargin;
    private int verticalMargin;
    private final GradientDrawable badgeBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // This converts 4 dp to pixels; at density 2.0 that is 8 px on the left and right, and
        // there is no vertical padding.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // The radius is far above half the badge's height, so the short ends of the background are
        // drawn fully round.
        badgeBackground.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        badgeBackground.setColor(Color.RED);
        setBackground(badgeBackground);
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the container.
        setVisibility(GONE);
        // Runs last, after styling, so the badge is already complete when it is added and
        // positioned.
        attach(context, target);
    }

    private void attach(Context context, View target) {
        ViewParent parent = target.getParent();
        // A target that has not yet been added to a layout has no ViewGroup parent, so the badge
        // is left unattached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // The index and params are read before removeView, so the container takes exactly the
        // target's old slot and sizing, for example the third child of a LinearLayout keeping its
        // weight.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(context);
        group.addView(container, index, params);
        // The target fills the container, so the container takes on the target's size and the
        // badge edges line up with the target's edges.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies the default top-right placement now that FrameLayout params exist.
        applyPosition();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        setBackground(badgeBackground);
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are cleared first, so switching position leaves no old margin on the other side.
        params.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                // For example, position 4 with setBadgeMargin(6, 3) gives a right margin of 6 and
                // a bottom margin of 3.
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Setting the same params object again asks for a new layout; changing its fields alone
        // would not.
        setLayoutParams(params);
    }
}
