/*
 * Shows the results for a term sent from SearchTitleActivity. init copies the intent extras into
 * fields and maps searchType to a message code. The Handler turns that code into one of five show
 * methods. Each method packs what its fragment needs into a Bundle and swaps the fragment into the
 * container named by getFragmentLayoutId. Product, store, category and shop-category searches all
 * use SearchProductListFragment with different arguments, and order search uses
 * SearchOrderListFragment.
 */
package com.app.yuanshi.screen.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.baseframe.base.BaseActivity;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * 搜索管理页面
 */

public class SearchViewManageActivity extends BaseActivity {

    private int companyID;
    private String searchContent;
    private String searchType;
    private int firstCid;
    private int secondCid;
    private int shopcid;

    private UserBean user;
    private int bussinessType;

    /**
     * Every value is put, including zero category ids. The show methods decide which of them reach
     * the fragment.
     */
    public static void actionStart(Activity context, int companyID, String searchContent, String search_type, int fristCid, int secondCid, UserBean user, int bussinessType) {
        Intent intent = new Intent(context, SearchViewManageActivity.class);
        intent.putExtra("companyID", companyID);
        intent.putExtra("content", searchContent);
        intent.putExtra("search_type", search_type);
        intent.putExtra("firstCid", fristCid);
        intent.putExtra("secondCid", secondCid);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        context.startActivity(intent);
    }

    /**
     * Fixes the type to search_shopcidcategory and bussinessType to 0. No category ids are sent,
     * so firstCid and secondCid stay 0.
     */
    public static void actionShopCidStart(Activity context, int companyID, String searchContent, int shopcid, UserBean user) {
        Intent intent = new Intent(context, SearchViewManageActivity.class);
        intent.putExtra("companyID", companyID);
        intent.putExtra("content", searchContent);
        intent.putExtra("search_type", "search_shopcidcategory");
        intent.putExtra("shopcid", shopcid);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", 0);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.searchviewmanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.searchfragmentContainer;
    }

    @Override
    protected void init() {
        Intent tent = getIntent();
        if (tent.hasExtra("companyID")) {
            companyID = tent.getIntExtra("companyID", app.getScreenCompanyID());
        }
        if (tent.hasExtra("content")) {
            searchContent = tent.getStringExtra("content");
        }
        if (tent.hasExtra("search_type")) {
            searchType = tent.getStringExtra("search_type");
        }
        if (tent.hasExtra("firstCid")) {
            firstCid = tent.getIntExtra("firstCid", 0);
        }
        if (tent.hasExtra("secondCid")) {
            secondCid = tent.getIntExtra("secondCid", 0);
        }
        if (tent.hasExtra("shopcid")) {
            shopcid = tent.getIntExtra("shopcid", 0);
        }
        if (tent.hasExtra("user")) {
            user = (UserBean) tent.getSerializableExtra("user");
        }
        if (tent.hasExtra("bussinessType")) {
            bussinessType = tent.getIntExtra("bussinessType", 0);
        }
        // Message.what starts at 0, so a searchType matching none of these branches shows the
        // product list. searchType must be non-null here.
        Message msg = new Message();
        if (searchType.equals("search_product")) {
            msg.what = 0;
        } else if (searchType.equals("search_storeproduct")) {
            msg.what = 1;
        } else if (searchType.equals("search_order")) {
            msg.what = 2;
        } else if (searchType.equals("search_category")) {
            msg.what = 3;
        } else if (searchType.equals("search_shopcidcategory")) {
            msg.what = 4;
        }
        // Sending through the handler defers the fragment swap to a later pass of the message
        // queue, after init has returned.
        handler.sendMessage(msg);
    }

    /**
     * Codes 0 to 4 match the mapping in init, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showProductsFragment();
                    break;
                case 1:
                    showStoreProductFragment();
                    break;
                case 2:
                    showOrderFragment();
                    break;
                case 3:
                    showCategorySearch();
                    break;
                // Shop-category search passes the shop category id.
                case 4:
                    showShopcidProductsFragment();
                    break;
            }
        }
    };

    /**
     * firstCid is added only when positive, and secondCid is not passed for a product search.
     */
    private void showProductsFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("companyID", companyID);
        bundle.putString("search_type", searchType);
        bundle.putString("searchContent", searchContent);
        if (firstCid > 0) {
            bundle.putInt("firstCid", firstCid);

        }
        replaceToFragment(new SearchProductListFragment(), bundle);
    }

    private void showShopcidProductsFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("companyID", companyID);
        bundle.putString("search_type", searchType);
        bundle.putString("searchContent", searchContent);
        // shopcid is added only when positive, so the fragment receives no shop id when it is 0.
        if (shopcid > 0) {
            bundle.putInt("shopcid", shopcid);

        }
        replaceToFragment(new SearchProductListFragment(), bundle);
    }

    /**
     * Store search passes only the id, type and term, with no category ids.
     */
    private void showStoreProductFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("companyID", companyID);
        bundle.putString("search_type", searchType);
        bundle.putString("searchContent", searchContent);
        replaceToFragment(new SearchProductListFragment(), bundle);
    }

    /**
     * Order search passes the term, user and business type, but no companyID or search_type.
     */
    private void showOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        bundle.putSerializable("user", user);
        bundle.putInt("bussinessType", bussinessType);
        replaceToFragment(new SearchOrderListFragment(), bundle);
    }

    private void showCategorySearch() {
        // Category search always passes both ids, even when they are 0, and no companyID.
        Bundle bundle = new Bundle();
        bundle.putInt("firstCid", firstCid);
        bundle.putInt("secondCid", secondCid);
        bundle.putString("search_type", searchType);
        bundle.putString("searchContent", searchContent);
        replaceToFragment(new SearchProductListFragment(), bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the intent that getIntent returns. Nothing in this class rebuilds the
        // fragment from the new intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with no transition animation.
        overridePendingTransition(0, 0);
    }
}
