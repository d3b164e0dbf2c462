/*
 * Turns each adapter item into a tap-to-select tag: setAdapter wraps every item view in a
 * checkable frame that becomes a child at the item's index, and a tap runs toggle, which updates
 * both the frame's checked state and the set of selected positions. Because setAdapter clears the
 * set and the children together, a position is also the child index of its frame. With maxSelect 1
 * a new tap moves the selection; with a larger limit further taps are ignored once it is reached.
 */
package com.app.baseframe.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.dsyl.ylyt.drugshop.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter that the user selects by tapping (again to unselect), at
 * most maxSelect at once (-1, the default: any number). A selected tag's view is in the checked
 * and selected states, so a selector background shows it. After each change the listener gets the selected
 * positions.
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * Positions of the checked tags; the listener gets a copy, so later changes here do not reach
     * a set it kept.
     */
    private final Set<Integer> selected = new HashSet<>();
    private final int maxSelect;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Any value of zero or below sets no limit, since toggle checks the limit only when it is
        // positive.
        maxSelect = a.getInt(R.styleable.TagFlowLayout_maxSelect, -1);
        a.recycle();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            // Lets the item view take the frame's checked and selected states, so its own
            // state-list drawables react.
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            if (tagParams instanceof MarginLayoutParams) {
                tagView.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagParams));
            } else {
                // When the item view has no margins of its own, the frame gets 4dp on every side,
                // for example 8px at density 2.
                int margin = (int) (4 * getResources().getDisplayMetrics().density);
                MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(params);
            }
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            tagView.setOnClickListener(v -> toggle((TagView) v, position));
            addView(tagView);
        }
    }

    private void toggle(TagView tagView, int position) {
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selected.remove(position);
        } else {
            // With a single-choice limit, the one checked tag is unchecked and this one takes its
            // place.
            if (maxSelect == 1 && selected.size() == 1) {
                int previous = selected.iterator().next();
                ((TagView) getChildAt(previous)).setChecked(false);
                selected.clear();
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                return;
            }
            tagView.setChecked(true);
            selected.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    /**
     * The frame around each tag; it carries the checked state down to the tag's own view.
     */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is asked for so that mergeDrawableStates has room for state_checked.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                // Selected state goes with checked, so selectors keyed on either state show the
                // tag as chosen.
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
