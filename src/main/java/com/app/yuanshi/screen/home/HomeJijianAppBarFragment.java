/*
 * Simplified home page. It has a search entry, an optional notice taken from the "notice"
 * argument, and a paged list of all products shown through ProductListShowView. initView wires the
 * list's item-tap and load-more callbacks. initData resets the end-of-list flag and requests page
 * 1. getProducts replaces the list for page 1 and appends for later pages. Returning to the
 * regular mode is done by posting EventOfChangeScreen with modelType 0 for whichever listener
 * handles it.
 */
package com.app.yuanshi.screen.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.Notice;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.event.EventOfChangeScreen;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.view.ProductListShowView;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页极简模式：搜索框、公告（参数 notice）和全部商品列表，可切回常规模式。
 */
public class HomeJijianAppBarFragment extends BaseFragment {

    TextView jijianSearchTv, jijianModelTv, jijianNoticeTv;
    ProductListShowView productShowLayout;
    /**
     * Shared with ProductListShowView. getProducts changes this list and then tells the view which
     * range changed.
     */
    private List<ProductInfoBean> productList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homejijian_layout;
    }

    @Override
    public void initView(View view) {
        jijianSearchTv = view.findViewById(R.id.jijianSearchTv);
        jijianModelTv = view.findViewById(R.id.jijianModelTv);
        jijianNoticeTv = view.findViewById(R.id.jijianNoticeTv);
        // Hidden by default. It is shown only when the argument holds a notice whose notice1 is
        // not empty.
        jijianNoticeTv.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Notice notice = (Notice) bundle.getSerializable("notice");
            if (notice != null && !TextUtils.isEmpty(notice.getNotice1())) {
                jijianNoticeTv.setText(notice.getNotice1());
                jijianNoticeTv.setVisibility(View.VISIBLE);
            }
        }
        // The view is built over the jijianProductLy container and is given the same productList
        // this fragment fills.
        productShowLayout = new ProductListShowView(view.findViewById(R.id.jijianProductLy), app, mContext, app.getUserInfo(), productList);
        productShowLayout.setItemListener(new ProductListShowView.IProductItemListener() {
            @Override
            public void OnClickItemViewListener(ProductInfoBean product) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, product);
            }

            @Override
            public void loadMoreProductListener(int page) {
                // The page number comes from ProductListShowView, so this fragment keeps no page
                // counter of its own.
                getProducts(page);
            }
        });
        jijianSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTitleActivity.actionStart(getActivity(), app.getScreenCompanyID(), "", "search_product", 0, 0);
            }
        });
        jijianModelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventOfChangeScreen event = new EventOfChangeScreen();
                // modelType 0 asks the listener to switch back to the regular home layout.
                event.modelType = 0;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Clears any earlier end-of-list state, so loading more works again after a reload from
        // page 1.
        productShowLayout.resetNoMoreData();
        getProducts(1);
    }

    private void getProducts(final int page) {
        HttpDataRequest.getAllProducts(page, app.getUserInfo().getId(), app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String s, int requestCode) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                // Any state other than 1 ends paging, including on page 1. In that case the
                // current list is kept as it is.
                if (jsonResultData.getState() != 1) {
                    productShowLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                List<ProductInfoBean> list = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                // Page 1 replaces the whole list. It also reinitialises the display: linear rows,
                // a flag for audittype 1, and the app's merge-company and support-buy flags.
                if (page == 1) {
                    productList.clear();
                    productList.addAll(list);
                    productShowLayout.initData(ItemProductShowViewAdapter.ITEM_LINERLAYOUT_SHOW, app.getUserInfo().getAudittype() == 1, app.isMergeCompany(), app.isSupportBuy());
                    productShowLayout.notifyDataSetChanged();
                } else if (list.size() > 0) {
                    // Later pages are appended and only the new range is announced. For example,
                    // 20 shown items plus a page of 10 calls updateNotifyDataSetChanged(20, 10).
                    int pos = productList.size();
                    productList.addAll(list);
                    productShowLayout.updateNotifyDataSetChanged(pos, list.size());
                } else {
                    // An empty later page means the end has been reached, so no further load-more
                    // is offered.
                    productShowLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                // A network error also ends paging. Only initData resets that state.
                productShowLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }
}
