/*
 * Covers app start and account access: the privacy dialog, the update offer, password, SMS, guest
 * and third-party login, password reset, the settings page and the login form's refusals. Its
 * static helpers are shared with the other tests. store() reaches the server's static store by
 * reflection, and smsCode, storedUser and the version test read or change that store directly.
 * agree and openLogin take a fresh start past the privacy dialog and the advert to the login
 * screen, so most tests begin with Phone.start and one of them.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.dsyl.DsylManageActivity;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.FindPasswordActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.userset.UserManageActivity;
import com.app.yuanshi.splash.SplashActivity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {

    /** The replacement server's store (package-private in server.StubServer). */
    static Object store() {
        // The field is read by name through reflection on each call, so a test always gets the
        // store the field currently holds.
        return ReflectionHelpers.getStaticField(server.StubServer.class, "store");
    }

    /** The SMS code the server sent to this phone. */
    static String smsCode(String phone) {
        // Maps each phone number to a code; null when the map has no entry for that number.
        Map<String, String> codes = ReflectionHelpers.getField(store(), "codes");
        return codes.get(phone);
    }

    static JSONObject storedUser(String name) {
        // Calls the store's userByName by reflection; the register test expects null for a number
        // that never registered.
        return ReflectionHelpers.callInstanceMethod(store(), "userByName",
                ReflectionHelpers.ClassParameter.from(String.class, name));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** The title of the top activity's tool bar. */
    static String title(Phone phone) {
        // Throws if the top activity has no toolbar title view.
        return ((TextView) phone.top().findViewById(R.id.baseframe_toolbar_title)).getText().toString();
    }

    /** The error a field of the top activity shows; its popup, when shown, is closed. */
    static String error(Phone phone, int id) {
        // String.valueOf turns a missing error into the text "null", so an absent error fails the
        // comparison instead of throwing.
        String error = String.valueOf(((TextView) phone.top().findViewById(id)).getError());
        // An open error popup is closed with back so it does not cover the next step.
        if (phone.show().contains("popup shown")) {
            phone.back();
        }
        return error;
    }

    /** Agrees to the privacy dialog and closes the home page's advert once it shows. */
    static void agree(Phone phone) {
        phone.tap("privateSureTv");
        phone.closeAdvert();
    }

    /** The home page's login bar, then the login screen. */
    static void openLogin(Phone phone) {
        agree(phone);
        phone.tap("goLoginBtn");
        assertEquals(MainLoginActivity.class, phone.top().getClass());
    }

    @Test
    public void privacyDialogOpensBothAgreementsAndDecliningLeavesTheApp() throws Exception {
        Phone phone = Phone.start();
        phone.tap("privateUserTv");
        assertEquals(WebAgreementActivity.class, phone.top().getClass());
        assertEquals("用户协议", title(phone));
        // The dialog belongs to the splash screen under the page: leave the page with its own back.
        phone.top().onBackPressed();
        phone.run(1500);
        phone.tap("privateTermsTv");
        assertEquals("隐私政策", title(phone));
        phone.top().onBackPressed();
        phone.run(1500);
        assertEquals(SplashActivity.class, phone.top().getClass());

        phone.tap("privateCancleTv");

        // Declining closes the last activity, so nothing is on top and the agreement flag stays
        // unsaved.
        assertNull(phone.top());
        assertTrue(android.text.TextUtils.isEmpty(
                com.app.baseframe.widget.SharedPreferencesData.getInstance(app()).getData("privacyAgreement")));
    }

    @Test
    public void aNewerVersionInTheStoreIsOfferedAndClosingTheOfferGoesOn() throws Exception {
        Phone phone = Phone.start();
        // The store's version entry is raised before the privacy dialog is agreed to, so the check
        // that follows agreeing sees a newer version.
        JSONObject version = ((JSONObject) ReflectionHelpers.getField(store(), "root")).getJSONObject("appVersion");
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        version.put("content", "修复登录问题");

        phone.tap("privateSureTv");

        String prompt = phone.show();
        assertTrue(prompt, prompt.contains("xupdate_title \"是否升级到1.1版本？\""));
        assertTrue(prompt, prompt.contains("修复登录问题"));
        // Closing the offer goes on to home without updating.
        phone.tap("xupdate_close_btn");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(-5, app().getUserInfo().getAudittype());
    }

    @Test
    public void passwordLoginOpensHomeAndTheNextStartLogsTheAccountInAgain() throws Exception {
        Phone phone = Phone.start();
        agree(phone);
        phone.login("13800000001", "123456");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("13800000001", app().getUserInfo().getUsername());

        // The user object is kept to prove the restart builds a new one, logged in again with the
        // same username.
        Object before = app().getUserInfo();
        phone.restart();
        assertNotSame(before, app().getUserInfo());

        assertEquals(phone.show(), MainActivity.class, phone.top().getClass());
        assertEquals("13800000001", app().getUserInfo().getUsername());
        assertEquals(1, app().getUserInfo().getAudittype());
    }

    @Test
    public void smsCodeLoginOpensHomeForTheAccount() throws Exception {
        Phone phone = Phone.start();
        openLogin(phone);
        phone.type("userphone", "13800000002");
        phone.tap("sendSms_getCodeTv");
        // After sending, the countdown view shows.
        assertTrue(phone.show().contains("sendSms_time \""));
        phone.type("sendSms_codeEt", smsCode("13800000002"));
        // The agreement box must be ticked before login.
        phone.tap("xieyiCb");
        phone.tap("loginBtn");

        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("13800000002", app().getUserInfo().getUsername());
    }

    @Test
    public void guestLoginFromTheLoginScreenOpensHomeAsGuest() throws Exception {
        Phone phone = Phone.start();
        openLogin(phone);
        phone.tap("xieyiCb");
        phone.tap("touristLoginBtn");

        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("游客", app().getUserInfo().getUsername());
    }

    @Test
    public void wechatLoginSaysItIsNotInstalledAndAlipayLoginLeavesTheGuestOnTheLoginScreen() throws Exception {
        Phone phone = Phone.start();
        openLogin(phone);
        phone.tap("xieyiCb");

        // With the app not installed, this login only shows a toast.
        phone.tap("wxLogin");
        assertEquals("您还未安装微信客户端", toast());

        // The other third-party login leaves the guest on the login screen with no dialog.
        phone.tap("alipayLogin");
        assertEquals("游客", app().getUserInfo().getUsername());
        String screen = phone.show();
        assertTrue(screen, !screen.contains("dialog shown") && screen.contains("loginBtn"));
        assertEquals(MainLoginActivity.class, phone.top().getClass());
    }

    @Test
    public void passwordResetBySmsChangesTheStoredPassword() throws Exception {
        Phone phone = Phone.start();
        openLogin(phone);
        phone.tap("loginType");
        phone.tap("forgotPass");
        assertEquals(FindPasswordActivity.class, phone.top().getClass());
        phone.type("sendSms_phoneNumberEt", "13800000001");
        phone.tap("sendSms_getCodeTv");
        phone.type("sendSms_codeEt", smsCode("13800000001"));
        phone.type("sendSms_newPassword", "654321");
        phone.type("sendSms_newPasswordAgain", "654321");
        phone.tap("sendSms_sureTv");

        // The reset is confirmed on screen, and the server's store now holds the new password.
        assertTrue(phone.show().contains("密码已重置，请使用新密码登录"));
        assertEquals("654321", storedUser("13800000001").getString("password"));
    }

    @Test
    public void settingsPageOpensAgreementsAboutClosureAndSwitchAccountAndLogsOut() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("我的");
        phone.tap("center_set");
        assertEquals(UserManageActivity.class, phone.top().getClass());

        phone.tap("agreementUserLy");
        assertEquals("用户协议", title(phone));
        phone.back();
        phone.tap("agreementPrivityLy");
        assertEquals("隐私政策", title(phone));
        phone.back();
        phone.tap("aboutLy");
        assertEquals(DsylManageActivity.class, phone.top().getClass());
        phone.back();

        // Account closure refuses to call without the consent box ticked.
        phone.tap("logoffLy");
        phone.tap("logoffCallBtn");
        assertEquals("请勾选知情同意选项", toast());
        phone.back();

        phone.tap("set_change");
        assertTrue(phone.show().contains("changeUserToolBar"));
        phone.back();

        // Logging out returns to the login screen and clears both the in-memory user and the one
        // saved for the company.
        phone.tap("set_exit");
        assertEquals(MainLoginActivity.class, phone.top().getClass());
        assertNull(app().getUserInfo());
        assertNull(com.app.baseframe.widget.SharedPreferencesData.getInstance(app()).getUserInfo(app().getBasicCompanyID()));
    }

    @Test
    public void loginFormRefusesMissingAgreementPhoneAndCodeAndAWrongCodeOrPassword() throws Exception {
        Phone phone = Phone.start();
        openLogin(phone);
        // The refusals come in this order: no phone, a short phone, no agreement, an empty phone,
        // no code, a wrong code, then in password mode an empty password and a wrong password.
        phone.tap("sendSms_getCodeTv");
        assertEquals("请输入手机号", toast());
        phone.type("userphone", "1380000");
        phone.tap("sendSms_getCodeTv");
        assertEquals("请输入正确的手机号", toast());

        phone.tap("loginBtn");
        assertEquals("请勾选同意用户协议和隐私协议", toast());
        phone.tap("xieyiCb");
        // Clearing the phone makes the empty-phone check show, as a field error rather than a
        // toast.
        phone.type("userphone", "");
        phone.tap("loginBtn");
        assertEquals("手机号不能为空", error(phone, R.id.userphone));

        phone.type("userphone", "13800000001");
        phone.tap("sendSms_getCodeTv");
        phone.tap("loginBtn");
        assertEquals("请输入验证码", toast());
        // Chooses a code certain to differ from the one sent, as the register test does.
        phone.type("sendSms_codeEt", "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
        phone.tap("loginBtn");
        assertEquals("验证码错误", toast());

        phone.tap("loginType");
        phone.tap("loginBtn");
        assertEquals("密码不能为空", error(phone, R.id.password));
        phone.type("password", "999999");
        phone.tap("loginBtn");
        assertEquals("密码错误", toast());
        // None of the refusals leaves the login screen.
        assertEquals(MainLoginActivity.class, phone.top().getClass());
    }
}
