/*
 * Stand-in for the two servers the app talks to, which can't be had here: the pay server behind
 * app.pay.ApiService / PaymentApi (timestamp, pay status, order, error report, Alipay page) and
 * the number-location service that PhoneActivity.queryLocation asks. It is a small HTTP server on
 * this machine (the JDK's com.sun.net.httpserver). No order is ever paid unless a test's own call
 * marks it paid with markPaid. The app reaches it through the system properties i93.api.url,
 * i93.alipay.url and i93.location.url (set for the tests in the pom); start() listens on the port
 * that i93.api.url names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    private static HttpServer server;
    private static final Set<String> PAID = new HashSet<>();
    private static int orders;

    /** The carrier of each mobile number prefix (the number's first three digits). */
    private static final Map<String, String> LOCATIONS = new HashMap<>();

    static {
        for (String p : "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198".split(" ")) {
            LOCATIONS.put(p, "中国移动");
        }
        for (String p : "130 131 132 145 155 156 166 175 176 185 186".split(" ")) {
            LOCATIONS.put(p, "中国联通");
        }
        for (String p : "133 149 153 173 177 180 181 189 199".split(" ")) {
            LOCATIONS.put(p, "中国电信");
        }
    }

    private StandInServer() {
    }

    /** Starts the server once, on the loopback port that the property i93.api.url names. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = URI.create(System.getProperty("i93.api.url", "http://127.0.0.1:18093/")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** Only a test calls this: from now on the status query for this goods code answers paid. */
    public static synchronized void markPaid(String goodsCode) {
        PAID.add(goodsCode);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        String html = null;
        try {
            if (path.endsWith("/pay/timestamp")) {
                answer.put("data", String.valueOf(System.currentTimeMillis()));
            } else if (path.endsWith("/pay/status")) {
                synchronized (StandInServer.class) {
                    answer.put("msg", PAID.contains(params.get("goodsCode")) ? "payed" : "unpaid");
                }
            } else if (path.endsWith("/pay/order")) {
                int order;
                synchronized (StandInServer.class) {
                    order = ++orders;
                }
                answer.put("msg", "ok");
                answer.put("data", System.getProperty("i93.api.url", "http://127.0.0.1:18093/") + "pay/page?order=" + order);
            } else if (path.endsWith("/pay/error")) {
                answer.put("msg", "ok");
            } else if (path.endsWith("/pay/page") || path.endsWith("/alipay")) {
                html = "<html><body>" + (path.endsWith("/alipay") ? "支付宝" : "微信") + "支付 " + params.get("amount") + "</body></html>";
            } else if (path.endsWith("/location")) {
                String tel = params.get("tel");
                String location = tel == null || tel.length() < 3 ? null : LOCATIONS.get(tel.substring(0, 3));
                JSONObject response = new JSONObject();
                if (location != null) {
                    response.put(tel, new JSONObject().put("location", location));
                }
                answer.put("response", response);
                answer.put("responseHeader", new JSONObject().put("status", location != null ? 200 : 404)
                        .put("msg", location != null ? "success" : "not found"));
            } else {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
            return;
        }
        if (html != null) {
            send(exchange, 200, "text/html; charset=utf-8", html);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    /** The query string and a form body, decoded. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
