/*
 * Binds each user row of a shopping-cart list: a header with a check box, avatar, name and change
 * link, plus a nested store list built with ItemShopCartStoreAdapter. Every callback from the
 * nested store adapter is forwarded to one ItemShopcartUserClickListener with this row's position
 * added in front, so the receiver gets the user index followed by the store adapter's own indexes.
 * convert reads loginUser directly, so setLoginUser has to be called before rows are bound. Each
 * bind builds a new store adapter from the user's store list, so the nested list only reflects
 * data changes when the user row is bound again.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemShopCartUserAdapter extends BaseRecyclerViewAdapter<UserBean> {
    /**
     * Compared with each row's id to hide the change link on the logged-in user's own row, and
     * handed to every nested store adapter.
     */
    private UserBean loginUser;
    /**
     * Optional; every forward checks it for null, so while it is unset all clicks and checks are
     * dropped.
     */
    private ItemShopcartUserClickListener itemShopcartUserClickListener;


    public ItemShopCartUserAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    public void setLoginUser(UserBean loginUser){
        this.loginUser=loginUser;
    }

    public void setItemShopcartUserClickListener(ItemShopcartUserClickListener listener){
        itemShopcartUserClickListener=listener;
    }


    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_shopcart_user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, UserBean data, int position) {
        LinearLayout shopcartUserLayout=holder.getView(R.id.shopcart_userLy);
        // The user header shows only when the app is in branch-store mode and the logged-in user
        // also has branches; otherwise only the nested store list is visible.
        if (getApp().isBranchstore()&&loginUser.isHasBranch()){
            shopcartUserLayout.setVisibility(View.VISIBLE);
        }else {
            shopcartUserLayout.setVisibility(View.GONE);
        }
        CheckBox chooseCheckBox=holder.getView(R.id.cartUser_Itemchose);
        ImageView userHeaderImage=holder.getView(R.id.cart_userHeader);
        TextView userNameTv=holder.getView(R.id.shopcart_userName);
        TextView userChangeTv=holder.getView(R.id.userChangeTv);
        RecyclerView storeRecyclerView=holder.getView(R.id.cartStore_storeRV);
        // The check state comes from the bean, but the click handler below only reports the new
        // state and does not write it back, so the listener must update isChose to keep it after a
        // rebind.
        chooseCheckBox.setChecked(data.isChose());
        userChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnClickUserChangeListener(data);
                }
            }
        });
        userNameTv.setText(data.getFullname());
        if (data.getId()==loginUser.getId()){
            userChangeTv.setVisibility(View.GONE);
        }else {
            userChangeTv.setVisibility(View.VISIBLE);
        }
        String imagePath=data.getAvatarname();
        // The avatar URL is built as server URL + "avatar/user/" + name, so a name "a.png" becomes
        // "<server>avatar/user/a.png"; an empty name loads nothing.
        if (imagePath!=null&&!TextUtils.isEmpty(imagePath)){
            String imageCompress = getApp().getAppServerUrl() + "avatar/user/";
            String imagePathAbsolute = imageCompress+ imagePath;
            // mContext is cast to Activity here, and the load is skipped for a destroyed activity
            // because Glide refuses to start a load for one.
            if(!CommonUtil.isDestroy((Activity)mContext)){
                Glide.with(mContext).load(imagePathAbsolute).into(userHeaderImage);
            }
        }
        // A new layout manager and store adapter are created on every bind, so recycled rows never
        // keep another user's stores.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        storeRecyclerView.setLayoutManager(linearLayoutManager);
        ItemShopCartStoreAdapter storeAdapter=new ItemShopCartStoreAdapter(mContext,data.getTbAdmins());
        storeAdapter.setUser(loginUser);
        // position is the user row index captured when this row was bound. For example, if the
        // store adapter reports an item check with (1, 2) in user row 0, the outer listener
        // receives (checked, 0, 1, 2).
        storeAdapter.setItemShopcartStoreClickListener(new ItemShopCartStoreAdapter.ItemShopcartStoreClickListener() {
            @Override
            public void OnClickStoreListener(TbAdminBean storeInfo) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnClickStoreListener(storeInfo,position);
                }
            }

            @Override
            public void OnClickItemViewListener(int orderIndex, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnClickItemViewListener(position,orderIndex,index);
                }
            }

            @Override
            public void OnCheckStoreListener(boolean isCheck, int orderIndex) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnCheckStoreListener(isCheck,position,orderIndex);
                }
            }

            @Override
            public void OnItemCheckListener(boolean isChecked, int position1, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnItemCheckListener(isChecked,position,position1,index);
                }
            }

            // The quantity callbacks also pass this row's UserBean, so the receiver knows whose
            // cart line changed without looking it up by position.
            @Override
            public void OnAddProductNum(int position1, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnAddProductNum(position,position1,index,data);
                }
            }

            @Override
            public void OnDecreaseProductNum(int position1, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnDecreaseProductNum(position,position1,index,data);
                }
            }

            @Override
            public void OnModifyProductNum(float number, int position1, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnModifyProductNum(number,position,position1,index,data);
                }
            }

            @Override
            public void onClickToExchange(OrderItemBean item, int position1, int index) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.onClickToExchange(item,position,position1,index);
                }
            }

            // This is the one forward without a row position; only the item is passed.
            @Override
            public void OnClickExchangeProduct(OrderItemBean item) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnClickExchangeProduct(item);
                }
            }

            @Override
            public void onSlideDeleteListener(OrderItemBean item, int pos) {
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.onSlideDeleteListener(item,position,pos);
                }
            }
        });
        storeRecyclerView.setAdapter(storeAdapter);
        // An OnClickListener is used here rather than a check-change listener, so the setChecked
        // call above does not fire it; only user taps are reported.
        chooseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles its state before the click listener runs, so this reads
                // the state after the tap.
                boolean isCheck=((CheckBox)v).isChecked();
                if (itemShopcartUserClickListener!=null){
                    itemShopcartUserClickListener.OnUserCheckListener(isCheck,position);
                }
            }
        });

    }

    /**
     * Whole-row clicks do nothing; all interaction goes through the header views and the nested
     * store list.
     */
    @Override
    public void itemViewClickListener(UserBean data, int position) {

    }

    /**
     * Receives cart events from a user row. position is always the user row index, and any later
     * ints are passed unchanged from the store adapter.
     */
    public interface ItemShopcartUserClickListener {
        void OnClickUserChangeListener(UserBean code);
        void OnClickStoreListener(TbAdminBean storeInfo,int position);
        void OnClickItemViewListener(int position,int position1, int index);
        void OnCheckStoreListener(boolean isCheck,int position,int orderIndex);
        void OnItemCheckListener(boolean isChecked,int position,int position1,int index);
        void OnUserCheckListener(boolean isCheck,int position);
        void OnAddProductNum(int position,int position1, int index,UserBean user);
        void OnDecreaseProductNum(int position,int position1, int index,UserBean user);
        void OnModifyProductNum(float number,int position,int position1, int index,UserBean user);
        void onClickToExchange(OrderItemBean item,int position,int position1, int index);
        void OnClickExchangeProduct(OrderItemBean item);
        void onSlideDeleteListener(OrderItemBean item,int position,int pos);
    }

}
