/*
 * Drives the app through stores, points, coupons, promotions and the pharmacists' list with Phone,
 * reading each screen as the text dump from Phone.show and the stub server's tables through
 * Phone.rows. Each test starts its own phone, logged in or as a guest, so no test relies on
 * another's taps. Most assertions pass the dump as their message, so a failure prints the whole
 * screen.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.activity.ActionActivity;
import com.app.yuanshi.screen.activity.JifenListActivity;
import com.app.yuanshi.screen.activity.StoreListShowActivity;
import com.app.yuanshi.screen.activity.YishiPhoneActivity;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.homemenu.HomeMenuManageActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points, coupons, promotions, menu lists, combinations, stores and the pharmacists' phones. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndPromotionJobsTest {

    /**
     * Counts the rows of a server table whose uid equals the given id; fastjson's getIntValue
     * reads a missing uid as 0, so such a row counts only when uid is 0.
     */
    private static int count(String table, int uid) {
        return Phone.rows(table, o -> o.getIntValue("uid") == uid).size();
    }

    @Test
    public void pharmacistsAreListedWithTheirNamesAndNumbers() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("yishiPhoneLy");

        assertEquals(YishiPhoneActivity.class, phone.top().getClass());
        String screen = phone.show();
        // Name and number are joined with && in one assertion, so both must be in the same dump;
        // the order of the list is not checked.
        assertTrue(screen, screen.contains("yishiName \"赵药师\"") && screen.contains("yishiTel \"021-55550101\""));
        assertTrue(screen, screen.contains("yishiName \"钱药师\""));
    }

    @Test
    public void pointsShopShowsTheBalanceAndGiftsAndTheHistoryItsEntries() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        // The button is tapped by its label: find falls back to a text view whose text equals the
        // argument when no id has that name.
        phone.tap("积分换购");

        assertEquals(HomeMenuManageActivity.class, phone.top().getClass());
        String shop = phone.show();
        assertTrue(shop, shop.contains("userJifen \"320\""));
        assertTrue(shop, shop.contains("保温杯(积分兑换) 500ml") && shop.contains("jifenPriceTv \"500\""));

        phone.tap("jifenLy");
        assertEquals(JifenListActivity.class, phone.top().getClass());
        String history = phone.show();
        assertTrue(history, history.contains("jifenContent \"订单完成奖励\"") && history.contains("jifenTotal \"+220\""));
        // Positions in the dump follow the views from top to bottom, so the +220 entry must come
        // before the +100 one; the line above already requires +220, and a missing +100 gives -1
        // and fails.
        assertTrue(history, history.indexOf("+220") < history.indexOf("+100"));
    }

    @Test
    public void aCouponOfAPromotionIsClaimedOnceAndThenListedAmongMyCoupons() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        ((MainActivity) phone.top()).showActionFragment(8, 1, "");
        phone.run(2000);
        assertEquals(ActionActivity.class, phone.top().getClass());
        // Counted after the page loads and before any tap, so the comparisons below see only what
        // the taps add.
        int before = count("userCoupons", 2);
        String coupons = phone.show();
        assertTrue(coupons, coupons.contains("couponGet \"已领取\"") && coupons.contains("couponGet \"立即领取\""));

        // The first coupon (新人券) is the clinic's already: its tap sends nothing; the second is claimed.
        phone.tap("已领取");
        // closeAdvert waits a second and taps the close button only if an advert shows, so it does
        // nothing when none appears.
        phone.closeAdvert();
        // The coupon table is unchanged after tapping the already-claimed button.
        assertEquals(before, count("userCoupons", 2));
        phone.tap("立即领取");
        // show reports a toast only when its text differs from the one it reported last, so this
        // sees the claim's toast once.
        assertTrue(phone.show().contains("toast: 领取成功"));
        assertEquals(before + 1, count("userCoupons", 2));
        // With the first coupon claimed beforehand, no 立即领取 button is left anywhere on the page.
        assertFalse("the claimed coupon is no longer offered", phone.show().contains("立即领取"));

        phone.back();
        phone.tap("userBtn");
        phone.tap("userCouponLy");
        String mine = phone.show();
        assertTrue(mine, mine.contains("couponDes \"满300.0可用\"") && mine.contains("couponDes \"满100.0可用\""));
    }

    @Test
    public void promotionPageShowsItsSpecialOffersAndFullReductionsWithTheirPaging() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        ((MainActivity) phone.top()).showActionFragment(8, 1, "manjian");
        phone.run(2000);

        String page = phone.show();
        assertTrue(page, page.contains("actionMainTitle1 \"春季健康节\""));
        assertTrue(page, page.contains("discountTitleDes \"限时特价\"") && page.contains("itemTejiaHor_PName \"布洛芬缓释胶囊 0.3g*20粒\""));
        assertTrue(page, page.contains("manjianTitleDes \"满200减20\"") && page.contains("itemmanjian_proName \"医用体温计 水银型\""));
        // Four goods fill less than a page of 24: no "more" to load.
        assertTrue(page, page.contains("noMoreTv \"没有更多了\""));
    }

    @Test
    public void oftenBoughtAndSpecialOffersBySubCategory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("常购商品");
        String often = phone.show();
        assertTrue(often, often.contains("gridProduct_name \"布洛芬缓释胶囊 0.3g*20粒\""));
        // The absence check keeps the often-bought list from being every product: 板蓝根颗粒 is shown
        // later, under 中药饮片.
        assertFalse(often, often.contains("板蓝根颗粒"));

        phone.back();
        phone.tap("特惠商品");
        String offers = phone.show();
        assertTrue(offers, offers.contains("thCategotyName \"全部商品\"") && offers.contains("thCategotyName \"中药饮片\""));
        // A tap on a category name goes to its nearest clickable parent or, inside an AdapterView,
        // performs the item click on its row.
        phone.tap("中药饮片");
        String herbs = phone.show();
        assertTrue(herbs, herbs.contains("板蓝根颗粒"));
        // The earlier product is gone, so choosing the category replaces the list instead of
        // adding to it.
        assertFalse(herbs, herbs.contains("布洛芬缓释胶囊"));
    }

    @Test
    public void combinationProductsByCategory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("resultantRL");
        String all = phone.show();
        assertTrue(all, all.contains("labelName \"解热镇痛\"") && all.contains("couponPriceTv \"¥5.00\""));
        assertTrue(all, all.contains("couponDesTv \"组合药专区可用\""));
        phone.tap("维生素矿物质");
        String vitamins = phone.show();
        // The title is matched by its opening quote and prefix only, so anything after the name is
        // not checked.
        assertTrue(vitamins, vitamins.contains("ca_productTitle \"维生素C片"));
        assertFalse(vitamins, vitamins.contains("ca_productTitle \"布洛芬"));
    }

    @Test
    public void storeListOpensAStoreThatSortsListsCategoriesAndItsPointsShop() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        // The store list is started directly; run picks the intent from Robolectric's record of
        // started activities and launches it.
        phone.top().startActivity(new Intent(phone.top(), StoreListShowActivity.class));
        phone.run(2000);
        String list = phone.show();
        assertTrue(list, list.contains("storeNameTv \"东城大药房\"") && list.contains("storeNameTv \"西城医药\""));

        // The store page is opened directly with the user info held by MainApplication and 25 as
        // the last argument, without tapping a row of the list.
        StoreMainActivity.actionStart(phone.top(), ((MainApplication) phone.top().getApplication()).getUserInfo(), 25);
        phone.run(2000);
        assertEquals(StoreMainActivity.class, phone.top().getClass());
        String store = phone.show();
        assertTrue(store, store.contains("store_companyName \"示例医药有限公司\"") && store.contains("storeActivityName"));
        assertTrue(store, store.contains("storeIntegralTv \"每满50.0元送5积分\""));

        // The index of the bare id equals that of the id plus the product name only when that
        // product is the first grid item, so this checks the default order.
        assertEquals(store, store.indexOf("gridProduct_name"), store.indexOf("gridProduct_name \"阿莫西林胶囊"));
        phone.tap("productshow_sailed");
        String bySales = phone.show();
        // After tapping the sales sort, a different product must lead the grid.
        assertEquals(bySales, bySales.indexOf("gridProduct_name"), bySales.indexOf("gridProduct_name \"医用外科口罩"));

        phone.tap("storeCategoryRb");
        phone.tap("中药饮片");
        assertTrue(phone.show().contains("ca_productTitle \"板蓝根颗粒"));

        // The member tab repeats the balance of 320 and the gift from the points shop test.
        phone.tap("store_usercenterRb");
        String member = phone.show();
        assertTrue(member, member.contains("storecenter_integral \"320\""));
        assertTrue(member, member.contains("jifenproduct_name \"保温杯(积分兑换) 500ml\""));
    }

    @Test
    public void aGuestIsRefusedThePharmacistsPhonesAndACoupon() throws Exception {
        Phone phone = Phone.start();
        // A guest: the privacy terms are agreed, login is skipped and any advert is closed.
        phone.tap("privateSureTv");
        phone.closeAdvert();

        // Earlier toasts are cleared, so the next read can only come from the tap that follows.
        ShadowToast.reset();
        phone.tap("yishiPhoneLy");
        // The home screen stays on top: the pharmacists' page does not open for a guest.
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());

        ((MainActivity) phone.top()).showActionFragment(8, 1, "");
        phone.run(2000);
        // Every coupon row is counted, for any user, so a claim stored under any uid would change
        // the count.
        int before = Phone.rows("userCoupons", c -> true).size();
        phone.tap("立即领取");
        assertEquals("您还未登录，请先去登录", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Phone.rows("userCoupons", c -> true).size());
    }
}
