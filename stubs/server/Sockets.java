/*
 * Stand-in for the app's server: its two websockets on one port. The customer-service chat
 * (ws://HOST:PORT/drugshop/websocket/{who}/{companyId}/, the address app/appGetRealmName gives) and
 * the prescription platform's socket (ws://HOST:PORT/?sysType=3&userId=...). Messages go to ChatApi.
 */
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Sockets extends WebSocketServer {

    /** Chat connections by account (user name or service id); prescription connections by websocket id. */
    private final Map<String, WebSocket> chat = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> prescription = new ConcurrentHashMap<>();
    /** Prescription messages for a user whose socket is not open yet, sent when it opens. */
    private final Map<String, List<String>> waiting = new ConcurrentHashMap<>();

    /** Opened once the server listens. */
    final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);

    Sockets(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    static String query(String resource, String key) {
        int q = resource.indexOf('?');
        if (q >= 0) {
            for (String kv : resource.substring(q + 1).split("&")) {
                if (kv.startsWith(key + "=")) {
                    return kv.substring(key.length() + 1);
                }
            }
        }
        return null;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        String user = query(res, "userId");
        if ("3".equals(query(res, "sysType")) && user != null) {
            conn.setAttachment("p:" + user);
            prescription.put(user, conn);
            List<String> queued = waiting.remove(user);
            for (String m : queued == null ? new ArrayList<String>() : queued) {
                conn.send(m);
            }
            return;
        }
        int at = res.indexOf("websocket/");
        String who = at < 0 ? "" : res.substring(at + 10).split("[/?]")[0];
        conn.setAttachment("c:" + who);
        if (!who.isEmpty() && !who.equals("null")) {
            chat.put(who, conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String tag = conn.getAttachment();
        synchronized (StubServer.store) {
            if (tag != null && tag.startsWith("p:")) {
                ChatApi.prescriptionMessage(tag.substring(2), message);
            } else {
                ChatApi.chatMessage(conn, message);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        chat.values().remove(conn);
        prescription.values().remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    void joinChat(String who, WebSocket conn) {
        chat.put(who, conn);
    }

    /** Sends to a chat account; false when it has no open connection. */
    boolean toChat(String who, String message) {
        WebSocket c = who == null ? null : chat.get(who);
        if (c == null || !c.isOpen()) {
            return false;
        }
        c.send(message);
        return true;
    }

    void toPrescription(String userId, String message) {
        WebSocket c = prescription.get(userId);
        if (c != null && c.isOpen()) {
            c.send(message);
        } else {
            waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(message);
        }
    }
}
