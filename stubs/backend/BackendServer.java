package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had here. It answers the app's requests,
 * POST /api/app.server?key=HEX, where HEX is "server=PATH&name=value..." encrypted with
 * DES/CBC/PKCS5 under the key and IV in ZBDRIVER_DES_KEY and ZBDRIVER_DES_IV (as the app's DES
 * does). It dispatches on "server" through the map {@link #server} and answers
 * {"result_code", "message", "data"} computed from its data: the seed file (drivers and, as later
 * screens need them, their orders, messages and bills), kept and changed in memory.
 * SMS codes are made per phone and written to its log.
 * Start: java -cp GSON_JAR stubs/backend/BackendServer.java [port] [seed file]
 */
public class BackendServer {

    static final Logger LOG = Logger.getLogger("backend");

    /** One endpoint: the request's parameters in, the whole answer out. */
    interface Endpoint {
        JsonObject answer(Map<String, String> params) throws Failure;
    }

    /** An answer with a result_code other than 0 (the codes of the app's ResultCode). */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, Endpoint> server = new HashMap<>();
    final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    BackendServer(JsonObject data) {
        this.data = data;
        server.put("app/driver/login", p -> {
            JsonObject driver = driver("phone", p.get("phone"));
            if (!driver.get("password").getAsString().equals(p.get("password"))) {
                throw new Failure(1201, "密码错误，请重新输入");
            }
            JsonObject info = driver.deepCopy();
            info.remove("password");
            return ok("登录成功", info);
        });
        server.put("app/sms/sendSmsCode", p -> {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(p.get("phone"), code);
            LOG.log(Level.INFO, "SMS code for {0}: {1}", new Object[]{p.get("phone"), code});
            return ok("验证码已发送，请查收", new JsonObject());
        });
        server.put("app/sms/checkSms", p -> {
            String code = smsCodes.get(p.get("phone"));
            if (code == null || !code.equals(p.get("code"))) {
                throw new Failure(1101, "验证码错误，请重新输入");
            }
            return ok("验证成功", new JsonObject());
        });
        server.put("app/driver/forgotpassword", p -> {
            driver("phone", p.get("phone")).addProperty("password", p.get("password"));
            return ok("密码已重置", new JsonObject());
        });
        server.put("app/driver/updatePassword", p -> {
            JsonObject driver = driver("id", p.get("userId"));
            if (!driver.get("password").getAsString().equals(p.get("oldPassword"))) {
                throw new Failure(1201, "密码错误，请重新输入");
            }
            driver.addProperty("password", p.get("newPassword"));
            return ok("密码修改成功", new JsonObject());
        });
        server.put("app/driver/updatePhone", p -> {
            JsonObject driver = driver("id", p.get("userId"));
            if (!driver.get("phone").getAsString().equals(p.get("oldPhone"))) {
                throw new Failure(1301, "暂无账号，请注册");
            }
            driver.addProperty("phone", p.get("newPhone"));
            return ok("手机号修改成功", new JsonObject());
        });
        server.put("app/userBagCar/start", p -> {
            JsonObject image = new JsonObject();
            image.addProperty("fileName", address() + data.get("launchImage").getAsString());
            return ok("", image);
        });
        // [account]

        // [trip]

        // [orders]
        server.put("app/homepage/orderList", p -> {
            driver("id", p.get("userId"));
            // type 0: all of the driver's orders; 1: those awaiting payment
            boolean awaitingPayment = "1".equals(p.get("type"));
            JsonArray orders = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("orderHistory")) {
                JsonObject order = item.getAsJsonObject().deepCopy();
                if (order.get("driverId").getAsString().equals(p.get("userId"))
                        && (!awaitingPayment || awaitsPayment(order))) {
                    order.remove("info");
                    orders.add(order);
                }
            }
            int from = (Integer.parseInt(p.get("page")) - 1) * PAGE_SIZE;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, orders.size()); i++) {
                page.add(orders.get(i));
            }
            return ok("", page);
        });
        server.put("app/homepage/orderInfo", p -> ok("", order("id", p.get("orderId")).get("info")));
        server.put("app/pay/info", p -> {
            JsonObject order = order("orderNum", p.get("orderNum"));
            Map<String, String> signed = new TreeMap<>();
            JsonObject info = new JsonObject();
            if ("1".equals(p.get("payType"))) {
                signed.put("out_trade_no", order.get("orderNum").getAsString());
                signed.put("subject", p.get("subject"));
                signed.put("body", p.get("body"));
                signed.put("total_fee", p.get("money"));
                info.addProperty("orderInfo", join(signed) + "&sign=" + sign(signed));
                return ok("", info);
            } else if ("2".equals(p.get("payType"))) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("weChatPay").entrySet()) {
                    signed.put(e.getKey(), e.getValue().getAsString());
                }
                signed.put("prepayid", "wx" + order.get("orderNum").getAsString());
                signed.put("package", "Sign=WXPay");
                signed.put("noncestr", Long.toHexString(random.nextLong()));
                signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                signed.put("sign", sign(signed));
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    info.addProperty(e.getKey(), e.getValue());
                }
                return ok("", info);
            }
            throw new Failure(1, "不支持的支付方式");
        });
        server.put("app/complaint/addComplaint", p -> {
            order("id", p.get("orderId"));
            if (p.get("reason").isEmpty()) {
                throw new Failure(1, "请选择投诉原因");
            }
            JsonObject complaint = new JsonObject();
            for (String name : new String[]{"userId", "userType", "targetId", "reason", "content", "orderId", "complaintType"}) {
                complaint.addProperty(name, p.get(name));
            }
            data.getAsJsonArray("complaints").add(complaint);
            return ok("投诉成功", new JsonObject());
        });

        // [wallet]

        // [profile]

        // [charter-carpool]

        // [push-more]

        // [homes]
    }

    static final int PAGE_SIZE = 10;

    JsonObject order(String field, String value) throws Failure {
        JsonObject order = find("orderHistory", field, value);
        if (order == null) {
            throw new Failure(1, "订单不存在");
        }
        return order;
    }

    /** A cash order the driver has not yet paid, or another order its passenger has not. */
    static boolean awaitsPayment(JsonObject order) {
        int state = order.get("state").getAsInt();
        return order.get("isCashPay").getAsInt() == 1 ? state >= 1 && order.get("dstate").getAsInt() <= 0 : state == 1;
    }

    static String join(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return joined.toString();
    }

    /** The payment parameters' signature: MD5 of them joined in name order. */
    static String sign(Map<String, String> params) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(join(params).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first item of the seed's list whose field has the value, or null. */
    JsonObject find(String list, String field, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject driver(String field, String value) throws Failure {
        JsonObject driver = find("drivers", field, value);
        if (driver == null) {
            throw new Failure(1301, "暂无账号，请注册");
        }
        return driver;
    }

    static JsonObject ok(String message, JsonElement data) {
        return result(0, message, data);
    }

    static JsonObject result(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("result_code", code);
        result.addProperty("message", message);
        if (data != null) {
            // left out rather than null: Gson reads no JsonObject from a null
            result.add("data", data);
        }
        return result;
    }

    /** The address the app reaches this server under, the same form as its BASE_URL. */
    public String address() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            Map<String, String> params = parse(decrypt(queryParam(exchange, "key")));
            Endpoint endpoint = server.get(params.get("server"));
            if (endpoint == null) {
                status = 404;
                answer = result(404, "unknown server " + params.get("server"), null);
            } else {
                answer = endpoint.answer(params);
            }
        } catch (Failure f) {
            answer = result(f.code, f.getMessage(), null);
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
            answer = result(400, String.valueOf(e), null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    /** "server=PATH&a=1&b=2" into its parameters; a value runs to the next '&'. */
    static Map<String, String> parse(String request) {
        Map<String, String> params = new HashMap<>();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    static String decrypt(String hex) throws GeneralSecurityException {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(env("ZBDRIVER_DES_KEY"), "DES"),
                new IvParameterSpec(env("ZBDRIVER_DES_IV")));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static byte[] env(String name) {
        String value = System.getenv(name);
        if (value == null) {
            throw new IllegalStateException(name + " is not set");
        }
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** Starts a server on the port (0: a free one) with the data of the seed file. */
    public static BackendServer start(int port, String seedFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Each screen group's data may stand in a file of its own beside the seed, seed-NAME.json:
        // its lists are added to the seed's.
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(Paths.get(seedFile).toAbsolutePath().getParent(), "seed-*.json")) {
            for (Path part : parts) {
                try (Reader reader = Files.newBufferedReader(part, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        if (data.has(e.getKey()) && e.getValue().isJsonArray()) {
                            data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                        } else {
                            data.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        BackendServer backend = new BackendServer(data);
        backend.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.http.createContext("/api/app.server", backend::handle);
        backend.http.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        LOG.info("backend at " + backend.address());
    }
}
