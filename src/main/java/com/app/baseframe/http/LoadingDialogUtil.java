package com.app.baseframe.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

/**
 * The one loading dialog of the app: a turning image, with an optional message under it. Showing
 * it again replaces the one already up. It needs an activity that is still running; for any other
 * context nothing is shown.
 */
public class LoadingDialogUtil {

    private static LoadingDialogUtil instance;

    private Dialog loadingDialog;

    public static synchronized LoadingDialogUtil getInstance() {
        if (instance == null) {
            instance = new LoadingDialogUtil();
        }
        return instance;
    }

    public void showLoadingDialog(Context context, int drawableRes) {
        showLoadingDialog(context, null, drawableRes);
    }

    public void showLoadingDialog(Context context, String msg, int drawableRes) {
        closeLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.baseframe_dialog);
        View view = View.inflate(context, R.layout.baseframe_loading_dialog, null);
        ImageView image = view.findViewById(R.id.baseframe_loading_image);
        TextView text = view.findViewById(R.id.baseframe_loading_text);
        image.setImageResource(drawableRes);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotate);
        if (TextUtils.isEmpty(msg)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(msg);
        }
        dialog.setOwnerActivity((Activity) context);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            Dialog dialog = loadingDialog;
            loadingDialog = null;
            Activity owner = dialog.getOwnerActivity();
            if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Called when the screen that showed the dialog goes away: the dialog goes with it.
     */
    public void onPause() {
        closeLoadingDialog();
    }
}
