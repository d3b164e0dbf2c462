/*
 * Inflates the alert layout with the given title and message, shown in the baseframe_dialog style.
 */
package com.app.baseframe.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

/**
 * A notice with a title, a message and one button that closes it.
 */
public class TitleAlertDialog extends Dialog {

    public TitleAlertDialog(Activity activity, String title, String message) {
        super(activity, R.style.baseframe_dialog);
        View view = View.inflate(activity, R.layout.baseframe_title_alert_dialog, null);
        ((TextView) view.findViewById(R.id.baseframe_alert_title)).setText(title);
        ((TextView) view.findViewById(R.id.baseframe_alert_message)).setText(message);
        // The confirm button's only action is to dismiss the dialog; no result is passed back to
        // the caller.
        view.findViewById(R.id.baseframe_alert_confirm).setOnClickListener(v -> dismiss());
        setContentView(view);
    }
}
