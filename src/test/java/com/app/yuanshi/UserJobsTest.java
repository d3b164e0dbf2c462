/*
 * Drives the logged-in account's own pages through Phone, each test starting from the user tab
 * that clinic opens, and checks both the screen dump and the stub server's users, addresses and
 * browseLogs tables. Form checks read an EditText's error hint through error, or a toast from
 * show. The refusal tests then confirm that the stored rows are unchanged.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.userset.UserManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The clinic's own pages: profile, display name, password, business info, history, addresses, contact. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Logs in with the seeded account and opens the user tab; every test in this class starts
     * here.
     */
    private static Phone clinic() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("userBtn");
        return phone;
    }

    /**
     * The users row of the logged-in account; get(0) throws when no row matches, so a missing
     * account fails at once.
     */
    private static JSONObject clinicRow() throws Exception {
        return Phone.rows("users", u -> "13800000001".equals(u.getString("username"))).get(0);
    }

    /**
     * The error hint set on the field, or null when there is none; the view found must be an
     * EditText, or the cast throws.
     */
    private static String error(Phone phone, String id) {
        CharSequence error = ((EditText) phone.find(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Asserts the screen dump holds the text, printing the whole dump on failure.
     */
    private static void assertShows(Phone phone, String text) {
        String screen = phone.show();
        assertTrue(screen, screen.contains(text));
    }

    @Test
    public void profileShowsTheCompanyAndTheNewDisplayNameIsSaved() throws Exception {
        Phone phone = clinic();
        phone.tap("userheadInfoLy");
        String profile = phone.show();
        assertTrue(profile, profile.contains("userinfo_userName \"仁心诊所\""));
        assertTrue(profile, profile.contains("userinfo_userType \"诊所\""));

        phone.tap("userset_acountLy");
        phone.tap("acountset_nameLy");
        // type replaces the field's whole text and then runs the looper for 200 ms.
        phone.type("userFullnameEt", "仁心诊所东院");
        phone.tap("saveUserFullName");
        assertTrue(phone.show().contains("toast: 修改成功"));
        // Back to the first name on the same page, then the new one again: both are changes from the saved name.
        phone.type("userFullnameEt", "仁心诊所");
        phone.tap("saveUserFullName");
        // The server holds the name saved last, so each save is stored and not only the first.
        assertEquals("仁心诊所", clinicRow().getString("fullname"));
        phone.type("userFullnameEt", "仁心诊所东院");
        phone.tap("saveUserFullName");
        phone.back();

        // Back on the account page, the name shown is the one saved last.
        assertShows(phone, "acountset_name \"仁心诊所东院\"");
        assertEquals("仁心诊所东院", clinicRow().getString("fullname"));
    }

    @Test
    public void changedPasswordSendsTheUserToLoginAndTakesTheNewPassword() throws Exception {
        Phone phone = clinic();
        phone.tap("userheadInfoLy");
        phone.tap("userset_acountLy");
        phone.tap("acountset_passwordLy");
        phone.type("oldpassword", "123456");
        phone.type("newpassword", "654321");
        phone.type("passwordsure", "654321");
        phone.tap("fixpwBtn_Sure");

        // A successful change ends on the login screen, and the users row's password field equals
        // the new one.
        assertEquals(MainLoginActivity.class, phone.top().getClass());
        assertEquals("654321", clinicRow().getString("password"));
    }

    @Test
    public void passwordChangeRefusesEmptyMismatchedShortAndWrongOldPasswords() throws Exception {
        Phone phone = clinic();
        phone.tap("userheadInfoLy");
        phone.tap("userset_acountLy");
        phone.tap("acountset_passwordLy");

        // Each tap fills one more field, so the errors come in field order: old password, new
        // password, confirmation.
        phone.tap("fixpwBtn_Sure");
        assertEquals("请输入原密码", error(phone, "oldpassword"));
        phone.type("oldpassword", "123456");
        phone.tap("fixpwBtn_Sure");
        assertEquals("请输入新密码", error(phone, "newpassword"));
        phone.type("newpassword", "654321");
        phone.tap("fixpwBtn_Sure");
        assertEquals("请再次输入新密码", error(phone, "passwordsure"));
        phone.type("passwordsure", "654322");
        phone.tap("fixpwBtn_Sure");
        assertEquals("两次密码输入不一致", error(phone, "passwordsure"));
        // Both fields hold the same five characters, so only the length rule refuses them,
        // reported as a toast rather than a field error.
        phone.type("newpassword", "65432");
        phone.type("passwordsure", "65432");
        phone.tap("fixpwBtn_Sure");
        assertTrue(phone.show().contains("toast: 请输入6至20位的密码"));
        // A valid new password with the wrong old one is refused by toast.
        phone.type("oldpassword", "111111");
        phone.type("newpassword", "654321");
        phone.type("passwordsure", "654321");
        phone.tap("fixpwBtn_Sure");
        assertTrue(phone.show().contains("toast: 原密码错误"));

        // No refusal left the page or changed the stored password.
        assertEquals(UserManageActivity.class, phone.top().getClass());
        assertEquals("123456", clinicRow().getString("password"));
    }

    @Test
    public void businessInfoChangeIsSavedAndLeadsToTheLicencePhotos() throws Exception {
        Phone phone = clinic();
        // The business-info page is opened directly, with 11 and 0 as in this call and the user
        // info held by MainApplication.
        UserManageActivity.actionStart(phone.top(), 11, ((MainApplication) phone.top().getApplication()).getUserInfo(), 0);
        phone.run(2000);
        assertShows(phone, "eqc_officeName \"仁心诊所\"");
        phone.type("eqc_legalpersonName", "王仁心");
        phone.tap("registermessage_nextBtn");

        // Tapping next stores the edited legal person before the page moves on to the licence
        // step.
        assertEquals("王仁心", clinicRow().getString("legalperson"));
        assertShows(phone, "营业执照");
    }

    @Test
    public void browsingHistoryListsTheViewedProductAndClearsIt() throws Exception {
        Phone phone = clinic();
        // A bean with only its id set is enough to open the detail page; run lets it load, and
        // back returns to the user tab.
        com.app.yuanshi.data.ProductInfoBean product = new com.app.yuanshi.data.ProductInfoBean();
        product.setId(1);
        com.app.yuanshi.screen.product.ProductManageActivity.actionStartToProductDetail(phone.top(),
                ((MainApplication) phone.top().getApplication()).getUserInfo(), 0, product);
        phone.run(2000);
        phone.back();
        phone.tap("footprint");
        assertShows(phone, "阿莫西林胶囊");

        phone.tap("browse_clear");
        // Clearing asks for confirmation; 确定 is reachable by its text because find searches a
        // dialog in front before the activity.
        phone.tap("确定");

        // All browseLogs rows, for every user, must be gone.
        assertTrue(Phone.rows("browseLogs", b -> true).isEmpty());
        assertShows(phone, "暂无浏览记录");
    }

    @Test
    public void addressIsAddedEditedAndDeletedFromTheList() throws Exception {
        Phone phone = clinic();
        phone.tap("center_address");
        // Rows show the addressee and the phone separated by two spaces, which is also how a row
        // is tapped by its text.
        assertShows(phone, "仁心诊所仓库  021-50000002");

        phone.tap("addAddressTV");
        // addAddress picks province, city and area, so the stored fuzzyAddress joins those three
        // names with spaces.
        phone.addAddress("赵药师", "13900000009", "天目山路1号");
        assertShows(phone, "赵药师  13900000009");
        assertEquals("浙江省 杭州市 西湖区", Phone.rows("addresses", a -> "赵药师".equals(a.getString("addressee"))).get(0).getString("fuzzyAddress"));

        // The first edit button shown is tapped; the check below finds the change on a seeded
        // address, not on the one just added.
        phone.tap("addressEditTv");
        phone.type("detailAddressEt", "天目山路2号");
        phone.tap("saveAddressTv");
        assertEquals("天目山路2号", Phone.rows("addresses", a -> "张仁心".equals(a.getString("addressee"))).get(0).getString("detailedAddress"));

        phone.tap("addressEditTv");
        // Deleting asks for confirmation, and 删除 confirms it: the row leaves both the server and
        // the screen.
        phone.tap("deleteAddressTv");
        phone.tap("删除");
        assertTrue(Phone.rows("addresses", a -> "张仁心".equals(a.getString("addressee"))).isEmpty());
        assertTrue(phone.show(), !phone.show().contains("张仁心"));
    }

    @Test
    public void addressFormRefusesMissingNameBadPhoneNoRegionAndNoDetail() throws Exception {
        Phone phone = clinic();
        phone.tap("center_address");
        phone.tap("addAddressTV");

        phone.tap("saveAddressTv");
        assertEquals("请输入收货人姓名", error(phone, "addresseeEt"));
        phone.type("addresseeEt", "赵药师");
        // A seven-digit phone number is refused on its field.
        phone.type("telephoneEt", "1390000");
        phone.tap("saveAddressTv");
        assertEquals("请输入正确的手机号", error(phone, "telephoneEt"));
        phone.type("telephoneEt", "13900000009");
        phone.tap("saveAddressTv");
        // With a valid name and phone, a missing region is reported by toast.
        assertTrue(phone.show().contains("toast: 请选择所在地区"));
        phone.tap("regionTv");
        phone.tap("浙江省");
        phone.tap("宁波市");
        // Back to the city list by its header and the same city again: its areas are still there.
        phone.tap("tv_city");
        phone.tap("宁波市");
        phone.tap("海曙区");
        // With the region chosen and the detail empty, the detail field carries the last error.
        phone.tap("saveAddressTv");
        assertEquals("请输入详细地址", error(phone, "detailAddressEt"));

        // uid 2 still has two addresses, so no refused save stored a row.
        assertEquals(2, Phone.rows("addresses", a -> a.getIntValue("uid") == 2).size());
    }

    @Test
    public void selectingAnAddressFromTheHomeBarShowsIt() throws Exception {
        Phone phone = clinic();
        phone.tap("mainBtn");
        phone.tap("homeaddLy");
        // Choosing a row by its text sets the home bar to that address's area.
        phone.tap("仁心诊所仓库  021-50000002");

        assertShows(phone, "homeAddressTv \"西湖区\"");
    }

    @Test
    public void contactPageShowsTheCompanyAndItsProfileDocument() throws Exception {
        Phone phone = clinic();
        phone.tap("center_service");
        String contact = phone.show();
        assertTrue(contact, contact.contains("contact_companyname"));

        phone.tap("contact_aboutLy");
        phone.run(2000);
        // A page count of 1 from the PDF view means the document loaded within the two-second run.
        assertEquals(1, ((com.github.barteksc.pdfviewer.PDFView) phone.find("pdfView")).getPageCount());
    }
}
