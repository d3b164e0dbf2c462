/*
 * Binds one store's part of an order-confirmation list: delivery choice, fees, invoice, buyer
 * note, product list and totals for each UserOrderInfoBean. When a delivery option is tapped, the
 * new type is written into the bean and reported to the registered storeOrderClickListener, which
 * also receives taps on the store name and the invoice row. The flags set through the setters
 * (special order, intra-city, points exchange) and the buyer must be set before binding, because
 * convert reads them each time a row is drawn. Delivery types are coded 0 normal, 1 on-time, 2
 * in-city and 3 self-pickup.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.LogisticsBean;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemStoreOrderAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean> {
    /**
     * When true, the invoice row is hidden and the flag is passed on to the nested product
     * adapter.
     */
    private boolean isJifenChange;//是否是积分兑换
    private UserBean buyUser;
    /**
     * Picks which delivery buttons convert shows: in-city plus self-pickup when true, normal and
     * on-time plus self-pickup when false; specialOrder takes precedence over it.
     */
    private boolean isIntraCity;//是否是同城

    public void setIntraCity(boolean intraCity) {
        isIntraCity = intraCity;
    }

    private boolean specialOrder;

    public void setSpecialOrder(boolean specialOrder) {
        this.specialOrder = specialOrder;
    }

    public void setJifenChange(boolean jifenChange) {
        isJifenChange = jifenChange;
    }

    /**
     * Receives store-name, invoice and delivery-type events; all calls to it are null-checked, so
     * rows still bind with no listener set.
     */
    private storeOrderClickListener storeClickListener;
    private Map<Integer, String> orderUserMessage = new HashMap<>();
    private String useAddress = "";
    private int priceType;//销售价格

    public void setUseAddress(String useAddress) {
        this.useAddress = useAddress;
    }

    public ItemStoreOrderAdapter(Context context, List<UserOrderInfoBean> mlist) {
        super(context, mlist);
        priceType = getApp().getSalePriceType();
    }

    public storeOrderClickListener getStoreClickListener() {
        return storeClickListener;
    }

    public void setStoreClickListener(storeOrderClickListener storeClickListener) {
        this.storeClickListener = storeClickListener;
    }
    /**
     * Must be called before the list binds, since convert dereferences buyUser to check its
     * company type and branch flag.
     */
    public void setBuyUser(UserBean buyUser) {
        this.buyUser = buyUser;
    }
    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_confirmorder_store;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final UserOrderInfoBean data, final int p) {
        LinearLayout userLayout = holder.getView(R.id.confirmOrder_userLy);
        ImageView userHead = holder.getView(R.id.confirmorder_userHead);
        TextView userName = holder.getView(R.id.confirmOrder_userName);
        LinearLayout logisticLayout = holder.getView(R.id.logisticTypeLy);
        RadioButton nomalRb = holder.getView(R.id.dev_nomalRb);
        RadioButton exactRb = holder.getView(R.id.dev_exactRb);
        RadioButton inCityRb = holder.getView(R.id.inCityRb);
        RadioButton selfPickRb = holder.getView(R.id.selfPickRb);
        TextView expressName = holder.getView(R.id.logisticName);
        TextView expressDesName = holder.getView(R.id.logisticDes);
        // Special orders offer only on-time delivery and self-pickup; a type other than 1 or 3
        // leaves neither button checked here.
        if (specialOrder){
            exactRb.setVisibility(View.VISIBLE);
            inCityRb.setVisibility(View.GONE);
            nomalRb.setVisibility(View.GONE);
            if (data.getDeliveryType() == 1){
                exactRb.setChecked(true);
            }else   if (data.getDeliveryType()==3){
                selfPickRb.setChecked(true);
            }
        } else if (!isIntraCity){//判断是否是同城订单配送方式（普通or准时达）
            nomalRb.setVisibility(View.VISIBLE);
            exactRb.setVisibility(View.VISIBLE);
            inCityRb.setVisibility(View.GONE);
            // Off-city orders fall back to the normal button for any type other than 1 or 3,
            // including in-city type 2.
            if (data.getDeliveryType()==0){//非同城，快递默认是普通
                nomalRb.setChecked(true);
            }else   if (data.getDeliveryType()==1){
                exactRb.setChecked(true);
            }else   if (data.getDeliveryType()==3){
                selfPickRb.setChecked(true);
            }else {
                nomalRb.setChecked(true);//其他情况默认普通
            }
            expressName.setText("运费");
        }else {//同城
            nomalRb.setVisibility(View.GONE);
            exactRb.setVisibility(View.GONE);
            inCityRb.setVisibility(View.VISIBLE);
            // In-city orders check the in-city button for every type except 3, so a stored 0 or 1
            // shows as in-city.
            if (data.getDeliveryType()==3){
                selfPickRb.setChecked(true);
            }else {
                inCityRb.setChecked(true);
            }
            expressName.setText("配送费");
        }
        //普通
        nomalRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each delivery button calls the listener only when the type actually changes, so
                // tapping the already-selected option sends no duplicate event.
                if (data.getDeliveryType() != 0) {
                    data.setDeliveryType(0);
                    if (storeClickListener != null) {
                        storeClickListener.onSelectExpress(0, data, p);
                    }
                }
            }
        });
        //准时达
        exactRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getDeliveryType() != 1) {
                    data.setDeliveryType(1);
                    if (storeClickListener != null) {
                        storeClickListener.onSelectExpress(1, data, p);
                    }
                }
            }
        });
        //同城
        inCityRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getDeliveryType() != 2) {
                    data.setDeliveryType(2);
                    if (storeClickListener != null) {
                        storeClickListener.onSelectExpress(2, data, p);
                    }
                }
            }
        });

        //自提
        selfPickRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getDeliveryType() != 3) {
                    data.setDeliveryType(3);
                    if (storeClickListener != null) {
                        storeClickListener.onSelectExpress(3, data, p);
                    }
                }
            }
        });
        // Shows the amount still missing for free shipping only when it is above 0 and below 10000
        // and the order is not self-pickup; with a threshold of 99 and a shortfall of 20 it reads
        // "满99包邮，还差20元".
        if (data.getLogistics() != null && data.getYunfeiFree() < 10000 && data.getYunfeiFree() > 0 && data.getDeliveryType() != 3) {
            expressDesName.setText("满" + data.getLogistics().getDefaultamount() + "包邮，还差"+ data.getYunfeiFree() +"元");
            expressDesName.setVisibility(View.VISIBLE);
        } else {
            expressDesName.setVisibility(View.GONE);
        }
        //运费
        PriceTextView yunfeipriceTv = holder.getView(R.id.yunfeiPrice);
        LinearLayout packPriceLayout = holder.getView(R.id.packPriceLy);
        PriceTextView packPriceTv = holder.getView(R.id.packPriceTv);
        // The packing fee row appears only for a positive fee; zero or a negative value hides it.
        if (data.getPackPrice() > 0) {
            packPriceTv.setPriceText(data.getPackPrice());
            packPriceLayout.setVisibility(View.VISIBLE);
        } else {
            packPriceLayout.setVisibility(View.GONE);
        }
        //店铺信息
        LinearLayout storeLayout = holder.getView(R.id.confirmOrder_storeLy);
        TextView storeName = holder.getView(R.id.confirmOrder_storeName);
        LinearLayout closeLayout = holder.getView(R.id.closeStoreLy);
        // Hidden first on every bind so a recycled row never keeps the closed-store notice from a
        // previous order.
        closeLayout.setVisibility(View.GONE);
        // Only buyers whose company type contains "个人" or "业务员" are warned when the store is not
        // open.
        if (buyUser.getOurcompanytype().contains("个人")|| buyUser.getOurcompanytype().contains("业务员")) {
            if (data.getTbAdmin() != null) {
                if (!data.getTbAdmin().isOpen()) {
                    closeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        RecyclerView productsRv = holder.getView(R.id.confirmOrder_productsRV);
        LinearLayout fapiaoLayout = holder.getView(R.id.storeFapiaoLy);
        if (isJifenChange){
            fapiaoLayout.setVisibility(View.GONE);
        }else{
            fapiaoLayout.setVisibility(View.VISIBLE);
        }
        TextView fapiaoTv = holder.getView(R.id.fapiao);
        LinearLayout logisticsLayout = holder.getView(R.id.storeLogisticsLy);
        final EditText beizhuEd = holder.getView(R.id.beizhuContent);
        TextView expressDes = holder.getView(R.id.expressDes);
        TextView productSum = holder.getView(R.id.productSum);

        LinearLayout priceLayout = holder.getView(R.id.storePriceLy);
        LinearLayout areaYunfeiLayout = holder.getView(R.id.storeYunfeiPriceLy);
        PriceTextView sumPrice = holder.getView(R.id.store_orderPrice);
        // The store subtotal is shown for merged companies or buyers with branches, and its
        // regional freight row only when regional fares are also enabled.
        if (getApp().isMergeCompany() || buyUser.isHasBranch()){
            priceLayout.setVisibility(View.VISIBLE);
            if (getApp().isRegionFare()){
                areaYunfeiLayout.setVisibility(View.VISIBLE);
            }else {
                areaYunfeiLayout.setVisibility(View.GONE);
            }
        }else {
            priceLayout.setVisibility(View.GONE);
            areaYunfeiLayout.setVisibility(View.GONE);
        }
        //多门店显示用户信息
        if (buyUser.isHasBranch()){
            userName.setText(data.getUsername());
            userLayout.setVisibility(View.VISIBLE);

            if (getApp().isSinglestore()){//如果是单门店，则隐藏门店信息
                storeLayout.setVisibility(View.GONE);
            }
        }else {
            userLayout.setVisibility(View.GONE);
        }

        if (data.getInvoice() != null) {
            fapiaoTv.setText(data.getInvoice().getHeadertype() + " - " + data.getInvoice().getHeadername());
        } else {
            fapiaoTv.setText("未申请发票");
        }
        if (data.getTbAdmin() != null) {
            storeName.setText(data.getTbAdmin().getFullname());
        }
        List<OrderItemBean> mlist = data.getOrderItems();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        productsRv.setLayoutManager(manager);
        // A fresh product adapter is built on each bind, so the nested list always reflects this
        // order's items.
        ItemConfirmProductAdapter pAdapter = new ItemConfirmProductAdapter(mContext, mlist);
        pAdapter.setShowType(ItemConfirmProductAdapter.ORDER_NOMAL_SHOW);
        pAdapter.setJifenChange(isJifenChange);
        productsRv.setAdapter(pAdapter);

        int number = 0;
        float allPrice = data.getTotal();
        LogisticsBean logistics = data.getLogistics();
        if (logistics != null) {
            logisticsLayout.setVisibility(View.VISIBLE);
            String reMark = logistics.getRemarks();
            // Picks the shipping note: an active promotion uses the interval amount; remarks that
            // already contain the default amount's string form are shown unchanged to avoid
            // repeating it; otherwise a default amount above -1 is prefixed to the remarks or to a
            // fixed remote-area note.
            if (logistics.isActionDate()) {
                expressDes.setText("活动中：满" + logistics.getIntervalamount() + "包邮, 新疆，西藏，等偏远地区不包邮");
            }else if (!TextUtils.isEmpty(reMark) && reMark.contains(logistics.getDefaultamount() + "")) {
                expressDes.setText(reMark);
            }else if (logistics.getDefaultamount() > -1){
                if (!TextUtils.isEmpty(reMark)) {
                    expressDes.setText("满" + logistics.getDefaultamount() + "包邮，" + reMark);
                }else {
                    expressDes.setText("满" + logistics.getDefaultamount() + "包邮, 新疆，西藏，等偏远地区不包邮");

                }
            }
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
        logisticsLayout.setVisibility(View.GONE);
        yunfeipriceTv.setPriceText(data.getYunfei());
        // The watcher from this view's previous binding is removed before setText; otherwise
        // typing, or the setText itself, would copy this order's note into the earlier order's
        // bean.
        Object oldBeizhuWatcher = beizhuEd.getTag(R.id.beizhuContent);
        if (oldBeizhuWatcher instanceof TextWatcher) {
            beizhuEd.removeTextChangedListener((TextWatcher) oldBeizhuWatcher);
        }
        beizhuEd.setText(data.getUsermessage());
        TextWatcher beizhuWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                data.setUsermessage(s.toString());
            }
        };
        // The new watcher is stored in the view's tag so the next bind of this recycled view can
        // find and remove it.
        beizhuEd.addTextChangedListener(beizhuWatcher);
        beizhuEd.setTag(R.id.beizhuContent, beizhuWatcher);
        // Counts items in units of their minimum purchase quantity, so 6 units of an item sold in
        // packs of 3 adds 2.
        for (OrderItemBean item : mlist) {
            number = number + Math.round(item.getNumber() / item.getMinnumber());
        }
        productSum.setText("共" + number + "件");
        sumPrice.setPriceText(allPrice);
        //店铺
        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeClickListener != null) {
                    if (data.getTbAdmin() != null) {
                        storeClickListener.onStoreNameClick(data.getTbAdmin());
                    }
                }
            }
        });
        //发票
        fapiaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeClickListener != null) {
                    storeClickListener.onClickSubmitFapiao(data,p);
                }
            }
        });

    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean data, int p) {

    }

    /**
     * Callbacks for store header taps, invoice row taps and delivery type changes; the delivery
     * callback receives the new type code, the bean already updated, and the row position.
     */
    public interface storeOrderClickListener {
        void onStoreNameClick(TbAdminBean data);

        void onClickSubmitFapiao(UserOrderInfoBean data, int p);

        void onSelectExpress(int type, UserOrderInfoBean data, int p);

    }
}
