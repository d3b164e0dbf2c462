/*
 * Full-screen image viewer built on a zoomable PhotoView. The image can come from a path or URL
 * loaded through Glide, a Bitmap, or a Drawable, and each setter caps zoom at 2x. Tapping the
 * image or the close icon dismisses the popup, while a long press is passed to an optional
 * listener.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.baseframe.tool.CommonUtil;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

public class ImageViewShowPopup extends PopupWindow {
    private Context mContext;
    private PhotoView imageshow;
    private ImageView imageshowClose;

    public ImageViewShowPopup(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void setImageView(String imgPath) {
        // mContext is cast to Activity, so this setter needs the popup built with an Activity; the
        // load is skipped when isDestroy reports the activity gone, since Glide.with rejects a
        // destroyed activity.
        if (!CommonUtil.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(imgPath).into(imageshow);
            imageshow.setMaxScale(2.0f); //设置最大缩放倍数
        }

    }

    public void setImageView(Bitmap bitmap) {
        imageshow.setImageBitmap(bitmap);
        imageshow.setMaxScale(2.0f); //设置最大缩放倍数
    }

    public void setImgDrawable(Drawable drawable) {
        imageshow.setImageDrawable(drawable);
        imageshow.setMaxScale(2.0f); //设置最大缩放倍数
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.imageviewshow_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = (int) (windowManager.getDefaultDisplay().getHeight() * 1);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width and height both match the parent, so the viewer covers the screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.popwindow_anim);

        imageshow = view.findViewById(R.id.imageviewshow_photo);
        // enable() switches on PhotoView's zoom gestures, which the setters' setMaxScale calls
        // then limit.
        imageshow.enable();
        imageshowClose = view.findViewById(R.id.imageviewshow_Close);
        imageshowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageshow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnPictureLongClickListener != null) {
                    mOnPictureLongClickListener.OnLongClick();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void showPicDialog() {

    }

    /**
     * Optional; null means long presses are ignored.
     */
    private OnPictureLongClickListener mOnPictureLongClickListener;

    public void setOnPictureLongClickListener(OnPictureLongClickListener mOnPictureLongClickListener) {
        this.mOnPictureLongClickListener = mOnPictureLongClickListener;
    }

    public interface OnPictureLongClickListener {
        public void OnLongClick();
    }
}
