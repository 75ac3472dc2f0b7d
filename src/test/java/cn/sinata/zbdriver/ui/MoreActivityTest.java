/*
 * Clicks through the More screens of the taxi and carpool homes and reads back the intents
 * Robolectric records. click idles the main looper, performs the click and pops the next started
 * activity. Other tests compare two rows' laid-out height with the height they need, inspect the
 * share chooser, and confirm sign-out through its dialog.
 */
package cn.sinata.zbdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.netty.service.CoreService;
import cn.sinata.zbdriver.ui.carpool.CarPoolMoreActivity;
import cn.sinata.zbdriver.ui.more.AboutUsActivity;
import cn.sinata.zbdriver.ui.more.AccountSafeActivity;
import cn.sinata.zbdriver.ui.more.FeedBackActivity;
import cn.sinata.zbdriver.ui.more.MessageCenterActivity;
import cn.sinata.zbdriver.ui.more.PlatformAgreementActivity;
import cn.sinata.zbdriver.ui.wallet.MineWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More menus of the taxi home and of the carpool and charter-bus homes. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /** The intent that clicking the row starts. */
    private static Intent click(Activity screen, int row) {
        // Idling first runs whatever setup or the previous click posted, so each click starts from
        // a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(row).performClick();
        // Null if the click started nothing, which makes assertOpens fail with a
        // NullPointerException rather than an assertion message.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Activity screen, int row, Class<?> target) {
        assertEquals(target.getName(), click(screen, row).getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Both screens use the same row ids, so one loop checks both. Only the carpool one is
        // checked for the income row.
        for (Activity screen : new Activity[]{Robolectric.buildActivity(MoreActivity.class).setup().get(),
                Robolectric.buildActivity(CarPoolMoreActivity.class).setup().get()}) {
            assertOpens(screen, R.id.tv_messages, MessageCenterActivity.class);
            assertOpens(screen, R.id.tv_account, AccountSafeActivity.class);
            assertOpens(screen, R.id.tv_feedback, FeedBackActivity.class);
            assertOpens(screen, R.id.tv_platform_agreement, PlatformAgreementActivity.class);
            assertOpens(screen, R.id.tv_about_us, AboutUsActivity.class);
            if (screen instanceof CarPoolMoreActivity) {
                assertOpens(screen, R.id.tv_mine_income, MineWalletActivity.class);
            }
        }
    }

    @Test
    public void theValueRowsAreTallEnoughForTheirText() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_platform_service, R.id.tv_version}) {
            View row = more.findViewById(id);
            // The laid-out height is compared with the height the row asks for at its own width
            // with no height limit. A smaller laid-out height would clip its text.
            int shown = row.getHeight();
            row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(shown >= row.getMeasuredHeight());
        }
    }

    @Test
    public void shareOffersTheTextAndLink() {
        Intent chooser = click(Robolectric.buildActivity(MoreActivity.class).setup().get(), R.id.tv_share);
        // The share goes through a chooser that wraps an ACTION_SEND intent carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我已加入91坐标司机"));
        // Only the text's opening and the link's path are pinned, so the host in the link can
        // differ.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app/resources/91share/down.html"));
    }

    @Test
    public void signOutStopsThePushServiceAndAnswers11() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.action_sign_out);
        // Confirming the dialog is what triggers the sign-out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted before the service and result are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CoreService.class.getName(), shadowOf(more).getNextStoppedService().getComponent().getClassName());
        // 11 is the result the opening home receives. The carpool home test feeds this code back
        // and expects sign-in to open.
        assertEquals(11, shadowOf(more).getResultCode());
        assertTrue(more.isFinishing());
    }
}
