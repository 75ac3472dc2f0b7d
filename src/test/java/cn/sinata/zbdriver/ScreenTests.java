/*
 * Helpers the Robolectric screen tests share. Answers from the backend and from Retrofit reach the
 * app through the main looper, so await runs that looper and polls a condition, and signIn and
 * smsCode both wait through it. offline swaps the static Retrofit that RetrofitClient holds for
 * one aimed at a closed port, then puts the live one back, so it must wrap the whole action.
 * placeOrder and pushReplies reach the backend's push side directly: the first over HTTP, the
 * second by listening to the "backend" java.util.logging logger.
 */
package cn.sinata.zbdriver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import backend.SmsLog;

import cn.sinata.zbdriver.network.ApiPaths;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.network.RetrofitClient;

import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.util.HashUtils;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

/** What the screen tests share: waiting for the backend stand-in's answers on the main looper. */
public class ScreenTests {

    /** Runs the main looper until the condition holds (15 s at most, for a loaded machine); false if it never did. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // 1500 rounds of a 10 ms sleep give the 15 s limit. Each round first runs the tasks posted
        // to the main looper and then asks the condition, so a result delivered by a posted
        // callback is seen in that same round.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The sleep gives background threads, such as the network and the server, time to move
            // on before the next idle.
            Thread.sleep(10);
        }
        // Callers that assert the result fail here; callers that ignore it carry on and fail at
        // their own next check.
        return false;
    }

    /** Runs the action with the app's API on a closed port, so the requests it makes fail as with no network. */
    public static void offline(Runnable action) {
        // getInstance is called first so the static field is filled; without it the field could
        // still be null and newBuilder would throw.
        RetrofitClient.getInstance();
        Retrofit online = ReflectionHelpers.getStaticField(RetrofitClient.class, "retrofit");
        // Nothing normally listens on loopback port 1, so connections are refused at once and
        // requests fail instead of hanging. newBuilder keeps the live instance's converters and
        // call adapters and changes only the base URL.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", online.newBuilder().baseUrl("http://127.0.0.1:1/").build());
        try {
            action.run();
        } finally {
            // The live instance is restored in finally, so an action that throws does not leave
            // later tests offline.
            ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", online);
        }
    }

    /** The SMS code that the backend makes while the action runs (it writes each to its log). */
    public static String smsCode(Runnable action) throws Exception {
        // The log is opened before the action so that no code sent during it is missed, and
        // try-with-resources closes it afterwards.
        try (SmsLog log = new SmsLog()) {
            action.run();
            // The result of await is ignored; a null return tells the caller that no code was
            // logged within the wait.
            await(() -> !log.codes.isEmpty());
            // Only the first logged code counts.
            return log.codes.isEmpty() ? null : log.codes.get(0);
        }
    }

    /** The result_code of signing in with the phone and the password as typed. */
    public static int signIn(String phone, String password) throws Exception {
        // A one-element array lets the lambda store the answer, because a lambda cannot assign a
        // local variable.
        final ResultData<?>[] result = new ResultData<?>[1];
        // The password is hashed here, so callers pass the plain text.
        DriverApi.login(phone, HashUtils.hash(password)).subscribe(data -> result[0] = data);
        await(() -> result[0] != null);
        // If no answer came within the wait, result[0] is still null and this line throws
        // NullPointerException.
        return result[0].getResult_code();
    }

    /** The row of a list adapter at the position, made and bound in the context as a list would. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView.Adapter adapter, int position, Context context) {
        // A bare FrameLayout is enough as the parent for inflation. The view type is taken from
        // the position, so an adapter with several row kinds, such as a header, makes the right
        // holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The session that signing in as the driver in the role stores. */
    public static void session(String userId, int role) {
        Map<String, Object> session = new HashMap<>();
        session.put("userIsLogin", true);
        session.put("userRole", role);
        session.put("userId", userId);
        SharedPreferencesUtils.saveAll(session);
    }

    /** Places the order (its JSON) through the backend stand-in's push control; the placed order. */
    public static JsonObject placeOrder(String order) throws Exception {
        HttpURLConnection control = (HttpURLConnection) new URL(ApiPaths.BASE_URL.replace("/api/", "/push/order")).openConnection();
        // With output enabled, writing the body makes HttpURLConnection send the request as a
        // POST.
        control.setDoOutput(true);
        try (OutputStream out = control.getOutputStream()) {
            out.write(order.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request and waits for the answer; the placed
        // order is the "data" object of the reply.
        return JsonParser.parseReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** Hands on each reply of the app that the push server logs, until the handler is removed from the log. */
    public static Handler pushReplies(Consumer<String> replies) {
        // java.util.logging calls the handler on whichever thread logs, so the consumer it is
        // given must cope with other threads.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only records whose message starts with "push reply" count, and the reply text is
                // the record's first parameter.
                if (record.getMessage().startsWith("push reply")) {
                    replies.accept((String) record.getParameters()[0]);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The caller must remove the handler from this logger; otherwise it keeps collecting
        // replies in later tests.
        Logger.getLogger("backend").addHandler(handler);
        return handler;
    }
}
