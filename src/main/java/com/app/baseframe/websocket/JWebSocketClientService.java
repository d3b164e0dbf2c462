package com.app.baseframe.websocket;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.app.baseframe.tool.Logger;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfChatMessage;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;

/**
 * Holds the websocket of the chat screens. Started with the server address in the "socketUrl"
 * extra, then bound: initSocketClient connects (an address ending in "/" gets the logged-in user's
 * name and the company id appended), sendMsg sends, closeConnect closes. Every message that
 * arrives is broadcast within the app as ACTION_MESSAGE with the text in the "message" extra, and
 * posted on EventBus as an EventOfChatMessage.
 */
public class JWebSocketClientService extends Service {

    public static final String ACTION_MESSAGE = "com.xch.servicecallback.content";
    public static final String EXTRA_SOCKET_URL = "socketUrl";
    public static final String EXTRA_MESSAGE = "message";

    public JWebSocketClient client;

    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String socketUrl;

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_SOCKET_URL)) {
            socketUrl = intent.getStringExtra(EXTRA_SOCKET_URL);
        }
        return START_NOT_STICKY;
    }

    /**
     * Opens a new connection (closing the one before); the callback hears on the main thread
     * whether it connected.
     */
    public void initSocketClient(int companyId, final SimpleCallback callback) {
        if (TextUtils.isEmpty(socketUrl)) {
            Logger.e("websocket: no server address given");
            if (callback != null) {
                callback.failed("no websocket address");
            }
            return;
        }
        closeConnect();
        final JWebSocketClient connecting = new JWebSocketClient(URI.create(address(companyId))) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                deliver(message);
            }
        };
        client = connecting;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                try {
                    connected = connecting.connectBlocking();
                } catch (InterruptedException e) {
                    connected = false;
                }
                final boolean open = connected;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (open) {
                            callback.succcess("");
                        } else {
                            callback.failed("websocket connect failed");
                        }
                    }
                });
            }
        }, "websocket-connect").start();
    }

    /**
     * Sends the text when connected; the callback hears at once whether it went.
     */
    public void sendMsg(String msg, int companyId, SimpleCallback callback) {
        if (client != null && client.isOpen()) {
            client.send(msg);
            if (callback != null) {
                callback.succcess(msg);
            }
        } else if (callback != null) {
            callback.failed("websocket not connected");
        }
    }

    public void closeConnect() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }

    private String address(int companyId) {
        if (!socketUrl.endsWith("/")) {
            return socketUrl;
        }
        UserBean user = MainApplication.getInstance().getUserInfo();
        String name = user == null ? "" : user.getUsername();
        return socketUrl + Uri.encode(name) + "/" + companyId;
    }

    private void deliver(String message) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        sendBroadcast(intent);
        EventOfChatMessage event = new EventOfChatMessage();
        event.setChatMessage(message);
        EventBus.getDefault().post(event);
    }
}
