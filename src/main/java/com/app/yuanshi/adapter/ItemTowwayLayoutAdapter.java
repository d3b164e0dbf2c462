/*
 * Shows each ActivityDiscount section as a block of products and lets the user load more products
 * into a section page by page. convert picks the layout by position. The first section uses a
 * vertical list of ItemTejiaHorAdapter rows when it has at most 10 products, and otherwise splits
 * them between that list and an ItemActionMiaoshaAdapter grid; later sections use a three-column
 * grid. Nested adapters are built anew on each bind with the current user, and product taps go to
 * productClickListener. The more button works out the next page, and uploadProductList appends the
 * results, records sections that ran out and redraws the list.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.SpaceItemDecoration;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 两个styel的布局
 */
public class ItemTowwayLayoutAdapter extends BaseRecyclerViewAdapter<ActivityDiscount> {
    /**
     * These paging fields and showMore are shared by every section this adapter shows; pageIndex
     * and showMore are set from the section in use before each use.
     */
    private int pageIndex = 1;
    /**
     * Products per page, 24 by default. It is also the threshold that hides the more button and
     * the divisor for the next page number, so changing it after pages have loaded changes which
     * page is requested next.
     */
    private int pageSize = 24;
    /**
     * Given to every nested adapter; uploadProductList reads user.getId(), so setUser must be
     * called before the more button is used.
     */
    private UserBean user;
    /**
     * Set on each bind from the section being bound. It is cleared by a short first page or by a
     * loaded page shorter than pageSize.
     */
    private boolean showMore = true;
    /** Sections whose last loaded page was shorter than pageSize. */
    private final Set<ActivityDiscount> noMoreSections = Collections.newSetFromMap(new IdentityHashMap<ActivityDiscount, Boolean>());
    public ItemTowwayLayoutAdapter(Context context, List<ActivityDiscount> mDatas) {
        super(context, mDatas);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The more button overwrites pageIndex from the section's size before each request, so a value
     * set here is replaced then.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_towwayview_layout;
    }

    /**
     * Receives taps on products in any nested list; while null, those taps are ignored.
     */
    private onProductClickListener productClickListener;

    public void setProductClickListener(onProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityDiscount data, int position) {
        TextView discountTitleDes = (TextView)holder.getView(R.id.discountTitleDes);
        LinearLayout tejiaMoreLy = (LinearLayout)holder.getView(R.id.tejiaMoreLy);
        // Only the first section shows the title text.
        if(position>0){
            discountTitleDes.setVisibility(View.GONE);
        }else {
            discountTitleDes.setText("限时特价");
            discountTitleDes.setVisibility(View.VISIBLE);
        }
        //productRv1 是使用LinearLayoutManager的样式，  productRv2  是成排的样式
        //当数目不超过10的时候，只用productRv1显示


        RecyclerView productRv1 = (RecyclerView)holder.getView(R.id.productRv1);
        // Both lists start hidden on each bind, and the chosen layout shows again only the ones it
        // uses.
        productRv1.setVisibility(View.GONE);
        RecyclerView productRv2 = (RecyclerView)holder.getView(R.id.productRv2);
        productRv2.setVisibility(View.GONE);

        List<ProductInfoBean> productInfoBeans = data.getProductList();
        //判断是否是最后一页
        showMore = !noMoreSections.contains(data);
        // A section with fewer products than pageSize, e.g. 10 against 24, has no more button even
        // before any page was loaded; a full section keeps it unless it is in noMoreSections.
        if (productInfoBeans.size()<pageSize){
            showMore = false;
        }
        if (showMore){
            tejiaMoreLy.setVisibility(View.VISIBLE);
        }else {
            tejiaMoreLy.setVisibility(View.GONE);
        }

        if (position<1){//第一个显示列表样式
            // Up to 10 products use only the vertical list; 11 or more use the combined layout.
            if (productInfoBeans.size()<= 10){
                // The nested manager refuses vertical scrolling, so the outer list does all the
                // scrolling.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext){
                    @Override
                    public boolean canScrollVertically() {
                        //禁止recycleview的滚动
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                productRv1.setLayoutManager(linearLayoutManager);
                // showManjianLabel is left at its default false, so these rows show the price
                // block.
                ItemTejiaHorAdapter adapter = new ItemTejiaHorAdapter(mContext, productInfoBeans);
                adapter.setUser(user);
                adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                    @Override
                    public void onItemViewClick(Object data, int position) {
                        if (productClickListener!=null){
                            productClickListener.onProductItemClick((ProductInfoBean) data,position);
                        }
                    }
                });
                productRv1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                productRv1.setVisibility(View.VISIBLE);
                productRv2.setVisibility(View.GONE);
            }else {
                //超过10个的时候，就显示两个样式结合的样式
                List<ProductInfoBean> dataHor = new ArrayList<>();//前面的
                List<ProductInfoBean> dataVec = new ArrayList<>();//后面的
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                productRv1.setLayoutManager(linearLayoutManager);
                // Both nested adapters are created over the still-empty lists, which are filled
                // further down and then notified.
                ItemTejiaHorAdapter adapterHor = new ItemTejiaHorAdapter(mContext, dataHor);
                adapterHor.setUser(user);
                productRv1.setAdapter(adapterHor);

                adapterHor.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                    @Override
                    public void onItemViewClick(Object data, int position) {
                        if (productClickListener!=null){
                            productClickListener.onProductItemClick((ProductInfoBean) data,position);
                        }
                    }
                });

