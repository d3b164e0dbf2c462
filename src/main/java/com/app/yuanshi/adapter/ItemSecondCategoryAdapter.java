/*
 * Binds one category per row: its picture, loaded with Glide from the server's category folder,
 * and its name passed through CommonUtil.replaceBlank.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.CategoryShop;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemSecondCategoryAdapter extends BaseRecyclerViewAdapter<CategoryShop> {


    public ItemSecondCategoryAdapter(Context pContext, List<CategoryShop> pDataList) {
        super(pContext, pDataList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_secondcategory;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, CategoryShop data, int Position) {

        ImageView secondImage=(ImageView)holder.getView(R.id.secondImage);
        TextView secondName=(TextView)holder.getView(R.id.secondName);

        String pictureName = data.getPicturename();
        //展示图片
        String loadUrl = getApp().getAppServerUrl() + "category/";
        // The image is loaded only for a non-empty picture name, for example "x.png" becomes
        // "<server>category/x.png". Otherwise the ImageView is cleared.
        if(pictureName != null && !TextUtils.isEmpty(pictureName))
        {
            loadUrl = loadUrl + pictureName;
            Glide.with(mContext).load(loadUrl).into(secondImage);
        }
        else
        {
            // Loading a null model still goes through Glide, so any earlier request on this
            // recycled ImageView is replaced instead of finishing later with another category's
            // picture.
            Glide.with(mContext).load((String) null).into(secondImage);
        }
        // The name is displayed after CommonUtil.replaceBlank, not as stored.
        secondName.setText(CommonUtil.replaceBlank(data.getName()));

    }

    @Override
    public void itemViewClickListener(CategoryShop data, int Position) {

    }

}
