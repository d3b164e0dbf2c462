package com.app.baseframe.websocket;

import com.app.baseframe.tool.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The app's websocket connection: logs its life; what arrives goes to onMessage, which its owner
 * overrides.
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.i("websocket open " + getURI());
    }

    @Override
    public void onMessage(String message) {
        Logger.i("websocket message " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.i("websocket closed " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Logger.e("websocket error " + ex);
    }
}
