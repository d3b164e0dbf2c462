/*
 * Binds each carousel entry to a store tile. The image is loaded with Glide from the server URL
 * plus "lunbotu/" plus its path, and the text is the admin's full name. Entries without an admin
 * are skipped entirely, leaving the recycled tile's image and name untouched.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.Lunbotu;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemStoreAdAdapter extends BaseRecyclerViewAdapter<Lunbotu> {

    public ItemStoreAdAdapter(Context context, List<Lunbotu> data) {
        super(context, data);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Lunbotu data, int position) {
        ImageView storeImg = holder.getView(R.id.storeImg);
        TextView storename = holder.getView(R.id.storename);
        // Both the image and the name depend on this check. The image URL is built only when an
        // admin is present.
        if (data.getAdmin() != null) {
            String imgRequestAdress = getApp().getAppServerUrl() + "lunbotu/";
            // An empty path skips loading and clears the image.
            if (!TextUtils.isEmpty(data.getImgpath())) {
                Glide.with(mContext).load(imgRequestAdress + data.getImgpath()).into(storeImg);
            } else {
                Glide.with(mContext).clear(storeImg);
                storeImg.setImageDrawable(null);
            }
            storename.setText(data.getAdmin().getFullname());
        }
    }

    /**
     * Row layout supplying the storeImg and storename views used in convert.
     */
    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_sotread;
    }

    @Override
    public void itemViewClickListener(Lunbotu data, int position) {

    }
}
