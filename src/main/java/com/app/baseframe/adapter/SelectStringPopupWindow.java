/*
 * Shows a popup that lists the given strings in a vertical RecyclerView and reports which one the
 * user taps. The constructor stores the activity, list and listener and then builds the whole view
 * at once, so both list and listener must be supplied at construction. A tap flows from the
 * adapter's click callback to selectTime with the string and its position, after which the popup
 * closes itself following a short delay.
 */
package com.app.baseframe.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class SelectStringPopupWindow extends PopupWindow {

    Activity mContext;
    timeSelectedListener selectedListener;
    List<String> timeTypeList;


    public SelectStringPopupWindow(Activity context, List<String> timeTypeList,timeSelectedListener selectedListener){
        super(context);
        mContext=context;
        this.selectedListener = selectedListener;
        this.timeTypeList = timeTypeList;
        initView();

    }


    private void initView() {
        View contentView = View.inflate(mContext, R.layout.stringlistselectpop_layout, null);
        setContentView(contentView);

        setBackgroundDrawable(new BitmapDrawable());

        // The window manager is used only to read the screen height, and the popup takes 90
        // percent of it; for example a 2000-pixel display gives (int) 1800.0 = 1800.
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight((int) (m.getDefaultDisplay().getHeight() * 0.9));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RecyclerView select_rv= (RecyclerView) contentView.findViewById(R.id.timeTypeRv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        select_rv.setLayoutManager(layoutManager);
        ItemTimeTypeAdapter timeTypeAdapter = new ItemTimeTypeAdapter(mContext, timeTypeList);
        select_rv.setAdapter(timeTypeAdapter);

        timeTypeAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                // The clicked item is cast to String, which holds because the adapter was built
                // over this same string list.
                String timeType= (String) o;
                timeTypeAdapter.notifyDataSetChanged();
                if (selectedListener != null) {
                    selectedListener.selectTime(timeType, position);
                }
                // The no-argument Handler uses the looper of the thread handling the click, so
                // dismiss runs on that thread about 100 ms later, after the selection callback has
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    public interface timeSelectedListener{
        public void selectTime(String str,int postion);
    }

}
