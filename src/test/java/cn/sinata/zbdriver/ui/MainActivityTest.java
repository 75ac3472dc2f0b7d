/*
 * Runs the express-car home with its push service connected, against the backend. Setup attaches a
 * log handler that flags any push reply naming driver 13, stores that driver's session and grants
 * permissions. It then builds the activity, starts CoreService and broadcasts a connectivity
 * change, and waits until the flag is set and the time label is filled. Tests place orders, sign
 * the driver in elsewhere or close the home, then read the views, the spoken text and the started
 * intents. Teardown destroys the service and detaches the handler so later tests' replies are not
 * counted.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.placeOrder;
import static cn.sinata.zbdriver.ScreenTests.pushReplies;
import static cn.sinata.zbdriver.ScreenTests.session;
import static cn.sinata.zbdriver.ScreenTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.network.netty.service.CoreService;
import cn.sinata.zbdriver.rxbus.RxBus;
import cn.sinata.zbdriver.ui.trip.TripStateActivity;

import com.amap.api.location.AMapLocationClient;

import java.time.Duration;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The home of the seeded express driver 13 with its push connection, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> homeScreen;
    private MainActivity home;
    private ServiceController<CoreService> service;
    /** Whether the push server has had this home's heartbeat answer, which names the driver. */
    private volatile boolean named;
    /**
     * Kept so teardown can remove exactly this handler from the "backend" logger.
     */
    private Handler serverLog;

    @Before
    public void openTheHomeOnTheNetwork() throws Exception {
        // The handler sees every reply the push server logs. The |= keeps the flag true once any
        // reply has named the driver, even if later replies do not.
        serverLog = pushReplies(reply -> named |= reply.contains("\"id\":\"13\""));
        session("13", 0);
        // Granted before the activity is built, so the home starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeScreen.get();
        service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        // Sent only after the service has started. The wait below then needs both a push reply
        // naming the driver and a filled time label.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> named && text(R.id.tv_time).length() > 0));
    }

    @After
    public void stop() {
        service.destroy();
        Logger.getLogger("backend").removeHandler(serverLog);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean offerShown() throws Exception {
        // Polled, because offers arrive over the push connection rather than synchronously after
        // placeOrder.
        return await(() -> home.findViewById(R.id.ll_new_order).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onDutyAnOfferIsShownAndSpokenGoesAfter20sAndGrabbedOpensTheTrip() throws Exception {
        // The driver may begin off duty. Clicking the status and confirming its dialog flips the
        // label, and the wait ensures offers will be shown.
        if (text(R.id.tv_work_status).equals("上班")) {
            home.findViewById(R.id.tv_work_status).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.action_sure).performClick();
            assertTrue(await(() -> text(R.id.tv_work_status).equals("下班")));
        }

        placeOrder("{\"carType\":0,\"userId\":\"501\",\"startLoc\":\"西单\",\"endLoc\":\"国贸\",\"distance\":3.456}");
        assertTrue(offerShown());
        assertEquals("西单", text(R.id.tv_start_address));
        // The spoken text rounds the order's distance to two places, so 3.456 is read out as 3.46.
        assertEquals("您收到新的快车订单，从西单出发，去往国贸距您约3.46公里",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Advancing the main looper by 20 s lets the offer's timeout run, after which the panel
        // must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, home.findViewById(R.id.ll_new_order).getVisibility());

        // two offers together: the one shown is grabbed while the other waits behind it
        String orderNum = placeOrder("{\"carType\":0,\"userId\":\"502\",\"startLoc\":\"国贸\",\"endLoc\":\"三里屯\",\"distance\":1.2}").get("orderNum").getAsString();
        placeOrder("{\"carType\":0,\"userId\":\"503\",\"startLoc\":\"中关村\",\"endLoc\":\"五道口\",\"distance\":0.5}");
        // pendingOrders holds both offers, the shown one and the one waiting behind it. Reading
        // the private field by reflection is the only way to see the queue.
        assertTrue(await(() -> ReflectionHelpers.<List<?>>getField(home, "pendingOrders").size() == 2));
        assertEquals("国贸", text(R.id.tv_start_address));
        // Clicking the order button grabs the offer currently shown, the one starting at 国贸.
        home.findViewById(R.id.tv_order_status).performClick();
        Intent[] trip = new Intent[1];
        assertTrue(await(() -> (trip[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(TripStateActivity.class.getName(), trip[0].getComponent().getClassName());
        // The trip receives the first of the two orders, matched by the order number placeOrder
        // returned for it.
        assertEquals(orderNum, trip[0].<Order>getParcelableExtra("data").getOrderNum());
        // in the trip, the order that waited is not offered
        assertEquals(View.GONE, home.findViewById(R.id.ll_new_order).getVisibility());
    }

    @Test
    public void signingInElsewhereOpensOtherLogin() throws Exception {
        assertEquals(0, signIn("13800000013", "123456"));
        Intent[] next = new Intent[1];
        // A second sign-in of the same driver, made outside the app, must make the open home start
        // OtherLoginActivity.
        assertTrue(await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(OtherLoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aClosedHomeTakesNoMorePushesOrFixes() throws Exception {
        // The home is taken through its full teardown first. The post below can only reach it
        // through a subscription that outlived destroy.
        homeScreen.pause().stop().destroy();
        // Posted straight onto the bus under the receive action, as the service would post a push,
        // so no network is involved.
        RxBus.getInstance().post(CoreService.ACTION_RECEIVE, "{\"method\":\"DRIVER_LOGIN\",\"code\":0}");
        // Idling runs anything still subscribed before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The location client must also be stopped, so no further fixes reach the closed home.
        assertFalse(ReflectionHelpers.<AMapLocationClient>getField(home, "locationClient").isStarted());
    }
}
