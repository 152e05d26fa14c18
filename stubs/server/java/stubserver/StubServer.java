/*
 * Stand-in for the app's HTTP server (the real backend can't be had here). It answers the app's
 * 38 endpoints from in-memory state seeded from seed.json, on the JDK's built-in HTTP server.
 */
package stubserver;

import cn.dorridex.baselibgxh.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in: POST /index.php?s=&lt;path&gt; with a form body answers
 * {"success":1|0,"msg":…,"data":…}; GET /img/&lt;name&gt; serves the images it hands out. It listens
 * on 127.0.0.1 at the port of Constant.SERVER_URL and ignores `token`.
 * <p>
 * Tests: {@link #start()} a fresh one from the seed per test class, {@link #stop()} it after, read
 * its state through the methods below (rows are the live JSON objects, keys as in seed.json), and
 * play driver and platform with {@link #setOrderStatus}.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubServer current;

    private final Store store;
    private final HttpServer http;

    private StubServer(int port, String base) throws IOException {
        store = new Store(base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts a server with fresh state from the seed (stopping one still running). */
    public static synchronized StubServer start() {
        if (current != null) {
            current.stop();
        }
        try {
            String base = Constant.SERVER_URL.replaceAll("/+$", "");
            current = new StubServer(new URL(base).getPort(), base);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in cannot start", e);
        }
        return current;
    }

    public void stop() {
        http.stop(0);
        synchronized (StubServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    /** Runs the stand-in by itself until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubserver] listening on " + Constant.SERVER_URL);
        Thread.currentThread().join();
    }

    // ---- test API ----

    /** The last SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The live rows of a seed table ("orders", "users", "companies", "box_addresses",
     * "ship_addresses", "messages", "wallet_flow", "drivers", ...) whose key has the value, in
     * table order; new rows are appended. */
    public List<JsonObject> rows(String table, String key, String value) {
        synchronized (store) {
            return store.rows(table, key, value);
        }
    }

    /** The live order (order_status, order_price, other_price_total, ...), or null. */
    public JsonObject order(String orderId) {
        synchronized (store) {
            return store.row("orders", "order_id", orderId);
        }
    }

    public int orderStatus(String orderId) {
        return order(orderId).get("order_status").getAsInt();
    }

    /** The live user by user_id or phone (deleted sub-accounts carry "deleted":1), or null. */
    public JsonObject user(String userIdOrPhone) {
        synchronized (store) {
            JsonObject u = store.row("users", "user_id", userIdOrPhone);
            return u != null ? u : store.row("users", "phone", userIdOrPhone);
        }
    }

    /** The live company (company_status, refund_desc, total_amount, ...), or null. */
    public JsonObject company(String companyId) {
        synchronized (store) {
            return store.row("companies", "company_id", companyId);
        }
    }

    /** The company's balance, e.g. "28860.00". */
    public String balance(String companyId) {
        return company(companyId).get("total_amount").getAsString();
    }

    /**
     * Sets an order's status as a driver or the platform would, filling what that status has and
     * the order lacks (driver from 20, box numbers, photos, logistics from 30, the port arrival from
     * 31, extra fees from 40). Returns the live order for further changes.
     */
    public JsonObject setOrderStatus(String orderId, int status) {
        synchronized (store) {
            JsonObject o = store.row("orders", "order_id", orderId);
            o.addProperty("order_status", String.valueOf(status));
            store.fillStatus(o);
            return o;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path.startsWith("/img/")) {
                synchronized (store) {
                    body = store.image(path.substring(5));
                }
                type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
            } else if (path.equals("/index.php")) {
                Map<String, String> p = new HashMap<String, String>() {
                    @Override
                    public String get(Object key) {
                        String v = super.get(key);
                        return v == null ? "" : v;
                    }
                };
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(read(ex.getRequestBody()), p);
                body = answer(p).getBytes("UTF-8");
                type = "application/json; charset=utf-8";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            // no kept-alive connections survive into the next test class's server
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        } finally {
            ex.close();
        }
    }

    /** The envelope of one call; the path is dispatched with or without its /Home prefix. */
    private String answer(Map<String, String> p) {
        String path = p.get("s").replaceFirst("^/?", "/").replaceFirst("^/Home(?=/|$)", "");
        JsonObject r = new JsonObject();
        try {
            JsonElement data;
            synchronized (store) {
                data = store.call(path, p);
            }
            r.addProperty("success", 1);
            r.addProperty("msg", "成功");
            r.add("data", data);
        } catch (Store.Fail f) {
            r.addProperty("success", 0);
            r.addProperty("msg", f.getMessage());
            r.add("data", new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.addProperty("success", 0);
            r.addProperty("msg", "服务器错误");
            r.add("data", new JsonObject());
        }
        return GSON.toJson(r);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Adds the pairs of a urlencoded text to the map, values trimmed. */
    private static void parse(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
        }
    }
}
