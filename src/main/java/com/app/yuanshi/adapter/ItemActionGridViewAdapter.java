/*
 * Lists full-reduction activities; each row shows the activity's description, a non-scrolling
 * three-column grid of its products and a load-more control. convert works out hasMore from the
 * first page's size, builds a fresh ItemManjianActionBaseAdapter on each bind and forwards its
 * add-cart and product clicks to the outer listener. Tapping load-more advances the activity's
 * pageIndex, and uploadProductList fetches that page, appends it to the activity's product list
 * and rebinds. When the request fails, the page index is stepped back so the next tap retries the
 * same page.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.SpaceItemDecoration;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

public class ItemActionGridViewAdapter extends BaseRecyclerViewAdapter<ActivityFullreduction> {

    /**
     * Page size for product requests; a page shorter than this marks the activity as having no
     * more products.
     */
    private int pageSize = 25;
    /**
     * One decoration instance is shared by the product grids of every row.
     */
    SpaceItemDecoration gridItemDecoration;
    private UserBean user;



    private onManjianProductClickListener manjianProductClickListener;

    /**
     * Receives add-cart and product clicks from every row's inner product grid.
     */
    public void setManjianProductClickListener(onManjianProductClickListener manjianProductClickListener) {
        this.manjianProductClickListener = manjianProductClickListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Must be set before load-more is tapped, because uploadProductList reads user.getId(); it is
     * also handed to each inner product adapter.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }


    public void setGridItemDecoration(SpaceItemDecoration decoration) {
        this.gridItemDecoration = decoration;
    }

    private boolean showMore = true;

    public ItemActionGridViewAdapter(Context context, List<ActivityFullreduction> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actiongridview;
    }

    @Override
    public void convert(final BaseRecyclerViewHolder holder, final ActivityFullreduction data, final int position) {
        TextView manjianTitleDes = (TextView) holder.getView(R.id.manjianTitleDes);
        // Multiple description entries are joined with ";" and no trailing separator, so
        // ["a","b","c"] shows "a;b;c"; otherwise the single fulldesContent string is shown.
        if(data.getFulldesContentList() != null && data.getFulldesContentList().size() >0){
            String content = "";
            for(int pos = 0; pos < data.getFulldesContentList().size();pos ++){
                String cont = data.getFulldesContentList().get(pos);
                if(pos < data.getFulldesContentList().size()-1){
                    cont += ";";
                }
                content +=cont;
            }
            manjianTitleDes.setText(content);
        }else {
            manjianTitleDes.setText(data.getFulldesContent());
        }

        RecyclerView productGridView = (RecyclerView) holder.getView(R.id.manjian_product_gv);
        LinearLayout moreLy = (LinearLayout) holder.getView(R.id.manjianMoreLy);
        TextView noMoreTv = (TextView) holder.getView(R.id.noMoreTv);
        final List<ProductInfoBean> productList = data.getProductList();
        // hasMore is derived here only for the first page; later pages set it in
        // uploadProductList. With pageSize 25, 25 products gives true and 10 gives false.
        if(data.getPageIndex() == 1) {
            if (productList.size() < pageSize) {
                data.setHasMore(false);
            } else {
                data.setHasMore(true);
            }
        }
        if(data.isHasMore()){
            moreLy.setVisibility(View.VISIBLE);
            noMoreTv.setVisibility(View.GONE);
        }else {
            moreLy.setVisibility(View.GONE);
            noMoreTv.setVisibility(View.VISIBLE);
        }
        // Vertical scrolling is disabled so the inner grid does not scroll on its own inside the
        // outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        productGridView.setLayoutManager(gridLayoutManager);

        // A new inner adapter is created on every bind, and it works on the activity's own product
        // list, which uploadProductList later appends to.
        ItemManjianActionBaseAdapter manjianBaseAdapter = new ItemManjianActionBaseAdapter(mContext, productList);
        manjianBaseAdapter.setUser(user);
        manjianBaseAdapter.setManjianAdapterClickListener(new ItemManjianActionBaseAdapter.OnManjianAdapterClickListener() {
            @Override
            public void addCart(ProductInfoBean product, int pos) {
                if(manjianProductClickListener != null){
                    manjianProductClickListener.onAddCartListener(product,pos);
                }
            }

            @Override
            public void onProductClick(ProductInfoBean product, int pos) {
                if(manjianProductClickListener != null){
                    manjianProductClickListener.onProductItemClick(product,pos);
                }
            }
        });

        // Removed before being added so that rebinding a recycled row does not stack the same
        // decoration on its grid again.
        if (gridItemDecoration != null) {
            productGridView.removeItemDecoration(gridItemDecoration);
            productGridView.addItemDecoration(gridItemDecoration);
        }

        productGridView.setAdapter(manjianBaseAdapter);
        moreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page index is advanced before the request; uploadProductList steps it back
                // on failure.
                data.setPageIndex(data.getPageIndex()+1);
                uploadProductList(data);
            }
        });

    }

    private void uploadProductList(ActivityFullreduction data) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

        // Requests page data.getPageIndex() of pageSize products for this activity, the user and
        // the app's screen company.
        HttpDataRequest.getActivityManjianData(data.getPageIndex(), pageSize, user.getId(), getApp().getScreenCompanyID(), data.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);

                if (jsonResultData.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(jsonResultData.getData(),ProductInfoBean.class);
                    // New products are appended to the list the inner adapters display, and
                    // notifyDataSetChanged rebinds the rows, which rebuilds their grids with the
                    // longer list.
                    data.getProductList().addAll(productInfoBeans);
                    if (productInfoBeans.size() < pageSize) {
                        data.setHasMore(false);
                    } else {
                        data.setHasMore(true);
                    }
                    notifyDataSetChanged();
                } else {
                    // Undoing the increment keeps pageIndex on the last page that loaded, so the
                    // next tap asks for the failed page again.
                    data.setPageIndex(data.getPageIndex()-1);
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                // The loading dialog is closed on both the success and the failure path.
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }

            @Override
            public void error(Call call, Exception e, int id) {
                data.setPageIndex(data.getPageIndex()-1);
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }});
    }

    @Override
    public void itemViewClickListener(ActivityFullreduction data, int position) {

    }

    /**
     * Implemented by the host to handle add-cart and product clicks; pos is the product's position
     * within its activity's grid.
     */
    public interface onManjianProductClickListener{
         void onAddCartListener(ProductInfoBean product,int pos);
         void onProductItemClick(ProductInfoBean product,int pos);
    }

}
