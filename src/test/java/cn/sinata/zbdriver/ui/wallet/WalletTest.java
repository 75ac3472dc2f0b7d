/*
 * Drives the driver wallet screens end to end under Robolectric. Each test builds a screen, acts
 * on it through the small click, type and pickDate helpers, and waits with await for the
 * asynchronous answers to land on the main looper. Screens opened by a click are taken from the
 * shadow's started-activity queue by opened, which checks the target class and rebuilds the
 * activity with the same intent so its extras arrive. The bind-card flow passes results back by
 * hand, from step two to the first bind screen and then to the wallet, in the order the screens
 * were stacked. The last three tests cover refusals: a holder mismatch on the server, a card
 * number the service rejects, and an empty name caught before any request.
 */
package cn.sinata.zbdriver.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.ScreenTests;

import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.RefreshGestures;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet's screens against the backend and bank-card stand-ins (seed-wallet.json and
 * stubs/bankcard/seed.json), signed in as the seeded driver 1.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void signIn() {
        // Runs before every test so each screen reads userId "1" from shared preferences; saveAll
        // is handed a one-entry map holding only that key.
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "1"));
    }

    /** Runs the main looper until the condition holds: the requests answer on the IO thread. */
    private static void await(BooleanSupplier done) throws Exception {
        // Wrapping ScreenTests.await in assertTrue makes a false result fail the test at once,
        // instead of letting later asserts run against a half-loaded screen.
        assertTrue(ScreenTests.await(done::getAsBoolean));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper after the click runs whatever the click posted, such as a started
        // activity or a shown dialog, before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the whole text in one call; nothing is typed key by key.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter<?> bills(Activity list) {
        // The bill list's adapter; its item count is what the list tests wait on, because rows
        // arrive only after the request answers.
        return ((SwipeRefreshRecyclerLayout) list.findViewById(R.id.mSwipeRefreshLayout)).getAdapter();
    }

    private static String rightText(Activity screen, int id) {
        // Reads the second child of a row layout as its right-hand text, such as the bind row's
        // bound or unbound label or the card type; this relies on the label sitting at index 1.
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Starts the screen that the last click opened, with its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so two clicks in a row yield
        // their screens in order, as the first test does with the finance and withdrawals rows.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent carries its extras into the new screen, and setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pickDate(Activity list, int id, int year, int month, int day) {
        click(list, id);
        // The click opened the date picker, so it is the latest dialog; the positive button
        // commits the chosen date to the field.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void walletShowsTheSeededIncomeAndOpensEachList() throws Exception {
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // The money field stays blank until the wallet request answers, so income and balance are
        // read only once it has text.
        await(() -> text(wallet, R.id.tv_money).length() > 0);
        assertEquals("599.30", text(wallet, R.id.tv_money));
        assertEquals("252.80", text(wallet, R.id.tv_balance));

        // The income row opens the finance list, whose header repeats the wallet's income figure
        // and whose list fills with 10 bills.
        click(wallet, R.id.tlv_finance);
        FinanceListActivity finance = opened(wallet, FinanceListActivity.class);
        assertEquals("收入:¥599.30", text(finance, R.id.tv_name));
        await(() -> bills(finance).getItemCount() == 10);

        // Clicked on the same wallet; since opened already consumed the finance intent, the next
        // queued intent is the withdrawals one.
        click(wallet, R.id.tlv_withdrawals_record);
        WithdrawalsListActivity withdrawals = opened(wallet, WithdrawalsListActivity.class);
        assertEquals("结算:¥252.80", text(withdrawals, R.id.tv_name));
        await(() -> bills(withdrawals).getItemCount() == 2);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void recordsBetweenTwoDatesShowTheMatchingBillsPageByPage() throws Exception {
        FinanceListActivity list = Robolectric.buildActivity(FinanceListActivity.class).setup().get();
        await(() -> bills(list).getItemCount() == 10);

        // DatePickerDialog months are zero-based, so month 10 shows as 11 in the start field, as
        // the assert below checks.
        pickDate(list, R.id.tv_startTime, 2026, 10, 1);
        pickDate(list, R.id.tv_endTime, 2026, 10, 12);
        assertEquals("2026-11-01", text(list, R.id.tv_startTime));
        click(list, R.id.search);
        // Rows are counted only once the latest dialog is no longer showing, so the count is taken
        // after the search has finished.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The filtered first page holds 10 bills, the same count as the unfiltered first page.
        assertEquals(10, bills(list).getItemCount());

        SwipeRefreshRecyclerLayout layout = list.findViewById(R.id.mSwipeRefreshLayout);
        // a load-more that fails, as without a network, is asked for again by the next
        ShadowToast.reset();
        // ScreenTests.offline runs the load-more with requests failing, so it ends in a toast
        // rather than new rows.
        ScreenTests.offline(() -> RefreshGestures.loadMore(layout));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        RefreshGestures.scrollToEnd(layout);
        // With the network back, scrolling to the end retries the load-more and the second page
        // adds 2 bills, for 12.
        await(() -> bills(list).getItemCount() == 12);
        RefreshGestures.scrollToEnd(layout);
        ArrayList<View> noMore = new ArrayList<>();
        await(() -> {
            // A further scroll finds no third page: the list shows its no-more footer text and
            // keeps its 12 rows.
            list.getWindow().getDecorView().findViewsWithText(noMore, "没有更多了", View.FIND_VIEWS_WITH_TEXT);
            return !noMore.isEmpty();
        });
        assertEquals(12, bills(list).getItemCount());
    }

    @Test
    public void aValidCardWithTheRightSmsCodeIsBoundAndTheWalletShowsIt() throws Exception {
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // The bind row reads unbound only after the wallet request answers, so this wait also
        // ensures the screen has loaded.
        await(() -> rightText(wallet, R.id.tlv_bind_bank).equals("未绑定"));
        click(wallet, R.id.tlv_bind_bank);
        // peek leaves the intent queued for opened to consume, and keeps it so the bind result can
        // be handed back to the wallet later.
        Intent toBind = shadowOf(wallet).peekNextStartedActivityForResult().intent;
        BindBankCardActivity bind = opened(wallet, BindBankCardActivity.class);
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_card_number, "6222020200112233446");
        type(bind, R.id.et_idCard, "110101199003071234");
        click(bind, R.id.action_next);
        // Step two starts only after the card-check request answers, hence the wait before taking
        // its intent.
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // Kept for receiveResult below, where step two's result is handed back to the bind screen.
        Intent toStepTwo = shadowOf(bind).peekNextStartedActivity();
        BindBankCardStepTwoActivity stepTwo = opened(bind, BindBankCardStepTwoActivity.class);
        // The card type found by the check shows as the row's right-hand text on step two.
        assertEquals("中国工商银行借记卡", rightText(stepTwo, R.id.ttlv_carType));

        type(stepTwo, R.id.et_phone, "13800000001");
        // ScreenTests.smsCode clicks the get-code button and returns the code that request
        // produced, so the matching code is typed.
        type(stepTwo, R.id.et_code, ScreenTests.smsCode(() -> click(stepTwo, R.id.tv_getCode)));
        click(stepTwo, R.id.action_upload);
        await(stepTwo::isFinishing);
        // A successful upload finishes step two with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(stepTwo).getResultCode());

        // Results are not routed between these screens by themselves; handing RESULT_OK back to
        // the bind screen makes it finish as well.
        shadowOf(bind).receiveResult(toStepTwo, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
        // The wallet gets the bind screen's own result code through the original request intent,
        // then reloads and shows the card as bound.
        shadowOf(wallet).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        await(() -> rightText(wallet, R.id.tlv_bind_bank).equals("已绑定"));
    }

    @Test
    public void aCardWhoseHolderDiffersIsNotBound() throws Exception {
        // Step two is started straight away with the extras the first screen would pass, but with
        // a holder name that differs from the card's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBankCardStepTwoActivity.class)
                .putExtra("cardUserName", "李四").putExtra("bankCardNum", "6222020200112233446")
                .putExtra("idCard", "110101199003071234").putExtra("bankName", "中国工商银行借记卡");
        BindBankCardStepTwoActivity stepTwo = Robolectric.buildActivity(BindBankCardStepTwoActivity.class, intent).setup().get();
        type(stepTwo, R.id.et_phone, "13800000001");
        // A fixed code is typed without tapping get-code.
        type(stepTwo, R.id.et_code, "123456");
        click(stepTwo, R.id.action_upload);
        await(() -> "银行卡信息不匹配！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes back only as a toast; the screen stays open.
        assertFalse(stepTwo.isFinishing());
    }

    @Test
    public void aCardNumberTheServiceRejectsShowsItsReason() throws Exception {
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        type(bind, R.id.et_name, "张三");
        // Differs from the accepted card number only in its last digit, so the service rejects it
        // and its own reason text is shown as the toast.
        type(bind, R.id.et_card_number, "6222020200112233445");
        type(bind, R.id.et_idCard, "110101199003071234");
        click(bind, R.id.action_next);
        await(() -> "银行卡号校验位错误".equals(ShadowToast.getTextOfLatestToast()));
        // No step-two screen was started after the refusal.
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void anEmptyHolderNameIsRefusedBeforeAnyRequest() {
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        type(bind, R.id.et_card_number, "6222020200112233446");
        type(bind, R.id.et_idCard, "110101199003071234");
        click(bind, R.id.action_next);
        // No await is needed: the empty name is caught on the click itself, so the toast exists
        // once click has idled the looper.
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, which is how the test tells that no request went out.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }
}
