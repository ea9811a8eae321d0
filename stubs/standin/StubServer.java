/*
 * Stand-in for the servers the game talks to (not this project's code), on loopback port 18090:
 * the SDK server (/sdk: switch state, orders), the web pay server (/webpay/pay: start, query,
 * pages), the SY server (/sy: URL map, channel, login, pay, logout, role) and the BraroNix
 * channel's role report server (/user/role_data). Orders stay unpaid and SY pays answer unpaid
 * unless a test's own call says otherwise; a test's call may set the switch state, web pay, the
 * pay start answer and the channel answer.
 */
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StubServer {
    private static final String TAG = "StubServer";
    public static final int PORT = 18090;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    /**
     * The SY channel answer "key_channel_x" with the FREESUB key, Base64 encoded.
     */
    public static final String CHANNEL_PAYLOAD =
            Base64.getEncoder().encodeToString("4e118bb0_3001_x".getBytes());

    private static HttpServer server;
    private static int flag;
    private static String msg;
    private static boolean webPay;
    private static String payStartAnswer;
    private static String channelAnswer;
    private static int syPayState;
    private static int lastId = 0;
    private static final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();

    static {
        reset();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                String body;
                try {
                    Map<String, String> params = params(exchange);
                    lastRequests.put(path, params);
                    Log.i(TAG, path + " " + params);
                    body = answer(path, params);
                    if (body == null) {
                        status = 404;
                        body = "not found";
                    }
                } catch (Exception e) {
                    status = 500;
                    body = e.toString();
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type",
                        body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /**
     * Back to the first state: OPEN, no message, channel pay, every answer as usual, no orders.
     */
    public static void reset() {
        flag = 0;
        msg = "";
        webPay = false;
        payStartAnswer = "";
        channelAnswer = CHANNEL_PAYLOAD;
        syPayState = 0;
        orders.clear();
        lastRequests.clear();
    }

    public static void setSwitchState(int switchFlag, String switchMsg) {
        flag = switchFlag;
        msg = switchMsg;
    }

    /**
     * Whether new orders carry the web pay url.
     */
    public static void setWebPay(boolean enabled) {
        webPay = enabled;
    }

    /**
     * "" answers as usual, "refuse" gives state 0 with a msg, "error" a server error.
     */
    public static void setPayStartAnswer(String answer) {
        payStartAnswer = answer;
    }

    public static void setChannelAnswer(String answer) {
        channelAnswer = answer;
    }

    /**
     * The SY pay answer: 1 paid, 2 cancelled, 0 unpaid.
     */
    public static void setSyPayState(int state) {
        syPayState = state;
    }

    public static void markPaid(String orderID) {
        orders.put(orderID, true);
    }

    public static Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private static String answer(String path, Map<String, String> p) throws Exception {
        String orderID = p.get("orderID");
        switch (path) {
            case "/sdk/state":
                return new JSONObject().put("flag", flag).put("msg", msg).toString();
            case "/sdk/order":
                orderID = "SO" + System.currentTimeMillis() + nextId();
                orders.put(orderID, false);
                return new JSONObject().put("state", 1).put("data", new JSONObject().put("orderID", orderID)
                        .put("extension", p.get("extension")).put("url", webPay ? BASE + "/webpay" : "")
                        .put("key", UUID.randomUUID().toString())).toString();
            case "/webpay/pay/start":
                if ("error".equals(payStartAnswer)) {
                    throw new IllegalStateException("pay start failed");
                }
                if ("refuse".equals(payStartAnswer) || !orders.containsKey(orderID)) {
                    return new JSONObject().put("state", 0).put("msg", "该支付方式暂不可用").toString();
                }
                return new JSONObject().put("state", 1).put("url",
                        BASE + "/webpay/pay/page?orderID=" + orderID + "&type=" + p.get("type")).toString();
            case "/webpay/pay/query":
                if (!orders.containsKey(orderID)) {
                    return new JSONObject().put("state", 0).put("msg", "订单不存在").toString();
                }
                return new JSONObject().put("state", 1).put("payState", orders.get(orderID) ? 2 : 1).toString();
            case "/webpay/pay/page":
                return "<html><body>订单 " + orderID + " 待支付</body></html>";
            case "/webpay/pay/success":
                return "<html><body>订单 " + orderID + " 支付成功</body></html>";
            case "/sy/urlmap":
                JSONObject urls = new JSONObject();
                for (String name : new String[]{"channel", "login", "pay", "logout", "role"}) {
                    urls.put(name, BASE + "/sy/" + name);
                }
                return new JSONObject().put("status", 1).put("data", urls).toString();
            case "/sy/channel":
                return new JSONObject().put("status", 1).put("data", channelAnswer).toString();
            case "/sy/login":
                String username = p.get("username");
                if (username == null || username.isEmpty()) {
                    username = "sy_guest" + nextId();
                }
                return new JSONObject().put("status", 1).put("data", new JSONObject().put("username", username)
                        .put("token", UUID.randomUUID().toString())).toString();
            case "/sy/pay":
                return new JSONObject().put("status", 1)
                        .put("data", new JSONObject().put("payState", syPayState)).toString();
            case "/sy/logout":
            case "/sy/role":
                return new JSONObject().put("status", 1).toString();
            case "/user/role_data":
                for (String key : new String[]{"sign", "role_id", "op"}) {
                    if (p.get(key) == null || p.get(key).isEmpty()) {
                        return new JSONObject().put("code", 0).put("msg", "缺少参数 " + key).toString();
                    }
                }
                return new JSONObject().put("code", 1).put("msg", "ok").put("data", new JSONObject()
                        .put("username", p.get("username")).put("servername", p.get("servername"))
                        .put("role_id", p.get("role_id")).put("op", p.get("op"))).toString();
            default:
                return null;
        }
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            body.write(buffer, 0, len);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = body.toString("UTF-8") + (query == null ? "" : "&" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
