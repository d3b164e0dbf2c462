/*
 * Binds one row per browsing day: a date header, shown as 今天 when it matches today's date, above a
 * nested vertical list of that day's BrowseLog entries drawn by ItemBrowseProductAdapter. Each
 * bind builds a fresh nested adapter, copies the current showAddCart and isEdit flags into it, and
 * wraps its callbacks so they reach the single ItemBrowseClickListener set on this adapter. The
 * flags are read only during binding, so a change affects rows bound afterwards.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.BrowseLog;
import com.app.yuanshi.data.BrowseTimeData;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemBrowseAdapter extends BaseRecyclerViewAdapter<BrowseTimeData> {

    private boolean isEdit=false;

    /**
     * Same three callbacks as the nested product adapter's listener; the day adapter relays each
     * one so the host registers a listener only once.
     */
    public interface ItemBrowseClickListener{
        void onClickCheckBoxListener(BrowseLog browseLog,int position,boolean isChose);
        void OnClickCartListener(ProductInfoBean productInfoBean);
        void OnClickItemViewListener(ProductInfoBean productInfoBean, int position);
    }
    /**
     * May stay null; every relay checks it before calling.
     */
    private ItemBrowseClickListener browseClickListener;

    public void setBrowseClickListener(ItemBrowseClickListener browseClickListener) {
        this.browseClickListener = browseClickListener;
    }

    public ItemBrowseAdapter(Context context, List<BrowseTimeData> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_browselog;
    }



    private boolean showAddCart;

    public void setShowAddCart(boolean showAddCart) {
        this.showAddCart = showAddCart;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, BrowseTimeData item,int position) {
        final TextView browse_data = helper.getView(R.id.browse_data);
        final RecyclerView browse_list = helper.getView(R.id.item_browse_list);


        // Today is formatted as yyyy-MM-dd and compared by string equality, so the header reads 今天
        // only when item.getTime() uses exactly that format.
        Date date = new Date();// 取时间
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(date);
        if(time.equals(item.getTime())){
            browse_data.setText("今天");
        }else{
            browse_data.setText(item.getTime());
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        browse_list.setLayoutManager(layoutManager1);

        // A new nested adapter per bind means the child list is rebuilt whenever a day row is
        // rebound, picking up the current flag values.
        ItemBrowseProductAdapter adapter = new ItemBrowseProductAdapter(mContext,item.getBrowseLogList());
        adapter.setShowAddcart(showAddCart);
        adapter.setItemClickListener(new ItemBrowseProductAdapter.ItemBrowseProductClickListener() {
            @Override
            public void onClickCheckBoxListener(BrowseLog browseLog, int position, boolean isChose) {
                // The choice is written into the BrowseLog before forwarding, even when no outer
                // listener is set, so the nested adapter reads the new state back on its next
                // bind.
                browseLog.setChose(isChose);
                if(browseClickListener!=null){
                    browseClickListener.onClickCheckBoxListener(browseLog,position,isChose);
                }
            }

            @Override
            public void OnClickCartListener(ProductInfoBean productInfoBean) {
                if(browseClickListener!=null){
                    browseClickListener.OnClickCartListener(productInfoBean);
                }
            }

            @Override
            public void OnClickItemViewListener(ProductInfoBean productInfoBean, int position) {
                if(browseClickListener!=null){
                    browseClickListener.OnClickItemViewListener(productInfoBean,position);
                }
            }
        });
        // Set before setAdapter so the first child bind already knows whether checkboxes show.
        adapter.setEditList(isEdit);
        browse_list.setAdapter(adapter);

    }

    @Override
    public void itemViewClickListener(BrowseTimeData browseTimeData,int position) {

    }

    /**
     * Only rows bound after this call see the new value; rows already on screen need rebinding.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
