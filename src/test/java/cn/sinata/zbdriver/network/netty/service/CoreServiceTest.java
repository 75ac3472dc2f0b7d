/*
 * Starts CoreService and sends a connectivity broadcast, after which the service connects to the
 * backend's push server. Messages the service receives are collected from the RxBus topic
 * ACTION_RECEIVE, and the app's replies as logged by the server come in through pushReplies. Both
 * lists are CopyOnWriteArrayList because they may be filled from other threads while the test
 * thread reads them. Tests wait for a PING and answer it as driver 120, then either place an order
 * and see it pushed, or sign in as that driver and see the connection dropped and reopened.
 */
package cn.sinata.zbdriver.network.netty.service;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.placeOrder;
import static cn.sinata.zbdriver.ScreenTests.pushReplies;
import static cn.sinata.zbdriver.ScreenTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.PushData;
import cn.sinata.zbdriver.rxbus.RxBus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import rx.Observable;

/** The push connection against the backend stand-in's push server, started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> replies = new CopyOnWriteArrayList<>();
    private Handler serverLog;
    private Observable<String> receive;
    private ServiceController<CoreService> service;

    @Before
    public void startAndAnnounceTheNetwork() {
        // The log handler and the RxBus subscription are set up before the service starts, so the
        // first messages are not missed.
        serverLog = pushReplies(replies::add);
        receive = RxBus.getInstance().register(CoreService.ACTION_RECEIVE, String.class);
        receive.subscribe(received::add);
        // The service is started with flags 0 and start id 1.
        service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        // The broadcast announces that the network is up, which is what the tests expect to make
        // the service connect.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() {
        service.destroy();
        RxBus.getInstance().unregister(CoreService.ACTION_RECEIVE, receive);
        // Both listeners are removed so that the next test starts with none of this test's.
        Logger.getLogger("backend").removeHandler(serverLog);
    }

    private boolean receives(String method) throws Exception {
        // The match is on the compact text "method":"X" with no spaces, so the server must write
        // JSON without them.
        return await(() -> received.stream().anyMatch(m -> m.contains("\"method\":\"" + method + "\"")));
    }

    /** Answers the heartbeat as the home screen does, which names the connection's driver to the server. */
    private void replyAsDriver(String id) throws Exception {
        // The reply has method OK, code 0 and a "con" object with the driver's id and role 1.
        String reply = "{\"method\":\"OK\",\"code\":0,\"msg\":\"SUCCESS\",\"con\":{\"id\":\"" + id + "\",\"role\":1}}";
        // an earlier connection's same reply must not count for this one
        replies.clear();
        // Posting on the ACTION topic hands the text to the service to send.
        RxBus.getInstance().post(CoreService.ACTION, reply);
        // Waiting until the server has logged the reply ensures the connection is bound to the
        // driver before the test goes on.
        assertTrue(await(() -> replies.contains(reply)));
    }

    @Test
    public void connectsOnTheNetworkRepliesAndReceivesAnOrderPlaced() throws Exception {
        assertTrue(receives("PING"));
        replyAsDriver("120");

        placeOrder("{\"carType\":1,\"userId\":\"501\",\"startLoc\":\"西单大悦城\",\"endLoc\":\"北京南站\",\"distance\":3.2}");

        // The offer is the received message that contains "1101".
        assertTrue(receives("1101"));
        String offer = received.stream().filter(m -> m.contains("1101")).findFirst().get();
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills data as an Order.
        PushData<Order> pushData = new Gson().fromJson(offer, new TypeToken<PushData<Order>>() {
        }.getType());
        assertEquals("西单大悦城", pushData.getData().getStartLoc());
        assertEquals(1, pushData.getData().getCarType());
    }

    @Test
    public void connectsAgainAfterTheServerClosesTheConnection() throws Exception {
        assertTrue(receives("PING"));
        // twice: each time the server ends the connection, a new one opens
        for (int i = 0; i < 2; i++) {
            // Each new connection must be named again, because the server knows only the
            // connection it was told about.
            replyAsDriver("120");
            // signing in elsewhere: the server tells this connection and closes it
            assertEquals(0, signIn("13800000120", "123456"));
            assertTrue(receives("DRIVER_LOGIN"));
            // The list is cleared so that an earlier PING cannot satisfy the next wait.
            received.clear();
            assertTrue(receives("PING"));
        }
    }
}
