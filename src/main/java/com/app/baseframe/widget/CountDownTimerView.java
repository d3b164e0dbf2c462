/*
 * The format is picked from the total duration, not from the time left, so a two-hour countdown
 * keeps showing hours through its last minute. onTick and onFinish both render through format, and
 * onFinish writes the zero state itself.
 */
package com.app.baseframe.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown in a TextView, once per interval: "59s" for at most a minute, "29:59" below an
 * hour, "23:59:59" from an hour on. When it runs out the listener's timeFinish is called.
 */
public class CountDownTimerView extends CountDownTimer {

    private final TextView textView;
    private final long millisInFuture;
    private countDownTimerListener listener;

    public CountDownTimerView(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.textView = textView;
    }

    public void setCountDownTimerListener(countDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        textView.setText(format(0));
        if (listener != null) {
            listener.timeFinish();
        }
    }

    private String format(long millis) {
        // Rounds up to whole seconds: 59001 ms shows 60, and 1 ms shows 1, so 0 appears only at
        // finish.
        long seconds = (millis + 999) / 1000;
        if (millisInFuture <= 60 * 1000) {
            return seconds + "s";
        }
        long hours = seconds / 3600;
        // For example, 3725 s gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // Exactly 3600000 ms already takes the hours format.
        if (millisInFuture < 3600 * 1000) {
            return String.format(Locale.ROOT, "%02d:%02d", minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, secs);
    }

    public interface countDownTimerListener {
        void timeFinish();
    }
}
