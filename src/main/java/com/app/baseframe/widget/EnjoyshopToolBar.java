/*
 * Inflates the toolbar layout into the bar, keeps its five child views, then reads the
 * EnjoyshopToolBar attributes to set the left icon and whether it shows, the right text and icon,
 * the search hint, and whether the search box replaces the title. Title text or colour set while
 * the superclass constructor runs is held in the pending fields and applied at the end of this
 * constructor, once titleView exists. The public setters after that each change one child view.
 * Giving the right text, the right icon's listener or the search box's listener also makes that
 * view visible.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dsyl.ylyt.drugshop.R;

/**
 * The app's title bar: a back button on the left, the title (or a search box) in the middle, and
 * on the right a text button or an icon button. The right buttons and the search box show once
 * their text or listener is given, in code or in the layout (EnjoyshopToolBar attributes).
 */
public class EnjoyshopToolBar extends Toolbar {

    private ImageView leftButton;
    private TextView titleView;
    private TextView searchView;
    private ImageView rightButton;
    private TextView rightButtonText;

    /** Toolbar's own constructor may set a title before the views above exist. */
    private CharSequence pendingTitle;
    /**
     * The colour counterpart of pendingTitle, filled by setTitleTextColor when it is called before
     * titleView is assigned.
     */
    private ColorStateList pendingTitleColor;

    public EnjoyshopToolBar(Context context) {
        this(context, null);
    }

    public EnjoyshopToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public EnjoyshopToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero start and end insets, so the inflated content reaches the bar's edges instead of
        // starting after the Toolbar's default content inset.
        setContentInsetsRelative(0, 0);
        // Inflated unattached and then added with MATCH_PARENT Toolbar layout params, so the
        // custom content fills the whole bar.
        View content = LayoutInflater.from(context).inflate(R.layout.baseframe_toolbar, this, false);
        addView(content, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftButton = content.findViewById(R.id.baseframe_toolbar_leftButton);
        titleView = content.findViewById(R.id.baseframe_toolbar_title);
        searchView = content.findViewById(R.id.baseframe_toolbar_searchView);
        rightButton = content.findViewById(R.id.baseframe_toolbar_rightButton);
        rightButtonText = content.findViewById(R.id.baseframe_toolbar_rightButtonText);

        // Passing defStyleAttr lets values from the theme's toolbar style apply when the layout
        // does not set them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnjoyshopToolBar, defStyleAttr, 0);
        Drawable leftIcon = a.getDrawable(R.styleable.EnjoyshopToolBar_leftButtonIcon);
        if (leftIcon != null) {
            leftButton.setImageDrawable(leftIcon);
        } else {
            // Without a leftButtonIcon attribute, the left button gets the ic_word_back drawable.
            leftButton.setImageResource(R.drawable.ic_word_back);
        }
        // isShowLeftButton defaults to true, so the left button shows unless the layout turns it
        // off.
        leftButton.setVisibility(a.getBoolean(R.styleable.EnjoyshopToolBar_isShowLeftButton, true) ? VISIBLE : GONE);
        CharSequence rightText = a.getText(R.styleable.EnjoyshopToolBar_rightButtonText);
        if (rightText != null) {
            // Goes through setRightButtonText so the text view is also made visible.
            setRightButtonText(rightText.toString());
        }
        Drawable rightIcon = a.getDrawable(R.styleable.EnjoyshopToolBar_rightButtonIcon);
        if (rightIcon != null) {
            rightButton.setImageDrawable(rightIcon);
            rightButton.setVisibility(VISIBLE);
        }
        CharSequence hint = a.getText(R.styleable.EnjoyshopToolBar_searchHint);
        // Falls back to the baseframe_search_hint string when the layout gives no searchHint.
        searchView.setHint(hint != null ? hint : context.getString(R.string.baseframe_search_hint));
        if (a.getBoolean(R.styleable.EnjoyshopToolBar_isShowSearchView, false)) {
            showSearchView();
        }
        // Every attribute read happens before recycle; the TypedArray must not be used after it.
        a.recycle();

        // Only set if setTitle ran during the superclass constructor; titleView is assigned now,
        // so this call writes to it.
        if (pendingTitle != null) {
            setTitle(pendingTitle);
        }
        if (pendingTitleColor != null) {
            setTitleTextColor(pendingTitleColor);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is null only while the superclass constructor runs, before the field
        // assignments above.
        if (titleView == null) {
            pendingTitle = title;
            return;
        }
        titleView.setText(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        // Wraps the int in a ColorStateList so both overloads share the same pending-or-apply
        // path.
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setTitleTextColor(ColorStateList color) {
        if (titleView == null) {
            pendingTitleColor = color;
            return;
        }
        titleView.setTextColor(color);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonColor(int color) {
        // Tints the left icon with the colour through the view's colour filter; the drawable
        // itself is not replaced.
        leftButton.setColorFilter(color);
    }

    /**
     * Only makes the left button visible; the drawable it shows stays as it was.
     */
    public void setLeftIcon() {
        leftButton.setVisibility(VISIBLE);
    }

    public void hideLeftIcon() {
        leftButton.setVisibility(GONE);
    }

    public void setRightButtonText(String text) {
        rightButtonText.setText(text);
        rightButtonText.setVisibility(VISIBLE);
    }

    public void hideRightButtonText() {
        rightButtonText.setVisibility(GONE);
    }

    public void setRightTextColor(int color) {
        rightButtonText.setTextColor(color);
    }

    /**
     * The right text button's size in sp.
     */
    public void setRightButtonTextSize(int size) {
        // For example, 14 gives 14sp, which scales with the user's font size setting.
        rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightButtonTextOnClickListener(OnClickListener listener) {
        rightButtonText.setOnClickListener(listener);
    }

    /**
     * The listener of the right icon button, which then shows.
     */
    public void setmRightButtonOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * The listener of the search box, which then shows in place of the title.
     */
    public void setSearchViewOnClickListener(OnClickListener listener) {
        searchView.setOnClickListener(listener);
        showSearchView();
    }

    /**
     * The search box and the title share the middle of the bar, so the title is hidden. Both the
     * isShowSearchView attribute and setSearchViewOnClickListener come here.
     */
    private void showSearchView() {
        searchView.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
    }
}
