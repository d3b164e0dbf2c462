package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.websocket.JWebSocketClientService;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.prescription.ChufangAddPeopleActivity;
import com.app.yuanshi.screen.prescription.PrescriptionActivity;
import com.app.yuanshi.screen.repalceorder.RepalceOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The electronic prescription and its medication users (personal buyer), and ordering on behalf of a customer (salesman). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionJobsTest {

    private Phone phone;

    @Before
    public void freshEventBus() {
        // Screens of earlier tests stay subscribed to the app's static bus; each test gets its own.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Closes the screens, so their sockets and heartbeats end with the test. */
    @After
    public void closeScreens() {
        while (phone != null && phone.top() != null) {
            phone.top().finish();
            phone.run(50);
        }
    }

    @Test
    public void prescriptionAskedAtCheckoutIsIssuedOnceConfirmedThenTheOrderIsPaid() throws Exception {
        phone = prescriptionOrderedByPersonalBuyer();
        phone.tap("急性咽炎");
        phone.tap("sureRb");
        phone.tap("submitPreBtn");
        phone.run(3000);
        String chat = phone.show();
        assertTrue(chat, chat.contains("sureUserInfoTv \"李明  男  35\""));

        phone.tap("sureOkBtn");
        phone.run(3000);
        String issued = phone.show();
        assertTrue(issued, issued.contains("seePreBtn \"查看处方\""));
        assertTrue(issued, issued.contains("zhifuTv \"去支付\""));
        JSONObject consult = last("consults");
        assertTrue(consult.getLongValue("prescriptionId") > 0);
        assertEquals(consult.getLongValue("prescriptionId"),
                AfterSaleJobsTest.table("orders").stream().map(o -> (JSONObject) o)
                        .filter(o -> o.getIntValue("id") == consult.getIntValue("oid")).findFirst().get().getLongValue("prescriptionid"));

        phone.tap("zhifuTv");
        assertEquals(OrderPayManageActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("pay_needmoney \"¥16.00\""));
    }

    @Test
    public void medicationUserIsAddedThenDeleted() throws Exception {
        phone = prescriptionOrderedByPersonalBuyer();
        int users = AfterSaleJobsTest.table("prescriptionUsers").size();
        phone.tap("addOrEditTvLy");
        assertTrue(phone.show().contains("peopleNameTv \"李明\""));
        phone.tap("addPreUserTv");
        assertEquals(ChufangAddPeopleActivity.class, phone.top().getClass());
        phone.type("newPeopleNameEt", "李小明");
        phone.type("newPeopleIdCardEt", "110105199003071239");
        phone.type("newPeoplePhoneEt", "13900000009");
        phone.type("newPeopleAgeEt", "8");
        phone.type("newPeopleSexEt", "男");
        phone.tap("familyRb");
        phone.tap("newPeopleSave");
        assertEquals(PrescriptionActivity.class, phone.top().getClass());
        phone.tap("addOrEditTvLy");
        String users2 = phone.show();
        assertTrue(users2, users2.contains("peopleNameTv \"李小明\""));
        JSONObject added = last("prescriptionUsers");
        assertEquals("家人", added.getString("relationlabel"));
        assertEquals(3, added.getIntValue("uid"));

        phone.tap("peopleDelBtn");
        phone.tap("确定");
        assertTrue(phone.show().contains("toast: 删除成功"));
        assertEquals(users, AfterSaleJobsTest.table("prescriptionUsers").size());
    }

    @Test
    public void prescriptionFormRefusesWithoutConfirmationDiseaseOrAValidIdNumber() throws Exception {
        phone = prescriptionOrderedByPersonalBuyer();
        int consults = AfterSaleJobsTest.table("consults").size();
        phone.tap("submitPreBtn");
        assertTrue(phone.show().contains("toast: 请勾选确认是否确诊使用该药品"));
        phone.tap("sureRb");
        phone.tap("submitPreBtn");
        assertTrue(phone.show().contains("toast: 请选择每种药物要治疗的疾病名称"));
        assertEquals(consults, AfterSaleJobsTest.table("consults").size());

        int users = AfterSaleJobsTest.table("prescriptionUsers").size();
        phone.tap("addOrEditTvLy");
        phone.tap("addPreUserTv");
        phone.type("newPeopleNameEt", "李小明");
        phone.type("newPeopleIdCardEt", "110105199003071230");
        phone.type("newPeoplePhoneEt", "13900000009");
        phone.type("newPeopleAgeEt", "8");
        phone.type("newPeopleSexEt", "男");
        phone.tap("newPeopleSave");
        assertTrue(phone.show().contains("toast: 请填写正确的身份证号码"));
        assertEquals(ChufangAddPeopleActivity.class, phone.top().getClass());
        assertEquals(users, AfterSaleJobsTest.table("prescriptionUsers").size());
    }

    @Test
    public void salesmanOrdersForHisCustomerFromTheCustomersCart() throws Exception {
        phone = Phone.start();
        phone.tap("privateSureTv");
        phone.run(3000);
        phone.login("13800000003", "123456");
        phone.tap("advertCloseTv");
        phone.tap("userBtn");
        // What the "my" page's on-behalf row starts (the row itself is kept hidden there).
        RepalceOrderActivity.actionStart(phone.top(), 0, null);
        phone.run(2000);
        assertTrue(phone.show().contains("customer_name \"仁心诊所\""));
        phone.tap("replaceBtn");
        phone.type("replaceSearchEt", "布洛芬");
        phone.tap("replaceSearchTv");
        phone.tap("itembrowse_Addcart");
        String products = phone.show();
        assertTrue(products, products.contains("toast: 已加入顾客购物车"));
        assertTrue(products, products.contains("replaceCartTv \"顾客购物车（1）\""));
        phone.tap("replaceCartTv");
        phone.tap("prochose");
        phone.tap("pro_settle");
        assertTrue(phone.show().contains("receiverName \"张仁心\""));
        int orders = AfterSaleJobsTest.table("orders").size();
        phone.tap("submitOrderBtn");

        assertTrue(phone.show().contains("pay_needmoney \"¥23.84\""));
        assertEquals(orders + 1, AfterSaleJobsTest.table("orders").size());
        JSONObject order = last("orders");
        assertEquals(2, order.getIntValue("uid"));
        assertEquals("waitPay", order.getString("status"));
    }

    /** The personal buyer buys a prescription drug now and submits the order: the prescription screen opens. */
    private static Phone prescriptionOrderedByPersonalBuyer() throws Exception {
        Phone phone = Phone.start();
        serveSocketService();
        phone.tap("privateSureTv");
        phone.run(3000);
        phone.login("13800000002", "123456");
        phone.tap("advertCloseTv");
        phone.tap("阿莫西林胶囊 0.25g*24粒");
        phone.tap("阿莫西林胶囊 0.25g*24粒");
        phone.tap("detail_BuyBtn");
        phone.tap("productConfirm");
        phone.run(1000);
        phone.tap("submitOrderBtn");
        phone.tap("dialog_continue");
        phone.run(2000);
        assertEquals(PrescriptionActivity.class, phone.top().getClass());
        assertFalse(phone.show().contains("dialog shown"));
        return phone;
    }

    /**
     * The phone's part for the app's socket service, which Robolectric neither creates nor binds:
     * one service, handed the intents the app starts it with, bound to every connection.
     */
    private static void serveSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        JWebSocketClientService service = new JWebSocketClientService() {
            @Override
            public void initSocketClient(int companyId, SimpleCallback callback) {
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    onStartCommand(started, 0, 1);
                }
                super.initSocketClient(companyId, callback);
            }
        };
        ServiceController.of(service, new Intent()).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class), service.onBind(null));
    }

    private static JSONObject last(String table) {
        JSONArray rows = AfterSaleJobsTest.table(table);
        return rows.getJSONObject(rows.size() - 1);
    }
}
