/*
 * Covers buy-now from a product detail, address picking and adding on the confirm screen, each way
 * of the pay screen, and the refusals the confirm screen raises before an order is created.
 * buyMaskNow reaches the confirm screen by taps. confirm() opens it directly with hand-built order
 * items read from the products table, so a test can edit a product row before opening it. Outcomes
 * are checked against the orders table, so each refusal or unfinished payment must leave the
 * orders unpaid or uncreated.
 */
package com.app.yuanshi;

import static com.app.yuanshi.OrderJobsTest.lastOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Buy-now, picking an address, each way of the pay screen, and the confirm screen's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** From the home page's activity area to the mask's detail, then "立即购买" with one pack: the confirm screen. */
    private static void buyMaskNow(Phone phone) {
        // Opens the activity product, moves to the mask through it, then buys one pack at once.
        phone.tap("阿莫西林胶囊 0.25g*24粒");
        phone.tap("医用外科口罩 10只/包");
        phone.tap("detail_BuyBtn");
        phone.tap("productConfirm");
    }

    /** Opens the confirm screen as buy-now does, for two of each product with the logged-in user. */
    private static void confirm(Phone phone, int... pids) {
        List<OrderItemBean> items = new ArrayList<>();
        for (int pid : pids) {
            OrderItemBean item = new OrderItemBean();
            // The product row is written to a JSON string and parsed back into a ProductInfoBean,
            // so the bean is built from the row's current values. Each item asks for 2 units.
            item.setProduct(JSON.parseObject(product(pid).toJSONString(), ProductInfoBean.class));
            item.setNumber(2f);
            items.add(item);
        }
        MainApplication app = (MainApplication) phone.top().getApplication();
        // The run afterwards gives the confirm screen time to load its data from the server.
        OrderPayManageActivity.actionStart(phone.top(), 0, items, app.getUserInfo(), 0, 1f, 0, 0);
        phone.run(3000);
    }

    private static JSONObject product(int pid) {
        return Phone.rows("products", p -> p.getIntValue("id") == pid).get(0);
    }

    @Test
    public void buyNowFromTheDetailGoesToConfirmWhereAnotherAddressIsPickedAndSubmitted() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        buyMaskNow(phone);
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("confirm_pro_name \"医用外科口罩 10只/包\"") && confirm.contains("confirmNum \"x1.0\""));
        // Buy-now bypasses the cart, so the cart table stays empty.
        assertTrue(Phone.table("cart").isEmpty());
        assertTrue(confirm, confirm.contains("receiverName \"张仁心\""));
        assertTrue(confirm, confirm.contains("orderAmount \"¥50.50\""));

        phone.tap("receiverName");
        phone.tap("仁心诊所仓库  021-50000002");
        String picked = phone.show();
        // Picking the second address replaces the receiver shown on the confirm screen.
        assertTrue(picked, picked.contains("receiverAddress \"浙江省 杭州市 西湖区文一路88号\""));

        phone.tap("submitOrderBtn");

        assertTrue(phone.show().contains("pay_needmoney \"¥50.50\""));
        JSONObject order = lastOrder();
        assertEquals("waitPay", order.getString("status"));
        // The submitted order stores the picked receiver, not the default one.
        assertEquals("仁心诊所仓库", order.getString("receiver"));
    }

    @Test
    public void eachPayWayLeavesTheOrderUnpaidAndTheScreenSaysSo() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        buyMaskNow(phone);
        phone.tap("submitOrderBtn");

        // The default pay way and the next one each give a toast that their app is missing, and
        // the order is left untouched.
        phone.tap("confirmPay");
        assertTrue(phone.show().contains("toast: 您还未安装支付宝客户端"));
        phone.tap("wechat_Ly");
        phone.tap("confirmPay");
        assertTrue(phone.show().contains("toast: 您还未安装微信客户端"));
        // The third way reaches the server, which refuses it.
        phone.tap("bill_Ly2");
        phone.tap("confirmPay");
        phone.run(2000);
        // The server refuses 账期支付; BillPay reports the failure, and the pay screen gives way to the order list.
        String refused = phone.show();
        assertTrue(refused, refused.contains("toast: 支付失败"));
        assertEquals(OrderManageActivity.class, phone.top().getClass());
        assertEquals("waitPay", lastOrder().getString("status"));
    }

    /** The stores keep no business hours, so they are open whenever the test runs and no closed-store dialog comes before the pay screen. */
    static void storesOpenAllDay() {
        Phone.rows("admins", a -> true).forEach(a -> a.remove("businesshours"));
    }

    @Test
    public void salesmanWithNoAddressAddsOneOnConfirmAndPaysByQrCode() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000003", "123456");
        storesOpenAllDay();
        buyMaskNow(phone);
        // The extra run lets the confirm screen finish loading before the add-receiver area is
        // tapped.
        phone.run(3000);
        phone.tap("addReceiverLy");
        phone.addAddress("李业务", "13800000003", "文三路5号");
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("receiverName \"李业务\""));
        phone.tap("submitOrderBtn");
        String pay = phone.show();
        assertTrue(pay, pay.contains("qrcode_Ly"));

        Set<Thread> timers = timers();
        phone.tap("confirmPay");
        phone.run(2000);

        ImageView code = (ImageView) phone.find("qrcodeImage");
        // The code image must actually be drawn, while the order stays unpaid until payment is
        // confirmed.
        assertNotNull(code.getDrawable());
        assertEquals("waitPay", lastOrder().getString("status"));
        assertEquals("李业务", lastOrder().getString("receiver"));
        // The pay screen behind the code holds its countdown while it is hidden.
        TextView left = phone.top().findViewById(R.id.waitPayFinishTime);
        String leftThen = left.getText().toString();
        phone.run(1500);
        // The text is read twice, 1.5 s apart; equal readings show the countdown did not tick.
        assertEquals(leftThen, left.getText().toString());

        // The code's screen asks after the payment until it is left.
        Set<Thread> polling = timers();
        polling.removeAll(timers);
        // Exactly one new Timer thread is running, the one that asks after the payment.
        assertEquals(1, polling.size());
        phone.back();
        for (Thread timer : polling) {
            // After the screen is left, that thread must end within 2 s, which shows its timer was
            // cancelled.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    /** The java.util.Timer threads now running. */
    private static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" followed by a number, so the name prefix
        // selects them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void payScreenWhoseOrderDidNotLoadPaysNothingAndStillLetsTheUserLeave() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        // An unpaid order that the server no longer has.
        UserOrderInfoBean gone = new UserOrderInfoBean();
        // Order 999 has no items and does not exist on the server, so the pay screen opens without
        // a loaded order.
        gone.setId(999);
        gone.setStatus("waitPay");
        gone.setOrderItems(new ArrayList<>());
        MainApplication app = (MainApplication) phone.top().getApplication();
        OrderPayManageActivity.actionStart_Pay(phone.top(), new ArrayList<>(List.of(gone)), app.getUserInfo(), 0, 10f, false);
        phone.run(2000);

        phone.tap("confirmPay");
        // Tapping pay does nothing, and the app stays on the pay screen.
        assertEquals(OrderPayManageActivity.class, phone.top().getClass());
        // The toolbar's left button raises the same leave prompt as back, and confirming it
        // returns to the main screen.
        phone.tap("baseframe_toolbar_leftButton");
        assertTrue(phone.show().contains("订单尚未支付，确定要离开吗？"));
        phone.tap("dialog_sure");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void confirmScreenRefusesPrescriptionsOfTwoStoresShortStockAndNoReceiver() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000002", "123456");
        int orders = Phone.rows("orders", o -> true).size();

        // The personal buyer's prescription drug of one store beside a product of another.
        confirm(phone, 1, 7);
        // The two products come from different stores, and one of them is a prescription drug, so
        // settlement is refused.
        phone.tap("submitOrderBtn");
        String twoStores = phone.show();
        assertTrue(twoStores, twoStores.contains("toast: 订单里面有处方药，不能多店铺结算"));
        // Going back closes the confirm screen, so the next confirm() opens a fresh one.
        phone.back();

        // With its stock at 0, product 2 is refused by name when the order is submitted.
        product(2).put("stock", 0);
        confirm(phone, 2);
        phone.tap("submitOrderBtn");
        String stock = phone.show();
        assertTrue(stock, stock.contains("toast: 商品布洛芬缓释胶囊库存不足或价格异常"));
        phone.back();

        // Moving user 3's addresses to uid 0 leaves the buyer with no receiver, so submitting asks
        // for one.
        Phone.rows("addresses", a -> a.getIntValue("uid") == 3).forEach(a -> a.put("uid", 0));
        confirm(phone, 3);
        phone.tap("submitOrderBtn");
        String noReceiver = phone.show();
        assertTrue(noReceiver, noReceiver.contains("toast: 请完善收货人信息"));

        assertEquals(orders, Phone.rows("orders", o -> true).size());
    }
}
