/*
 * Shows a list of stores, each row with an avatar, name, optional activity title and a
 * three-column grid of recommended products. Taps on the store header and on a grid product are
 * forwarded to an ItemClickListener if one is set.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemStoreShowAdapter extends BaseRecyclerViewAdapter<TbAdminBean> {
    private ItemClickListener itemClickListener;

    public ItemStoreShowAdapter(Context context, List<TbAdminBean> mlist) {
        super(context, mlist);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_storeshow;
    }

    @Override
    public void itemViewClickListener(TbAdminBean node, int p) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final TbAdminBean data, final int p) {
        ImageView headImg = holder.getView(R.id.storeHeadImg);
        LinearLayout storeLayout = holder.getView(R.id.storeTitleLy);
        TextView storeName = holder.getView(R.id.storeNameTv);
        TextView storeActivityTitle = holder.getView(R.id.storeActivityTitle);
        RecyclerView detailRecommendProductV = holder.getView(R.id.storeProductRv);
        String avatarurl = data.getAvatarName();
        // The avatar URL is built from the app server address, "avatar/admin/" and the stored file
        // name.
        if (avatarurl != null && !TextUtils.isEmpty(avatarurl)) {
            avatarurl = getApp().getAppServerUrl() + "avatar/admin/" + avatarurl;
            Glide.with(mContext).load(avatarurl).into(headImg);
        } else {
            // With no avatar, any pending Glide load is cancelled and the image cleared so a
            // recycled row does not show another store's picture.
            Glide.with(mContext).clear(headImg);
            headImg.setImageDrawable(null);
        }
        storeName.setText(data.getFullname());
        if (!TextUtils.isEmpty(data.getActivityTitle())) {
            storeActivityTitle.setText(data.getActivityTitle());
            storeActivityTitle.setVisibility(View.VISIBLE);
        } else {
            storeActivityTitle.setVisibility(View.GONE);
        }
        // Vertical scrolling is turned off so the nested grid does not scroll on its own inside
        // the outer list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {//不可滚动
                return false;
            }
        };
        detailRecommendProductV.setLayoutManager(manager);
        ItemDetailRecommandAdapter detailRecommendAdapter = new ItemDetailRecommandAdapter(mContext, data.getStoreRemmendProducts());
        detailRecommendAdapter.setShowPrice(true);
        detailRecommendProductV.setAdapter(detailRecommendAdapter);

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickTitleListener(data, p);
                }
            }
        });

        detailRecommendAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object node, int p) {
                //跳转到详情

                if (itemClickListener != null) {
                    // The grid items come from the store's recommended products, so each clicked
                    // node is cast to ProductInfoBean before being passed on.
                    itemClickListener.OnClickProductListener((ProductInfoBean) node);
                }
            }
        });
    }


    public interface ItemClickListener {
        void onClickTitleListener(TbAdminBean data, int p);

        void OnClickProductListener(ProductInfoBean data);
    }
}
