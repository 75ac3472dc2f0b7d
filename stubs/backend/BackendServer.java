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
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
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
 * SMS codes are made per phone and written to its log. Files posted (multipart) to
 * /api/app/district/uploadFile are kept in a temporary folder and served under /api/upload/.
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
    /** [profile] The uploaded files, answered as "upload/NAME" and served under that path. */
    private Path uploads;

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

        // [wallet]

        // [profile]
        // the driver's profile (the "profiles" item under its id) with its ratings, ten a page
        server.put("app/homepage/expPersonal", p -> {
            driver("id", p.get("userId"));
            JsonObject info = find("profiles", "driverId", p.get("userId")).deepCopy();
            JsonArray page = new JsonArray();
            int skip = (Integer.parseInt(p.get("page")) - 1) * 10;
            for (JsonElement item : data.getAsJsonArray("appraises")) {
                if (item.getAsJsonObject().get("driverId").getAsString().equals(p.get("userId"))
                        && skip-- <= 0 && page.size() < 10) {
                    page.add(item);
                }
            }
            info.add("commentList", page);
            return ok("", info);
        });
        server.put("app/driver/updateHead", p -> {
            driver("id", p.get("userId"));
            find("profiles", "driverId", p.get("userId")).addProperty("headUrl", p.get("headUrl"));
            return ok("头像已更新", new JsonObject());
        });

        // [charter-carpool]

        // [push-more]

        // [homes]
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
        send(exchange, status, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** [profile] A multipart upload: keeps its file part and answers its path as "str". */
    private void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // Latin-1 keeps each byte as one char, so the file's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int name = body.indexOf("filename=\"");
        if (!type.contains("boundary=") || name < 0) {
            send(exchange, 400, result(400, "no file", null));
            return;
        }
        String fileName = Paths.get(body.substring(name + 10, body.indexOf('"', name + 10))).getFileName().toString();
        int start = body.indexOf("\r\n\r\n", name) + 4;
        int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        Path file = Files.createTempFile(uploads, "", "-" + fileName);
        Files.write(file, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject path = new JsonObject();
        path.addProperty("str", "upload/" + file.getFileName());
        send(exchange, 200, ok("上传成功", path));
    }

    private void download(HttpExchange exchange) throws IOException {
        Path file = uploads.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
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
        // [profile]
        backend.uploads = Files.createTempDirectory("backend-upload");
        backend.http.createContext("/api/app/district/uploadFile", backend::upload);
        backend.http.createContext("/api/upload/", backend::download);
        backend.http.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        LOG.info("backend at " + backend.address());
    }
}
