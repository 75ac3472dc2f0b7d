package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

/**
 * Stand-in for the push side of the app's backend: the TCP server that the app's CoreService keeps
 * a connection with (on the app's SERVER_PORT setting). Messages are JSON, one a line, in GBK
 * both ways: {"method", "code", "msg"} and, for an order, the order in "data". Each
 * connection gets a heartbeat ("PING") a moment after it opens and every 30 s; the app's reply
 * ({"method":"OK", "con":{"id":DRIVER}}) tells it whose connection it is. An order placed through
 * the control is offered ("1001", "1101", "1201", "1301" for car types 0 to 3) to the connected
 * drivers on duty (the driver's "workState" 1); the passenger's cancel ("1009") goes to the
 * order's driver, or to the drivers on duty while nobody took it. A sign-in of a driver sends
 * "DRIVER_LOGIN" to that driver's open connections and closes them.
 * Control, on the backend's HTTP server: POST /push/order with an order's JSON places it (in the
 * seed's "trips", state 0; it answers the order with its orderNum); POST /push/cancel with
 * {"orderNum"} cancels it (state 6).
 */
public class PushServer {

    private static final Charset GBK = Charset.forName("GBK");

    private final BackendServer backend;
    private final ServerSocket socket;
    /** Each open connection with the id of its driver ("" until the app names it). */
    private final Map<Socket, String> connections = new ConcurrentHashMap<>();
    private final ScheduledExecutorService pings = Executors.newSingleThreadScheduledExecutor(PushServer::daemon);
    private final AtomicInteger orderNums = new AtomicInteger();

    PushServer(BackendServer backend, int port) throws IOException {
        this.backend = backend;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        BackendServer.Endpoint login = backend.server.get("app/driver/login");
        backend.server.put("app/driver/login", p -> {
            JsonObject answer = login.answer(p);
            String driverId = answer.getAsJsonObject("data").get("id").getAsString();
            for (Socket connection : drivers(driverId::equals)) {
                send(connection, message("DRIVER_LOGIN", null));
                close(connection);
            }
            return answer;
        });
        daemon(this::accept).start();
        pings.scheduleAtFixedRate(() -> connections.keySet().forEach(c -> send(c, message("PING", null))),
                30, 30, TimeUnit.SECONDS);
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                connections.put(connection, "");
                daemon(() -> read(connection)).start();
                // The app listens to a connection only once RxNetty has handed it on, and what comes
                // before is lost (its input is a PublishSubject): the first heartbeat waits a moment.
                pings.schedule(() -> send(connection, message("PING", null)), 200, TimeUnit.MILLISECONDS);
            } catch (IOException e) {
                BackendServer.LOG.log(Level.WARNING, "push accept", e);
            }
        }
    }

    /** The app's replies, each line one JSON message; a "con" with an "id" names the driver. */
    private void read(Socket connection) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), GBK))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject reply = JsonParser.parseString(line).getAsJsonObject();
                JsonElement con = reply.get("con");
                if (con != null && con.isJsonObject() && con.getAsJsonObject().has("id")) {
                    connections.replace(connection, con.getAsJsonObject().get("id").getAsString());
                }
                BackendServer.LOG.log(Level.INFO, "push reply: {0}", line);
            }
        } catch (IOException | RuntimeException e) {
            BackendServer.LOG.log(Level.INFO, "push connection ended: {0}", e.toString());
        }
        close(connection);
    }

    void control(HttpExchange exchange) throws IOException {
        JsonObject order;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            order = JsonParser.parseReader(body).getAsJsonObject();
        }
        JsonObject answer;
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/order")) {
            answer = place(order);
        } else if (path.endsWith("/cancel")) {
            answer = cancel(order.get("orderNum").getAsString());
        } else {
            answer = BackendServer.result(404, "unknown " + path, null);
        }
        BackendServer.send(exchange, 200, answer);
    }

    private JsonObject place(JsonObject order) {
        if (!order.has("orderNum")) {
            order.addProperty("orderNum", "P" + System.currentTimeMillis() + orderNums.incrementAndGet());
        }
        order.addProperty("state", 0);
        backend.data.getAsJsonArray("trips").add(order);
        String method = String.valueOf(1001 + 100 * order.get("carType").getAsInt());
        for (Socket connection : drivers(this::onDuty)) {
            send(connection, message(method, order));
        }
        return BackendServer.ok("已派单", order);
    }

    private JsonObject cancel(String orderNum) {
        JsonObject order = backend.find("trips", "orderNum", orderNum);
        if (order == null) {
            return BackendServer.result(1, "订单不存在", null);
        }
        order.addProperty("state", 6);
        JsonElement driverId = order.get("driverId");
        for (Socket connection : driverId == null ? drivers(this::onDuty) : drivers(driverId.getAsString()::equals)) {
            send(connection, message("1009", order));
        }
        return BackendServer.ok("订单已取消", order);
    }

    private boolean onDuty(String driverId) {
        JsonObject driver = backend.find("drivers", "id", driverId);
        return driver != null && BackendServer.onDuty(driver);
    }

    private List<Socket> drivers(java.util.function.Predicate<String> which) {
        List<Socket> found = new ArrayList<>();
        connections.forEach((connection, driverId) -> {
            if (!driverId.isEmpty() && which.test(driverId)) {
                found.add(connection);
            }
        });
        return found;
    }

    private static JsonObject message(String method, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("method", method);
        message.addProperty("code", 0);
        message.addProperty("msg", "SUCCESS");
        if (data != null) {
            message.add("data", data);
        }
        return message;
    }

    private void send(Socket connection, JsonObject message) {
        try {
            synchronized (connection) {
                connection.getOutputStream().write((message + "\n").getBytes(GBK));
                connection.getOutputStream().flush();
            }
        } catch (IOException e) {
            close(connection);
        }
    }

    private void close(Socket connection) {
        connections.remove(connection);
        try {
            connection.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "push");
        thread.setDaemon(true);
        return thread;
    }
}
