/*
 * Runs the salesman's "my" page jobs and a buyer binding an invitation code; each test logs in
 * through myPage and opens the user tab. Screens are checked as text with assertShows. List rows
 * are acted on with tapInRow, which clicks a button inside the row found by its text. Refused
 * withdrawals are proven by an empty withdrawals table.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.ywyadd.YwyActionMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The salesman's pages: earnings, bills, withdrawal, invited customers, and a buyer binding the invitation code. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private static Phone myPage(String account) throws Exception {
        Phone phone = Phone.startLoggedIn(account, "123456");
        phone.tap("userBtn");
        return phone;
    }

    private static void assertShows(Phone phone, String text) {
        String screen = phone.show();
        assertTrue(screen, screen.contains(text));
    }

    /** Taps the view with this id in the list row that shows this text. */
    private static void tapInRow(Phone phone, String rowText, String id) {
        android.view.View view = phone.find(rowText);
        // Resolves the id name to a resource id in the app's package; an unknown name gives 0.
        int viewId = view.getResources().getIdentifier(id, "id", view.getContext().getPackageName());
        // Climbs from the text view through its parents until one contains the wanted id, so a
        // button beside the text in the same row is found. If no ancestor holds it, the loop stops
        // at the root, findViewById returns null, and the click throws.
        while (view.getParent() instanceof android.view.View && view.findViewById(viewId) == null) {
            view = (android.view.View) view.getParent();
        }
        view.findViewById(viewId).performClick();
        phone.run(1500);
    }

    @Test
    public void salesmanSeesEarningsAndBillsAndIsAskedForABankCardBeforeWithdrawing() throws Exception {
        Phone phone = myPage("13800000003");
        phone.tap("ywyShouyiRb");
        assertEquals(YwyActionMainActivity.class, phone.top().getClass());
        assertShows(phone, "东城大药房");

        phone.tap("mySettleAccountLy");
        String bills = phone.show();
        // The bills text is kept and the page left before asserting, so the next step starts back
        // on the earnings page.
        phone.back();
        assertTrue(bills, bills.contains("2025-01提成结算"));

        // The withdraw button in that store's row opens the cash form.
        tapInRow(phone, "东城大药房", "tixianBtnTv");
        phone.type("cashAmountEt", "100");
        phone.tap("submitCashBtn");
        // The seeded salesman has no bank card yet: the server asks for one first.
        assertShows(phone, "toast: 请先添加提现银行卡");
        assertTrue(Phone.rows("withdrawals", w -> true).isEmpty());
    }

    @Test
    public void withdrawalRefusesASmallBalanceAnEmptyAndATooLargeAmount() throws Exception {
        Phone phone = myPage("13800000003");
        phone.tap("ywyShouyiRb");
        tapInRow(phone, "西城医药", "tixianBtnTv");
        phone.tap("submitCashBtn");
        // This store's balance is under the 2 yuan floor, so submitting with no amount is refused
        // on the balance first.
        assertShows(phone, "toast: 您的余额不足2元，无法提现");
        phone.back();

        tapInRow(phone, "东城大药房", "tixianBtnTv");
        phone.tap("submitCashBtn");
        // The checks in order: an empty amount asks for more than 2, 121 is above the withdrawable
        // balance, and 1 is again under 2.
        assertShows(phone, "toast: 请输入大于2元的金额");
        phone.type("cashAmountEt", "121");
        phone.tap("submitCashBtn");
        assertShows(phone, "toast: 请输入的金额大于可提现余额");
        phone.type("cashAmountEt", "1");
        phone.tap("submitCashBtn");
        assertShows(phone, "toast: 请输入大于2元的金额");

        assertTrue(Phone.rows("withdrawals", w -> true).isEmpty());
    }

    @Test
    public void salesmanListsInvitedCustomersAndShowsTheInvitationCode() throws Exception {
        Phone phone = myPage("13800000003");
        phone.tap("ywyUsersRb");
        String users = phone.show();
        assertTrue(users, users.contains("YW1004"));
        assertTrue(users, users.contains("仁心诊所"));
    }

    @Test
    public void buyerBindsTheSalesmansInvitationCode() throws Exception {
        Phone phone = myPage("13800000002");
        phone.tap("writeYqmTv");
        // An empty code is refused by a toast; the valid code then writes the salesman's id onto
        // the buyer's server row.
        phone.tap("codeSubmitTv");
        assertShows(phone, "toast: 请输入邀请码");
        phone.type("yyCodeEdit", "YW1004");
        phone.tap("codeSubmitTv");

        assertEquals(4, Phone.rows("users", u -> "13800000002".equals(u.getString("username"))).get(0).getIntValue("businessmenid"));
    }
}
