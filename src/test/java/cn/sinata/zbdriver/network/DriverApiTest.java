/*
 * Calls DriverApi's requests against the seeded backend and checks what reaches a
 * ResultDataSubscriber, the way screens receive answers. call subscribes with a bare BaseActivity,
 * records code, message and data into an array, and runs the main looper until a code is set;
 * success is recorded as code 0. The tests cover login, a server error code passed through, a
 * value with URL-special characters sent and read back, and SMS codes captured through SmsLog.
 */
package cn.sinata.zbdriver.network;

import static cn.sinata.zbdriver.ScreenTests.await;
import static org.junit.Assert.assertEquals;

import backend.SmsLog;

import cn.sinata.zbdriver.bean.LoginInfo;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.util.ImageUrlHelper;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** DriverApi against the backend stand-in, which TestMTApplication starts with the seed data. */
@RunWith(RobolectricTestRunner.class)
public class DriverApiTest {

    /**
     * The smallest activity that ResultDataSubscriber can be given as its BaseActivity.
     */
    public static class Screen extends BaseActivity {
    }

    private static final String PHONE = "13800000001";

    private Screen screen;

    @Before
    public void setUp() {
        // A new screen is built before each test.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** Subscribes as a screen does and runs the main looper until the answer: {code, message, data}. */
    private <T> Object[] call(Observable<ResultData<T>> request) throws Exception {
        final Object[] outcome = new Object[3];
        request.subscribe(new ResultDataSubscriber<T>(screen) {
            @Override
            public void onSuccess(String message, T data) {
                outcome[1] = message;
                outcome[2] = data;
                // The code is written last because the wait watches outcome[0], so message and
                // data are in place when it ends.
                outcome[0] = 0;
            }

            @Override
            protected void onFailure(int code, String message) {
                outcome[1] = message;
                outcome[0] = code;
            }
        });
        // If no answer arrives within the wait, outcome[0] stays null and the caller's
        // assertEquals against a number fails.
        await(() -> outcome[0] != null);
        return outcome;
    }

    @Test
    public void loginGivesTheSeededDriver() throws Exception {
        Object[] outcome = call(DriverApi.login(PHONE, HashUtils.hash("123456")));

        assertEquals(0, outcome[0]);
        LoginInfo info = (LoginInfo) outcome[2];
        assertEquals("1", info.getId());
        assertEquals(2, info.getRole());
        assertEquals(PHONE, info.getPhone());
        assertEquals("4008000001", info.getServicePhone());
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheServersCodeAndMessage() throws Exception {
        Object[] outcome = call(DriverApi.login(PHONE, HashUtils.hash("654321")));

        // onFailure receives the server's own code and message unchanged.
        assertEquals(1201, outcome[0]);
        assertEquals("密码错误，请重新输入", outcome[1]);
    }

    @Test
    public void aValueWithAmpersandAndEqualsArrivesWhole() throws Exception {
        // The & and = would split the value into several form fields unless it is encoded; reading
        // it back whole shows it arrived intact.
        String head = "upload/launch.png?w=180&h=320";
        assertEquals(0, call(DriverApi.updateHead("1", head))[0]);

        // The head is read back through getPersonalExpense, which gives the full URL that
        // ImageUrlHelper builds from the stored path.
        assertEquals(ImageUrlHelper.fullUrl(head), ((UserInfo) call(DriverApi.getPersonalExpense("1", 2, 1))[2]).getHeadUrl());
    }

    @Test
    public void smsCodeSentThenCheckedPassesAndAWrongOneFails() throws Exception {
        String code;
        try (SmsLog log = new SmsLog()) {
            // call has already waited for the send's answer, and the test relies on the code being
            // logged by then.
            assertEquals(0, call(DriverApi.sendSmsCode(PHONE, 1, 1))[0]);
            code = log.codes.get(0);
        }

        assertEquals(0, call(DriverApi.checkSmsCode(PHONE, code))[0]);
        // Appending a digit makes the code wrong, and the server answers that with 1101.
        assertEquals(1101, call(DriverApi.checkSmsCode(PHONE, code + "0"))[0]);
    }
}
