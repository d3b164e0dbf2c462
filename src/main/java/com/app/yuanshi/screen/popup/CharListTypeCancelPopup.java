/*
 * Shows a full-width popup that lists strings in a vertical RecyclerView and has a cancel text. A
 * row tap is wrapped in a Message for mHandler, which refreshes the list, reports the string and
 * its position to the registered onReasonContentSelect, and dismisses the popup. The cancel text
 * dismisses it and resets the window's background alpha. The constructor builds all views, so the
 * popup is ready to show once constructed.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class CharListTypeCancelPopup extends PopupWindow {

    Activity mContext;
    RecyclerView char_rv;
    TextView popupCancelTv;

    List<String> charListContent;
    onReasonContentSelect selectListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the popup, so
     * construction must happen on a Looper thread, normally the main thread; messages whose what
     * is not 1 are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    char_rv.getAdapter().notifyDataSetChanged();
                    // msg.obj is the tapped list element and arg2 its position; with no listener
                    // set, a tap only dismisses.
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
     * initView must run before initListener, because the listener needs popupCancelTv to be bound.
     */
    public CharListTypeCancelPopup(Activity mContext, List<String> charListContent){
        this.mContext = mContext;
        this.charListContent = charListContent;
        initView();
        initListener();
    }

    private void initView(){
        View popupView = View.inflate(mContext, R.layout.charlistpopupcancel_layout, null);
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
        // With clipping off, the window may extend beyond the screen bounds.
        this.setClippingEnabled(false);
        // Touches outside do not dismiss the popup; because it is focusable, the back key still
        // reaches it.
        this.setOutsideTouchable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupWindow);

        char_rv = (RecyclerView) popupView.findViewById(R.id.char_rv);
        popupCancelTv = (TextView) popupView.findViewById(R.id.popupCancelTv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        char_rv.setLayoutManager(linearLayoutManager);
        // Rows use item_map_app and show each element's toString in its appName view.
        char_rv.setAdapter(new BaseRecyclerViewAdapter(mContext,charListContent) {

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object bean, int position) {
                TextView reason_content = (TextView) holder.getView(R.id.appName);
                reason_content.setText(bean.toString());
            }

            @Override
            public void itemViewClickListener(Object bean, int position) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = bean;
                msg.arg2= position;
                // sendMessage queues the tap, so the handler runs after this click callback has
                // returned.
                mHandler.sendMessage(msg);
            }

            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_map_app;
            }
        });
        char_rv.getAdapter().notifyDataSetChanged();
    }

    private void initListener(){
        popupCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sets the activity window's background alpha back to fully opaque, undoing any
                // dimming applied when the popup was shown.
                CommonUtil.bgAlpha(mContext,1.0f);
            }
        });
    }

    public void setSelectListener(onReasonContentSelect selectListener) {
        this.selectListener = selectListener;
    }
}
