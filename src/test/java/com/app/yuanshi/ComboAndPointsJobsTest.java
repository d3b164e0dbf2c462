/*
 * Drives a logged-in Robolectric phone through a combination-set purchase and through points
 * exchanges, checking both the rendered screen text from Phone.show() and the server tables read
 * through Phone.rows and OrderJobsTest.lastOrder. The table checks prove what the app actually
 * submitted, not only what it drew. Each test starts its own session on the same account. The
 * points tests depend on that account's seeded balance of 320, which clinic() reads back after
 * each exchange.
 */
package com.app.yuanshi;

import static com.app.yuanshi.OrderJobsTest.lastOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.homemenu.HomeMenuManageActivity;
import com.app.yuanshi.screen.product.ProductManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying a combination set from a product's detail, and exchanging points for a gift. */
@RunWith(RobolectricTestRunner.class)
public class ComboAndPointsJobsTest {

    /**
     * Reads the users row with id 2, whose integral field is the points balance; get(0) throws if
     * that row is absent.
     */
    private static JSONObject clinic() {
        return Phone.rows("users", u -> u.getIntValue("id") == 2).get(0);
    }

    @Test
    public void aCombinationSetIsBoughtFromTheProductDetailAtItsSetPrice() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("resultantRL");
        phone.tap("维生素矿物质");
        phone.tap("ca_productTitle");
        assertEquals(ProductManageActivity.class, phone.top().getClass());
        String detail = phone.show();
        // The detail must show the set's name and its recommended companion product before the set
        // can be bought.
        assertTrue(detail, detail.contains("composeName \"中老年补钙\"") && detail.contains("recomm_product_name \"钙尔奇碳酸钙D3片\""));
        assertTrue(detail, detail.contains("composeTotalPrice \"¥55.36\""));

        // Buying the set skips the cart and opens the confirm screen with every product of the set
        // on it.
        phone.tap("composeBuy");
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("confirm_pro_name \"维生素C片 0.1g*100片\"") && confirm.contains("confirm_pro_name \"钙尔奇碳酸钙D3片 600mg*60片\""));
        assertTrue(confirm, confirm.contains("store_orderPrice \"¥55.36\""));
        // The amount due, 63.36, is the 55.36 set price plus 8.00, the same freight the cart
        // checkout shows in OrderJobsTest.
        assertTrue(confirm, confirm.contains("orderAmount \"¥63.36\""));

        phone.tap("submitOrderBtn");
        // Submitting moves on to the pay screen, which asks for the same 63.36, and the order is
        // stored unpaid.
        assertTrue(phone.show().contains("pay_needmoney \"¥63.36\""));
        JSONObject order = lastOrder();
        assertEquals("waitPay", order.getString("status"));
        JSONArray items = order.getJSONArray("orderItems");
        // The set is stored as two separate order items in a fixed order: product 12 first, then
        // product 3.
        assertEquals(2, items.size());
        assertEquals(12, items.getJSONObject(0).getIntValue("pid"));
        assertEquals(3, items.getJSONObject(1).getIntValue("pid"));
    }

    @Test
    public void aGiftIsExchangedForPointsWhichLeaveTheBalanceAndShowInTheHistory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("积分换购");
        phone.tap("医用护手霜(积分兑换) 50g");
        // With 320 points held, the detail offers the exchange button for this gift.
        assertTrue(phone.show().contains("jifenChangeBtn \"立即兑换\""));
        phone.tap("jifenBtnLy");
        phone.tap("productConfirm");
        String confirm = phone.show();
        // One hand cream at the default quantity of one costs 150 points.
        assertTrue(confirm, confirm.contains("confirm_jifenPrice \"150积分\""));

        phone.tap("jifenOrderSureBtn");

        assertTrue(phone.show().contains("支付成功"));
        // The balance drops by the gift's price: 320 - 150 = 170.
        assertEquals(170, clinic().getIntValue("integral"));
        assertEquals("jifen", lastOrder().getString("paytype"));
        // A points order is settled at once, so its status goes straight to waitDelivery without
        // passing through waitPay.
        assertEquals("waitDelivery", lastOrder().getString("status"));

        phone.tap("goBackHome");
        phone.tap("积分换购");
        assertEquals(HomeMenuManageActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("userJifen \"170\""));
        phone.tap("jifenLy");
        String history = phone.show();
        assertTrue(history, history.contains("jifenContent \"积分兑换医用护手霜(积分兑换)\"") && history.contains("jifenTotal \"-150\""));
        // The history lists the newest entry first, so the -150 spend appears before the earlier
        // +220 entry.
        assertTrue(history, history.indexOf("-150") < history.indexOf("+220"));
    }

    @Test
    public void tooFewPointsAreRefusedOnTheDetailAndWhenTheExchangeIsSubmitted() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        int orders = Phone.rows("orders", o -> true).size();
        phone.tap("积分换购");

        // 500 points for the cup, 320 held: the detail offers no exchange.
        phone.tap("保温杯(积分兑换) 500ml");
        assertTrue(phone.show().contains("jifenLessBtn \"积分不足\""));
        phone.tap("jifenBtnLy");
        // Tapping the buy area brings up no confirm button, because the points are short.
        assertFalse(phone.show().contains("productConfirm"));
        phone.back();

        // Three hand creams are 450 points: the server refuses the exchange.
        phone.tap("医用护手霜(积分兑换) 50g");
        phone.tap("jifenBtnLy");
        // Two taps raise the quantity from 1 to 3, so 3 × 150 = 450 points, which exceeds the 320
        // held.
        phone.tap("productbuy_add");
        phone.tap("productbuy_add");
        phone.tap("productConfirm");
        assertTrue(phone.show().contains("confirm_jifenPrice \"450积分\""));
        phone.tap("jifenOrderSureBtn");

        // This time the refusal comes back from the server after submission, not from the detail
        // screen.
        assertTrue(phone.show().contains("toast: 积分不足"));
        assertEquals(ProductManageActivity.class, phone.top().getClass());
        // The failed exchange leaves both the balance and the orders table exactly as they were.
        assertEquals(320, clinic().getIntValue("integral"));
        assertEquals(orders, Phone.rows("orders", o -> true).size());
    }
}
