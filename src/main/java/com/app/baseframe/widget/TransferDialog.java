package com.app.baseframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

import java.math.BigDecimal;

/**
 * Shows where to send a bank transfer (account name, number, bank, the order code to write as the
 * transfer note, the amount) with a confirm and a cancel button. Either button runs its listener;
 * confirm also closes the dialog. Back does not close it, so one of the two is chosen.
 */
public class TransferDialog extends Dialog {

    private final View view;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public TransferDialog(Context context) {
        super(context, R.style.baseframe_dialog);
        view = View.inflate(context, R.layout.baseframe_transfer_dialog, null);
        view.findViewById(R.id.baseframe_transfer_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dismiss();
        });
        view.findViewById(R.id.baseframe_transfer_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            } else {
                dismiss();
            }
        });
        setContentView(view);
        setCancelable(false);
    }

    public TransferDialog setTransferInfo(String accountName, String accountCode, String bankName, String orderCode, float payMoney) {
        Context context = getContext();
        line(R.id.baseframe_transfer_accountName, context.getString(R.string.baseframe_transfer_account_name), accountName);
        line(R.id.baseframe_transfer_accountCode, context.getString(R.string.baseframe_transfer_account_code), accountCode);
        line(R.id.baseframe_transfer_bankName, context.getString(R.string.baseframe_transfer_bank_name), bankName);
        line(R.id.baseframe_transfer_orderCode, context.getString(R.string.baseframe_transfer_order_code), orderCode);
        String money = new BigDecimal(Float.toString(payMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        line(R.id.baseframe_transfer_money, context.getString(R.string.baseframe_transfer_money), "¥" + money);
        return this;
    }

    public TransferDialog setsConfirm(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public TransferDialog setsCancel(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    private void line(int id, String label, String value) {
        ((TextView) view.findViewById(id)).setText(label + (value == null ? "" : value));
    }
}
