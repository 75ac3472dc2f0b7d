/*
 * Exercises the order list, order detail, fare breakdown, complaint and payment screens for driver
 * 1, whose orders the backend seeds. Before each test the session is set to user 1. After each
 * test the main looper is idled and both pay hooks are reset to answer unpaid. Most tests go
 * through openFirstOrder, which builds the list, lays its RecyclerView out by hand so row 0
 * exists, clicks it, and builds the detail from the recorded intent. Payment tests register the
 * payer app's package and then read toasts, the order info handed to PayTask, and the result the
 * WeChat entry screen produces.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.rxbus.RxBus;
import cn.sinata.zbdriver.ui.fragment.OrderFragment;
import cn.sinata.zbdriver.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.RefreshGestures;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/** The order screens against the backend stand-in's seeded orders of driver 1, and the pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void logIn() {
        // Only userId is stored, which is enough for the screens to ask for driver 1's orders.
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "1"));
    }

    @After
    public void answerUnpaid() {
        // lets the debounced clicks of the next test through
        shadowOf(Looper.getMainLooper()).idle();
        // Reset here so a test that answers paid cannot leak that answer into the next test.
        PayTask.answerPaid(false);
        WXAPIFactory.answerPaid(false);
    }

    private static void waitForToast(final String text) throws Exception {
        // The wait's result is ignored. If it times out, the assert below fails and shows the
        // toast that was actually found.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Intent nextStarted() {
        // Read from the application, so an intent started from a fragment or any screen is found
        // without holding that screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a package under that name with the shadow package manager, so the pay flow
        // finds the payer app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static RecyclerView listOf(Fragment fragment) {
        SwipeRefreshRecyclerLayout layout = fragment.getView().findViewById(R.id.mSwipeRefreshLayout);
        // the layout holds its list first in a LinearLayout of its own
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LinearLayout) return (RecyclerView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0);
        }
        // Reached only when the refresh layout has no LinearLayout child.
        throw new AssertionError("no list");
    }

    /** A fee row's label (0) or amount (1). */
    private static String fee(Activity screen, int row, int side) {
        return ((TextView) ((ViewGroup) screen.findViewById(row)).getChildAt(side)).getText().toString();
    }

    /** The list's first order opened from the "all" tab, its detail loaded. */
    private OrderDetailActivity openFirstOrder() throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView orders = listOf(list.getSupportFragmentManager().getFragments().get(0));
        // Rows load asynchronously, so this waits until the first page has arrived.
        await(() -> orders.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand at 480 by 800, so child 0 exists as a view to click.
        orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 480, 800);
        orders.getChildAt(0).performClick();
        // The detail is built from the intent the row click recorded, which carries the clicked
        // order.
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted()).setup().get();
        // A rating above zero marks the detail as loaded. This relies on the first order being
        // rated.
        await(() -> ((RatingBar) detail.findViewById(R.id.rb_score)).getRating() > 0);
        return detail;
    }

    @Test
    public void listShowsTheSeededOrdersOnBothTabsAndPagesOnLoadMore() throws Exception {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView all = listOf(activity.getSupportFragmentManager().getFragments().get(0));
        // The first page holds 10 of the seeded orders.
        await(() -> all.getAdapter().getItemCount() == 10);
        assertEquals(10, all.getAdapter().getItemCount());

        SwipeRefreshRecyclerLayout layout = activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.mSwipeRefreshLayout);
        // a load-more that fails, as without a network, is asked for again by the next
        ShadowToast.reset();
        // offline makes this load-more fail, and the toast marks that failure before the next
        // attempt.
        offline(() -> RefreshGestures.loadMore(layout));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        RefreshGestures.scrollToEnd(layout);
        // 12 means the page that failed was asked for again and its two orders arrived, not
        // skipped.
        await(() -> all.getAdapter().getItemCount() == 12);
        assertEquals(12, all.getAdapter().getItemCount());

        OrderFragment awaiting = (OrderFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The second tab's fragment is given a visible hint by hand so it loads its unpaid orders.
        awaiting.setUserVisibleHint(true);
        final RecyclerView unpaid = listOf(awaiting);
        await(() -> unpaid.getAdapter().getItemCount() > 0);
        assertEquals(4, unpaid.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsStatusAddressesPriceRatingAndTheFareDetailEachFee() throws Exception {
        OrderDetailActivity detail = openFirstOrder();

        assertEquals("订单状态:司机代付", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("北京西站", ((TextView) detail.findViewById(R.id.tv_start_address)).getText().toString());
        assertEquals("首都机场T3", ((TextView) detail.findViewById(R.id.tv_end_address)).getText().toString());
        // Amounts are shown with two decimals and the unit, so the order's 20 reads 20.00元.
        assertEquals("20.00元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rb_score)).getRating(), 0.01);
        // rated: the passenger's comment shows
        assertEquals(View.VISIBLE, detail.findViewById(R.id.et_appraise).getVisibility());
        assertEquals("司机很准时", ((EditText) detail.findViewById(R.id.et_appraise)).getText().toString());

        detail.findViewById(R.id.tv_price_detail).performClick();
        ChargeDetailActivity charges = Robolectric.buildActivity(ChargeDetailActivity.class, nextStarted()).setup().get();
        assertEquals("20.00元", ((TextView) charges.findViewById(R.id.tv_price)).getText().toString());
        // Each label carries its distance to one decimal: 3.0 km included in the start fee, 8.0 km
        // charged by mileage.
        assertEquals("起步费(含3.0公里)", fee(charges, R.id.ttlv_start_money, 0));
        assertEquals("10.00元", fee(charges, R.id.ttlv_start_money, 1));
        assertEquals("里程费(8.0公里)", fee(charges, R.id.ttlv_mile_money, 0));
        assertEquals("7.00元", fee(charges, R.id.ttlv_mile_money, 1));
        assertEquals("2.00元", fee(charges, R.id.ttlv_wait_money, 1));
        assertEquals("1.00元", fee(charges, R.id.ttlv_platform_money, 1));
        assertEquals("2.00元", fee(charges, R.id.ttlv_other_money, 1));
        // The parts add up to the total: 10 + 7 + 2 + 1 + 2 - 2 discount = 20.00.
        assertEquals("2.00元", fee(charges, R.id.ttlv_discount_money, 1));
        assertEquals("高速费2元", ((TextView) charges.findViewById(R.id.tv_other_detail)).getText().toString());
    }

    @Test
    public void complaintWithAReasonIsSentAndWithNoneRefused() throws Exception {
        OrderDetailActivity detail = openFirstOrder();
        // The detail's first right-hand title button opens the complaint screen.
        detail.getRightButton(0).performClick();
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, nextStarted()).setup().get();

        // The refusal is synchronous, so the toast is read without waiting.
        complaint.findViewById(R.id.tv_action).performClick();
        assertEquals("请选择至少一项投诉原因！", ShadowToast.getTextOfLatestToast());

        complaint.findViewById(R.id.rbtn_1).performClick();
        // Idling between clicks lets the next click through the screen's click debounce.
        shadowOf(Looper.getMainLooper()).idle();
        complaint.findViewById(R.id.tv_action).performClick();
        // The accepted complaint goes to the server, so this toast is awaited before the screen
        // must close.
        waitForToast("投诉成功");
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void payingWithNoMethodIsRefusedAndWithAlipayNotInstalledSaysSo() throws Exception {
        OrderDetailActivity detail = openFirstOrder();
        detail.findViewById(R.id.tv_action).performClick();
        assertEquals("请先选择一种支付方式。", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.icon_ali_pay).performClick();
        // Idling lets the pay click through the debounce after choosing the method.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_action).performClick();
        assertEquals("请先安装支付宝！", ShadowToast.getTextOfLatestToast());
        // After the not-installed refusal, no progress dialog may be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayAnsweringUnpaidShowsTheFailure() throws Exception {
        // Installed before openFirstOrder, so the pay flow finds the payer app present.
        installApp("com.eg.android.AlipayGphone");
        OrderDetailActivity detail = openFirstOrder();
        detail.findViewById(R.id.icon_ali_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_action).performClick();
        waitForToast("支付失败");
        // the order's amount, 20.00
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=20.0&"));
    }

    @Test
    public void weChatAnsweringPaidPostsUserPayActionAndShowsSuccess() throws Exception {
        installApp("com.tencent.mm");
        // Set before paying so the WeChat hook answers success.
        WXAPIFactory.answerPaid(true);
        final List<Object> posted = new ArrayList<>();
        // Subscribed before paying so every post on user_pay_action during the flow is counted.
        Observable<String> payments = RxBus.getInstance().register("user_pay_action", String.class);
        payments.subscribe(posted::add);
        OrderDetailActivity detail = openFirstOrder();
        detail.findViewById(R.id.icon_weChat_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_action).performClick();

        final Intent[] answer = new Intent[1];
        // The WeChat answer arrives as an intent for the entry screen. That screen is then built
        // from it to process the result.
        await(() -> (answer[0] = nextStarted()) != null);
        assertNotNull(answer[0]);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Exactly one post, so the payment is reported once and not twice.
        assertEquals(1, posted.size());
        assertTrue(entry.isFinishing());
        // Finishing the detail exposes the result it set for a paid order, RESULT_OK.
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Unregistered so later tests' posts do not reach this test's list.
        RxBus.getInstance().unregister("user_pay_action", payments);
    }
}
