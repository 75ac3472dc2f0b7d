/*
 * Runs the phone, password and feedback screens for seeded drivers, each test signing in by
 * writing a user id into shared preferences before the screen is built. Success is judged from
 * outside: after a phone or password change the screen must finish, and signIn with the new phone
 * or password must return 0. The refusal tests check the toast and that the screen's subscriptions
 * hold nothing, which shows the check stopped the click before any request. The phone change uses
 * driver 53 and the password tests driver 52.
 */
package cn.sinata.zbdriver.ui.more;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.signIn;
import static cn.sinata.zbdriver.ScreenTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone, password and feedback screens against the backend stand-in, each with a seeded driver. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Only the userId entry is saved, and the screens take the signed-in driver from it.
     */
    private static void signedInAs(String userId) {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", userId));
    }

    @Test
    public void phoneChangeWithTheNewPhonesCodeLetsTheNewPhoneSignIn() throws Exception {
        signedInAs("53");
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        screen.et_old_phone.setText("13800000053");
        screen.et_new_phone.setText("13900000053");
        // smsCode runs the given tap, which asks for a code for the new phone, and its return
        // value is typed into the code field.
        screen.et_code.setText(smsCode(() -> screen.tv_getCode.performClick()));
        screen.findViewById(R.id.tv_action).performClick();

        assertTrue(await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 0 from signIn means the new phone signs in with the unchanged password.
        assertEquals(0, signIn("13900000053", "123456"));
    }

    @Test
    public void passwordChangeLetsTheNewPasswordSignIn() throws Exception {
        signedInAs("52");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        screen.et_old_password.setText("123456");
        screen.et_new_password.setText("abcdef");
        screen.et_conform_password.setText("abcdef");
        screen.findViewById(R.id.tv_action).performClick();

        assertTrue(await(screen::isFinishing));
        // The old password no longer matters; 0 here shows the new one took effect.
        assertEquals(0, signIn("13800000052", "abcdef"));
    }

    @Test
    public void mismatchedConfirmationIsRefusedBeforeAnyRequest() {
        signedInAs("52");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        screen.et_old_password.setText("123456");
        screen.et_new_password.setText("abcdef");
        screen.et_conform_password.setText("abcdeg");
        screen.findViewById(R.id.tv_action).performClick();

        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        // Empty subscriptions show no request was started for the refused form.
        assertFalse(screen.subscriptions.hasSubscriptions());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        signedInAs("1");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = screen.findViewById(R.id.et_content);
        // Whitespace-only text counts as empty and is refused the same way.
        content.setText("   ");
        screen.getRightButton(0).performClick();
        assertEquals("文字不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.subscriptions.hasSubscriptions());

        content.setText("导航语音偶尔没有声音");
        screen.getRightButton(0).performClick();
        assertTrue(await(screen::isFinishing));
        // The thank-you toast comes after the send succeeds, just as the screen finishes.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
