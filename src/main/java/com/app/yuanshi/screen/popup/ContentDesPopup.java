/*
 * Bottom popup that shows a caller-supplied title and description text and closes from its close
 * icon.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

public class ContentDesPopup extends PopupWindow {
    Activity mContext;
    String titleName, contentDes;
    TextView content_title, content_des;
    ImageView content_close;

    public ContentDesPopup(Activity mContext, String titleName, String contentDes) {
        this.mContext = mContext;
        this.titleName = titleName;
        this.contentDes = contentDes;
        // initView must run first: it inflates the layout and finds content_close, which
        // initListener attaches to.
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.contentdes_layout, null);
        setContentView(view);

        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width with height wrapped to the content, so a long description makes the popup
        // taller.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupWindow);

        content_title = (TextView) view.findViewById(R.id.content_title);
        content_close = (ImageView) view.findViewById(R.id.content_close);
        content_des = (TextView) view.findViewById(R.id.content_des);

        content_title.setText(titleName);
        content_des.setText(contentDes);
    }

    private void initListener() {
        content_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
