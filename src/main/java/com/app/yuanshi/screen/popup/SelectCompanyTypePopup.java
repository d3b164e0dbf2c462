/*
 * Lets the user pick one string from a list the caller passes in, shown in a popup as wide as the
 * window and 40% of the display height. The constructor runs initView, initData and initListener
 * in that order, because the later two use the RecyclerView and the cancel button that initView
 * looks up. Tapping a row reports its text and position to the onTypeSelect callback and then
 * closes the popup. The cancel button closes it without reporting.
 */
package com.app.yuanshi.screen.popup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 选择类型的popup
 */

public class SelectCompanyTypePopup extends PopupWindow {
    private Context mContext;
    private View view;
    private String title;
    RecyclerView selectView;
    TextView select_cancel;

    private onTypeSelect selectClick;
    private TextView select_title;

    public interface onTypeSelect{
        void onSelect(String type, int pos);
    }

    /**
     * select must not be null, because a row tap calls it directly.
     */
    public SelectCompanyTypePopup(Context context, String title, List<String> typeList, onTypeSelect select) {
        this.mContext = context;
        this.selectClick = select;
        this.title = title;
        initView();
        initData(typeList);
        initListener();
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.dialog_selectlist_layout, null);
        setContentView(view);

        selectView = view.findViewById(R.id.rv_selectList);
        select_cancel = view.findViewById(R.id.select_cancel);
        select_title = view.findViewById(R.id.select_title);
        select_title.setText(title);
        ((TextView) view.findViewById(R.id.select_title)).setVisibility(View.GONE);

        // h is the height of the default display in pixels; a 2000-pixel display gives (int)(2000
        // * 0.4) = 800 for the popup height, and the cast drops any fraction.
        int h = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight() ;
        int popupHeight = (int)(h * 0.4);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(popupHeight);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        setClippingEnabled(false); // 设置窗口不会扩张以至于覆盖到托盘区域
        //点击外部不会消失
        this.setOutsideTouchable(false);
        //设置窗口的进出动画
        this.setAnimationStyle(R.style.PopupWindow);
    }

    private void initListener() {
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData(List<String> datas) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        selectView.setLayoutManager(manager);

        selectView.setAdapter(new BaseRecyclerViewAdapter(mContext, datas) {
            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_selecttext_layout;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object o, int position) {
                TextView selectText = (TextView) holder.getView(R.id.selectText);
                // Rows show o.toString(), which for the String items of typeList is the string
                // itself.
                selectText.setText(o.toString());
            }

            @Override
            public void itemViewClickListener(Object o, int position) {
                // The row text and the position handed in by BaseRecyclerViewAdapter reach the
                // callback before the popup closes, so the caller receives the choice even though
                // the window goes away right after.
                selectClick.onSelect(o.toString(), position);
                SelectCompanyTypePopup.this.dismiss();
            }
        });
    }
}
