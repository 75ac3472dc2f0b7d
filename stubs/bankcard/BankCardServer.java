package bankcard;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the two outside bank-card services the wallet calls, which can't be had here:
 * card detection (POST /detect/bankCard?cardid=) and four-element verification
 * (POST /verify/query?realname=&idcard=&bankcard=&mobile=). Both answer
 * {"error_code", "reason", "result"}, computed from the request and the seed file: a card number
 * must be 13 to 19 digits with a valid Luhn check digit, and its bank and type come from the
 * longest seeded prefix ("banks"); verification compares the four elements with the seeded card
 * holders ("holders"): result.res 1 all match, 2 the card's holder differs, 3 the card is unknown.
 * Start: java -cp GSON_JAR stubs/bankcard/BankCardServer.java [port] [seed file], then point the
 * app at it with -Dzbdriver.bankCardDetectUrl=http://127.0.0.1:PORT/detect/ and
 * -Dzbdriver.bankCardVerifyUrl=http://127.0.0.1:PORT/verify/.
 */
public class BankCardServer {

    private final JsonObject data;
    private HttpServer http;

    BankCardServer(JsonObject data) {
        this.data = data;
    }

    JsonObject detect(Map<String, String> params) {
        String card = params.getOrDefault("cardid", "");
        String fault = checkNumber(card);
        if (fault != null) {
            return answer(fault, null);
        }
        JsonObject bank = null;
        for (JsonElement item : data.getAsJsonArray("banks")) {
            String prefix = item.getAsJsonObject().get("prefix").getAsString();
            if (card.startsWith(prefix) && (bank == null || prefix.length() > bank.get("prefix").getAsString().length())) {
                bank = item.getAsJsonObject();
            }
        }
        if (bank == null) {
            return answer("未能识别银行卡所属银行", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("bank", bank.get("bank").getAsString());
        result.addProperty("type", bank.get("type").getAsString());
        return answer(null, result);
    }

    JsonObject verify(Map<String, String> params) {
        String[] elements = {"realname", "idcard", "bankcard", "mobile"};
        for (String name : elements) {
            if (params.getOrDefault(name, "").isEmpty()) {
                return answer("参数" + name + "不能为空", null);
            }
        }
        String fault = checkNumber(params.get("bankcard"));
        if (fault != null) {
            return answer(fault, null);
        }
        int res = 3;
        for (JsonElement item : data.getAsJsonArray("holders")) {
            JsonObject holder = item.getAsJsonObject();
            if (holder.get("bankcard").getAsString().equals(params.get("bankcard"))) {
                res = 1;
                for (String name : elements) {
                    if (!holder.get(name).getAsString().equals(params.get(name))) {
                        res = 2;
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("res", res);
        return answer(null, result);
    }

    /** Why the card number is no card's, or null: its length, digits and Luhn check digit. */
    static String checkNumber(String card) {
        if (!card.matches("[0-9]{13,19}")) {
            return "银行卡号应为13至19位数字";
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int digit = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0 ? null : "银行卡号校验位错误";
    }

    private static JsonObject answer(String fault, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", fault == null ? 0 : 1);
        answer.addProperty("reason", fault == null ? "成功" : fault);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    private void handle(HttpExchange exchange, boolean verify) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] body = (verify ? verify(params) : detect(params)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String detectUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/detect/";
    }

    public String verifyUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/verify/";
    }

    /** Starts a server on the port (0: a free one) with the banks and card holders of the seed file. */
    public static BankCardServer start(int port, String seedFile) throws IOException {
        BankCardServer bankCards;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            bankCards = new BankCardServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
        bankCards.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        bankCards.http.createContext("/detect/bankCard", exchange -> bankCards.handle(exchange, false));
        bankCards.http.createContext("/verify/query", exchange -> bankCards.handle(exchange, true));
        bankCards.http.start();
        return bankCards;
    }

    public static void main(String[] args) throws IOException {
        BankCardServer bankCards = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092,
                args.length > 1 ? args[1] : "stubs/bankcard/seed.json");
        System.out.println("bank-card services at " + bankCards.detectUrl() + " and " + bankCards.verifyUrl());
    }
}
