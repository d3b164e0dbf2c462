/*
 * Bottom popup for choosing an order-cancellation reason from five radio buttons, tracking the
 * chosen reason's string resource in reasonContent. The first reason is preselected. The cancel
 * button just closes the popup, while the confirm button closes it and then opens an AlertDialog
 * asking to confirm the cancellation. Every dismissal restores the activity's background alpha to
 * 1.0.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.baseframe.tool.CommonUtil;
import com.dsyl.ylyt.drugshop.R;

/**
 * 订单取消原因
 */
public class OrderCancelPopup extends PopupWindow {
    Activity activity;

    RadioGroup ordercancel_reason;
    TextView ordercancel_no, ordercancel_sure;
    String reasonContent;//订单取消原因
    int orderId;

    public OrderCancelPopup(Activity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
        // initView finds the radio group and buttons that initListener wires up, so it must run
        // first.
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(activity, R.layout.ordercancel_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Half the display height, truncated; a 1920 px display gives 960.
        int height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.5);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupWindow);

        ordercancel_reason = view.findViewById(R.id.ordercancel_reason);
        // check() runs before initListener attaches the change listener, so no callback fires for
        // it; reasonContent is therefore set by hand to match the preselected button.
        ordercancel_reason.check(R.id.reason1);
        reasonContent = activity.getResources().getString(R.string.ordercanel_reason1);
        ordercancel_no = view.findViewById(R.id.ordercancel_no);
        ordercancel_sure = view.findViewById(R.id.ordercancel_sure);
    }

    private void initListener() {
        ordercancel_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its reason string; an id outside the five cases leaves the
                // previous reason in place.
                switch (checkedId) {
                    case R.id.reason1:
                        reasonContent = activity.getResources().getString(R.string.ordercanel_reason1);
                        break;
                    case R.id.reason2:
                        reasonContent = activity.getResources().getString(R.string.ordercanel_reason2);
                        break;
                    case R.id.reason3:
                        reasonContent = activity.getResources().getString(R.string.ordercanel_reason3);
                        break;
                    case R.id.reason4:
                        reasonContent = activity.getResources().getString(R.string.ordercanel_reason4);
                        break;
                    case R.id.reason5:
                        reasonContent = activity.getResources().getString(R.string.ordercanel_reason5);
                        break;
                    default:
                        break;
                }
            }
        });
        ordercancel_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ordercancel_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the dialog opens, so the overridden dismiss restores
                // the background alpha first and the dialog appears over the undimmed activity.
                dismiss();
                // create() returns the dialog so both buttons can be registered with setButton;
                // AlertDialog closes itself when either button is pressed.
                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle("确认取消订单？");
                alertDialog.setMessage("取消订单之后手机端将不可见！");
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void dismiss() {
        // Reached from the cancel and confirm buttons alike, so the alpha reset happens however
        // the popup closes.
        super.dismiss();
        CommonUtil.bgAlpha(activity, 1.0f);//消失屏幕透明度变为正常
    }
}
