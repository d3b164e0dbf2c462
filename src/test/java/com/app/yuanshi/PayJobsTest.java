package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Buy-now, picking an address, points orders, each way of the pay screen, and the confirm screen's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Starts the app, agrees to the privacy terms and logs in from the home page. */
    private static Phone loggedIn(String account) throws Exception {
        Phone phone = Phone.start();
        phone.tap("privateSureTv");
        closeAdvert(phone);
        phone.login(account, "123456");
        closeAdvert(phone);
        return phone;
    }

    private static void closeAdvert(Phone phone) {
        try {
            phone.tap("advertCloseTv");
        } catch (IllegalArgumentException notShown) {
            // no advert this time
        }
    }

    /** From the home page's activity area to the mask's detail, then "立即购买" with one pack: the confirm screen. */
    private static void buyMaskNow(Phone phone) {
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
            item.setProduct(JSON.parseObject(product(pid).toJSONString(), ProductInfoBean.class));
            item.setNumber(2f);
            items.add(item);
        }
        MainApplication app = (MainApplication) phone.top().getApplication();
        OrderPayManageActivity.actionStart(phone.top(), 0, items, app.getUserInfo(), 0, 1f, 0, 0);
        phone.run(3000);
    }

    private static JSONObject product(int pid) {
        for (Object p : OrderJobsTest.table("products")) {
            if (((JSONObject) p).getIntValue("id") == pid) {
                return (JSONObject) p;
            }
        }
        throw new IllegalArgumentException("no product " + pid);
    }

    private static JSONObject user(int uid) {
        for (Object u : OrderJobsTest.table("users")) {
            if (((JSONObject) u).getIntValue("id") == uid) {
                return (JSONObject) u;
            }
        }
        throw new IllegalArgumentException("no user " + uid);
    }

    @Test
    public void buyNowFromTheDetailGoesToConfirmWhereAnotherAddressIsPickedAndSubmitted() throws Exception {
        Phone phone = loggedIn("13800000001");
        buyMaskNow(phone);
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("confirm_pro_name \"医用外科口罩 10只/包\""));
        assertTrue(confirm, confirm.contains("receiverName \"张仁心\""));
        assertTrue(confirm, confirm.contains("orderAmount \"¥50.50\""));

        phone.tap("receiverName");
        phone.tap("仁心诊所仓库  021-50000002");
        String picked = phone.show();
        assertTrue(picked, picked.contains("receiverAddress \"浙江省,杭州市,西湖区文一路88号\""));

        phone.tap("submitOrderBtn");

        assertTrue(phone.show().contains("pay_needmoney \"¥50.50\""));
        JSONObject order = OrderJobsTest.lastOrder();
        assertEquals("waitPay", order.getString("status"));
        assertEquals("仁心诊所仓库", order.getString("receiver"));
    }

    @Test
    public void pointsExchangeConfirmsAndSubmitsAPaidPointsOrder() throws Exception {
        Phone phone = loggedIn("13800000001");
        phone.tap("积分换购");
        phone.tap("医用护手霜(积分兑换) 50g");
        phone.tap("jifenBtnLy");
        phone.tap("productConfirm");
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("confirm_jifenPrice \"150积分\""));

        phone.tap("jifenOrderSureBtn");

        assertTrue(phone.show().contains("支付成功"));
        JSONObject order = OrderJobsTest.lastOrder();
        assertEquals("jifen", order.getString("paytype"));
        assertEquals("waitDelivery", order.getString("status"));
        assertEquals(320 - 150, user(2).getIntValue("integral"));
    }

    @Test
    public void eachPayWayLeavesTheOrderUnpaidAndTheScreenSaysSo() throws Exception {
        Phone phone = loggedIn("13800000001");
        buyMaskNow(phone);
        phone.tap("submitOrderBtn");

        phone.tap("confirmPay");
        assertTrue(phone.show().contains("toast: 您还未安装支付宝客户端"));
        phone.tap("wechat_Ly");
        phone.tap("confirmPay");
        assertTrue(phone.show().contains("toast: 您还未安装微信客户端"));
        phone.tap("bill_Ly2");
        phone.tap("confirmPay");
        phone.run(2000);
        // The server refuses 账期支付; BillPay hands only state 1 on, so the screen waits (see report).
        assertTrue(phone.show().contains("confirmPay \"正在支付\""));
        assertEquals("waitPay", OrderJobsTest.lastOrder().getString("status"));
    }

    /** The salesman has no address of his own in the seed: gives him one, as the clinic has. */
    private static void addSalesmanAddress() {
        OrderJobsTest.table("addresses").add(JSON.parseObject("{\"id\":90,\"uid\":4,\"addressee\":\"王业务\",\"telephone\":\"13800000003\","
                + "\"fuzzyAddress\":\"上海市,上海市,静安区\",\"detailedAddress\":\"南京西路300号\",\"defaul\":1,\"code\":\"000000\",\"companyid\":25}"));
    }

    @Test
    public void salesmanPaysByQrCodeAndSeesTheCode() throws Exception {
        Phone phone = loggedIn("13800000003");
        addSalesmanAddress();
        buyMaskNow(phone);
        phone.run(3000);
        phone.tap("submitOrderBtn");
        phone.tap("dialog_continue");
        String pay = phone.show();
        assertTrue(pay, pay.contains("qrcode_Ly"));

        phone.tap("confirmPay");
        phone.run(2000);

        ImageView code = (ImageView) phone.find("qrcodeImage");
        assertNotNull(code.getDrawable());
        assertEquals("waitPay", OrderJobsTest.lastOrder().getString("status"));
    }

    @Test
    public void confirmScreenRefusesShortStockAndNoReceiver() throws Exception {
        Phone phone = loggedIn("13800000001");
        int orders = OrderJobsTest.table("orders").size();

        product(2).put("stock", 0);
        confirm(phone, 2);
        phone.tap("submitOrderBtn");
        String stock = phone.show();
        assertTrue(stock, stock.contains("toast: 商品布洛芬缓释胶囊库存不足或价格异常"));
        phone.back();

        OrderJobsTest.table("addresses").removeIf(a -> ((JSONObject) a).getIntValue("uid") == 2);
        confirm(phone, 3);
        phone.tap("submitOrderBtn");
        String noReceiver = phone.show();
        assertTrue(noReceiver, noReceiver.contains("toast: 请完善收货人信息"));

        assertEquals(orders, OrderJobsTest.table("orders").size());
    }
}
