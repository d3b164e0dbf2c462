/*
 * Walks the order jobs on a logged-in phone: checkout from the cart, the pay screen, order detail
 * with cancel, logistics, receipt and buy-again, the order lists, and the pay countdown.
 * checkoutIbuprofen sets up a fresh cart checkout, and lastOrder reads the newest row of the
 * server's orders table. ComboAndPointsJobsTest and PayJobsTest share lastOrder too. Two tests
 * advance the main looper by 61 minutes. Together they show that the countdown cancels an unpaid
 * order while its screen is showing, but cancels nothing once the user has logged out.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.order.OrderLogisticsActivity;
import com.app.yuanshi.screen.order.OrderManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** The order jobs from the start: confirm and submit, the order tab and lists, detail, cancel, receipt, buy again, logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Puts the special-offer ibuprofen into the cart from the activity page and opens the confirm screen from the cart. */
    private static void checkoutIbuprofen(Phone phone) {
        // Starts from the home tab, adds the special-offer item to the cart, and returns. It then
        // selects every cart line before settling, which opens the confirm screen.
        phone.tap("mainBtn");
        phone.tap("布洛芬缓释胶囊 0.3g*20粒");
        phone.tap("tejia_addCart");
        phone.back();
        phone.tap("cartBtn");
        phone.tap("ck_all");
        phone.tap("pro_settle");
    }

    /**
     * Package-private so other test classes can share it. It takes the last row, the newest order,
     * and throws on an empty table.
     */
    static JSONObject lastOrder() {
        JSONArray orders = Phone.table("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void cartCheckoutShowsReceiverAndFreightAndSubmitsAnUnpaidOrder() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        checkoutIbuprofen(phone);
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("receiverName \"张仁心\""));
        assertTrue(confirm, confirm.contains("yunfeiPrice \"¥8.00\""));
        // The amount due 23.84 is the goods plus the 8.00 freight, which puts the goods at 15.84.
        assertTrue(confirm, confirm.contains("orderAmount \"¥23.84\""));

        phone.tap("submitOrderBtn");

        String pay = phone.show();
        assertTrue(pay, pay.contains("选择支付方式"));
        assertTrue(pay, pay.contains("pay_needmoney \"¥23.84\""));
        JSONObject order = lastOrder();
        assertEquals("waitPay", order.getString("status"));
        // The stored total is a float, so it is compared within 0.001.
        assertEquals(23.84f, order.getFloatValue("total"), 0.001f);
        assertEquals("张仁心", order.getString("receiver"));
    }

    @Test
    public void leavingThePayScreenShowsTheUnpaidOrderWhichCanBeCancelled() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        checkoutIbuprofen(phone);
        phone.tap("submitOrderBtn");

        // Backing out of the pay screen asks for confirmation because the order is unpaid;
        // confirming opens the order detail.
        phone.back();
        assertTrue(phone.show().contains("订单尚未支付，确定要离开吗？"));
        phone.tap("dialog_sure");
        String detail = phone.show();
        assertTrue(detail, detail.contains("orderdetail_state \"等待付款\""));

        // The cancel button is found by its label, and the change reaches the stored order as
        // payCancel.
        phone.tap("取消订单");

        assertTrue(phone.show().contains("orderdetail_state \"订单已取消\""));
        assertEquals("payCancel", lastOrder().getString("status"));
    }

    @Test
    public void screensLeftBeforeAnUnpaidOrdersTimeRunsOutCancelNothingAfterTheUserLogsOut() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        checkoutIbuprofen(phone);
        phone.tap("submitOrderBtn");
        phone.back();
        phone.tap("dialog_sure");
        phone.back();
        // "my" page counts the unpaid order down as well.
        phone.tap("userBtn");
        // The user page also shows a countdown for the unpaid order.
        assertTrue(phone.show().contains("waitPay_leftTime"));
        phone.tap("center_set");
        phone.tap("set_exit");
        assertEquals(MainLoginActivity.class, phone.top().getClass());

        // Advancing 61 minutes runs every delayed main-looper task due in that span. Here no
        // left-behind countdown may cancel the order or pull the app away from the login screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        phone.run(2000);
        assertEquals("waitPay", lastOrder().getString("status"));
        assertEquals(MainLoginActivity.class, phone.top().getClass());
    }

    @Test
    public void orderTabListsOrdersByStatusAndTheUserPageCountsThem() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("userBtn");
        String user = phone.show();
        assertTrue(user, user.contains("userName \"仁心诊所\"") && user.contains("jifen \"320\""));
        // The show() output puts a badge's count on an indented line below its id. Each badge
        // counts one seeded order, one awaiting delivery and one awaiting receipt.
        assertTrue(user, user.contains("waitDelivery_Badge\n  BadgeView  \"1\""));
        assertTrue(user, user.contains("waitConfirm_Badge\n  BadgeView  \"1\""));

        phone.tap("orderBtn");
        phone.tap("orderFinishRb");
        String finished = phone.show();
        // The finished tab lists the finished order's product and excludes products of orders in
        // other states.
        assertTrue(finished, finished.contains("钙尔奇碳酸钙D3片 600mg*60片"));
        assertTrue(finished, !finished.contains("医用体温计"));
    }

    @Test
    public void shippedOrderShowsItsLogisticsThenReceiptIsConfirmedAndItIsBoughtAgain() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("orderBtn");
        phone.tap("orderWaitConfirmRb");
        phone.tap("order_pro_name");
        // Tapping a product name in the list opens that order's detail screen.
        assertEquals(OrderManageActivity.class, phone.top().getClass());

        phone.tap("查看物流");
        assertEquals(OrderLogisticsActivity.class, phone.top().getClass());
        String logistics = phone.show();
        assertTrue(logistics, logistics.contains("已发货"));
        phone.back();

        phone.tap("确认收货");
        assertTrue(phone.show().contains("您确定收到商品了吗？"));
        phone.tap("确定");
        // Confirming receipt sets the first row of the orders table to finish.
        assertEquals("finish", Phone.table("orders").getJSONObject(0).getString("status"));

        phone.tap("再次购买");
        // Buying again puts every product of the order back into the cart.
        assertTrue(phone.show().contains("商品已全部加入购物车"));
    }

    @Test
    public void unpaidOrderIsCancelledWhenThePayCountdownRunsOut() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        checkoutIbuprofen(phone);
        phone.tap("submitOrderBtn");
        assertEquals("waitPay", lastOrder().getString("status"));

        // Past the countdown, the pay screen itself cancels the order and gives way to the order
        // screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        phone.run(2000);

        assertEquals("payCancel", lastOrder().getString("status"));
        assertEquals(OrderManageActivity.class, phone.top().getClass());
    }
}
