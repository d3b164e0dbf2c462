/*
 * Keeps its own copy of the texts and the current index, plus one Runnable on a main-thread
 * Handler. The Runnable moves to the next text and reposts itself after stillTime. setResources
 * resets to the first text without animating. setTextStillTime cancels any pending step and
 * schedules a new one. Detaching from the window removes the pending step, and reattaching starts
 * the loop again when a time is set. The constructor sets the line factory and the slide-up
 * animations.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of texts one at a time: the first at once, then, once setTextStillTime has been
 * given, the next one slides up in its place after each such period, round and round.
 */
public class TextSwitchView extends TextSwitcher {

    private final List<String> resources = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private long stillTime;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one text nothing changes, but the Runnable still reposts itself, so a
            // later setResources with more texts starts switching on its own.
            if (resources.size() > 1) {
                // Wraps around: with 3 texts, index 2 goes back to 0.
                index = (index + 1) % resources.size();
                setText(resources.get(index));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher calls the factory for its child text views; going through the overridable
        // makeTextView lets a subclass change their look.
        setFactory(this::makeTextView);
        // The incoming text slides from one own height below into place, and the outgoing text
        // slides up one height; each takes 400 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * A line of the switcher; subclasses give it their own look.
     */
    protected View makeTextView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    public void setResources(List<String> texts) {
        resources.clear();
        if (texts != null) {
            resources.addAll(texts);
        }
        index = 0;
        // setCurrentText shows the first text without the slide animation; an empty list shows "".
        setCurrentText(resources.isEmpty() ? "" : resources.get(0));
    }

    /**
     * How long each text stays, in milliseconds; starts the switching.
     */
    public void setTextStillTime(long time) {
        stillTime = time;
        // Removing the pending step first keeps repeated calls from running two loops at once.
        handler.removeCallbacks(next);
        if (time > 0) {
            handler.postDelayed(next, time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending step, so the loop is scheduled again here.
        if (stillTime > 0) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
