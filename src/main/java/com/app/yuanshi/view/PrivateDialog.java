/*
 * Shows a privacy prompt built from the dialog_private layout and routes its four tappable views
 * to one listener. The chained setters only store values on the shared instance. create reads the
 * three texts once, when it builds the dialog, while each click handler reads the listener field
 * at tap time, so a listener set after create still receives the taps. Texts and listener stay on
 * the instance between showings until they are set again.
 */
package com.app.yuanshi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

/**
 * 隐私政策弹窗：同意、不同意，以及用户协议和隐私政策两个链接。
 * One instance serves the app; create shows a new dialog and closes the one it showed before, so a
 * screen that asks again on every resume keeps a single dialog. Empty texts keep the defaults.
 */
public class PrivateDialog {

    /**
     * Built on the first getInstace call and reused after that, so the texts and listener from an
     * earlier showing remain until replaced.
     */
    private static PrivateDialog instance;

    /**
     * null counts as empty here too, because create tests these fields with TextUtils.isEmpty, so
     * the layout's own text stays.
     */
    private String message = "";
    private String sureText = "";
    private String cancleText = "";
    private OnTipItemClickListener onTipItemClickListener;
    private Dialog dialog;

    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        //用户协议
        void userClick();

        //隐私政策
        void termsClick();
    }

    public static PrivateDialog getInstace() {
        if (instance == null) {
            instance = new PrivateDialog();
        }
        return instance;
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public PrivateDialog cancle(String cancleText) {
        this.cancleText = cancleText;
        return this;
    }

    /**
     * May be null. Taps then do nothing, except that the cancel view still closes the dialog.
     */
    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener onTipItemClickListener) {
        this.onTipItemClickListener = onTipItemClickListener;
        return this;
    }

    public void create(Context context) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_private);
        // Neither the back key nor a tap outside closes the dialog; only the cancel view or a
        // dismiss call does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The layout must contain these ids, because findViewById returns null for a missing one.
        TextView messageTv = dialog.findViewById(R.id.privateMessageTv);
        TextView sureTv = dialog.findViewById(R.id.privateSureTv);
        TextView cancleTv = dialog.findViewById(R.id.privateCancleTv);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureTv.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancleText)) {
            cancleTv.setText(cancleText);
        }
        // Tapping sure leaves the dialog open; the listener has to call dismiss itself.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipItemClickListener != null) {
                    onTipItemClickListener.sureClick();
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the dialog field is already
                // null and a create made inside cancleClick shows a fresh dialog that stays up.
                dismiss();
                if (onTipItemClickListener != null) {
                    onTipItemClickListener.cancleClick();
                }
            }
        });
        // The two link views leave the dialog showing while the listener handles them.
        dialog.findViewById(R.id.privateUserTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipItemClickListener != null) {
                    onTipItemClickListener.userClick();
                }
            }
        });
        dialog.findViewById(R.id.privateTermsTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipItemClickListener != null) {
                    onTipItemClickListener.termsClick();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so calling dismiss twice, or before any create,
        // does no harm.
        dialog = null;
    }
}
