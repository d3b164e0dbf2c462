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

    @Test
    public void explore() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("home_serviceIcon");
        connect(phone);
        System.out.println(phone.show());
        phone.type("msg_edit", "你好，有货吗");
        phone.tap("btn_sendText");
        phone.run(2000);
        System.out.println(phone.show());
        phone.tap("messageAutoTv");
        phone.tap("多久可以发货？");
        phone.run(2000);
        System.out.println(phone.show());
        System.out.println(Phone.rows("chatNotes", r -> true));
        phone.back();
        phone.tap("home_serviceIcon");
        connect(phone);
        System.out.println(phone.show());
    }
}
