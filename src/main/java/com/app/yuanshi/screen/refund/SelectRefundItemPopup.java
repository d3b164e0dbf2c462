/*
 * Shows a popup where the user picks which order items to include in an after-sale request. The
 * item it was opened from comes first and is pre-checked. After it come the other items whose
 * status is "Buying" or "RefundRefuse", unchecked. Selection lives in each OrderItemBean's chosed
 * flag, which this popup sets on the caller's objects; selectItems is rebuilt from those flags
 * whenever the adapter or the select-all box changes them. The next button hands the selection to
 * RefundClickListener and closes the popup, and every close restores the background alpha.
 */
package com.app.yuanshi.screen.refund;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.yuanshi.adapter.ItemRefunditemAdapter;
import com.app.yuanshi.data.OrderItemBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class SelectRefundItemPopup extends PopupWindow {
    RecyclerView selectView;
    TextView select_cancel;
    List<OrderItemBean> allOrderitemList = new ArrayList<>();
    List<OrderItemBean> selectItems = new ArrayList<>();

    CheckBox refundAllCheck;
    private TextView nextBtn;
    private View view;
    private Activity activity;
    RefundClickListener clickListener;
    /**
     * initView must run before initData and initListener, since both use the views it looks up.
     */
    public SelectRefundItemPopup(Activity context, OrderItemBean currentOrderItem,
                                 List<OrderItemBean> allSaleableOrderItemList,
                                 final RefundClickListener clickListener) {
        this.activity=context;
        this.clickListener=clickListener;
        initView();
        // other items that can still be refunded, listed after the current one
        List<OrderItemBean> tempList = new ArrayList<>();
        for (OrderItemBean orderItemBean : allSaleableOrderItemList) {
            // Skips the current item here so it is not listed twice; it is added first below.
            if (orderItemBean.getId() != currentOrderItem.getId()) {
                if (orderItemBean.getStatus().equals("Buying")
                        || orderItemBean.getStatus().equals("RefundRefuse")) {
                    // Clears any earlier selection flag, so only the current item starts out
                    // chosen.
                    orderItemBean.setChosed(false);
                    tempList.add(orderItemBean);
                }
            }
        }
        currentOrderItem.setChosed(true);
        allOrderitemList.add(currentOrderItem);
        selectItems.add(currentOrderItem);
        allOrderitemList.addAll(tempList);

        initData();

        initListener();
    }

    private void initView(){
        this.view=View.inflate(activity,R.layout.dialog_selectrefund_layout,null);
        setContentView(view);

        selectView=(RecyclerView) view.findViewById(R.id.selectRefundItemsRv);
        select_cancel=(TextView) view.findViewById(R.id.select_cancel);
        refundAllCheck=(CheckBox) view.findViewById(R.id.refundAllCheck);
        nextBtn = (TextView) view.findViewById(R.id.nextBtn);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // The popup takes 85% of the screen height, for example 1700 px on a 2000 px screen.
        int popHeight = (int)(screenHeight*0.85);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popHeight);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        this.setAnimationStyle(R.style.PopupWindow);
    }
    private void initListener(){
        refundAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the box's new state to every listed item, rebuilds selectItems from the
                // flags, then redraws the list so each row's checkbox matches.
                CheckBox box=(CheckBox) v;
                boolean isChecked=box.isChecked();
                selectItems.clear();
                for(OrderItemBean orderItemBean:allOrderitemList){
                    orderItemBean.setChosed(isChecked);
                    if(orderItemBean.getChosed()){
                        selectItems.add(orderItemBean);
                    }
                }
                selectView.getAdapter().notifyDataSetChanged();
            }
        });
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one item must be chosen before moving on.
                if(selectItems.size()<1){
                    Toast.makeText(activity,"请选择要售后的商品",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the popup's own selectItems list, not a copy.
                clickListener.OnNextListener(selectItems);
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        // Runs for every call to dismiss, including cancel and next, so the background dimming is
        // removed however the popup closes.
        super.dismiss();
        CommonUtil.bgAlpha(activity,1.0f);
    }

    private void initData(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        selectView.setLayoutManager(mLayoutManager);
        ItemRefunditemAdapter adapter=new ItemRefunditemAdapter(activity,allOrderitemList);
        adapter.setShowCheck(true);
        adapter.setClickListener(new ItemRefunditemAdapter.RefundItemClickListener() {
            @Override
            public void OnCheckListener(boolean isChecked,int position) {
                // Ignores the arguments and rebuilds the selection from the chosed flags of all
                // listed items. The select-all box is then ticked only when every item is chosen.
                selectItems.clear();
                for(OrderItemBean orderItemBean:allOrderitemList){
                    if(orderItemBean.getChosed()){
                        selectItems.add(orderItemBean);
                    }
                }
                if(allSelect()==allOrderitemList.size()){
                    refundAllCheck.setChecked(true);
                }else{
                    refundAllCheck.setChecked(false);
                }
            }

            @Override
            public void refundChange() {

            }
        });
        selectView.setAdapter(adapter);

    }

    /**
     * Counts the listed items whose chosen flag is set, for comparison with the list size.
     */
    private int allSelect(){
        int count=0;
        for(int i=0;i<allOrderitemList.size();i++){
            if(allOrderitemList.get(i).getChosed()){
                count++;
            }
        }
        Logger.i("选择了"+count+"的商品");
        return count;
    }

    public interface RefundClickListener{
        void OnNextListener(List<OrderItemBean> itemBeanList);
    }
}
