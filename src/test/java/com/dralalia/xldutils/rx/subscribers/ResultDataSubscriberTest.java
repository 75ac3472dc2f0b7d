/*
 * Tests ResultDataSubscriber against a bare BaseActivity subclass. Responses are parsed from JSON
 * by Gson and pushed through Rx Observables. The subscriber made by recorder logs its onSuccess
 * and onFailure calls into calls, while Robolectric's shadows expose the loading dialog and the
 * toasts. recorder's flag is returned from shouldShowError, which decides whether a failure may
 * show a toast.
 */
package com.dralalia.xldutils.rx.subscribers;

import com.dralalia.xldutils.TestApplication;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.network.rx.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ResultDataSubscriberTest {

    public static class Screen extends BaseActivity {
    }

    private ActivityController<Screen> controller;
    private Screen screen;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is live for every
        // test. The last test drives it on to destroyed through the same controller.
        controller = Robolectric.buildActivity(Screen.class).setup();
        screen = controller.get();
    }

    private static ResultData<String> result(int code, String message, String data) {
        // Builds the bean by parsing real JSON, so the field names result_code, message and data
        // are mapped exactly as Gson maps a server answer. The string parts are inserted without
        // escaping, so they must not contain quotes.
        return new Gson().fromJson(String.format("{\"result_code\":%d,\"message\":\"%s\",\"data\":\"%s\"}", code, message, data),
                new TypeToken<ResultData<String>>() {
                }.getType());
    }

    private ResultDataSubscriber<String> recorder(final boolean showError) {
        return new ResultDataSubscriber<String>(screen) {
            @Override
            public void onSuccess(String message, String data) {
                calls.add("success " + message + " " + data);
            }

            @Override
            protected void onFailure(int code, String message) {
                // Calls super first, so the base failure handling that the tests observe (toast or
                // no toast) still runs before the call is recorded.
                super.onFailure(code, message);
                calls.add("failure " + code + " " + message);
            }

            @Override
            protected boolean shouldShowError() {
                return showError;
            }
        };
    }

    @Test
    public void codeZeroIsSuccessAndTheLoadingCloses() {
        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Observable.just emits synchronously, so onSuccess has already run by the next line. The
        // dialog opened by showLoading is expected to be closed, and no toast is expected.
        Observable.just(result(0, "ok", "d")).subscribe(recorder(true));
        assertEquals("[success ok d]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void otherCodesFailWithTheServerMessage() {
        Observable.just(result(3, "taken", "d")).subscribe(recorder(true));
        assertEquals("[failure 3 taken]", calls.toString());
        assertEquals("taken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorsFailWithTheirCodeAndCanStayQuiet() {
        // An ApiException keeps its own code (5). Any other error is expected to arrive as code -1
        // with the exception's message. With showError false, neither failure may show a toast.
        Observable.<ResultData<String>>error(new ApiException(5, "bad card")).subscribe(recorder(false));
        Observable.<ResultData<String>>error(new RuntimeException("offline")).subscribe(recorder(false));
        assertEquals("[failure 5 bad card, failure -1 offline]", calls.toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void nothingArrivesAfterTheScreenIsDestroyed() {
        PublishSubject<ResultData<String>> response = PublishSubject.create();
        response.subscribe(recorder(true));
        // Destroying the screen should end the subscription, so a value emitted afterwards must
        // reach neither onSuccess nor onFailure.
        controller.pause().stop().destroy();
        response.onNext(result(0, "late", "d"));
        assertTrue(calls.isEmpty());
    }
}
