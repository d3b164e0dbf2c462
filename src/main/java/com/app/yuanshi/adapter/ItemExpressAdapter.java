/*
 * Lists express companies grouped by initial: each ExpressDataBean row shows its initial and holds
 * a nested vertical list of that group's company names. A tap on any name passes through
 * ItemTextPickerAdapter to IExpressClickListener as just the name string, with no group or
 * position.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ExpressDataBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemExpressAdapter extends BaseRecyclerViewAdapter<ExpressDataBean> {
    private IExpressClickListener expressClickListener;
    public ItemExpressAdapter(Context context, List<ExpressDataBean> dataList)
    {
        super(context,dataList);
    }
    public void setExpressClickListener(IExpressClickListener expressClickListener)
    {
        this.expressClickListener = expressClickListener;
    }
    @Override
    public void convert(BaseRecyclerViewHolder helper, ExpressDataBean expressDataBean, int position) {

        TextView initia = (TextView)helper.getView(R.id.expressInitials);
        RecyclerView companyNamesRV = (RecyclerView)helper.getView(R.id.expressNameRV);
        initia.setText(expressDataBean.getInitia());
        expressDataBean.getCompany();


        // A new layout manager and inner adapter are built on every bind, so a reused row never
        // keeps the previous group's names.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        companyNamesRV.setLayoutManager(layoutManager);

        List<String> companyNames = new ArrayList<>();
        // Only names are copied; other ExpressCompany fields reach neither the inner list nor the
        // callback.
        for(ExpressDataBean.ExpressCompany company : expressDataBean.getCompany())
        {
            companyNames.add(company.getName());
        }

        ItemTextPickerAdapter companyNamesAdapter = new ItemTextPickerAdapter(mContext,companyNames);
        companyNamesAdapter.setTextPickerClickListener(new ItemTextPickerAdapter.ITextPickerClickListener() {
            @Override
            public void onItemSelectClick(String value, int position) {
                // With no listener set, name taps are ignored.
                if(expressClickListener!=null)
                {
                    expressClickListener.onItemTextClick(value);
                }
            }
        });
        companyNamesRV.setAdapter(companyNamesAdapter);

    }

    @Override
    protected int getLayoutResourseId() {
       return R.layout.item_express;
    }

    @Override
    public void itemViewClickListener(ExpressDataBean object, int position) {

    }


    /**
     * Receives the company name picked in any group, without saying which group it came from.
     */
    public interface IExpressClickListener{
        void onItemTextClick(String value);
    }

}
