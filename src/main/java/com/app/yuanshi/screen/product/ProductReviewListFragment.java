/*
 * Pages through one product's reviews, PAGE_SIZE at a time. initView reads productId and turns off
 * pull-to-refresh, so load-more is the only gesture. initData asks for page 1, and each load-more
 * asks for page + 1. loadReviews appends results to reviewList, which the adapter reads, moves
 * page forward only when rows arrive, and puts the answer's total review count in the title.
 */
package com.app.yuanshi.screen.product;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemProductdetailReviewAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.Productreview;
import com.app.yuanshi.data.Review;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 商品的全部评价，分页加载（参数 productId）。
 */
public class ProductReviewListFragment extends BaseFragment {
    /**
     * The number of rows asked for per request, sent with each page number.
     */
    private static final int PAGE_SIZE = 20;

    EnjoyshopToolBar reviewListToolBar;
    SmartRefreshLayout reviewListRefresh;
    RecyclerView reviewListRv;
    TextView reviewEmptyTv;
    private List<Review> reviewList = new ArrayList<>();
    /**
     * Stays 0 when there are no arguments or the key is missing.
     */
    private int productId;
    /**
     * The last page that returned reviews.
     */
    private int page = 1;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.productreviewlist_layout;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            productId = getArguments().getInt("productId");
        }
        reviewListToolBar = view.findViewById(R.id.reviewListToolBar);
        reviewListToolBar.setTitle("商品评价");
        reviewListToolBar.setTitleTextColor(Color.BLACK);
        reviewListRefresh = view.findViewById(R.id.reviewListRefresh);
        reviewListRv = view.findViewById(R.id.reviewListRv);
        reviewEmptyTv = view.findViewById(R.id.reviewEmptyTv);
        reviewListRv.setLayoutManager(new LinearLayoutManager(mContext));
        reviewListRv.setAdapter(new ItemProductdetailReviewAdapter(mContext, reviewList));
        reviewListRefresh.setEnableRefresh(false);
        reviewListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadReviews(page + 1);
            }
        });
        reviewListToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadReviews(1);
    }

    /**
     * For example, with page at 2, load-more asks for page 3 with size 20. An empty answer sets
     * no-more-data and leaves page at 2; a non-empty answer appends the rows and sets page to 3.
     */
    private void loadReviews(final int loadPage) {
        HttpDataRequest.getProductReview(productId, loadPage, PAGE_SIZE, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    Productreview productreview = JSON.parseObject(jsonResultData.getData(), Productreview.class);
                    if (loadPage == 1) {
                        // Only a first-page answer replaces the list; later pages append.
                        reviewList.clear();
                    }
                    if (productreview != null && productreview.getReviewList() != null && productreview.getReviewList().size() > 0) {
                        reviewList.addAll(productreview.getReviewList());
                        page = loadPage;
                        // The title count comes from the answer's total, not from
                        // reviewList.size(), and it is updated only when rows arrive.
                        reviewListToolBar.setTitle("商品评价(" + productreview.getReviewNumber() + ")");
                        reviewListRefresh.finishLoadMore();
                    } else {
                        // An empty first page is also marked as no-more-data, which stops further
                        // load-more attempts.
                        reviewListRefresh.finishLoadMoreWithNoMoreData();
                    }
                    reviewListRv.getAdapter().notifyDataSetChanged();
                } else {
                    // When the state is not 1, the list and page stay the same and only the
                    // load-more animation ends.
                    reviewListRefresh.finishLoadMore();
                }
                reviewEmptyTv.setVisibility(reviewList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error keeps the list and page, so the next load-more asks for the same
                // page again.
                reviewListRefresh.finishLoadMore();
            }
        });
    }
}
