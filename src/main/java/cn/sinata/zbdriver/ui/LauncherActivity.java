/*
 * Shows a full-screen launch screen and asks the server for a startup image. Three seconds after
 * that request returns, it opens either a role-specific home screen or the sign-in screen, then
 * closes itself. Both the success and failure paths of the request lead to goNextScreen, so a
 * failed image fetch still moves the user on.
 */
package cn.sinata.zbdriver.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.carpool.CarPoolMainActivity;
import cn.sinata.zbdriver.ui.charterBus.CharterBusMainActivity;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.rx.subscribers.ActivitySubscriber;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.image)
    SimpleDraweeView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On success, the image named by the response's "fileName" entry is loaded.
        // shouldShowError returns false, which tells the base subscriber not to show an error to
        // the user.
        DriverApi.startBagCar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        JsonHelper jsonObj = new JsonHelper(data);
                        String fileName = jsonObj.getString("fileName");
                        image.setImageURI(Uri.parse(fileName));
                        goNextScreen();
                    }

                    @Override
                    protected void onFailure(int statusCode, String failureMessage) {
                        super.onFailure(statusCode, failureMessage);
                        goNextScreen();
                    }

                    @Override
                    protected boolean shouldShowError() {
                        return false;
                    }
                });

    }

    /**
     * Waits 3 seconds using Observable.timer, then routes on the stored login flag and role. Role
     * 4 opens CarPoolMainActivity, role 5 opens CharterBusMainActivity, and any other role opens
     * MainActivity. Users who are not logged in go to SignInActivity.
     */
    private void goNextScreen() {
        ActivitySubscriber<Long> subscriber = new ActivitySubscriber<Long>(this) {
            @Override
            public void onNext(Long aLong) {
                navigate(aLong);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void navigate(Long aLong) {
                // The tick is passed to the base subscriber's onNext before navigating.
                super.onNext(aLong);
                if (SharedPreferencesUtils.getBoolean("userIsLogin")) {
                    ActivityUtil navigator = ActivityUtil.with(LauncherActivity.this.context);
                    int role = SharedPreferencesUtils.getInt("userRole");
                    if (role == 4) {
                        navigator.to(CarPoolMainActivity.class);
                    } else if (role == 5) {
                        navigator.to(CharterBusMainActivity.class);
                    } else {
                        navigator.to(MainActivity.class);
                    }
                    navigator.start();
                } else {
                    ActivityUtil.with(LauncherActivity.this.context).to(SignInActivity.class).start();
                }
                // Finishing here removes the launcher after either branch, so Back does not return
                // to it.
                LauncherActivity.this.finish();
            }
        };
        Observable.timer(3, TimeUnit.SECONDS).subscribe(subscriber);
    }
}
