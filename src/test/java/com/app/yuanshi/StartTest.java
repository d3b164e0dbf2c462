/*
 * Checks a first launch: Phone.start restarts the stub server and opens the splash screen, which
 * must offer the privacy agreement; tapping it must land on the home screen showing a product from
 * the server with prices hidden from a guest, and the video SDK must report that its
 * initialisation succeeded.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.splash.SplashActivity;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallAsksForPrivacyThenAgreeingOpensHomeWithTheServersProducts() throws Exception {
        Phone phone = Phone.start();
        assertEquals(SplashActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("privateSureTv \"同意\""));

        phone.tap("privateSureTv");

        assertEquals(MainActivity.class, phone.top().getClass());
        String home = phone.show();
        assertTrue(home, home.contains("gridProduct_name \"阿莫西林胶囊 0.25g*24粒\""));
        assertTrue(home, home.contains("价格登录可见"));
        assertTrue(QualerexVideoSDK.getInstance().isInitSuccess());
    }
}
