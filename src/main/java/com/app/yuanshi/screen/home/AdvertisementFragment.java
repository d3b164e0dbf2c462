/*
 * A dialog that shows one image, loaded with Glide from imagePath. The window background is made
 * transparent so only the layout's own content is visible. setImagePath and setClickEvent must be
 * called before the view is created, because onCreateView reads both values once. Tapping the
 * image runs the callback and then dismisses; the close text only dismisses.
 */
package com.app.yuanshi.screen.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

/**
 * 首页弹窗广告：显示一张图片，点图片交给 ClickEvent 处理后关闭，点“关闭”直接关闭。
 */
public class AdvertisementFragment extends DialogFragment {

    public interface ClickEvent {
        void clickImageView();
    }

    /**
     * Read only in onCreateView. Changing it after the view exists does not reload the image.
     */
    private String imagePath;
    /**
     * Optional. When it is null, tapping the image just dismisses the dialog.
     */
    private ClickEvent clickEvent;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setClickEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog returns null when the fragment is not shown as a dialog, so the window is
        // changed only when both the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.advertisement_layout, container, false);
        ImageView advertImg = view.findViewById(R.id.advertImg);
        Glide.with(this).load(imagePath).into(advertImg);
        advertImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEvent != null) {
                    clickEvent.clickImageView();
                }
                // dismissAllowingStateLoss still dismisses if the host's state has already been
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.advertCloseTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
