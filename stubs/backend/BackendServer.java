/*
 * Serves the driver app's HTTP requests from JSON seed data held and changed in memory. start
 * merges seed.json with any seed-*.json beside it and copies the PNG images found there into a
 * temporary upload folder. It then mounts every handler on one HttpServer bound to 127.0.0.1.
 * Requests to /api/app.server carry a hex key, which handle decrypts with DES using the key and IV
 * from the environment, parses into parameters and dispatches by its server parameter through the
 * server map. Endpoints throw Failure for errors, and handle turns it into an answer with that
 * result_code and no data.
 */
package backend;

import cn.sinata.util.HexUtil;

import com.dralalia.xldutils.util.HashUtils;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.ToDoubleBiFunction;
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
 * /api/app/district/uploadFile are kept in a temporary folder and served under /api/upload/, with
 * the images beside the seed. The web pages that the app opens (web/ beside the seed) are served
 * under /app/ and /example/, and each message's page under /api/message/.
 * Start (compiled with the app): java -cp target/classes:GSON_JAR backend.BackendServer [port] [seed file]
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
    /** [push-more] The push connection's server. */
    public PushServer push;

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
        // the messages of a seed list (of one driver where a userId is given), page by page
        BiFunction<String, Map<String, String>, JsonObject> messages = (list, p) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonObject message = item.getAsJsonObject().deepCopy();
                if (!message.has("userId") || message.get("userId").getAsString().equals(p.get("userId"))) {
                    message.addProperty("url", address() + message.get("url").getAsString());
                    mine.add(message);
                }
            }
            return ok("", page(mine, p));
        };
        server.put("app/message/getMessaList", p -> messages.apply("messages", p));
        server.put("app/userBagCar/getMessaList", p -> messages.apply("systemMessages", p));
        server.put("app/message/getNoticeInfo", p -> {
            JsonObject message = find("messages", "id", p.get("messageId"));
            if (message == null || !message.get("userId").getAsString().equals(p.get("userId"))) {
                throw new Failure(1, "消息不存在");
            }
            message.addProperty("isRead", 1);
            return ok("", message);
        });
        server.put("app/feedback/addFeedBackApp", p -> {
            driver("id", p.get("userId"));
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", p.get("userId"));
            feedback.addProperty("content", p.get("content"));
            data.getAsJsonArray("feedbacks").add(feedback);
            return ok("感谢您的反馈", new JsonObject());
        });

        // [trip]
        server.put("app/travel/uploc", p -> {
            JsonObject driver = driver("id", p.get("userId"));
            driver.addProperty("latitude", Double.parseDouble(p.get("latitude")));
            driver.addProperty("longitude", Double.parseDouble(p.get("longitude")));
            return ok("", new JsonObject());
        });
        server.put("app/cancel/cancelOrder", p -> {
            trip(p.get("orderNum"), 1, 2).addProperty("state", 6);
            return ok("订单已取消", new JsonObject());
        });
        server.put("app/driver/arrive/about", p -> {
            JsonObject trip = trip(p.get("orderNum"), 1, 1);
            trip.addProperty("state", 2);
            trip.addProperty("arriveTime", System.currentTimeMillis());
            return ok("已到达约定地点", new JsonObject());
        });
        server.put("app/driver/charg/startcharg", p -> {
            JsonObject trip = trip(p.get("orderNum"), 2, 2);
            long now = System.currentTimeMillis();
            trip.addProperty("state", 3);
            trip.addProperty("startTime", now);
            trip.addProperty("waitTime", (now - trip.get("arriveTime").getAsLong()) / 1000);
            trip.addProperty("driven", 0.0);
            trip.addProperty("lastLat", trip.get("startLat").getAsDouble());
            trip.addProperty("lastLon", trip.get("startLon").getAsDouble());
            JsonObject started = new JsonObject();
            started.add("typeId", trip.get("typeId"));
            return ok("开始计费", started);
        });
        server.put("app/travel/frequentCompute", p -> {
            JsonObject trip = trip(p.get("orderNum"), 3, 3);
            if (!trip.get("userId").getAsString().equals(p.get("passengerId"))) {
                throw new Failure(1, "订单信息有误");
            }
            double lat = Double.parseDouble(p.get("latitude"));
            double lon = Double.parseDouble(p.get("longitude"));
            trip.addProperty("driven", trip.get("driven").getAsDouble()
                    + distanceKm(trip.get("lastLat").getAsDouble(), trip.get("lastLon").getAsDouble(), lat, lon));
            trip.addProperty("lastLat", lat);
            trip.addProperty("lastLon", lon);
            JsonObject expense = expense(trip);
            JsonObject fee = new JsonObject();
            fee.add("totalMoney", expense.get("orderMoney"));
            fee.add("totalKm", expense.get("mileage"));
            fee.addProperty("totalTime", (System.currentTimeMillis() - trip.get("startTime").getAsLong()) / 1000);
            return ok("", fee);
        });
        server.put("app/driver/end/endcharg", p -> {
            JsonObject trip = trip(p.get("orderNum"), 3, 3);
            trip.addProperty("state", 4);
            JsonObject expense = expense(trip);
            trip.add("orderExpense", expense);
            return ok("结束计费", expense);
        });
        server.put("app/driver/end/renEndCharg", p -> {
            trip(p.get("orderNum"), 3, 3).addProperty("state", 4);
            return ok("结束计费", new JsonObject());
        });
        server.put("app/driver/confirm/renConfirm", p -> {
            JsonObject trip = trip(p.get("orderNum"), 4, 4);
            trip.addProperty("state", 5);
            trip.addProperty("orderMoney", Double.parseDouble(p.get("money")));
            return ok("费用已确认", new JsonObject());
        });
        server.put("app/driver/confirm/confirmCost", p -> {
            JsonObject trip = trip(p.get("orderNum"), 4, 4);
            double otherMoney = Double.parseDouble(p.get("otherMoney"));
            trip.addProperty("state", 5);
            trip.addProperty("orderMoney", trip.getAsJsonObject("orderExpense").get("orderMoney").getAsDouble() + otherMoney);
            trip.addProperty("otherMoney", otherMoney);
            trip.addProperty("remark", p.get("remark"));
            return ok("费用已确认", new JsonObject());
        });

        // [orders]
        server.put("app/homepage/orderList", p -> {
            driver("id", p.get("userId"));
            // type 0: all of the driver's orders; 1: those awaiting payment
            boolean awaitingPayment = "1".equals(p.get("type"));
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject item : findAll("orderHistory", "driverId", p.get("userId"))) {
                JsonObject order = item.deepCopy();
                if (!awaitingPayment || awaitsPayment(order)) {
                    order.remove("info");
                    orders.add(order);
                }
            }
            return ok("", page(orders, p));
        });
        server.put("app/homepage/orderInfo", p -> ok("", order("orderHistory", "id", p.get("orderId")).get("info")));
        server.put("app/pay/info", p -> {
            JsonObject order = order("orderHistory", "orderNum", p.get("orderNum"));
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
            order("orderHistory", "id", p.get("orderId"));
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
        // The driver's bills (seed-wallet.json, "bills"): kind "income" (received) or "settled",
        // amount "balance", time "lastTime" in ms; newest first, between the days of startTime and
        // endTime (0: open). A bound card stands in "bankCards" under the driver's id.
        BiFunction<Map<String, String>, String, List<JsonObject>> walletBills = (p, kind) -> {
            long start = Long.parseLong(p.getOrDefault("startTime", "0"));
            long end = Long.parseLong(p.getOrDefault("endTime", "0"));
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : findAll("bills", "driverId", p.get("userId"))) {
                long time = bill.get("lastTime").getAsLong();
                if (bill.get("kind").getAsString().equals(kind) && time >= start && (end == 0 || time < end + 24 * 3600 * 1000L)) {
                    bills.add(bill);
                }
            }
            bills.sort(Comparator.comparingLong(bill -> -bill.get("lastTime").getAsLong()));
            return bills;
        };
        ToDoubleBiFunction<Map<String, String>, String> walletTotal = (p, kind) -> walletBills.apply(p, kind).stream()
                .mapToDouble(bill -> bill.get("balance").getAsDouble()).sum();
        server.put("app/income/myIncom", p -> {
            driver("id", p.get("userId"));
            double income = walletTotal.applyAsDouble(p, "income");
            JsonObject wallet = new JsonObject();
            wallet.addProperty("balance", income);
            wallet.addProperty("diff", income - walletTotal.applyAsDouble(p, "settled"));
            wallet.addProperty("isbank", find("bankCards", "driverId", p.get("userId")) != null ? 1 : 0);
            return ok("", wallet);
        });
        for (String[] list : new String[][]{{"app/income/shouInfo", "income"}, {"app/income/jieInfo", "settled"}}) {
            server.put(list[0], p -> {
                driver("id", p.get("userId"));
                return ok("", page(walletBills.apply(p, list[1]), p));
            });
        }
        server.put("app/income/brank", p -> {
            driver("id", p.get("userId"));
            JsonObject card = new JsonObject();
            card.addProperty("driverId", p.get("userId"));
            for (String name : new String[]{"bankName", "bankCardNum", "phone", "name"}) {
                card.addProperty(name, p.get(name));
            }
            data.getAsJsonArray("bankCards").add(card);
            return ok("银行卡绑定成功", new JsonObject());
        });

        // [profile]
        // the driver's profile (the "profiles" item under its id) with its ratings, page by page
        server.put("app/homepage/expPersonal", p -> {
            driver("id", p.get("userId"));
            JsonObject info = found("profiles", "driverId", p.get("userId"), "暂无司机资料").deepCopy();
            info.add("commentList", page(findAll("appraises", "driverId", p.get("userId")), p));
            return ok("", info);
        });
        server.put("app/driver/updateHead", p -> {
            driver("id", p.get("userId"));
            find("profiles", "driverId", p.get("userId")).addProperty("headUrl", p.get("headUrl"));
            return ok("头像已更新", new JsonObject());
        });

        // [charter-carpool]
        // Charter-bus orders ("charterBusOrders", times in ms) of a driver; a day is yyyy-MM-dd in
        // this machine's zone, as the app reads it.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        java.util.function.Function<String, List<JsonObject>> charterOrders = driverId -> {
            List<JsonObject> orders = findAll("charterBusOrders", "driverId", driverId);
            orders.removeIf(order -> order.get("driverDel").getAsInt() != 0);
            return orders;
        };
        // every day from the first day of the driver's orders to the last
        server.put("app/district/getOrderBagCalendar", p -> {
            driver("id", p.get("userId"));
            List<JsonObject> orders = charterOrders.apply(p.get("userId"));
            JsonArray days = new JsonArray();
            if (!orders.isEmpty()) {
                long first = orders.stream().mapToLong(o -> o.get("startTime").getAsLong()).min().getAsLong();
                String last = day.format(orders.stream().mapToLong(o -> o.get("endTime").getAsLong()).max().getAsLong());
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(first);
                for (String time = day.format(first); time.compareTo(last) <= 0; time = day.format(calendar.getTime())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("time", time);
                    days.add(item);
                    calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
            }
            return ok("", days);
        });
        // the orders starting between the two days (either may be empty), newest first, ten a page from 0
        server.put("app/district/getOrderBagHistory", p -> {
            driver("id", p.get("userId"));
            String from = p.getOrDefault("startDate", ""), to = p.getOrDefault("endDate", "");
            JsonArray page = new JsonArray();
            charterOrders.apply(p.get("userId")).stream()
                    .filter(o -> {
                        String start = day.format(o.get("startTime").getAsLong());
                        return start.compareTo(from) >= 0 && (to.isEmpty() || start.compareTo(to) <= 0);
                    })
                    .sorted(Comparator.comparingLong(o -> -o.get("startTime").getAsLong()))
                    .skip(Integer.parseInt(p.get("page")) * 10L).limit(10).forEach(page::add);
            return ok("", page);
        });
        server.put("app/district/getOrderInfo", p -> ok("", order("charterBusOrders", "orderNum", p.get("orderNum"))));
        // 0 to 1 (cancel), 2 to 3 (start), 3 to 4 (end)
        server.put("app/district/updOrderState", p -> {
            JsonObject order = order("charterBusOrders", "orderNum", p.get("orderNum"));
            int state = Integer.parseInt(p.get("state"));
            int from = order.get("state").getAsInt();
            if (!(from == 0 && state == 1 || from == 2 && state == 3 || from == 3 && state == 4)) {
                throw new Failure(1, "订单状态已改变");
            }
            order.addProperty("state", state);
            return ok("", new JsonObject());
        });
        // a cancelled or finished order leaves the driver's lists
        server.put("app/district/delDriverOrder", p -> {
            JsonObject order = order("charterBusOrders", "orderNum", p.get("orderNum"));
            int state = order.get("state").getAsInt();
            if (state != 1 && state < 4) {
                throw new Failure(1, "订单未完成，不能删除");
            }
            order.addProperty("driverDel", 1);
            return ok("订单已删除", new JsonObject());
        });
        // the driver's page: the profile with its ratings, and its photos ("driverImages")
        server.put("app/district/getDriverInfo", p -> {
            JsonObject info = server.get("app/homepage/expPersonal").answer(p).getAsJsonObject("data");
            JsonArray images = new JsonArray();
            findAll("driverImages", "driverId", p.get("userId")).forEach(images::add);
            info.add("imgList", images);
            return ok("", info);
        });
        // the comma-separated addresses replace the driver's photos
        server.put("app/district/submitImg", p -> {
            driver("id", p.get("userId"));
            JsonArray images = data.getAsJsonArray("driverImages");
            for (int i = images.size() - 1; i >= 0; i--) {
                if (images.get(i).getAsJsonObject().get("driverId").getAsString().equals(p.get("userId"))) {
                    images.remove(i);
                }
            }
            for (String url : p.get("imgUrls").split(",")) {
                if (!url.isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("driverId", p.get("userId"));
                    image.addProperty("imgUrl", url);
                    images.add(image);
                }
            }
            return ok("图片已提交", new JsonObject());
        });
        // Carpool shifts ("carPoolOrders") and their passengers ("passengers", by shiftId).
        server.put("app/spellCarDriver/getUserList", p -> {
            JsonArray passengers = new JsonArray();
            findAll("passengers", "shiftId", p.get("shiftId")).forEach(passengers::add);
            return ok("", passengers);
        });
        // 1 to 2 (start), 2 to 3 (arrived)
        server.put("app/spellCarDriver/startOrEndTrip", p -> {
            JsonObject order = carPoolOrder(p.get("userId"), p.get("shiftId"));
            int state = Integer.parseInt(p.get("state"));
            if ((state != 2 && state != 3) || order.get("state").getAsInt() != state - 1) {
                throw new Failure(1, "订单状态已改变");
            }
            order.addProperty("state", state);
            return ok("", order);
        });
        // a finished shift (state 3 and above) of that day is removed
        server.put("app/spellCarDriver/deleteHistoryOrder", p -> {
            JsonObject order = carPoolOrder(p.get("userId"), p.get("shiftId"));
            if (order.get("state").getAsInt() < 3 || !order.get("takeTimeStr").getAsString().equals(p.get("takeTime"))) {
                throw new Failure(1, "行程未结束，不能删除");
            }
            data.getAsJsonArray("carPoolOrders").remove(order);
            return ok("订单已删除", new JsonObject());
        });


        // [homes]
        // The home figures ("homes", by driverId) and the driver's duty: "workState" 1 on duty in the
        // role "workRole", else 0. The state is 2 while the driver has a trip under way (state 1 to 4).
        java.util.function.Function<String, JsonObject> ongoingTrip = driverId -> {
            for (JsonObject trip : findAll("trips", "driverId", driverId)) {
                int state = trip.get("state").getAsInt();
                if (state >= 1 && state <= 4) {
                    return trip;
                }
            }
            return null;
        };
        server.put("app/homepage/driverHome", p -> {
            JsonObject driver = driver("id", p.get("userId"));
            JsonObject home = found("homes", "driverId", p.get("userId"), "暂无首页信息").deepCopy();
            JsonArray roles = new JsonArray();
            for (JsonElement role : home.getAsJsonArray("roles")) {
                JsonObject item = new JsonObject();
                item.add("role", role);
                roles.add(item);
            }
            home.remove("roles");
            home.add("roleList", roles);
            boolean onDuty = onDuty(driver);
            home.add("currentRole", onDuty && driver.has("workRole") ? driver.get("workRole") : driver.get("role"));
            home.addProperty("currentTime", System.currentTimeMillis());
            home.addProperty("state", ongoingTrip.apply(p.get("userId")) != null ? 2 : onDuty ? 1 : 0);
            return ok("", home);
        });
        // status 0 goes on duty in one of the driver's roles, 1 goes off duty
        server.put("app/driver/work/startAndStop", p -> {
            JsonObject driver = driver("id", p.get("userId"));
            if ("1".equals(p.get("status"))) {
                driver.addProperty("workState", 0);
                return ok("已下班", new JsonObject());
            }
            boolean known = false;
            for (JsonElement role : find("homes", "driverId", p.get("userId")).getAsJsonArray("roles")) {
                known |= role.getAsString().equals(p.get("role"));
            }
            if (!known) {
                throw new Failure(1, "您没有该类型的接单资格");
            }
            driver.addProperty("workState", 1);
            driver.addProperty("workRole", Integer.parseInt(p.get("role")));
            return ok("已上班，开始接单", new JsonObject());
        });
        // an order placed and not yet taken (a trip of state 0) becomes the driver's, to pick up (1)
        server.put("app/driver/rob/robOrder", p -> {
            driver("id", p.get("userId"));
            JsonObject trip = find("trips", "orderNum", p.get("orderNum"));
            if (trip == null || trip.get("state").getAsInt() != 0) {
                throw new Failure(3, "订单已被抢");
            }
            trip.addProperty("driverId", p.get("userId"));
            trip.addProperty("state", 1);
            trip.addProperty("errState", 1);
            return ok("抢单成功", trip);
        });
        // the driver's trip under way, with errState set to its state for the trip screen
        server.put("app/homepage/pullPageData", p -> {
            JsonObject trip = ongoingTrip.apply(p.get("userId"));
            if (trip == null) {
                throw new Failure(1, "暂无进行中的行程");
            }
            trip.add("errState", trip.get("state"));
            return ok("", trip);
        });
        // Carpool shifts of the driver: type 0 those not yet arrived (state 1, 2), else the others.
        BiFunction<Map<String, String>, Boolean, JsonObject> homesShifts = (p, current) -> {
            JsonArray shifts = new JsonArray();
            for (JsonObject shift : findAll("carPoolOrders", "driverId", p.get("userId"))) {
                // current: waiting (1), under way (2) and ended (3), which can still be deleted
                if (shift.get("state").getAsInt() <= 3 == current) {
                    shifts.add(shift);
                }
            }
            return ok("", shifts);
        };
        server.put("app/spellCarDriver/getSpellOrderList", p -> homesShifts.apply(p, true));
        server.put("app/spellCarDriver/getHistoryOrderList", p -> homesShifts.apply(p, false));
        // the driver's charter-bus orders on the day "time" (yyyy-MM-dd), from their first to last day
        server.put("app/district/getOrderBag", p -> {
            driver("id", p.get("userId"));
            JsonArray orders = new JsonArray();
            charterOrders.apply(p.get("userId")).stream()
                    .filter(o -> day.format(o.get("startTime").getAsLong()).compareTo(p.get("time")) <= 0
                            && day.format(o.get("endTime").getAsLong()).compareTo(p.get("time")) >= 0)
                    .forEach(orders::add);
            return ok("", orders);
        });
    }

    static final int PAGE_SIZE = 10;

    /** The items of the request's page (numbered from 1), PAGE_SIZE a page. */
    static JsonArray page(List<? extends JsonElement> items, Map<String, String> p) {
        JsonArray page = new JsonArray();
        items.stream().skip(Math.max(0, (Integer.parseInt(p.get("page")) - 1) * PAGE_SIZE)).limit(PAGE_SIZE).forEach(page::add);
        return page;
    }

    /** The order in the seed's list of orders (of any kind) whose field has the value. */
    JsonObject order(String list, String field, String value) throws Failure {
        return found(list, field, value, "订单不存在");
    }

    /** The item of the seed's list whose field has the value, or the app's failure with the message. */
    JsonObject found(String list, String field, String value, String missing) throws Failure {
        JsonObject item = find(list, field, value);
        if (item == null) {
            throw new Failure(1, missing);
        }
        return item;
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
        return HashUtils.hash(join(params));
    }

    /** The first item of the seed's list whose field has the value, or null. */
    JsonObject find(String list, String field, String value) {
        List<JsonObject> found = findAll(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The items of the seed's list whose field has the value. */
    List<JsonObject> findAll(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    JsonObject driver(String field, String value) throws Failure {
        JsonObject driver = find("drivers", field, value);
        if (driver == null) {
            throw new Failure(1301, "暂无账号，请注册");
        }
        return driver;
    }

    /** [homes] Whether the driver is on duty ("workState" 1), taking orders. */
    static boolean onDuty(JsonObject driver) {
        return driver.has("workState") && driver.get("workState").getAsInt() == 1;
    }

    /** The trip order of the number, if its state lies between the two given ones. */
    JsonObject trip(String orderNum, int fromState, int toState) throws Failure {
        JsonObject trip = order("trips", "orderNum", orderNum);
        int state = trip.get("state").getAsInt();
        if (state < fromState || state > toState) {
            throw new Failure(1, "订单状态已改变");
        }
        return trip;
    }

    /** The fare of a trip so far, by its tariff: start price, distance driven and waiting time. */
    JsonObject expense(JsonObject trip) throws Failure {
        JsonObject tariff = find("tariffs", "typeId", trip.get("typeId").getAsString());
        if (tariff == null) {
            throw new Failure(1, "暂无计费规则");
        }
        double startKm = tariff.get("startKm").getAsDouble();
        double startPrice = tariff.get("startPrice").getAsDouble();
        double mileage = Math.round(trip.get("driven").getAsDouble() * 100) / 100.0;
        double mileageMoney = Math.round(Math.max(0, mileage - startKm) * tariff.get("kmPrice").getAsDouble() * 100) / 100.0;
        long duration = trip.get("waitTime").getAsLong();
        double durationMoney = Math.round(duration / 60 * tariff.get("minutePrice").getAsDouble() * 100) / 100.0;
        double serverMoney = tariff.get("serverMoney").getAsDouble();
        JsonObject expense = new JsonObject();
        expense.addProperty("orderMoney", startPrice + mileageMoney + durationMoney + serverMoney);
        expense.addProperty("startKm", startKm);
        expense.addProperty("startPrice", startPrice);
        expense.addProperty("mileage", mileage);
        expense.addProperty("mileageMoney", mileageMoney);
        expense.addProperty("duration", duration);
        expense.addProperty("durationMoney", durationMoney);
        expense.addProperty("serverMoney", serverMoney);
        expense.add("state", trip.get("state"));
        expense.add("carType", trip.get("carType"));
        return expense;
    }

    /** [charter-carpool] The driver's carpool shift of the id. */
    JsonObject carPoolOrder(String driverId, String shiftId) throws Failure {
        JsonObject order = order("carPoolOrders", "shiftId", shiftId);
        if (!order.get("driverId").getAsString().equals(driverId)) {
            throw new Failure(1, "订单不存在");
        }
        return order;
    }

    /** The great-circle distance between two points, in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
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

    static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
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
        file(exchange, uploads.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()));
    }

    private static void file(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file)) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A message's page (its "url" under the API address): its title and content. */
    private void messagePage(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject message = find("messages", "url", url);
        message = message != null ? message : find("systemMessages", "url", url);
        if (message == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><meta charset=\"utf-8\"><h1>" + message.get("title").getAsString()
                + "</h1><p>" + message.get("content").getAsString() + "</p>").getBytes(StandardCharsets.UTF_8));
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

    /** "server=PATH&a=1&b=2" into its parameters, each value URL-decoded (UTF-8). */
    static Map<String, String> parse(String request) {
        Map<String, String> params = new HashMap<>();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String decrypt(String hex) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(env("ZBDRIVER_DES_KEY"), "DES"),
                new IvParameterSpec(env("ZBDRIVER_DES_IV")));
        return new String(cipher.doFinal(HexUtil.hexToBytes(hex)), StandardCharsets.UTF_8);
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
        // the images that the seed names (launch image, photos, pictures) are served with the
        // uploads, from beside the seed
        try (DirectoryStream<Path> images = Files.newDirectoryStream(Paths.get(seedFile).toAbsolutePath().getParent(), "*.png")) {
            for (Path image : images) {
                Files.copy(image, backend.uploads.resolve(image.getFileName()));
            }
        }
        backend.http.createContext("/api/app/district/uploadFile", backend::upload);
        backend.http.createContext("/api/upload/", backend::download);
        // the web pages that the app opens under its zbdriver.webUrl setting (this server), from web/
        // beside the seed, and each message's page
        Path web = Paths.get(seedFile).toAbsolutePath().resolveSibling("web");
        for (String pages : new String[]{"/app/", "/example/"}) {
            backend.http.createContext(pages, e -> file(e, web.resolve(e.getRequestURI().getPath().substring(1).trim())));
        }
        backend.http.createContext("/api/message/", backend::messagePage);
        // [push-more] the push connection's server on the app's SERVER_PORT setting (0: a free port)
        backend.push = new PushServer(backend, Integer.getInteger("zbdriver.serverPort", 8067));
        backend.http.createContext("/push/", backend.push::control);
        backend.http.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        LOG.info("backend at " + backend.address());
    }
}
