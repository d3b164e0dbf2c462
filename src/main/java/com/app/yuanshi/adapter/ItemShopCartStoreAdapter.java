/*
 * Binds one store per shopping-cart row: a header with the store's name and checkbox, a closed
 * label, and a nested list of the store's order items driven by ItemShopcartProductAdapter. Events
 * from the nested list are rewrapped with this row's store position and passed to the single
 * listener set through setItemShopcartStoreClickListener, so the caller can locate an item by
 * store and then product. setUser must run before rows bind, because convert reads the user's
 * company type and passes the user to each nested adapter.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemShopCartStoreAdapter extends BaseRecyclerViewAdapter<TbAdminBean> {

    /**
     * Optional receiver of every store and product event; each forward checks it for null first.
     */
    private ItemShopcartStoreClickListener itemShopcartStoreClickListener;

    public interface ItemShopcartStoreClickListener {
        void OnClickItemViewListener(int storePosition,int productPosition);

        void OnItemCheckListener(boolean checked,int storePosition,int productPosition);

        void OnClickStoreListener(TbAdminBean data);

        void OnCheckStoreListener(boolean checked,int storePosition);

        void OnAddProductNum(int storePosition,int productPosition);

        void OnDecreaseProductNum(int storePosition,int productPosition);

        void OnModifyProductNum(float Num,int storePosition,int productPosition);

        void onClickToExchange(OrderItemBean orderItemBean,int storePosition,int productPosition);

        void OnClickExchangeProduct(OrderItemBean orderItemBean);

        void onSlideDeleteListener(OrderItemBean orderItemBean,int productPosition);
    }

    /**
     * Shared with every nested product adapter through its setUser.
     */
    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setItemShopcartStoreClickListener(ItemShopcartStoreClickListener itemShopcartStoreClickListener) {
        this.itemShopcartStoreClickListener = itemShopcartStoreClickListener;
    }

    public ItemShopCartStoreAdapter(Context pContext, List<TbAdminBean> pDataList) {
        super(pContext, pDataList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_shopcart_store;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, TbAdminBean data, int position) {

        LinearLayout storeLayout = (LinearLayout) holder.getView(R.id.shopcart_storeLy);
        final CheckBox storeCheck = (CheckBox) holder.getView(R.id.cartStore_Itemchose);
        TextView storeNameText = (TextView) holder.getView(R.id.shopcart_storeName);
        RecyclerView productsRecycler = (RecyclerView) holder.getView(R.id.cartStore_productsRV);
        LinearLayout closeLayout = (LinearLayout) holder.getView(R.id.closeStoreLy);

        // Reset on every bind because row views are recycled; only the check below turns it back
        // on.
        closeLayout.setVisibility(View.GONE);

        // In single-store mode the store header is hidden, which also removes its tap target from
        // view.
        if(getApp().isSinglestore())
        {
            storeLayout.setVisibility(View.GONE);
        }
        else
        {
            storeLayout.setVisibility(View.VISIBLE);
        }


        //////店铺休息时显示标签
        if((user.getOurcompanytype().contains("个人")||
                user.getOurcompanytype().contains("业务员")) && !data.isOpen())
        {
            // Shown only when the user's company type contains either of the two labels checked
            // above and the store is not open.
            closeLayout.setVisibility(View.VISIBLE);
        }

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnClickStoreListener(data);
                }
            }
        });

        storeNameText.setText(data.getFullname());

        // Removes any decoration of this kind that this RecyclerView already holds, then adds a
        // new one.
        for (int i = productsRecycler.getItemDecorationCount() - 1; i >= 0; i--) {
            // Walking from the last index down keeps the indexes still to visit valid after a
            // removal. Clearing first stops decorations from stacking up each time a recycled row
            // is bound again.
            if (productsRecycler.getItemDecorationAt(i) instanceof StaggerDecoration) productsRecycler.removeItemDecorationAt(i);
        }
        // One vertical span makes the staggered grid lay the products out as a single column.
        StaggeredGridLayoutManager productLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        productsRecycler.setLayoutManager(productLayoutManager);
        productsRecycler.addItemDecoration(new StaggerDecoration());

        // A new adapter per bind holds this store's own order item list, so the positions it
        // reports refer to that list.
        ItemShopcartProductAdapter productAdapter = new ItemShopcartProductAdapter(mContext, data.getOrderItemList());
        productAdapter.setUser(user);
        productAdapter.setItemShopcartProductClickListener(new ItemShopcartProductAdapter.ItemShopcartProductClickListener() {

            @Override
            public void OnClickItemViewListener(int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    // The store position captured at bind time is added to each product event, so
                    // the listener receives the store position and then the product position.
                    itemShopcartStoreClickListener.OnClickItemViewListener(position,productPosition);
                }
            }

            @Override
            public void OnCheckListener(boolean checked, int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnItemCheckListener(checked,position,productPosition);
                }
            }


            @Override
            public void OnAddProductNum(int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnAddProductNum(position,productPosition);
                }
            }

            @Override
            public void OnDecreaseProductNum(int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnDecreaseProductNum(position,productPosition);
                }
            }

            @Override
            public void OnModifyProductNum(float Num, int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnModifyProductNum(Num,position,productPosition);
                }
            }

            @Override
            public void onClickToExchange(OrderItemBean orderItemBean, int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.onClickToExchange(orderItemBean,position,productPosition);
                }
            }

            @Override
            public void OnClickExchangeProduct( OrderItemBean orderItemBean) {
                if(itemShopcartStoreClickListener != null)
                {
                    // Exchange-product taps carry only the order item, with no positions.
                    itemShopcartStoreClickListener.OnClickExchangeProduct(orderItemBean);
                }
            }

            @Override
            public void onSlideDeleteProduct( OrderItemBean orderItemBean,int productPosition) {
                if(itemShopcartStoreClickListener != null)
                {
                    // Slide deletes pass the order item and its product position, but not the
                    // store position.
                    itemShopcartStoreClickListener.onSlideDeleteListener(orderItemBean,productPosition);
                }
            }
        });
        productsRecycler.setAdapter(productAdapter);

        // The checkbox is set from the store's chosen flag before the click listener is attached.
        // setChecked does not fire an OnClickListener, so binding never reports a change.
        storeCheck.setChecked(data.isChosed());
        storeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state. The store data is not changed here; the listener decides what to
                // update.
                boolean checked = ((CheckBox)v).isChecked();
                if(itemShopcartStoreClickListener != null)
                {
                    itemShopcartStoreClickListener.OnCheckStoreListener(checked,position);
                }
            }
        });

    }

    @Override
    public void itemViewClickListener(TbAdminBean data, int Position) {

    }
}
