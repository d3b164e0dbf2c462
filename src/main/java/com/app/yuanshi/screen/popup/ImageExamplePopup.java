/*
 * Bottom popup showing an example photo with a title and a text of photo requirements. The
 * constructor builds the views, setContent fills them afterwards, and taps on the image are
 * forwarded to an optional listener.
 */
package com.app.yuanshi.screen.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

public class ImageExamplePopup extends PopupWindow {
    private Context mContext;
    private ImageView exampleImg;
    private TextView exampleTitle, photoRequest;
    private String popupTitle, photoRequestText;
    private int imageResourceId;

    public ImageExamplePopup(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Should be called before showing; because the views exist from the constructor onward, it can
     * also be called again to swap the content. The values are kept in fields as well.
     */
    public void setContent(String popupTitle, int imageResourceId, String photoRequestText) {
        this.popupTitle = popupTitle;
        this.imageResourceId = imageResourceId;
        this.photoRequestText = photoRequestText;
        exampleTitle.setText(popupTitle);
        exampleImg.setImageResource(imageResourceId);
        photoRequest.setText(photoRequestText);

    }

    OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.image_example_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupWindow);
        exampleTitle = (TextView) view.findViewById(R.id.exampleTitle);
        exampleImg = (ImageView) view.findViewById(R.id.exampleImg);
        photoRequest = (TextView) view.findViewById(R.id.photoRequest);

        exampleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, image taps do nothing.
                if (clickListener != null) {
                    clickListener.onImageClick();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onImageClick();
    }
}
