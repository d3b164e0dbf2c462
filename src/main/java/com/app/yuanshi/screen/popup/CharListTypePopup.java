/*
 * Shows a full-width popup with an optional title, a vertical list of strings and a close icon.
 * Each row is drawn in black with its mark hidden, except the adapter's selected position, which
 * is drawn in red with the mark shown. A row tap is wrapped in a Message for mHandler, which
 * refreshes the list, reports the string and its position to the registered onReasonContentSelect,
 * and dismisses the popup. The constructor builds the views and the adapter, so setSelectListener
 * may be called at any time before a tap.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class CharListTypePopup extends PopupWindow {

    Activity mContext;
    TextView char_title;
    RecyclerView char_rv;
    ImageView char_close;

    String titleName;
    List<String> charListContent;
    onReasonContentSelect selectListener;

    /**
     * Bound to the Looper of the constructing thread by the no-argument constructor; only what 1
     * is handled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    char_rv.getAdapter().notifyDataSetChanged();
                    // msg.obj is the tapped element and arg2 its position; with no listener set, a
                    // tap only dismisses.
                    if(selectListener != null)  selectListener.onSelect(msg.obj.toString(),msg.arg2);
                    dismiss();
                    break;
            }
        }
    };

    public interface onReasonContentSelect{
        public void onSelect(String msg, int index);
    }

    /**
     * titleName may be null or empty, in which case initView hides the title view.
     */
    public CharListTypePopup(Activity mContext, String titleName, List<String> charListContent){
        this.mContext = mContext;
        this.charListContent = charListContent;
        this.titleName = titleName;
        initView();
        initListener();
    }

    private void initView(){
        View popupView = View.inflate(mContext, R.layout.charlist_popup_layout, null);
        this.setContentView(popupView);
        // PopupWindow needs a non-null background drawable on older platform versions to handle
        // the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With clipping off, the window may extend beyond the screen bounds; outside touches do
        // not dismiss it, but since it is focusable the back key still reaches it.
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupWindow);

        char_title = (TextView) popupView.findViewById(R.id.char_title);
        char_rv = (RecyclerView) popupView.findViewById(R.id.char_rv);
        char_close = (ImageView) popupView.findViewById(R.id.char_close);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        char_title.setText(titleName);
        // GONE rather than INVISIBLE, so an empty title takes no space in the layout.
        if(TextUtils.isEmpty(titleName)){
            char_title.setVisibility(View.GONE);
        }
        char_rv.setLayoutManager(linearLayoutManager);
        char_rv.setAdapter(new BaseRecyclerViewAdapter(mContext,charListContent) {

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object bean, int position) {
                TextView reason_content = (TextView) holder.getView(R.id.reason_content);
                ImageView reason_select = (ImageView) holder.getView(R.id.reason_select);
                // Every bound row is first reset to a hidden mark and black text, because
                // RecyclerView reuses holders and a recycled row would otherwise keep an earlier
                // row's highlight.
                reason_select.setVisibility(View.GONE);
                reason_content.setTextColor(Color.BLACK);
                reason_content.setText(bean.toString());

                // getSelection comes from BaseRecyclerViewAdapter; only the row at that position
                // gets the visible mark and red text.
                if(getSelection()==position){
                    reason_select.setVisibility(View.VISIBLE);
                    reason_content.setTextColor(Color.RED);
                }
            }

            @Override
            public void itemViewClickListener(Object bean, int position) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = bean;
                msg.arg2= position;
                // sendMessage queues the tap, so the refresh, listener call and dismiss run after
                // this click callback returns.
                mHandler.sendMessage(msg);
            }

            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_refundreason;
            }
        });

        char_rv.getAdapter().notifyDataSetChanged();
    }

    private void initListener(){
        char_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the popup without changing the window's background
                // alpha.
                dismiss();
            }
        });
    }

    public void setSelectListener(onReasonContentSelect selectListener) {
        this.selectListener = selectListener;
    }
}
