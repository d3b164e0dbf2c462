/*
 * Registers a new account end to end: the SMS form, then the business details, then two licence
 * photos. After each step it checks what the server stored for the new phone number. The login
 * helpers, the SMS code lookup and the stored-user lookup come from StartLoginJobsTest. The second
 * test walks the register form's refusals in order and ends by proving that no user was stored.
 */
package com.app.yuanshi;

import static com.app.yuanshi.StartLoginJobsTest.error;
import static com.app.yuanshi.StartLoginJobsTest.openLogin;
import static com.app.yuanshi.StartLoginJobsTest.smsCode;
import static com.app.yuanshi.StartLoginJobsTest.storedUser;
import static com.app.yuanshi.StartLoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.register.RegisterCertification_Activity;
import com.app.yuanshi.screen.register.RegisterMain_Activity;
import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** The login screen's register link, with the agreement ticked. */
    private static void openRegister(Phone phone) {
        // The agreement box on the login screen must be ticked before the register link opens the
        // register screen.
        openLogin(phone);
        phone.tap("xieyiCb");
        phone.tap("register");
        assertEquals(RegisterMain_Activity.class, phone.top().getClass());
    }

    /** Picks a licence photo for the image with this id, as the phone's album hands one back. */
    private static void pickPhoto(Phone phone, String imageId, boolean first) throws Exception {
        phone.tap(imageId);
        phone.tap("selectPhoto");
        // The person allows the app to read the pictures when the phone asks, the first time.
        if (first) {
            phone.allow();
        }
        // A 40 by 30 solid-colour PNG is written to the cache directory under the image id, so
        // each licence slot gets its own file to hand back.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), imageId + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.pick(picture);
    }

    @Test
    public void smsRegistrationThenBusinessInfoAndLicencesAreSubmittedForReview() throws Exception {
        Phone phone = Phone.start();
        openRegister(phone);
        phone.type("register_phonetext", "13900000009");
        phone.tap("sendSms_getCodeTv");
        // The code is read from the server's store for this number, so no real SMS is needed.
        phone.type("sendSms_codeEt", smsCode("13900000009"));
        phone.type("register_passcode1", "abc123");
        phone.type("register_passcode2", "abc123");
        phone.tap("xieyiCb");
        phone.tap("registerBtn");
        assertEquals(RegisterCertification_Activity.class, phone.top().getClass());
        // Registering alone creates the user with the typed password, before any business details
        // are given.
        assertEquals("abc123", storedUser("13900000009").getString("password"));

        // Office type, name, a three-level region and the legal person are filled in; the region
        // is stored as the three names joined by spaces.
        phone.tap("eqc_officeType");
        phone.tap("民营医院");
        phone.type("eqc_officeName", "康宁诊所");
        phone.tap("eqc_officeAddressMain");
        phone.tap("浙江省");
        phone.tap("杭州市");
        phone.tap("西湖区");
        phone.type("eqc_legalpersonName", "王医生");
        phone.tap("registermessage_nextBtn");
        JSONObject user = storedUser("13900000009");
        assertEquals("康宁诊所", user.getString("fullname"));
        assertEquals("浙江省 杭州市 西湖区", user.getString("region"));

        // Only the first pick answers the permission request.
        pickPhoto(phone, "certImg1", true);
        pickPhoto(phone, "certImg2", false);
        // Both due dates are typed; the management one is checked as stored.
        phone.type("certCardDateEt", "2030-12-31");
        phone.type("certManageDateEt", "2029-06-30");
        phone.tap("certCommitTv");
        assertTrue(phone.show().contains("资料已提交"));
        assertTrue(storedUser("13900000009").getString("companycard").length() > 0);
        assertEquals("2029-06-30", storedUser("13900000009").getString("manageduedate"));
        // Once submitted, the account's audit type is 0 and the screen says the data were
        // submitted.
        assertEquals(0, storedUser("13900000009").getIntValue("audittype"));

        // Confirming the result goes to the home screen.
        phone.tap("sureBtn");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void registerFormRefusesAChangedPhoneAWrongCodeAndABadPassword() throws Exception {
        Phone phone = Phone.start();
        openRegister(phone);
        phone.type("register_phonetext", "13900000009");
        // A code is sent for one number, and the number is changed before registering.
        phone.tap("sendSms_getCodeTv");
        phone.type("register_phonetext", "13900000008");
        phone.tap("registerBtn");
        assertEquals("手机号有变动，请重新获取验证码", toast());

        phone.type("register_phonetext", "13900000009");
        // Chooses a code certain to differ from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        phone.type("sendSms_codeEt", "000000".equals(smsCode("13900000009")) ? "111111" : "000000");
        phone.tap("registerBtn");
        assertEquals("验证码错误", toast());

        phone.type("sendSms_codeEt", smsCode("13900000009"));
        // A three-character password breaks the 6 to 20 length rule and is refused as a field
        // error, not a toast.
        phone.type("register_passcode1", "abc");
        phone.tap("registerBtn");
        assertEquals("请输入6至20位的密码", error(phone, R.id.register_passcode1));
        phone.type("register_passcode1", "abc123");
        // Passwords that differ only in the last character are refused on the second field.
        phone.type("register_passcode2", "abc124");
        phone.tap("registerBtn");
        assertEquals("请输入相同的密码", error(phone, R.id.register_passcode2));
        // None of the refusals stored a user for the number.
        assertEquals(null, storedUser("13900000009"));
    }
}
