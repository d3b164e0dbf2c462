/*
 * Stand-in for the app's server, which can't be had: answers the paths that HttpDataRequest sends
 * (http://HOST:PORT/drugshop/app/..., /yee/...) from the Store seeded by data.json, serves the images
 * that the data names as plain placeholder PNGs and the admins' profile PDFs stored beside it, and
 * runs the chat and prescription websockets.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    private static HttpServer http;
    private static Sockets sockets;
    static Store store;
    static int port;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Replacement server on http://127.0.0.1:" + port + "/drugshop/, websockets on port " + (port + 1));
    }

    /** Starts the HTTP server on port and the two websockets on port + 1, with a store freshly seeded from data.json. */
    public static synchronized void start(int p) throws IOException {
        if (http != null) {
            return;
        }
        port = p;
        store = Store.load();
        UserApi.register();
        ShopApi.register();
        CartApi.register();
        OrderApi.register();
        ChatApi.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        http.createContext("/", StubServer::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        sockets = new Sockets(p + 1);
        sockets.start();
        try {
            sockets.started.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        http = null;
        try {
            sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sockets = null;
        ROUTES.clear();
    }

    /** The host:port of the chat websocket, as app/appGetRealmName gives it. */
    static String socketAddress() {
        return "127.0.0.1:" + (port + 1);
    }


    static Sockets sockets() {
        return sockets;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int api = Math.max(path.indexOf("/app/"), path.indexOf("/yee/"));
            if (api < 0) {
                serveFile(ex, path);
                return;
            }
            String route = path.substring(api + 1);
            Req req = Req.parse(ex);
            Function<Req, Object> h = ROUTES.get(route);
            Object out;
            if (h == null) {
                out = fail("unknown path " + route);
            } else {
                synchronized (store) {
                    out = h.apply(req);
                }
            }
            String body = out instanceof String ? (String) out
                    : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Uploaded files and the seed's profile PDFs come back as stored; any other image name gets a plain PNG in a colour of its own. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] up;
        synchronized (store) {
            up = store.files.get(name);
        }
        if (up != null) {
            send(ex, 200, "application/octet-stream", up);
        } else if (path.contains("/rider/") && name.endsWith(".html")) {
            String page;
            synchronized (store) {
                page = OrderApi.riderPage(Integer.parseInt(name.replace(".html", "").replaceAll("\\D", "0")));
            }
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("(?i).+\\.(png|jpe?g|gif|webp|bmp)")) {
            send(ex, 200, "image/png", placeholder(name));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The envelope JsonResultData reads: state 1 and data (a JSON text, or a plain value) on success. */
    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("state", 1);
        o.put("data", data == null ? null : data instanceof String ? data
                : data instanceof Number || data instanceof Boolean ? String.valueOf(data)
                : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect));
        o.put("errmsg", "");
        return o;
    }

    static JSONObject fail(String errmsg) {
        JSONObject o = new JSONObject();
        o.put("state", 0);
        o.put("errmsg", errmsg);
        return o;
    }

    static void route(String path, Function<Req, Object> handler) {
        ROUTES.put(path, handler);
    }

    /** A request's parameters, from the query, a form body or a multipart body (files kept in the store). */
    static class Req {
        final Map<String, String> p = new HashMap<>();

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (type != null && type.startsWith("multipart/form-data")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name");
                String file = attr(headers, "filename");
                if (name == null) {
                    continue;
                }
                if (file != null) {
                    String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png";
                    String stored = "up" + System.nanoTime() + ext;
                    synchronized (store) {
                        store.files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                    }
                    p.put(name, stored);
                } else {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return (int) Float.parseFloat(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        float f(String k) {
            try {
                return Float.parseFloat(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Indexed fields such as ois[0].id, oids[1] or orders[0].orderItems[0].pid, in index order. */
        java.util.List<Map<String, String>> rows(String prefix) {
            java.util.TreeMap<Integer, Map<String, String>> rows = new java.util.TreeMap<>();
            String start = prefix + "[";
            for (Map.Entry<String, String> e : p.entrySet()) {
                String k = e.getKey();
                if (!k.startsWith(start)) {
                    continue;
                }
                int close = k.indexOf(']', start.length());
                int idx = Integer.parseInt(k.substring(start.length(), close));
                String field = close + 1 < k.length() ? k.substring(close + 2) : "";
                rows.computeIfAbsent(idx, x -> new HashMap<>()).put(field, e.getValue());
            }
            return new java.util.ArrayList<>(rows.values());
        }

        java.util.List<Integer> ids(String prefix, String field) {
            java.util.List<Integer> out = new java.util.ArrayList<>();
            for (Map<String, String> row : rows(prefix)) {
                String v = row.get(field);
                if (v != null && !v.isEmpty()) {
                    out.add((int) Float.parseFloat(v));
                }
            }
            return out;
        }
    }
}
