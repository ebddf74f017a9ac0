/* Stand-in for the SDK's game server (not served here): a small in-memory HTTP server on 127.0.0.1
 * that serves the config JSON and answers every path HttpUtils calls. POST answers are
 * {"Code", "Message", "Data"} with Data a JSON text (or ""); users, tokens, orders, email codes,
 * claimed rewards and events live in memory. */
package com.lg.starboom.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StarboomServer {

    /** ItemCode -> price, served by getItemList and used as an order's Amount. */
    private static final Map<String, String> ITEMS = new LinkedHashMap<>();

    static {
        ITEMS.put("gem_60", "0.99");
        ITEMS.put("gem_300", "4.99");
    }

    /** Every POST body as parsed, with "path" added. */
    public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    /** OrderSn -> order (OrderSn, ItemCode, Amount, GameOrderSn, UserId, Status, PurchaseId). */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Email -> last code sent. */
    private final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    public volatile int openServicePopupSwitch = 0;

    // Only touched on the server's single thread.
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<Integer, String> userTypes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> claims = new HashSet<>();
    private final Random random = new Random();
    private int nextUser = 10001;
    private int nextToken;
    private int nextOrder;
    private HttpServer server;
    private ExecutorService executor;

    public static StarboomServer start(int port) {
        StarboomServer s = new StarboomServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newSingleThreadExecutor();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiHost() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        // Raw text: a "//api/..." request URI would otherwise parse "api" as an authority.
        String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("^/+", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String out;
        try {
            out = answer(path, body, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            send(ex, 500, e.toString());
            return;
        }
        if (out == null) {
            send(ex, 404, "not found: /" + path);
        } else {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            send(ex, 200, out);
        }
    }

    private String answer(String path, String body, String auth) {
        switch (path) {
            case "sdk/config.json":
                return obj("ApiHost", apiHost(), "SystemId", "1", "OrderCheckUrl", apiHost() + "ordercheck").toJSONString();
            case "notice.html":
                return "<html><body><h1>Notice</h1><p>New server open.</p></body></html>";
            case "ordercheck":
                return orderCheck(parse(body));
            case "api/sdkConfig/getOpenServiceCfg":
                return result(0, "", obj("OpenServicePopupSwitch", openServicePopupSwitch, "Url", apiHost() + "notice.html"));
            case "api/sdkConfig/getItemList":
                JSONArray items = new JSONArray();
                ITEMS.forEach((code, price) -> items.add(obj("ItemCode", code, "Price", price)));
                return items.toJSONString();
            case "api/sdkConfig/info":
                return result(0, "", obj("Time", System.currentTimeMillis() / 1000));
            case "api/sdkConfig/getPayList":
                return result(0, "", new JSONArray());
            default:
                if (!path.startsWith("api/")) {
                    return null;
                }
                JSONObject q = parse(body);
                q.put("path", path);
                requests.add(q);
                return post(path, q, auth == null ? "" : auth);
        }
    }

    private String post(String path, JSONObject q, String auth) {
        if (q.get("Sign") == null) {
            return result(4001, "sign missing", "");
        }
        Integer uid = tokens.get(auth);
        switch (path) {
            case "api/sdkConfig/init":
                return result(0, "", obj("CountryIso", "US"));
            case "api/login/firebase":
            case "api/login/third":
                String fid = q.getString(q.get("ThirdId") != null ? "ThirdId" : "FirebaseUserId");
                if (fid == null || fid.isEmpty()) {
                    return result(4002, "FirebaseUserId missing", "");
                }
                int id = userIds.computeIfAbsent(fid, k -> nextUser++);
                userTypes.put(id, q.getString("LoginType"));
                return result(0, "", userInfo(id, newToken(id)));
            case "api/user/bindThirdUser":
                // Binds the third-party id to the token's player, so thirdLogin with it finds that player.
                if (uid == null) {
                    return expired();
                }
                String third = q.getString("ThirdId");
                if (third == null || third.isEmpty()) {
                    return result(4002, "ThirdId missing", "");
                }
                userIds.put(third, uid);
                return result(0, "", userInfo(uid, auth));
            case "api/login/token":
                return uid == null ? expired() : result(0, "", userInfo(uid, newToken(uid)));
            case "api/user/status":
                return uid == null ? expired() : result(0, "", userInfo(uid, auth));
            case "api/user/logout":
                tokens.remove(auth);
                return result(0, "", "");
            case "api/user/cancel":
                if (uid == null) {
                    return expired();
                }
                userIds.values().removeIf(uid::equals);
                userTypes.remove(uid);
                tokens.values().removeIf(uid::equals);
                return result(0, "", "");
            case "api/user/sendEmailCode":
                emailCodes.put(q.getString("Email"), String.format("%06d", random.nextInt(1000000)));
                return result(0, "", "");
            case "api/user/checkEmailCode":
                boolean match = q.getString("Code") != null && q.getString("Code").equals(emailCodes.get(q.getString("Email")));
                return match ? result(0, "", "") : result(4005, "code error", "");
            case "api/lp1-ra2-y3/submit":
                return submit(q, uid);
            case "api/lp1-ra2-y3/callback/samsung":
            case "api/lp1-ra2-y3/callback/google":
            case "api/lp1-ra2-y3/callback/onestore":
                return verify(q);
            case "api/event/collect":
                if (q.get("Action") == null) {
                    return result(4003, "Action missing", "");
                }
                events.add(q);
                return result(0, "", "");
            case "api/award/index":
                return claim(uid, "award|" + q.get("Action") + "|" + q.get("Type") + "|" + q.get("RoleId") + "|" + q.get("ServerId"), obj("Reward", "ok"));
            case "api/preReg/gp/callback":
                return claim(uid, "preReg|" + q.get("RoleId") + "|" + q.get("ServerId"), obj("Items", "preReg"));
            default:
                return null;
        }
    }

    private String submit(JSONObject q, Integer uid) {
        if (uid == null) {
            return expired();
        }
        String item = q.getString("ItemCode");
        if (item == null || item.isEmpty() || q.get("GameOrderSn") == null) {
            return result(4003, "GameOrderSn or ItemCode missing", "");
        }
        JSONObject data = obj("OrderSn", "SB" + (++nextOrder), "ItemCode", item, "Amount", ITEMS.getOrDefault(item, "0"));
        JSONObject order = obj("GameOrderSn", q.get("GameOrderSn"), "UserId", uid, "Status", "created");
        order.putAll(data);
        orders.put(data.getString("OrderSn"), order);
        return result(0, "", data);
    }

    private String verify(JSONObject q) {
        JSONObject order = orders.get(q.getString("OrderSn"));
        if (order == null) {
            return result(4004, "order not found", "");
        }
        Object purchase = q.get("PurchaseId") != null ? q.get("PurchaseId") : q.get("GooglePurchase");
        if (purchase == null) {
            return result(4003, "PurchaseId missing", "");
        }
        if ("paid".equals(order.get("Status")) && !String.valueOf(purchase).equals(order.getString("PurchaseId"))) {
            return result(4007, "order already paid", obj("UserId", order.get("UserId")));
        }
        order.put("Status", "paid");
        order.put("PurchaseId", String.valueOf(purchase));
        return result(0, "", obj("OrderSn", order.get("OrderSn")));
    }

    /** "0" (a real purchase) for the token of a verified paid order, else "1" (a test purchase). */
    private String orderCheck(JSONObject q) {
        String token = null;
        for (Map.Entry<String, Object> e : q.entrySet()) {
            if (e.getKey().equalsIgnoreCase("purchaseToken")) {
                token = String.valueOf(e.getValue());
            }
        }
        for (JSONObject order : orders.values()) {
            if ("paid".equals(order.get("Status")) && order.getString("PurchaseId").equals(token)) {
                return "0";
            }
        }
        return "1";
    }

    private String claim(Integer uid, String what, JSONObject reward) {
        if (uid == null) {
            return expired();
        }
        return claims.add(uid + "|" + what) ? result(0, "", reward) : result(4006, "already claimed", obj("UserId", uid));
    }

    private JSONObject userInfo(int id, String token) {
        String type = userTypes.get(id);
        return obj("UserId", id, "UserSign", Integer.toHexString((id + token).hashCode()), "UserType", type,
                "BindEmail", "Email".equals(type), "Local", "US", "Token", token);
    }

    private String newToken(int id) {
        String token = "tk-" + id + "-" + (++nextToken);
        tokens.put(token, id);
        return token;
    }

    private static String expired() {
        return result(403, "token expired", "");
    }

    private static String result(int code, String message, Object data) {
        return obj("Code", code, "Message", message, "Data", data instanceof String ? data : JSON.toJSONString(data)).toJSONString();
    }

    private static JSONObject parse(String body) {
        return body.isBlank() ? new JSONObject() : JSON.parseObject(body);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
