/*
 * Drives the prescription and on-behalf ordering screens on a Robolectric Phone host, and checks
 * both what the screens show and the rows the server keeps, which are read back with Phone.rows.
 * The personal-buyer tests begin in prescriptionOrderedByPersonalBuyer, which leaves the
 * prescription screen on top. Each then taps by view id or visible text and reads the screen as
 * text with show(). The salesman tests log in on the salesman account and open the on-behalf
 * screen directly. A row count taken before a refused or undone action is compared afterwards to
 * prove nothing was written.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.prescription.ChufangAddPeopleActivity;
import com.app.yuanshi.screen.prescription.PrescriptionActivity;
import com.app.yuanshi.screen.repalceorder.RepalceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The electronic prescription and its medication users (personal buyer), and ordering on behalf of a customer (salesman). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionJobsTest {

    @Test
    public void prescriptionAskedAtCheckoutIsIssuedOnceConfirmedThenTheOrderIsPaid() throws Exception {
        Phone phone = prescriptionOrderedByPersonalBuyer();
        // Submitting needs both a disease chosen for the drug and the confirmation ticked; the
        // third test shows the refusal for each one missing.
        phone.tap("急性咽炎");
        phone.tap("sureRb");
        phone.tap("submitPreBtn");
        phone.run(3000);
        String chat = phone.show();
        // Before the prescription is issued, the confirmation shows the chosen medication user's
        // name, sex and age.
        assertTrue(chat, chat.contains("sureUserInfoTv \"李明  男  35\""));

        phone.tap("sureOkBtn");
        phone.run(3000);
        String issued = phone.show();
        assertTrue(issued, issued.contains("seePreBtn \"查看处方\""));
        assertTrue(issued, issued.contains("zhifuTv \"去支付\""));
        assertTrue(issued, issued.contains("frequencyInfo \"口服,每日3次,每次2粒\""));
        // The newest consult row is the one this submission made. Its prescription id must be set
        // and must equal the one written onto the order it points to through oid.
        JSONObject consult = last("consults");
        assertTrue(consult.getLongValue("prescriptionId") > 0);
        assertEquals(consult.getLongValue("prescriptionId"),
                Phone.rows("orders", o -> o.getIntValue("id") == consult.getIntValue("oid")).get(0).getLongValue("prescriptionid"));

        // Paying opens the payment screen with the order's amount.
        phone.tap("zhifuTv");
        assertEquals(OrderPayManageActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("pay_needmoney \"¥16.00\""));
    }

    @Test
    public void medicationUserIsAddedThenDeleted() throws Exception {
        Phone phone = prescriptionOrderedByPersonalBuyer();
        // Counted first, so that deleting the new user can be checked by the table returning to
        // this size.
        int users = Phone.rows("prescriptionUsers", u -> true).size();
        phone.tap("addOrEditTvLy");
        assertTrue(phone.show().contains("peopleNameTv \"李明\""));
        phone.tap("addPreUserTv");
        assertEquals(ChufangAddPeopleActivity.class, phone.top().getClass());
        phone.type("newPeopleNameEt", "李小明");
        // A well-formed ID number; the third test submits one that differs only in its last
        // character and is refused.
        phone.type("newPeopleIdCardEt", "110105199003071239");
        phone.type("newPeoplePhoneEt", "13900000009");
        phone.type("newPeopleAgeEt", "8");
        phone.type("newPeopleSexEt", "男");
        // Marks the new user as family, which the server stores as the relation label checked
        // below.
        phone.tap("familyRb");
        phone.tap("newPeopleSave");
        assertEquals(PrescriptionActivity.class, phone.top().getClass());
        phone.tap("addOrEditTvLy");
        String users2 = phone.show();
        assertTrue(users2, users2.contains("peopleNameTv \"李小明\""));
        JSONObject added = last("prescriptionUsers");
        assertEquals("家人", added.getString("relationlabel"));
        assertEquals(3, added.getIntValue("uid"));

        // Deleting asks for confirmation first, and the tap on the confirm text answers that
        // dialog.
        phone.tap("peopleDelBtn");
        phone.tap("确定");
        assertTrue(phone.show().contains("toast: 删除成功"));
        assertEquals(users, Phone.rows("prescriptionUsers", u -> true).size());
    }

    @Test
    public void prescriptionFormRefusesWithoutConfirmationDiseaseOrAValidIdNumber() throws Exception {
        Phone phone = prescriptionOrderedByPersonalBuyer();
        // Neither refusal below may add a consult row, so the table must keep this size.
        int consults = Phone.rows("consults", c -> true).size();
        phone.tap("submitPreBtn");
        assertTrue(phone.show().contains("toast: 请勾选确认是否确诊使用该药品"));
        phone.tap("sureRb");
        phone.tap("submitPreBtn");
        assertTrue(phone.show().contains("toast: 请选择每种药物要治疗的疾病名称"));
        assertEquals(consults, Phone.rows("consults", c -> true).size());

        int users = Phone.rows("prescriptionUsers", u -> true).size();
        phone.tap("addOrEditTvLy");
        phone.tap("addPreUserTv");
        phone.type("newPeopleNameEt", "李小明");
        // Only the last character differs from the number accepted in the add-and-delete test, so
        // the refusal comes from that character alone.
        phone.type("newPeopleIdCardEt", "110105199003071230");
        phone.type("newPeoplePhoneEt", "13900000009");
        phone.type("newPeopleAgeEt", "8");
        phone.type("newPeopleSexEt", "男");
        phone.tap("newPeopleSave");
        assertTrue(phone.show().contains("toast: 请填写正确的身份证号码"));
        // The refused form stays open and no user row is added.
        assertEquals(ChufangAddPeopleActivity.class, phone.top().getClass());
        assertEquals(users, Phone.rows("prescriptionUsers", u -> true).size());

        // Leaving the prescription screen lets its socket service go.
        phone.back();
        // The first back leaves the add-user screen and the second leaves the prescription screen.
        phone.back();
        assertFalse(phone.top() instanceof PrescriptionActivity);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void salesmanOrdersForHisCustomerFromTheCustomersCart() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000003", "123456");
        phone.tap("userBtn");
        // What the "my" page's on-behalf row starts (the row itself is kept hidden there).
        RepalceOrderActivity.actionStart(phone.top(), 0, null);
        phone.run(2000);
        // The on-behalf screen loads the salesman's customer before any product can be added.
        assertTrue(phone.show().contains("customer_name \"仁心诊所\""));
        phone.tap("replaceBtn");
        phone.type("replaceSearchEt", "布洛芬");
        phone.tap("replaceSearchTv");
        phone.tap("itembrowse_Addcart");
        String products = phone.show();
        assertTrue(products, products.contains("toast: 已加入顾客购物车"));
        assertTrue(products, products.contains("replaceCartTv \"顾客购物车（1）\""));
        phone.type("replaceSearchEt", "枸杞子");
        phone.tap("replaceSearchTv");
        phone.tap("itembrowse_Addcart"); // under 50 in store 26, whose minimum is 50
        phone.tap("replaceCartTv");
        // Ticking all selects both cart lines, so settling runs into the store minimum check.
        phone.tap("ck_all");
        for (int tap = 0; tap < 2; tap++) { // the refusal again on a second tap, the 布洛芬 line before it untouched
            ShadowToast.reset();
            phone.tap("pro_settle");
            // The toasts are reset before each tap, so this reads the toast from that tap and not
            // the previous one.
            assertEquals("最小购买金额为50.0", ShadowToast.getTextOfLatestToast());
        }
        // After unticking all and selecting with prochose, settling passes the minimum check and
        // reaches the order confirmation with the customer's receiver.
        phone.tap("ck_all");
        phone.tap("prochose");
        phone.tap("pro_settle");
        assertTrue(phone.show().contains("receiverName \"张仁心\""));
        int orders = Phone.rows("orders", o -> true).size();
        phone.tap("submitOrderBtn");

        // Submitting creates exactly one order and shows its amount on the payment screen. The
        // order belongs to the customer's account, not the salesman's, and waits for payment.
        assertTrue(phone.show().contains("pay_needmoney \"¥23.84\""));
        assertEquals(orders + 1, Phone.rows("orders", o -> true).size());
        JSONObject order = last("orders");
        assertEquals(2, order.getIntValue("uid"));
        assertEquals("waitPay", order.getString("status"));
    }

    @Test
    public void salesmanIsRefusedTheOrderOfACustomerWhoseLicenceHasExpired() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000003", "123456");
        // The customer's licence is expired in the server data before the flow starts, so settling
        // is refused with the licence toast.
        Phone.rows("users", u -> "13800000001".equals(u.getString("username"))).get(0).put("cardduedate", "2020-01-01");
        RepalceOrderActivity.actionStart(phone.top(), 0, null);
        phone.run(2000);
        phone.tap("replaceBtn");
        phone.type("replaceSearchEt", "布洛芬");
        phone.tap("replaceSearchTv");
        phone.tap("itembrowse_Addcart");
        phone.tap("replaceCartTv");
        phone.tap("prochose");
        phone.tap("pro_settle");

        assertTrue(phone.show().contains("toast: 客户证照已过期，请联系客户更新后再购买！"));
    }

    /** The personal buyer buys a prescription drug now and submits the order: the prescription screen opens. */
    private static Phone prescriptionOrderedByPersonalBuyer() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000002", "123456");
        PayJobsTest.storesOpenAllDay();
        phone.tap("阿莫西林胶囊 0.25g*24粒");
        phone.tap("阿莫西林胶囊 0.25g*24粒");
        phone.tap("detail_BuyBtn");
        phone.tap("productConfirm");
        phone.run(1000);
        phone.tap("submitOrderBtn");
        phone.run(2000);
        // The submitted order must land on the prescription screen with no dialog over it, and
        // every buyer test here relies on that.
        assertEquals(PrescriptionActivity.class, phone.top().getClass());
        assertFalse(phone.show().contains("dialog shown"));
        return phone;
    }

    /**
     * Returns the table's last row, taken as the newest; on an empty table rows.get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static JSONObject last(String table) {
        List<JSONObject> rows = Phone.rows(table, r -> true);
        return rows.get(rows.size() - 1);
    }
}
