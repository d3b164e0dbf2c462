/*
 * Checks the shop's browsing screens for a logged-in buyer: home content, the category tab, search
 * from the home bar, product detail and adding a favourite. Each test logs in on the same account
 * and reads the screen as text. openDetail opens a product's detail directly by id, and
 * ShopMoreJobsTest reuses it.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.screen.search.SearchViewManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's browsing jobs from the start: home, categories, search, product detail, favourite. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeJobsTest {

    /** Opens a product's detail by the intent every product list sends. */
    static void openDetail(Phone phone, int productId) {
        // Only the id is set on the bean, so the detail screen loads everything else itself; the
        // third argument is passed as 0.
        ProductInfoBean product = new ProductInfoBean();
        product.setId(productId);
        ProductManageActivity.actionStartToProductDetail(phone.top(), MainApplication.getInstance().getUserInfo(), 0, product);
        phone.run(3000);
    }

    @Test
    public void homeShowsNoticeBannersCategoriesMenusCombosAndPromotionsWithPricesOnceLoggedIn() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        String home = phone.show();
        // The notice is matched by its opening only, since the quote is left open.
        assertTrue(home, home.contains("home_gonggaoContent \"春季健康节"));
        assertTrue(home, home.contains("home_lunbobanner"));
        assertTrue(home, home.contains("typename \"中西成药\""));
        assertTrue(home, home.contains("typename \"常购商品\""));
        assertTrue(home, home.contains("ResultantproName \"布洛芬缓释胶囊\""));
        assertTrue(home, home.contains("homeActivityThemeName \"春季健康节\""));
        // The price shows because the user is logged in; the last assertion checks that the login
        // prompt is absent.
        assertTrue(home, home.contains("hometejia_ProPrice \"¥12.50\""));
        // A non-null drawable proves the promotion image was actually loaded, not just laid out.
        assertNotNull(((ImageView) phone.find("hometejia_ProImg")).getDrawable());
        assertTrue(home, !home.contains("您还未登录，登录后可查看价格和下单"));
    }

    @Test
    public void categoryTabListsSecondCategoriesAndProductsAndHomeShortcutOpensTheCategory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("categoryBtn");
        String tab = phone.show();
        assertTrue(tab, tab.contains("labelName \"抗感染药\""));
        // The product title joins the name and the origin with two spaces.
        assertTrue(tab, tab.contains("ca_productTitle \"阿莫西林胶囊  河北石家庄\""));
        assertTrue(tab, tab.contains("ca_productMoney \"¥12.50\""));

        phone.tap("mainBtn");
        // The home shortcut opens that category, which lists device products and none of the drug
        // shown in the first category.
        phone.tap("医疗器械");
        String shortcut = phone.show();
        assertTrue(shortcut, shortcut.contains("电子血压计") || shortcut.contains("医用体温计"));
        assertTrue(shortcut, !shortcut.contains("阿莫西林胶囊  河北石家庄"));
    }

    @Test
    public void searchByKeywordFromTheHomeBarListsTheMatchingProducts() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("homeSearchLy");
        assertEquals(SearchTitleActivity.class, phone.top().getClass());
        phone.type("searchEdit", "布洛芬");
        phone.tap("searchview_btn");
        phone.run(2000);
        assertEquals(SearchViewManageActivity.class, phone.top().getClass());
        String found = phone.show();
        assertTrue(found, found.contains("布洛芬缓释胶囊"));
        // The keyword filters the list: the drug that does not match is absent.
        assertTrue(found, !found.contains("阿莫西林胶囊"));
    }

    @Test
    public void productDetailShowsPriceStoreFreightDescriptionAndExchangeItems() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        openDetail(phone, 1);
        String detail = phone.show();
        assertTrue(detail, detail.contains("productDetailName \"阿莫西林胶囊\""));
        assertTrue(detail, detail.contains("productDetailPrice \"¥12.50\""));
        assertTrue(detail, detail.contains("store_name \"示例医药有限公司\""));
        assertTrue(detail, detail.contains("logisticsDes \"物流规则：满99.0包邮"));
        assertTrue(detail, detail.contains("changjiaDes \"华北制药股份有限公司\""));
        assertTrue(detail, detail.contains("exchange_PName \"医用体温计 水银型\""));
    }

    @Test
    public void favouriteAProductFromItsDetailStoresIt() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        int uid = MainApplication.getInstance().getUserInfo().getId();
        // Counted first, so the check holds whatever favourites the seed data has; the tap must
        // add exactly one row for this uid and product 2.
        int before = Phone.rows("favorites", f -> f.getIntValue("uid") == uid && f.getIntValue("pid") == 2).size();
        openDetail(phone, 2);
        phone.tap("detail_collectBtn");
        assertEquals(before + 1, Phone.rows("favorites", f -> f.getIntValue("uid") == uid && f.getIntValue("pid") == 2).size());
    }
}
