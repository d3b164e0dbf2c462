/*
 * Shows a full-width popup whose height the caller supplies, listing the express entries read from
 * the bundled express.json asset through ItemExpressAdapter. The constructor builds the views
 * first and loads the data second, because initData reaches the adapter that initView attaches to
 * express_rv. Tapping an entry's text passes that text to the onTrackSelect listener, when one is
 * set, and then closes the popup.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.adapter.ItemExpressAdapter;
import com.app.yuanshi.data.ExpressDataBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递单选择
 */

public class RefundExpressPopup extends PopupWindow {
    Activity mContext;
    RecyclerView express_rv;
    List<ExpressDataBean> expressDataList = new ArrayList<>();
    private onTrackSelect selectListener;
    int popupHeight;

    public interface onTrackSelect{
        void onSelect(String text);
    }

    /**
     * popupHeight must be stored before initView runs, because initView hands it to setHeight; a
     * value such as 600 gives a window 600 pixels tall.
     */
    public RefundExpressPopup(Activity context, int popupHeight) {
        this.mContext = context;
        this.popupHeight = popupHeight;
        initView();
        initData();
    }

    public void setSelectListener(RefundExpressPopup.onTrackSelect selectListener) {
        this.selectListener = selectListener;
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.expresspopup_layout, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setFocusable(true);
        setClippingEnabled(false); // 设置窗口不会扩张以至于覆盖到托盘区域
        setOutsideTouchable(false);//点击外部不会消失
        setAnimationStyle(R.style.PopupWindow);
        express_rv = contentView.findViewById(R.id.express_rv);
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        express_rv.setLayoutManager(mManager);
        ItemExpressAdapter expressAdapter = new ItemExpressAdapter(mContext, expressDataList);
        expressAdapter.setExpressClickListener(new ItemExpressAdapter.IExpressClickListener() {
            @Override
            public void onItemTextClick(String text) {
                // The listener is optional: with none set, a tap still closes the popup but
                // reports nothing.
                if(selectListener != null)
                    selectListener.onSelect(text);
                dismiss();
            }
        });
        express_rv.setAdapter(expressAdapter);
    }

    private void initData(){
         expressDataList.clear();
         String expressData = CommonUtil.getJson(mContext, "express.json");
         // fastjson maps each element of the JSON array to an ExpressDataBean, keeping the order
         // of the file, and the adapter is told to redraw afterwards.
         List<ExpressDataBean> dataBeans = JSON.parseArray(expressData, ExpressDataBean.class);
         expressDataList.addAll(dataBeans);
         express_rv.getAdapter().notifyDataSetChanged();
    }

}
