/*
 * A submitted flag ties the two listener calls together. Confirm sets it before dismissing, so the
 * dismiss listener reports a cancel only for closes that did not come from a valid submit.
 */
package com.app.baseframe.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dsyl.ylyt.drugshop.R;

/**
 * Asks for the withdrawal password. Confirm hands a non-empty password to the listener and closes;
 * cancel, back or a tap outside closes and tells the listener it was cancelled.
 */
public class BankPasswordDialog extends Dialog {

    private PasswordSubmitListener listener;
    private boolean submitted;

    public BankPasswordDialog(Activity activity) {
        super(activity, R.style.baseframe_dialog);
        View view = View.inflate(activity, R.layout.baseframe_bank_password_dialog, null);
        final EditText input = view.findViewById(R.id.baseframe_password_input);
        view.findViewById(R.id.baseframe_password_confirm).setOnClickListener(v -> {
            // After trim, input of only spaces counts as empty, and the password passed on has no
            // leading or trailing spaces.
            String password = input.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                // Returning here keeps the dialog open with the error on the field.
                input.setError(activity.getString(R.string.baseframe_password_empty));
                return;
            }
            // This must come before dismiss, because dismiss runs the dismiss listener, which
            // reads the flag.
            submitted = true;
            dismiss();
            if (listener != null) {
                listener.onPasswordSubmitted(password);
            }
        });
        // Cancel only dismisses; the cancel report comes from the dismiss listener, the same path
        // as back and a tap outside.
        view.findViewById(R.id.baseframe_password_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (!submitted && listener != null) {
                listener.onDialogCancelled();
            }
        });
        setContentView(view);
    }

    public void setPasswordSubmitListener(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    public interface PasswordSubmitListener {
        void onPasswordSubmitted(String password);

        void onDialogCancelled();
    }
}
