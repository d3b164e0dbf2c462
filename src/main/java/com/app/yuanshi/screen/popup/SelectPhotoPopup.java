/*
 * Offers take-photo, choose-photo and cancel actions in a full-width popup sized to its content,
 * and forwards the first two to the onSelectClickListener given to the constructor. initView must
 * run before initListener, because the listeners attach to the three TextViews that initView looks
 * up. Each action closes the popup after its callback returns.
 */
package com.app.yuanshi.screen.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

import java.io.IOException;

/**
 * 拍照/选择照片弹窗
 */

public class SelectPhotoPopup extends PopupWindow {
    private Context mContext;

    private TextView takePhoto,selectPhoto,photoCancel;
    private onSelectClickListener clickListener;

    /**
     * Both photo buttons call clickListener without a null check, so it must not be null.
     */
    public SelectPhotoPopup(Context context, onSelectClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.clickListener = clickListener;
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.selectphoto_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        setFocusable(true);
        setClippingEnabled(false); // 设置窗口不会扩张以至于覆盖到托盘区域
        //点击外部不会消失
        setOutsideTouchable(false);
        //设置窗口的进出动画
        setAnimationStyle(R.style.PopupWindow);
        takePhoto = view.findViewById(R.id.takePhoto);
        selectPhoto = view.findViewById(R.id.selectPhoto);
        photoCancel = view.findViewById(R.id.photoCancel);
    }

    private void initListener() {
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If takePhotoClick throws IOException, dismiss is skipped: the popup stays open
                // and the stack trace is printed.
                try {
                    clickListener.takePhotoClick();
                    dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.selectPhotoClick();
                dismiss();
            }
        });
        photoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface onSelectClickListener{
        /**
         * This is the one callback allowed to throw IOException; the popup catches it instead of
         * passing it on.
         */
        void takePhotoClick() throws IOException;
        void selectPhotoClick();
    }
}
