/*
 * Exercises the customer-service chat end to end against the test server's websocket: sending
 * text, quick questions, pictures, and product and order cards, then reopening the chat to page
 * back through the stored history. connect() must follow every opening of the chat screen, because
 * sends only reach the server once the socket is open. chat() collects the text of every list row,
 * since only the visible rows are drawn at any one time. The first test also stops
 * server.StubServer to check how the chat behaves with no connection.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.websocket.JWebSocketClient;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.customer.CustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Chat with customer service over the replacement server's websocket. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatJobsTest {

    /**
     * The server's automatic reply to free text, which the first test expects in answer to its
     * opening question.
     */
    private static final String ABSENT = "客服暂时不在线，您的留言已收到，我们会尽快回复。";

    /** Waits until the chat screen's socket is open, as a person waits for the chat to connect. */
    private static void connect(Phone phone) {
        // The first run lets the activity start. The loop then polls the private socketClient by
        // reflection up to 20 times at 250 ms, at most 5 s more, and it does not fail on its own.
        // The last 500 ms lets the first messages after opening arrive.
        phone.run(1000);
        Activity chat = phone.top();
        assertEquals(CustomerActivity.class, chat.getClass());
        for (int i = 0; i < 20 && !((JWebSocketClient) ReflectionHelpers.getField(chat, "socketClient")).isOpen(); i++) {
            phone.run(250);
        }
        phone.run(500);
    }

    /** Everything the chat list shows, scrolled through from the newest message to the oldest. */
    private static String chat(Phone phone) {
        RecyclerView list = (RecyclerView) phone.find("customer_contentList");
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView only binds rows near the visible area, so every position is scrolled
            // into view and the screen text appended. The result repeats rows and is only meant
            // for contains checks.
            list.scrollToPosition(i);
            phone.run(50);
            seen.append(phone.show());
        }
        return seen.toString();
    }

    private static void send(Phone phone, String text) {
        // Types into msg_edit and taps send; no wait follows, so callers run the phone themselves
        // when they need the reply.
        phone.type("msg_edit", text);
        phone.tap("btn_sendText");
    }

    /** Pulls the chat list down from its top, as a finger would. */
    private static void pullDown(Phone phone) {
        View layout = phone.find("customer_smartRefresh");
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y=20, then makes 20 moves of 30 px at 16 ms steps, and lifts at
        // y=620. That 600 px drag from the top triggers the refresh, and the 2 s run lets the
        // older page load.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 20 + i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 620, 0));
        phone.run(2000);
    }

    @Test
    public void textAutoQuestionAndPictureAreAnsweredStoredAndPagedBackInTheHistory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("home_serviceIcon");
        connect(phone);

        // The keyboard's send key on an empty field.
        ((EditText) phone.find("msg_edit")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        phone.run(200);
        assertTrue(phone.show().contains("toast: 消息不能为空哟"));

        send(phone, "请问阿莫西林有货吗");
        phone.run(1000);
        String shown = phone.show();
        assertTrue(shown, shown.contains("tv_mine_content \"请问阿莫西林有货吗\""));
        assertTrue(shown, shown.contains("tv_receive_content \"" + ABSENT + "\""));

        phone.tap("messageAutoTv");
        phone.tap("多久可以发货？");
        phone.run(1000);
        shown = phone.show();
        assertTrue(shown, shown.contains("tv_mine_content \"多久可以发货？\""));
        assertTrue(shown, shown.contains("tv_receive_content \"每日16点前付款的订单当日发货，其余次日发货。\""));

        phone.tap("btn_addPicture");
        phone.tap("take_picture");
        // Grants the permission prompt that taking a picture raises, after which the app opens a
        // picker.
        phone.allow();
        assertTrue(phone.show().contains("sent to another app: android.intent.action.PICK"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        // A real 40×30 PNG is written to the cache directory so the file handed back by the picker
        // can be decoded.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.pick(picture);
        assertTrue(phone.show().contains("sendPicture"));
        // Exactly one stored chat note carries a non-empty picturepath.
        assertEquals(1, Phone.rows("chatNotes", n -> n.getString("picturepath") != null && !n.getString("picturepath").isEmpty()).size());

        for (int i = 1; i <= 4; i++) {
            send(phone, "第" + i + "条");
        }
        // Each message and each answer is stored: 7 messages, 7 answers.
        assertEquals(14, Phone.rows("chatNotes", n -> n.getIntValue("uid") == 2 && n.getIntValue("companyID") == 25).size());

        phone.back();
        // Leaving the chat screen unbinds its service, so no bound connections remain.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        phone.tap("home_serviceIcon");
        connect(phone);
        RecyclerView list = (RecyclerView) phone.find("customer_contentList");
        assertEquals(12, list.getAdapter().getItemCount());
        String history = chat(phone);
        assertTrue(history, history.contains("tv_mine_content \"第4条\""));
        assertTrue(history, history.contains("tv_receive_content \"每日16点前付款的订单当日发货，其余次日发货。\""));
        assertTrue(history, !history.contains("请问阿莫西林有货吗"));

        pullDown(phone);
        // The pull-down loads the remaining two older notes, bringing the list to all 14.
        assertEquals(14, list.getAdapter().getItemCount());
        history = chat(phone);
        assertTrue(history, history.contains("tv_mine_content \"请问阿莫西林有货吗\""));

        // With the network gone the chat gets no socket address: a picture is refused, and leaving it goes back home.
        phone.back();
        // With the server stopped, the chat gets no socket address on its next opening.
        server.StubServer.stop();
        phone.tap("home_serviceIcon");
        phone.tap("btn_addPicture");
        phone.tap("take_picture");
        phone.pick(picture);
        // The picture is refused with a reconnecting toast instead of being sent.
        assertTrue(phone.show().contains("toast: 连接已断开，正在重新连接，请稍后"));
        phone.back();
        assertTrue(phone.show().contains("home_serviceIcon"));
    }

    @Test
    public void productAndOrderCardsAreSentFromTheirDetailsAndShownAgainInTheHistory() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        // Opens product 1's detail through the helper shared with ShopHomeJobsTest; its ask button
        // opens the chat with a product card ready to send.
        ShopHomeJobsTest.openDetail(phone, 1);
        phone.tap("detail_askBtn");
        connect(phone);
        String shown = phone.show();
        assertTrue(shown, shown.contains("cus_productName \"阿莫西林胶囊\""));
        phone.tap("cus_sendService");
        phone.run(1000);
        shown = phone.show();
        assertTrue(shown, shown.contains("right_productName \"阿莫西林胶囊\""));
        // Sending the card stores one note linked to product 1.
        assertEquals(1, Phone.rows("chatNotes", n -> n.getIntValue("pid") == 1).size());
        phone.back();
        // The first back leaves the chat and the second leaves the product detail.
        phone.back();

        phone.tap("orderBtn");
        phone.tap("orderWaitConfirmRb");
        phone.tap("order_pro_name");
        phone.tap("orderDetail_serviceLy");
        connect(phone);
        // The order card sums up the order's item count and total before it is sent.
        assertTrue(phone.show().contains("orderContent \"共2件商品：合计¥124.6\""));
        phone.tap("cus_sendOrderService");
        phone.run(1000);
        shown = phone.show();
        assertTrue(shown, shown.contains("right_orderCode \"订单号：202502111000000001\""));
        // Sending the order card stores one note linked to order 1.
        assertEquals(1, Phone.rows("chatNotes", n -> n.getIntValue("oid") == 1).size());

        phone.back();
        phone.tap("orderDetail_serviceLy");
        connect(phone);
        String history = chat(phone);
        // Cards sent from the two different screens both come back when the chat is reopened.
        assertTrue(history, history.contains("right_orderCode \"订单号：202502111000000001\""));
        assertTrue(history, history.contains("right_productName \"阿莫西林胶囊\""));

        // An order of freight and packing entries alone still gets its card.
        phone.back();
        phone.back();
        // Gives products 2 and 9 the productcoding used by freight and packing entries. The card
        // must still show the same count and total afterwards.
        Phone.rows("products", p -> p.getIntValue("id") == 2 || p.getIntValue("id") == 9).forEach(p -> p.put("productcoding", "wxyf"));
        phone.tap("order_pro_name");
        phone.tap("orderDetail_serviceLy");
        connect(phone);
        assertTrue(phone.show().contains("orderContent \"共2件商品：合计¥124.6\""));
    }
}
