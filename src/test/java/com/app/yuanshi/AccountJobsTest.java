/*
 * Robolectric tests that drive the app through the Phone helper by view ids and visible texts,
 * then check both the screen and the stub server's rows read through Phone.rows. Each test starts
 * its own Phone, logged in or not, and walks the screens in the order the flow needs. The flows
 * are picking an avatar, applying for commission and withdrawing to a bank card, registering with
 * an image captcha, decoding the invitation QR code, and filling an address from a contact.
 */
package com.app.yuanshi;

import static com.app.yuanshi.StartLoginJobsTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.tool.CodeUtils;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.register.PublicRegisterActivity;
import com.app.yuanshi.screen.register.RegisterCertification_Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Avatar upload, the salesman's commission, bank card, withdrawal and invitation QR, registration by image captcha, the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Uses the whole screen dump as the failure message, so a missing text shows what was on
     * screen instead.
     */
    private static void assertShows(Phone phone, String text) {
        String screen = phone.show();
        assertTrue(screen, screen.contains(text));
    }

    /**
     * Reads the text of the view found by id; the cast fails if the id names something other than
     * a TextView.
     */
    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Returns the first users row with a matching username; get(0) throws if the stub data has no
     * such account.
     */
    private static JSONObject user(String name) {
        return Phone.rows("users", u -> name.equals(u.getString("username"))).get(0);
    }

    /**
     * The album pick is answered with a 60x40 PNG written to the cache dir. The test then checks
     * the shown bitmap's width, the user row's .jpg avatar name, the bytes stored by the stub
     * server under that name, and the application's cached user info.
     */
    @Test
    public void avatarPickedFromTheAlbumIsUploadedShownAndStored() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("userBtn");
        phone.tap("userheadInfoLy");
        phone.tap("userHeadLy");
        phone.tap("selectPhoto");
        // The person allows the app to read the pictures when the phone asks.
        phone.allow();
        // The app only fires the PICK intent, which Phone reports as sent to another app; nothing
        // is picked until pick is called.
        assertShows(phone, "sent to another app: android.intent.action.PICK");

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa66);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.pick(picture);
        // Lets the upload and the screen refresh finish before the checks.
        phone.run(500);

        Bitmap shown = ((BitmapDrawable) ((ImageView) phone.find("userinfo_head")).getDrawable()).getBitmap();
        // A width of 60 shows that the picked picture itself is displayed.
        assertEquals(60, shown.getWidth());
        String avatar = user("13800000001").getString("avatarname");
        assertTrue(avatar, avatar != null && avatar.endsWith(".jpg"));
        // The stub server keeps uploaded files in a private static store, read here by reflection;
        // its files map goes from avatar name to bytes.
        Object store = ReflectionHelpers.getStaticField(server.StubServer.class, "store");
        Map<String, byte[]> files = ReflectionHelpers.getField(store, "files");
        assertTrue(files.get(avatar).length > 0);
        assertEquals(avatar, ((MainApplication) RuntimeEnvironment.getApplication()).getUserInfo().getAvatarname());
    }

    /**
     * The salesman's tbusers row (uid 4) holds 210 of commission waiting to be applied for.
     */
    @Test
    public void salesmanAppliesForCommissionAddsABankCardByItsSmsCodeAndTheWithdrawalStaysUnpaid() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000003", "123456");
        phone.tap("userBtn");
        phone.tap("ywyShouyiRb");
        // The month's commission can be applied for from the 10th on (the phone's date).
        phone.tap("applySurplusBtn");
        JSONObject earnings = Phone.rows("tbusers", t -> t.getIntValue("uid") == 4).get(0);
        // The result depends on the phone's day of month. Before the 10th the app refuses and the
        // 210 stays in waitApplySurplusAmount. From the 10th on it moves to waitIntoSurplusAmount,
        // leaving 0 to apply for, and the screen shows it.
        if (Calendar.getInstance().get(Calendar.DATE) < 10) {
            assertEquals("每月10号以后方可申请", ShadowToast.getTextOfLatestToast());
            assertEquals(210f, earnings.getFloatValue("waitApplySurplusAmount"), 0.001f);
        } else {
            assertEquals(210f, earnings.getFloatValue("waitIntoSurplusAmount"), 0.001f);
            assertEquals(0f, earnings.getFloatValue("waitApplySurplusAmount"), 0.001f);
            assertTrue(text(phone, "waitIntosurplusPriceTv"), text(phone, "waitIntosurplusPriceTv").contains("210"));
        }
        phone.tap("tixianBtnTv"); // the first company's row
        assertEquals("东城大药房", text(phone, "companyNameTv"));
        phone.tap("writeBankBtn");
        phone.type("usernameEt", "王业务");
        phone.type("bankNumberEt", "6222020200112345678");
        phone.type("bankNameEt", "工商银行");
        phone.tap("applyCodeBtn");
        String code = smsCode("13800000003");
        assertNotNull(code);
        // Picks a code that surely differs from the sent one: 111111 when the sent code is 000000,
        // else 000000. The first submit must therefore fail.
        phone.type("verCodeEt", code.equals("000000") ? "111111" : "000000");
        phone.tap("submitBankBtn");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        JSONObject card = Phone.rows("tbusers", t -> t.getIntValue("uid") == 4).get(0);
        // The refused submit must leave the row without a card number.
        assertTrue(card.getString("banknumber") == null || card.getString("banknumber").isEmpty());

        phone.type("verCodeEt", code);
        phone.tap("submitBankBtn");
        assertEquals("修改添加成功", ShadowToast.getTextOfLatestToast());
        card = Phone.rows("tbusers", t -> t.getIntValue("uid") == 4).get(0);
        assertEquals("工商银行", card.getString("bankname"));
        // The stored card number does not contain the typed prefix, so it is kept in a different
        // form from what was typed.
        assertFalse(card.getString("banknumber").contains("6222"));
        phone.back();

        assertEquals("工商银行", text(phone, "bankNameTv"));
        // The card screen shows only the last four digits.
        assertEquals("**** 5678", text(phone, "bankNumber"));
        // A withdrawal of 100, confirmed with the pay password, still toasts failure. Even so, a
        // withdrawal row of 100 is written and stays unpaid.
        phone.type("cashAmountEt", "100");
        phone.tap("submitCashBtn");
        phone.type("baseframe_password_input", "123456");
        phone.tap("baseframe_password_confirm");
        assertEquals("提现失败", ShadowToast.getTextOfLatestToast());
        // The test takes the table's first row as the withdrawal just made.
        JSONObject withdrawal = Phone.rows("withdrawals", w -> true).get(0);
        assertEquals(100, withdrawal.getIntValue("amount"));
        assertEquals("unpaid", withdrawal.getString("status"));
    }

    /**
     * A fresh install opened through an invitation link. The link's linkcompany decides the
     * company (1) and its uid decides the inviter (4); both must end up on the registered user.
     */
    @Test
    public void companyOneRegistersByTheImageCaptcha() throws Exception {
        Phone phone = Phone.start();
        phone.tap("privateSureTv");
        phone.closeAdvert();
        // The app was installed from an invitation link of company 1: the link's parameters set
        // the company, as the install-link service hands them to the application.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.umlinkAdapter.onInstall(new HashMap<>(), Uri.parse("https://example.com/open/ulink?companyID=25&uid=4&linkcompany=1"));
        // The asserted company is 1, the link's linkcompany, not its companyID of 25.
        assertEquals(1, app.getBasicCompanyID());
        phone.tap("goLoginBtn");
        phone.tap("xieyiCb");
        phone.tap("register");
        assertEquals(PublicRegisterActivity.class, phone.top().getClass());

        // The captcha object is read from the activity's private verifiCode field, so the test
        // knows the code drawn.
        CodeUtils captcha = ReflectionHelpers.getField(phone.top(), "verifiCode");
        String shown = captcha.getCode();
        phone.type("register_phonetext", "13900000009");
        // Types 2222 or 3333, whichever differs from the shown code, so the first attempt is
        // wrong.
        phone.type("register_verCodeText", shown.equals("2222") ? "3333" : "2222");
        phone.type("register_passcode1", "abc123");
        phone.type("register_passcode2", "abc123");
        phone.tap("xieyiCb");
        phone.tap("registerBtn");
        // A wrong captcha shows as an error on the field and creates no user row.
        assertEquals("验证码输入不正确", String.valueOf(((TextView) phone.find("register_verCodeText")).getError()));
        assertTrue(Phone.rows("users", u -> "13900000009".equals(u.getString("username"))).isEmpty());

        // A wrong code draws a new picture: the person reads it and types it, in any case.
        assertNotEquals(shown, captcha.getCode());
        // A lowercased code is accepted, so the check ignores letter case.
        phone.type("register_verCodeText", captcha.getCode().toLowerCase());
        phone.tap("registerBtn");
        // Lets the registration call return before the screen and row checks.
        phone.run(2000);
        assertEquals(RegisterCertification_Activity.class, phone.top().getClass());
        JSONObject registered = user("13900000009");
        assertEquals(1, registered.getIntValue("companyid"));
        assertEquals(4, registered.getIntValue("yqrUid"));
        assertEquals("public", registered.getString("registerType"));
    }

    /**
     * The QR image on the salesman's invitation page is decoded with ZXing from its ARGB pixels.
     * The link must carry uid 4 and linkcompany 25.
     */
    @Test
    public void salesmansInvitationQrCodeCarriesTheLinkAndTheShareSheetOffersWechat() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000003", "123456");
        phone.tap("userBtn");
        phone.tap("ywyYaoqingRb");
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("yaoqingCodeImage")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(link, link.contains("open/ulink?") && link.contains("&uid=4&linkcompany=25"));
        // The stub data holds one invited customer.
        assertEquals("您已成功邀请1名客户", text(phone, "yaoqingNumberDes"));

        phone.tap("copyTv");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        phone.tap("sendYaoqingLinkTv");
        // The share sheet lists the WeChat friend entry. Tapping the WeChat entry closes the
        // sheet, so its ids leave the screen dump.
        assertShows(phone, "view_share_weixinfriend");
        phone.tap("view_share_weixin");
        assertFalse(phone.show().contains("view_share_weixin"));
    }

    /**
     * The contact button sends PICK on the phone-number content URI. The test answers it with a
     * one-entry cursor, then checks the name and number written into the form.
     */
    @Test
    public void addressFormTakesTheReceiverPickedFromTheContacts() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("userBtn");
        phone.tap("center_address");
        phone.tap("addAddressTV");
        phone.tap("contactTv");
        assertShows(phone, "sent to another app: android.intent.action.PICK " + ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

        // The contacts app hands back the picked entry, whose number and name the phone holds.
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        RoboCursor entry = new RoboCursor();
        // The cursor has just the NUMBER and DISPLAY_NAME columns, both values with spaces in
        // them.
        entry.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        entry.setResults(new Object[][]{{"139 0000 0007", "钱 药师"}});
        // A query on the picked URI through this activity's resolver now returns the prepared
        // entry.
        shadowOf(phone.top().getContentResolver()).setCursor(picked, entry);
        phone.answer(new Intent().setData(picked));

        // Spaces are stripped from both fields: "139 0000 0007" becomes 13900000007, and the name
        // loses its space too.
        assertEquals("钱药师", text(phone, "addresseeEt"));
        assertEquals("13900000007", text(phone, "telephoneEt"));
    }
}
