package com.app.yuanshi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.baseframe.websocket.JWebSocketClientService;
import com.app.yuanshi.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomerChatJobsTest {

    private static void connect(Phone phone) {
        phone.run(1000);
        Activity chat = phone.top();
        if (ReflectionHelpers.getField(chat, "socketClient") == null) {
            System.out.println("WORKAROUND");
            ServiceConnection connection = ReflectionHelpers.getField(chat, "serviceConnection");
            IBinder binder = ReflectionHelpers.getField(chat, "binder");
            connection.onServiceConnected(new ComponentName(chat, JWebSocketClientService.class), binder);
            phone.run(1000);
        }
    }

    private static void pull(android.view.View v, Phone phone) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, 100, 20 + i * 30, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 100, 620, 0));
    }

    @Test
    public void explore() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        ShopHomeJobsTest.openDetail(phone, 1);
        phone.tap("detail_askBtn");
        connect(phone);
        phone.tap("cus_sendService");
        phone.run(1000);
        System.out.println(phone.show());
        phone.tap("btn_addPicture");
        phone.tap("take_picture");
        System.out.println(phone.show());
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, phone.top(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 0x5102),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(android.content.Intent.class, new android.content.Intent().setData(android.net.Uri.fromFile(picture))));
        phone.run(2000);
        System.out.println(phone.show());
        for (int i = 0; i < 5; i++) {
            phone.type("msg_edit", "第" + i + "条");
            phone.tap("btn_sendText");
        }
        System.out.println(Phone.rows("chatNotes", r -> true).size());
        phone.back();
        phone.tap("detail_askBtn");
        connect(phone);
        System.out.println(phone.show());
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) phone.find("customer_contentList");
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.run(300);
        pull(phone.find("customer_smartRefresh"), phone);
        com.scwang.smart.refresh.layout.SmartRefreshLayout srl = (com.scwang.smart.refresh.layout.SmartRefreshLayout) phone.find("customer_smartRefresh");
        for (int k = 0; k < 15; k++) { System.out.println("AUTO " + srl.getState() + " " + srl.getHeight() + " " + list.getTranslationY()); phone.run(100); }
        System.out.println("PAGE " + ReflectionHelpers.getField(phone.top(), "pageindex") + ((com.scwang.smart.refresh.layout.SmartRefreshLayout) phone.find("customer_smartRefresh")).getState());
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.run(500);
        System.out.println(phone.show());
    }
}
