/*
 * Covers paging and refresh on the home feed and the order list, search inside one store, more
 * product-detail cases and the unpaid-order banner; each test starts logged in. Paging is driven
 * by calling autoLoadMore and autoRefresh on the SmartRefreshLayout found by id, then comparing
 * adapter counts. For the order-list case, rows are added straight into the server's orders table.
 * Detail screens are opened with ShopHomeJobsTest.openDetail.
 */
package com.app.yuanshi;

import static com.app.yuanshi.ShopHomeJobsTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.screen.search.SearchViewManageActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home feed's load-more and refresh, search in a store with suggestions, more of the product detail, the pending-payment banner. */
@RunWith(RobolectricTestRunner.class)
public class ShopMoreJobsTest {

    @Test
    public void homeFeedLoadsTheNextPageAndPullToRefreshStartsAgainFromTheFirst() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        RecyclerView feed = phone.top().findViewById(R.id.content_recyclerview);
        // The first page's size is read from the adapter rather than assumed.
        int firstPage = feed.getAdapter().getItemCount();

        ((SmartRefreshLayout) phone.find("contentSmart")).autoLoadMore();
        phone.run(3000);
        // With 10 on the first page, the second page brings the remaining 6.
        assertEquals(firstPage + 6, feed.getAdapter().getItemCount()); // 16 products on sale, 10 a page
        // Scrolling to the last position lays it out, so its text appears in show().
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        phone.run(500);
        String end = phone.show();
        assertTrue(end, end.contains("医用护手霜(积分兑换)"));

        ((SmartRefreshLayout) phone.find("homeFragmentSmartRefresh")).autoRefresh();
        phone.run(3000);
        // Refresh reloads from page one, which drops the appended page and returns to the first
        // page's count.
        assertEquals(firstPage, feed.getAdapter().getItemCount());
    }

    @Test
    public void orderListLoadsTheNextPageAndPullToRefreshStartsAgainFromTheFirst() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        for (int i = 0; i < 12; i++) { // 3 seeded orders of the clinic + 12 = 15, 10 a page
            // Each copy is parsed from order 1's JSON text, so it is a separate object, and it
            // gets its own id from 900 to 911.
            JSONObject copy = JSONObject.parseObject(Phone.rows("orders", o -> o.getIntValue("id") == 1).get(0).toJSONString());
            copy.put("id", 900 + i);
            Phone.table("orders").add(copy);
        }
        phone.tap("orderBtn");
        RecyclerView orders = phone.top().findViewById(R.id.orderListRv);
        // 15 orders at 10 a page: the first load shows 10, loading more adds 5 to reach 15, and
        // refresh returns to 10.
        assertEquals(10, orders.getAdapter().getItemCount());

        ((SmartRefreshLayout) phone.find("orderSmartRefresh")).autoLoadMore();
        phone.run(3000);
        assertEquals(15, orders.getAdapter().getItemCount());

        ((SmartRefreshLayout) phone.find("orderSmartRefresh")).autoRefresh();
        phone.run(3000);
        assertEquals(10, orders.getAdapter().getItemCount());
    }

    @Test
    public void searchInsideAStoreShowsItsHotWordsAndServerSuggestionsAndListsOnlyItsGoods() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        // Opens store 26's page for this user; its toolbar search opens the search screen with
        // that store's hot words.
        StoreMainActivity.actionStart(phone.top(), MainApplication.getInstance().getUserInfo(), 26);
        phone.run(2000);
        phone.tap("baseframe_toolbar_searchView");
        assertEquals(SearchTitleActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("TextView  \"口罩\""));

        phone.type("searchEdit", "口罩");
        phone.run(1000);
        String otherStores = phone.show();
        // Typing the hot word brings no suggestion from another company's goods.
        assertFalse(otherStores, otherStores.contains("医用外科口罩")); // company 25's goods, not this store's
        phone.type("searchEdit", "阿莫");
        phone.run(1000);
        String suggested = phone.show();
        // The suggestion must be the first text in the result list, matched with the line break
        // and indentation of show()'s tree.
        assertTrue(suggested, suggested.contains("resultLv\n  AppCompatTextView  \"阿莫西林胶囊\""));

        phone.tap("阿莫西林胶囊");
        phone.run(1500);
        assertEquals(SearchViewManageActivity.class, phone.top().getClass());
        String found = phone.show();
        // Tapping the suggestion searches within this store only.
        assertTrue(found, found.contains("gridProduct_name \"阿莫西林胶囊 0.25g*24粒\""));
        assertTrue(found, found.contains("gridProduct_price \"¥13.20\"")); // store 26's own offer
        // The product's usual price is absent, so only the store's own offer is listed.
        assertFalse(found, found.contains("¥12.50"));
    }

    @Test
    public void detailMarksAnOffShelfProductAndSharingToATargetClosesTheBoardUnshared() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        openDetail(phone, 17);
        // Product 17 is off the shelf: the state image shows and adding it to the cart is refused
        // by a toast.
        assertTrue(phone.show().contains("productStateImg"));
        ShadowToast.reset();
        phone.tap("deatil_addCart");
        assertEquals("商品已下架，去看看其他商品吧！", ShadowToast.getTextOfLatestToast());

        phone.tap("detail_shareBtn");
        phone.tap("微信");
        String detail = phone.show();
        // Choosing a share target closes the board with no other target and no success message,
        // and the detail stays on top.
        assertFalse(detail, detail.contains("\"微信朋友圈\"") || detail.contains("分享成功"));
        assertEquals(ProductManageActivity.class, phone.top().getClass());
    }

    @Test
    public void aPersonalBuyerSeesTheOtherStoresOffersOfTheSameProduct() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000002", "123456");
        openDetail(phone, 1);
        String detail = phone.show();
        // For a personal buyer, the detail lists other stores' offers of the same product.
        assertTrue(detail, detail.contains("saleStoreLy"));
        assertTrue(detail, detail.contains("storeName \"东城大药房\""));
    }

    @Test
    public void anUnpaidOrderShowsInTheMyPagesPendingPaymentBanner() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        openDetail(phone, 1);
        phone.tap("detail_BuyBtn");
        phone.tap("productConfirm");
        phone.tap("submitOrderBtn");
        phone.run(2000);
        // Backing out of payment asks to confirm leaving; after that, back is pressed until home
        // is on top.
        phone.back();
        phone.tap("dialog_sure");
        while (!(phone.top() instanceof MainActivity)) {
            phone.back();
        }
        phone.tap("userBtn");
        phone.run(2000);
        String my = phone.show();
        assertTrue(my, my.contains("waitPayBanner"));
        assertTrue(my, my.contains("waitPay_money"));
        // Exactly one unpaid order for uid 2, so it can only be the one just made.
        assertEquals(1, Phone.rows("orders", o -> o.getIntValue("uid") == 2 && "waitPay".equals(o.getString("status"))).size());
    }
}
