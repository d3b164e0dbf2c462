/*
 * Half-screen bottom popup listing a product's attributes as name and value rows. The constructor
 * inflates the views, stores the list, then builds the adapter and the close listener. Tapping any
 * row or the close icon dismisses it, and every dismissal resets the activity's background alpha
 * to 1.0.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.content.Context;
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
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.Productdescribe;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class LookProductDesPopup extends PopupWindow {
    private Activity activity;
    List<Productdescribe> typeList;
    RecyclerView rv_showListRv;
    ImageView closeImg;
    private View view;

    public LookProductDesPopup(Activity context, List<Productdescribe> typeList) {
        this.activity = context;
        // initView must come before initData, which uses rv_showListRv, and typeList must be
        // assigned before initData hands it to the adapter.
        initView();
        this.typeList = typeList;
        initData();
        initListener();
    }

    private void initView() {
        setContentView(view = View.inflate(activity, R.layout.productdespopup_layout, null));
        rv_showListRv = (RecyclerView) view.findViewById(R.id.rv_showListRv);
        closeImg = (ImageView) view.findViewById(R.id.closeImg);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Truncating int cast: a 1920 px display gives 960.
        int h = (int) (windowManager.getDefaultDisplay().getHeight() * 0.5);//设置高度为屏幕高度的0.5
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(h);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupWindow);
    }

    private void initListener() {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_showListRv.setLayoutManager(mLayoutManager);
        BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter(activity, typeList) {
            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_productdes;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object item, int position) {
                Productdescribe typeListBean = (Productdescribe) item;
                TextView desName = (TextView) holder.getView(R.id.desName);//名列
                TextView desContent = (TextView) holder.getView(R.id.desContent);//值 列
                View bottomLine = holder.getView(R.id.bottomLine);

                // Names are wrapped in 【】 brackets, e.g. an attribute named Size shows as 【Size】.
                desName.setText("【" + typeListBean.getAttrname() + "】");
                desContent.setText(typeListBean.getAttrvalue());
                // The divider is set both ways because holders are recycled: a holder bound as the
                // last row and reused elsewhere would otherwise keep it hidden. With three items,
                // only position 2 hides it.
                if (position == getItemCount() - 1) {//最后一项不显示分隔线
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void itemViewClickListener(Object item, int position) {
                dismiss();
            }
        };
        rv_showListRv.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal path, so the window behind returns to full opacity whether
        // the close icon or a row was tapped.
        CommonUtil.bgAlpha(activity, 1.0f);//消失屏幕透明度变为正常
    }
}