                // Two columns by default and three when getScreenWidth returns more than 1200,
                // with spacing 5 for three columns and 10 for two.
                int spanCount = 2;
                int screenW = CommonUtil.getScreenWidth(mContext);
                if (screenW > 1200){
                    spanCount = 3;
                }
                productRv2.setLayoutManager(new GridLayoutManager(mContext,spanCount){
                    @Override
                    public boolean canScrollVertically() {
                        //禁止recycleview的滚动
                        return false;
                    }
                });

                ItemActionMiaoshaAdapter adapter = new ItemActionMiaoshaAdapter(mContext, dataVec);
                adapter.setUser(user);
                adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                    @Override
                    public void onItemViewClick(Object data, int position) {
                        if (productClickListener!=null){
                            productClickListener.onProductItemClick((ProductInfoBean) data,position);
                        }
                    }
                });
                // Each list's previous spacing is removed before a new one is added. Without that,
                // each rebind would stack more spacing.
                while(productRv2.getItemDecorationCount()>0){
                    productRv2.removeItemDecorationAt(0);
                }
                productRv2.addItemDecoration(new SpaceItemDecoration(mContext,spanCount==3?5:10,spanCount));
                productRv2.setAdapter(adapter);

                // The list takes 5 products plus the remainder of the rest divided by 3, so the
                // grid always gets a multiple of 3. E.g. 15 products: (15 - 5) % 3 = 1, end 6,
                // grid 9; 13 products: 8 % 3 = 2, end 7, grid 6; 14 products: remainder 0, end 5,
                // grid 9.
                int ys = (productInfoBeans.size() - 5) % 3;
                int end = 5;
                if (ys > 0) {
                    end += ys;
                }
                // Order is kept: indexes below end go to the list and the rest go to the grid.
                for (int x = 0; x < productInfoBeans.size(); x++) {
                    if (x < end) {

                        dataHor.add(productInfoBeans.get(x));
                    } else {
                        dataVec.add(productInfoBeans.get(x));
                    }
                }
                adapterHor.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                productRv1.setVisibility(View.VISIBLE);
                productRv2.setVisibility(View.VISIBLE);
            }

        }else {//非第一个就是3个成排的样式
            // Later sections reuse productRv1 as a three-column grid with spacing 5 and leave
            // productRv2 hidden.
            productRv1.setLayoutManager(new GridLayoutManager(mContext,3){
                @Override
                public boolean canScrollVertically() {
                    //禁止recycleview的滚动
                   return false;
                }
            });
            ItemActionMiaoshaAdapter adapter = new ItemActionMiaoshaAdapter(mContext, productInfoBeans);
            adapter.setUser(user);
            adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
                @Override
                public void onItemViewClick(Object data, int position) {
                    if (productClickListener!=null){
                        productClickListener.onProductItemClick((ProductInfoBean) data,position);
                    }
                }
            });
            while(productRv1.getItemDecorationCount()>0){
                productRv1.removeItemDecorationAt(0);
            }
            productRv1.addItemDecoration(new SpaceItemDecoration(mContext,5,3));
            productRv1.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            productRv1.setVisibility(View.VISIBLE);
            productRv2.setVisibility(View.GONE);
        }
        tejiaMoreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageIndex is set to this section's next page before the request is made.
                pageIndex = data.getProductList().size() / pageSize + 1;
                // E.g. with 48 products loaded and pageSize 24, page 3 is requested.
                uploadProductList(data);
            }
        });
    }

    /**
     * Requests page pageIndex of pageSize products for the section, sending the user id and the
     * screen company id. On state 1 the parsed products are appended to the section's own list. A
     * short page adds the section to noMoreSections, so later binds keep its more button hidden.
     * The whole adapter is then redrawn so the section rebinds with its longer list. Any other
     * state, and a request error, shows a failure toast, and the loading dialog is closed in both
     * callbacks.
     */
    private void uploadProductList(ActivityDiscount activityDiscount) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getActivityTejiaData(pageIndex, pageSize, user.getId() , getApp().getScreenCompanyID(),activityDiscount.getId(),new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int typeid) {
                JsonResultData jsonResultData = JSON.parseObject(data, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                    activityDiscount.getProductList().addAll(productInfoBeans);
                    if (productInfoBeans.size() < pageSize) {
                        // convert recomputes showMore from noMoreSections and the list size on the
                        // rebind that notifyDataSetChanged starts, so the set entry is what keeps
                        // the button hidden.
                        showMore = false;
                        noMoreSections.add(activityDiscount);
                    } else {
                        showMore = true;
                    }
                   notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int typeid) {
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Empty; only product taps are handled, through productClickListener.
     */
    @Override
    public void itemViewClickListener(ActivityDiscount activityDiscount, int position) {

    }

    /**
     * position is the one the nested adapter reports, so in the combined layout a grid product's
     * position counts from the start of the grid, not from the start of the section.
     */
    public interface onProductClickListener{
        void onProductItemClick(ProductInfoBean productInfoBean,int position);
    }
}
