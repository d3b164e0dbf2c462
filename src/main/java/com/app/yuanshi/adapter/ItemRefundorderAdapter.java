/*
 * Binds each RefundBean into one refund row. It reads the refund's order item and that item's
 * product, then fills in the store name, the refund-type label, the product image and name, this
 * refund's pending amount and the status text. When the refund carries exchange refunds, they are
 * shown in a nested vertical list, and their amounts are added into a combined total. Clicks on
 * the store area, the product area and the view-order button go to an optional listener set
 * through setRefundorderClickListener. The product area and the view-order button both call
 * OnProductDetailClick with the same order item.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.RefundBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemRefundorderAdapter extends BaseRecyclerViewAdapter<RefundBean> {

    /**
     * Read once in the constructor from the app's sale price type, so a later change to that
     * setting is not seen by this adapter instance.
     */
    private int priceType;

    public ItemRefundorderAdapter(Context context, List<RefundBean> datas) {
        super(context, datas);
        priceType = getApp().getSalePriceType();
    }

    /**
     * The store click receives the product, while the product-area and view-order clicks receive
     * the order item that wraps it.
     */
    public interface ItemRefundorderClickListener {
        void OnStoreNameClick(ProductInfoBean productInfoBean);

        void OnProductDetailClick(OrderItemBean orderItemBean);
    }

    /**
     * Stays null until the setter is called; every click handler below checks it, so clicks before
     * registration do nothing.
     */
    private ItemRefundorderClickListener refundorderClickListener;

    public void setRefundorderClickListener(ItemRefundorderClickListener refundorderClickListener) {
        this.refundorderClickListener = refundorderClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_refundorder;
    }

    @Override
    public void itemViewClickListener(RefundBean itemData, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, RefundBean itemData, int position) {
        // Every RefundBean must carry an order item, and that item must carry a product; both are
        // dereferenced here without checks.
        final OrderItemBean orderItemBean =itemData.getOrderitem();
        final ProductInfoBean productInfoBean=orderItemBean.getProduct();

        LinearLayout storeLy=(LinearLayout)viewHolder.getView(R.id.item_refundOrder_storeLy);
        TextView companyName = (TextView) viewHolder.getView(R.id.item_refundOrder_storeName);
        TextView type = (TextView) viewHolder.getView(R.id.item_refundOrder_type);
        LinearLayout productLy=(LinearLayout)viewHolder.getView(R.id.item_refundOrder_productLy);
        ImageView productImg = (ImageView) viewHolder.getView(R.id.item_refundOrder_ProImg);
        TextView prescriptinContent = (TextView) viewHolder.getView(R.id.item_refundOrder_ProName);
        TextView chufangType=(TextView)viewHolder.getView(R.id.chufangTypeTv);
        PriceTextView prescriptionPrice = (PriceTextView) viewHolder.getView(R.id.item_refundOrder_price);
        TextView refundState = (TextView) viewHolder.getView(R.id.item_refundOrder_state);

        TextView lookOrder = (TextView) viewHolder.getView(R.id.item_refundOrder_Look);

        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.exchangeRefundRv);
        PriceTextView totalRefundPrice = (PriceTextView) viewHolder.getView(R.id.totalRefundPriceTv);
        // Holders are recycled, so the exchange list is hidden first and shown again only when
        // this row has exchange refunds; otherwise a reused row would keep showing the previous
        // row's list.
        recyclerView.setVisibility(View.GONE);//默认隐藏换货列表
        if (productInfoBean.getPrescriptiontype() == 1) {
            chufangType.setVisibility(View.VISIBLE);
        } else {
            chufangType.setVisibility(View.GONE);
        }

        companyName.setText(orderItemBean.getProductioncompany());
        // Type 0 gets the returned-goods label; every other value gets the refund-only label.
        if (itemData.getType() == 0) {
            type.setText("退货");
        } else {
            type.setText("仅退款");
        }

        if(productInfoBean.getPrescriptiontype()==1){
            chufangType.setVisibility(View.VISIBLE);
        }else{
            chufangType.setVisibility(View.GONE);
        }
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfoBean.getFirstProductImageName(), productImg, 0);

        // Shows only this refund's own amount with its prefix label; the total field below can be
        // larger when exchange refunds exist.
        prescriptionPrice.setPriceTextWithDes("待退款：", itemData.getRefundamount());

        // Company id 15 builds the display name with the flag false; every other company passes
        // true.
        if (productInfoBean.getCompanyid() == 15) {
            prescriptinContent.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            prescriptinContent.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true));
        }
       // The total starts from this refund's own amount; each exchange refund's amount is folded
       // in below.
       float totalRefundAmount=itemData.getRefundamount();
        // Status is matched by exact string comparison; a value outside these six leaves
        // refundState with whatever text the holder already had.
        if (itemData.getStatus().equals("waitHandle")) {
            refundState.setText("等待商家处理");
        } else if (itemData.getStatus().equals("waitReturnGoods")) {
            refundState.setText("待退货");
        } else if (itemData.getStatus().equals("waitRefund")) {
            refundState.setText("待退款");
        } else if (itemData.getStatus().equals("refuse")) {
            refundState.setText("退款被拒绝");
        } else if (itemData.getStatus().equals("finish")) {
            refundState.setText("退款已完成");
        }else if(itemData.getStatus().equals("cancel")){
            refundState.setText("已取消退款");
        }
        List<RefundBean> exRefundList=itemData.getExRefundList();


        //若存在换货退单，显示换货单列表
        if(exRefundList!=null&&exRefundList.size()>0){
            List<OrderItemBean>exOrderItemBeans=new ArrayList<>();
            for(RefundBean refundBean2:exRefundList){
               exOrderItemBeans.add(refundBean2.getOrderitem());//换货单
                // Each exchange refund contributes its order item to the nested list and its
                // amount to the running total through FloatUtil.add, in list order.
                totalRefundAmount= FloatUtil.add(totalRefundAmount,refundBean2.getRefundamount());
            }
           // A fresh layout manager and adapter are built on every bind of a row with exchanges,
           // so the nested list always reflects this row's data.
           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
           linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
           recyclerView.setLayoutManager(linearLayoutManager);
           ItemOrderitemExchangeAdapter itemAdapter = new ItemOrderitemExchangeAdapter(mContext, exOrderItemBeans);
           itemAdapter.setShowType(ItemOrderitemExchangeAdapter.ORDER_NOMAL_SHOW);
           recyclerView.setAdapter(itemAdapter);
           recyclerView.setVisibility(View.VISIBLE);
        }
        // Set on every bind, so a recycled holder never keeps the previous row's total.
        totalRefundPrice.setPriceText(totalRefundAmount);

        // Listeners are replaced on each bind, and the anonymous classes capture this row's final
        // locals, so a click always reports the data of the row currently shown.
        storeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refundorderClickListener!=null){
                    refundorderClickListener.OnStoreNameClick(productInfoBean);//进店
                }
            }
        });
        productLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refundorderClickListener!=null){
                    refundorderClickListener.OnProductDetailClick(orderItemBean);
                }
            }
        });
        // The view-order button routes to the same callback as a tap on the product area.
        lookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refundorderClickListener!=null){
                    refundorderClickListener.OnProductDetailClick(orderItemBean);
                }
            }
        });
    }
}
