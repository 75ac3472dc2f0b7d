/*
 * Runs the driver's home screen, which shows daily figures, switches the driver on and off duty,
 * and offers pushed orders one at a time. Pushes arrive as JSON strings on an RxBus topic; order
 * pushes fill a queue only while the driver is on duty and not in a trip, and showNextOrder shows
 * the head of that queue in a panel for 20 seconds. Grabbing that order opens the trip screen, and
 * its result clears the in-trip flag. Location fixes every 5 seconds are stored for the app and
 * uploaded while on duty. The workState, inTrip, hasNewOrder and otherLoggedIn flags decide which
 * pushes, clicks and uploads take effect.
 */
package cn.sinata.zbdriver.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.RoleAdapter;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.HomeInfo;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.PushData;
import cn.sinata.zbdriver.rxbus.RxBus;
import cn.sinata.zbdriver.speech.SpeechPlayer;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.network.netty.service.CoreService;
import cn.sinata.zbdriver.ui.dialog.ChooseRoleDialog;
import cn.sinata.zbdriver.ui.trip.TripStateActivity;
import cn.sinata.zbdriver.ui.wallet.MineWalletActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.PermissionUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.TimeUtils;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.LogUtil;
import com.dralalia.xldutils.view.XTwoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * Keeps all screen state in fields shared between push handling, network callbacks, the countdown
 * timer and click handlers, all of which run on the main thread.
 */
public class MainActivity extends TemplateActivity implements AMapLocationListener {

    /**
     * Created in initViews and started once the fine-location permission is granted; logout sets
     * it to null, so onDestroy skips releasing it a second time.
     */
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    @BindView(R.id.tv_work_status)
    TextView tv_work_status;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.bottom)
    RelativeLayout bottomView;
    @BindView(R.id.ll_new_order)
    FrameLayout ll_new_order;
    @BindView(R.id.ll_normal_status)
    LinearLayout ll_normal_status;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.xttv_orderTotalCount)
    XTwoTextView xttv_orderTotalCount;
    @BindView(R.id.xttv_score)
    XTwoTextView xttv_score;
    @BindView(R.id.tv_orderTotalMoney)
    TextView tv_orderTotalMoney;
    @BindView(R.id.xttv_orderCancelScale)
    XTwoTextView xttv_orderCancelScale;
    @BindView(R.id.ll_wallet)
    LinearLayout ll_wallet;
    @BindView(R.id.tv_car_pool)
    TextView tv_car_pool;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds 0 while off duty and 1 while on duty. It is set from the home info state and from
     * changeWorkStatus, and it gates order pushes and location uploads.
     */
    private int workState;     //工作状态：空闲和接单
    /**
     * Uses the same numbering as getRoleName (0 to 3); it is sent with work changes and uploads
     * and passed to the trip screen.
     */
    private int userRole;      //用户角色/已开工角色
    private String userId;
    private String imei;
    private double latitude;
    private double longitude;
    /**
     * Stays true from entering a trip until onActivityResult for request 0 clears it; while it is
     * true, order pushes and location uploads are ignored.
     */
    private boolean inTrip = false;
    /**
     * True while the order panel shows currentOrder; it makes the status button grab the order and
     * blocks the work toggle.
     */
    private boolean hasNewOrder = false;
    /**
     * A FIFO queue whose head is the order shown; resetOrderPanel removes that head before the
     * next one is shown.
     */
    private List<Order> pendingOrders = new ArrayList<>();
    private Order currentOrder;
    private HomeInfo homeInfo;
    /**
     * Set by a DRIVER_LOGIN push; it stops ping replies and location uploads for the rest of this
     * screen's life.
     */
    private boolean otherLoggedIn = false;
    /**
     * Kept so logout and onDestroy can unregister the same observable from the receive topic.
     */
    private Observable<String> receiveObservable;
    private Gson gson;
    private SpeechPlayer speechPlayer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Reads cached ids from preferences, asks for permissions, and starts the socket service and
     * the push subscription. It then sets up speech and location, and finally loads home info.
     * Request codes 15, 12 and 10 match the branches in onRequestPermissionsResult.
     */
    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("坐标网司机");
        // Request code 1 is shared with OtherLoginActivity, and either one returning RESULT_OK
        // closes this screen.
        addMenuIcon(R.mipmap.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.with(context)
                        .to(MoreActivity.class)
                        .startForResult(1);
            }
        });

        addMenuButton("", R.mipmap.home_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.with(context)
                        .to(DriverInfoActivity.class)
                        .start();
            }
        });

        MTApplication.platformServicePhone = SharedPreferencesUtils.getString("servicePhone");
        userId = SharedPreferencesUtils.getString("userId");
        userRole = SharedPreferencesUtils.getInt("userRole");

        gson = new Gson();

        PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "访问本地存储", 15);
        // checkPermission returns whether the permission is already held. If it is not, imei stays
        // null until the code 12 result arrives.
        if (PermissionUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE, "获取拨打电话", 12)) {
            imei = AppUtil.getDeviceId(this);
        }

        // The subscription below only receives what this service posts while it runs, so it is
        // started first.
        startService(new Intent(this, CoreService.class));
        receiveObservable = RxBus.getInstance().register("cn.sinata.meitan.driver.action.receive", String.class);
        receiveObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Every subscriber callback runs on the main thread because of observeOn,
                        // so handlePush can touch views and fields directly.
                        onMessage(s);
                    }

                    public void onMessage(String message) {
                        handlePush(message);
                    }
                });

        speechPlayer = SpeechPlayer.getInstance(getApplicationContext());
        speechPlayer.init();
        speechPlayer.initParams();

        locationClient = new AMapLocationClient(getApplicationContext());

        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔，单位是毫秒
        locationOption.setInterval(5000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        // If permission is missing, location starts later from the code 10 branch of
        // onRequestPermissionsResult once it is granted.
        if (PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, "获取您的位置信息", 10)) {
            locationClient.startLocation();
        }

        // Sizes the two status panels from measured heights; the listener removes itself after six
        // passes.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeInfo();
            }
        });

        // Gives showRoleDialog an object to read before the first load finishes; a successful load
        // replaces it.
        homeInfo = new HomeInfo();
        showLoading();
        // loadHomeInfo calls showLoading itself as well, so the loading indicator is shown twice
        // here.
        loadHomeInfo();
    }

    /**
     * Checks only the first entry of each array, and ignores empty arrays, which occur when a
     * request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length<=0||grantResults.length<=0){
            return;
        }

        // Stores false under the permission name for whichever request answered.
        SharedPreferencesUtils.putBoolean(permissions[0],false);
        if (requestCode == 10) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Returns false when the user chose not to be asked again. In that case the dialog
                // explains why, and either button closes the screen; otherwise the screen closes
                // at once.
                boolean retry = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!retry) {
                    DialogUtil.showAlertDialog(this, "请注意", "本应用需要使用访问您的位置信息，否则无法正常使用！", false, "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                } else {
                    finish();
                }
            } else {
                // This branch also runs when the first permission is not fine location, as long as
                // the request code is 10.
                locationClient.startLocation();
            }
        }else if (requestCode == 12){
            if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                imei = AppUtil.getDeviceId(this);
            }
        }

    }

    /**
     * Request 0 is the trip screen; both RESULT_OK and result 12 end the trip, so new orders are
     * accepted again. Request 1 with RESULT_OK closes this screen. Result 11 from any request logs
     * out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            if (requestCode == 0){
                inTrip = false;

            }else if (requestCode == 1){
                finish();
            }

        }else if (resultCode == 12){
            if (requestCode == 0){
                inTrip = false;

            }

        }else if (resultCode == 11){
            logout();

        }
    }

    /**
     * Clears every preference, then writes isFirst back as false so the cleared state does not
     * look like a first run. Stopping the service, unregistering pushes and stopping location
     * before finish keeps a closed screen from handling pushes or fixes.
     */
    private void logout() {
        SharedPreferencesUtils.clear();
        SharedPreferencesUtils.putBoolean("isFirst",false);
        stopService(new Intent(this, CoreService.class));
        ActivityUtil.with(context)
                .to(SignInActivity.class)
                .start();
        if (receiveObservable != null) {
            RxBus.getInstance().unregister("cn.sinata.meitan.driver.action.receive", receiveObservable);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient = null;
        }
        finish();
    }

    /**
     * Parses the whole message twice: once with org.json to read method and code, and once with
     * Gson into PushData<Order> for order pushes. A missing code reads as -1, so that message is
     * ignored. A JSONException is only printed, so the message is dropped.
     */
    private void handlePush(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String method = json.optString("method");
            int code = json.optInt("code", -1);
            JSONObject data = json.optJSONObject("con");
            // Replaces a missing con object with an empty one; no later step reads data.
            if (data == null) {
                data = new JSONObject();
            }

            if (code == 0) {
                if (TextUtils.equals(method, "1001")) {
                    // Methods 1001, 1101, 1201 and 1301 are handled the same way. An order is
                    // queued only while on duty and not in a trip; at other times the push is
                    // dropped and never shown later.
                    if (workState != 0 && !inTrip) {
                        PushData<Order> pushData = gson.fromJson(message, new TypeToken<PushData<Order>>() {
                        }.getType());
                        pendingOrders.add(pushData.getData());
                        showNextOrder();
                    }


                } else if (TextUtils.equals(method, "1101")) {
                    if (workState != 0 && !inTrip) {
                        PushData<Order> pushData = gson.fromJson(message, new TypeToken<PushData<Order>>() {
                        }.getType());
                        pendingOrders.add(pushData.getData());
                        showNextOrder();
                    }

                } else if (TextUtils.equals(method, "1201")) {
                    if (workState != 0 && !inTrip) {
                        PushData<Order> pushData = gson.fromJson(message, new TypeToken<PushData<Order>>() {
                        }.getType());
                        pendingOrders.add(pushData.getData());
                        showNextOrder();
                    }

                } else if (TextUtils.equals(method, "1301")) {
                    if (workState != 0 && !inTrip) {
                        PushData<Order> pushData = gson.fromJson(message, new TypeToken<PushData<Order>>() {
                        }.getType());
                        pendingOrders.add(pushData.getData());
                        showNextOrder();
                    }

                } else if (TextUtils.equals(method, "PING")) {
                    // Replies keep going until another login is reported, after which pings go
                    // unanswered.
                    if (!otherLoggedIn) {
                        replyPing();
                    }

                } else if (TextUtils.equals(method, "DRIVER_LOGIN")) {
                    // Another login has taken over this account, so this device stops locating and
                    // stops the socket service. The screen shown for it returns on request 1, and
                    // RESULT_OK from it closes this screen.
                    otherLoggedIn = true;
                    if (locationClient != null) {
                        if (locationClient.isStarted()) {
                            locationClient.stopLocation();
                        }
                    }
                    stopService(new Intent(context, CoreService.class));
                    ActivityUtil.with(MainActivity.this)
                            .to(OtherLoginActivity.class)
                            .startForResult(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds {"method":"OK","code":0,"msg":"SUCCESS","con":{...}} and posts it to the outgoing
     * topic "cn.sinata.meitan.driver.action", not to the receive topic this screen listens on.
     * Role is fixed at 1 and the token is the device id read at start.
     */
    private void replyPing() {
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("method", "OK");
        cmd.put("code", 0);
        cmd.put("msg", "SUCCESS");
        Map<String, Object> con = new HashMap<>();
        con.put("id", userId);
        con.put("role", 1);
        con.put("token", imei);
        cmd.put("con", new JSONObject(con));
        JSONObject object = new JSONObject(cmd);
        RxBus.getInstance().post("cn.sinata.meitan.driver.action", object.toString());
    }

    /**
     * Does nothing while an order is already shown or the queue is empty. It reads the head of the
     * queue without removing it, so a second push waits until resetOrderPanel clears the current
     * one.
     */
    private void showNextOrder() {
        if (pendingOrders.size()>0 && !hasNewOrder){
            currentOrder = pendingOrders.get(0);
            tv_start_address.setText(currentOrder.getStartLoc());
            tv_end_address.setText(currentOrder.getEndLoc());
            // For example, a distance of 3.456 formats as "距您约3.46公里".
            String distance = String.format(Locale.CHINA,"距您约%.2f公里",currentOrder.getDistance());
            int carType = currentOrder.getCarType();
            // Car types 1, 2 and 3 get their own names; any other value, 0 included, is spoken as
            // 快车.
            String carTypeString = "快车";
            if (carType == 3){
                carTypeString = "代驾";
            }else if (carType == 1){
                carTypeString = "出租车";
            }else if (carType == 2){
                carTypeString = "专车";
            }

            // Distance is joined to the end address, so it is spoken inside the third %s of
            // newOrderFormat with no separator.
            String newOrderNotice = String.format(newOrderFormat,carTypeString,currentOrder.getStartLoc(),currentOrder.getEndLoc() + distance);

            if (!TextUtils.isEmpty(newOrderNotice)){
                speechPlayer.speak(newOrderNotice);
            }
            tv_distance.setText(distance);
            hasNewOrder = true;
            tv_order_status.setSelected(true);
            ll_new_order.setVisibility(View.VISIBLE);
            ll_normal_status.setVisibility(View.GONE);
            // Starts the 20 second window; when it ends, onFinish drops the order through
            // resetOrderPanel.
            orderCountDown.start();
        }

    }

    /**
     * Refreshes the figures, current role and duty state from the server, and is also run by
     * pull-to-refresh. Both success and error stop the refresh spinner.
     */
    private void loadHomeInfo() {
        showLoading();
        DriverApi.getHomeInfo(userId)
                .subscribe(new ResultDataSubscriber<HomeInfo>(this) {
                    @Override
                    public void onSuccess(String msg, HomeInfo data) {
                        // The server's current role replaces the role read from preferences at
                        // start.
                        MTApplication.selectedId = data.getCurrentRole();
                        userRole = data.getCurrentRole();
                        setTitleText(String.format("%s司机",getRoleName(userRole)));
                        mSwipeRefreshLayout.setRefreshing(false);
                        LogUtil.d(data);
                        homeInfo = data;
                        tv_time.setText(TimeUtils.formatDateTime(data.getCurrentTime()));
                        xttv_orderTotalCount.setBottomText(String.valueOf(data.getTotalCount()));
                        xttv_score.setBottomText(data.getScore());
                        xttv_orderCancelScale.setBottomText(data.getCancel());
                        tv_orderTotalMoney.setText(String.format(Locale.CHINA,"¥%.2f",data.getSeeMoney()));
                        tv_status.setText(String.format("抢单:%s",data.getSum()));

                        int isRun = data.getState();
                        // Only state 0 means off duty; any other state, including 2 and 3, turns
                        // on duty with order taking enabled.
                        if (isRun == 0) {
                            workState = 0;
                            tv_order_status.setEnabled(false);
                            tv_order_status.setText("待接单");
                            tv_work_status.setText("上班");
                        } else {
                            workState = 1;
                            tv_order_status.setEnabled(true);
                            tv_order_status.setText("接单中");
                            tv_work_status.setText("下班");
                        }

                        // State 2 asks checkOngoingTrip to fetch the unfinished trip.
                        if (isRun == 2) {
                            checkOngoingTrip(0);
                        } else if (isRun == 3){
                            checkOngoingTrip(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * For role 0, fetches the latest order without a loading indicator. If its state is -1, it
     * only warns the driver to go off and on duty again; any other state offers to open the trip
     * screen.
     */
    private void checkOngoingTrip(int role){
        if (role == 0){
            DriverApi.pullPageData(userId)
                    .subscribe(new ResultDataSubscriber<Order>(this) {
                        @Override
                        public void onSuccess(String msg, Order data) {
                            currentOrder = data;
                            int status = data.getState();
                            if (status == -1){
                                DialogUtil.showAlertDialog(context,"请注意", "您有异常情况订单，请先重新上下班，否则可能无法正常接单。给您带来的不便还请见谅！",
                                        false, "确定", null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null);
                            }else {
                                DialogUtil.showAlertDialog(context, "请注意", "您有进行中的行程，是否进入？", false, "进入行程", null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set before the trip screen starts, so pushes that arrive
                                        // in the meantime are dropped. Type 1 is passed with the
                                        // order and role on request code 0, which onActivityResult
                                        // uses to clear the flag.
                                        inTrip = true;
                                        ActivityUtil.with(context)
                                                .to(TripStateActivity.class)
                                                .put("data", currentOrder)
                                                .put("type", 1)
                                                .put("role",userRole)
                                                .startForResult(0);
                                    }
                                }, null);
                            }
                        }

                        @Override
                        protected boolean isShowLoading() {
                            return false;
                        }
                    });

        }
    }

    /**
     * Only reached when off duty. The driver picks a role, and confirming starts work with that
     * role through changeWorkStatus(0).
     */
    private void showRoleDialog(){
        final ChooseRoleDialog dialog = new ChooseRoleDialog(this);
        final RoleAdapter adapter = new RoleAdapter(prepareRoles(homeInfo.getRoleList()));
        dialog.setAdapter(adapter);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userRole = adapter.getSelectedRoleId();
                // The title changes before the id is checked. A negative id resets userRole to 0
                // and leaves the driver off duty.
                setTitleText(String.format("%s司机",adapter.getSelectedRoleName()));
                if (userRole>-1){
                    changeWorkStatus(0);
                }else {
                    userRole = 0;
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits the role objects in place and returns the same list, filling each name and selecting
     * only the first entry. An empty list is returned unchanged.
     */
    private List<HomeInfo.Role> prepareRoles(List<HomeInfo.Role> roleList) {

        for (int i = 0; i < roleList.size(); i++) {
            HomeInfo.Role role = roleList.get(i);
            role.setName(getRoleName(role.getRole()));
            if (i == 0) {
                role.setSelected(true);
            }else {
                role.setSelected(false);
            }
        }
        return roleList;
    }

    /**
     * Maps roles 0 to 3 to their names; any other value returns an empty string, which leaves the
     * title as just "司机".
     */
    private String getRoleName(int role){
        String name = "";
        if (role == 0) {
            name = "快车";
        } else if (role == 1) {
            name = "出租车";
        } else if (role == 2) {
            name = "专车";
        } else if (role == 3) {
            name = "代驾";
        }
        return name;
    }

    // status 0 starts work, 1 stops work
    private void changeWorkStatus(final int status){
        // Both the flag and the buttons change only on success, so a failed request leaves the
        // previous duty state showing. selectedId is updated only when starting work.
        showLoading();
        DriverApi.startAndStopWork(userId,status,userRole)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);

                        if (status == 0){
                            workState = 1;
                            MTApplication.selectedId = userRole;
                            tv_order_status.setEnabled(true);
                            tv_order_status.setText("接单中");
                            tv_work_status.setText("下班");
                        }else {
                            workState = 0;
                            tv_order_status.setEnabled(false);
                            tv_order_status.setText("待接单");
                            tv_work_status.setText("上班");
                        }
                    }
                });
    }

    /**
     * Closes the order panel, drops the shown order from the queue, restores the buttons for the
     * current duty state, and then shows the next queued order if there is one. It is reached on
     * timeout, close, a successful grab, and a retCode 3 failure.
     */
    private void resetOrderPanel(){
        hasNewOrder = false;
        tv_order_status.setSelected(false);
        ll_new_order.setVisibility(View.GONE);
        ll_normal_status.setVisibility(View.VISIBLE);
        orderCountDown.cancel();

        // contains and remove use Order.equals, so an order that is no longer queued is left
        // alone.
        if (pendingOrders.size()>0 && pendingOrders.contains(currentOrder)){
            pendingOrders.remove(currentOrder);
        }

        if (workState == 0){
            tv_order_status.setEnabled(false);
            tv_order_status.setText("待接单");
            tv_work_status.setText("上班");
        }else {
            tv_order_status.setEnabled(true);
            tv_order_status.setText("接单中");
            tv_work_status.setText("下班");
        }

        // Having just cleared hasNewOrder, this immediately shows the next order and restarts the
        // 20 second timer.
        showNextOrder();
    }

    /**
     * Sends the shown order number with the latest stored coordinates. Failures other than retCode
     * 3 leave the panel and the countdown running, so the driver can tap again before time runs
     * out.
     */
    private void confirmOrder(){
        showLoading();
        // Uses latitude and longitude as last set by onLocationChanged; before the first good fix
        // both are 0.
        DriverApi.robOrder(userId,currentOrder.getOrderNum(),longitude,latitude)
                .subscribe(new ResultDataSubscriber<Order>(this) {
                    @Override
                    public void onSuccess(String msg, Order data) {
                        showToast(msg);
                        orderCountDown.cancel();
                        inTrip = true;
                        ActivityUtil go = ActivityUtil.with(context)
                                .put("role",userRole)
                                .put("data", currentOrder);
                        // Every grabbed order opens the trip screen, as an ongoing trip does.
                        go.to(TripStateActivity.class);
                        go.startForResult(0);
                        // Offers still queued are dropped like those pushed during the trip, so
                        // resetting after the trip has its order only closes the panel.
                        pendingOrders.clear();
                        resetOrderPanel();
                    }

                    @Override
                    protected void onFailure(int retCode, String msg) {
                        super.onFailure(retCode, msg);
                        if (retCode == 3) {
                            orderCountDown.cancel();
                            resetOrderPanel();
                        }
                    }
                });
    }

    /**
     * Uploads silently, without a loading indicator, and ignores the result; onLocationChanged
     * decides when it runs.
     */
    private void reportLocation(){
        DriverApi.uploadLocation(userId,latitude,longitude,userRole)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {

                    }

                    @Override
                    protected boolean isShowLoading() {
                        return false;
                    }
                });
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix (error code other than 0, at 0,0) is neither kept nor uploaded.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            MTApplication.latitude = latitude;
            MTApplication.longitude = longitude;
            MTApplication.address = aMapLocation.getAddress();
            // At the 5000 ms interval, this uploads about every 5 seconds while on duty, out of a
            // trip and not replaced by another login.
            if (workState == 1 && !inTrip && !otherLoggedIn) {
                reportLocation();
            }
        }
    }

    /**
     * Off duty opens the role picker first; on duty sends a stop request right away.
     */
    private void toggleWorkStatus() {
        if (workState == 0) {
            showRoleDialog();
        } else {
            changeWorkStatus(1);
        }

    }

    /**
     * Butter Knife binds one handler to these five views. The status and work buttons exclude each
     * other through hasNewOrder.
     */
    @OnClick({R.id.tv_order_status, R.id.ll_wallet, R.id.tv_closeOrderView, R.id.tv_order, R.id.tv_work_status})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_closeOrderView:
                // resetOrderPanel cancels the timer again, so closing ends up in the same state as
                // a timeout.
                orderCountDown.cancel();
                resetOrderPanel();
                break;

            case R.id.tv_order:
                ActivityUtil.with(this)
                        .to(OrderListActivity.class)
                        .start();
                break;

            case R.id.ll_wallet:
                ActivityUtil.with(context)
                        .to(MineWalletActivity.class)
                        .start();
                break;
            case R.id.tv_order_status:
                if (hasNewOrder){
                    confirmOrder();
                }
                break;
            case R.id.tv_work_status:
                if (!hasNewOrder) {
                    toggleWorkStatus();
                }
                break;
        }
    }

    /**
     * Stops the countdown so onFinish cannot call resetOrderPanel after the views are gone, and
     * releases the shared speech player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderCountDown != null) {
            orderCountDown.cancel();
        }

        if (speechPlayer != null) {
            speechPlayer.release();
        }
        // Pushes and fixes stop reaching this screen once it is gone.
        RxBus.getInstance().unregister("cn.sinata.meitan.driver.action.receive", receiveObservable);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
    }

    /**
     * Gives the normal panel the height left below the wallet row and above the bottom bar, and
     * gives the order panel 8 dp less. For example, with a total of 1600, a wallet bottom of 600
     * and a bottom bar of 200, the normal panel gets 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int totalHeight = mSwipeRefreshLayout.getMeasuredHeight();
            LogUtil.d(totalHeight);
            int itemHeight = ll_wallet.getBottom();
            int bottomHeight = bottomView.getMeasuredHeight();
            ll_normal_status.getLayoutParams().height = totalHeight - itemHeight - bottomHeight;
            ll_new_order.getLayoutParams().height = totalHeight - itemHeight - bottomHeight - DensityUtil.dp2px(context, 8.0F);

            // The count starts at 0, so removal happens on the sixth pass; that pass still resizes
            // the panels.
            if (layoutCount >= 5) {
                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            ll_normal_status.requestLayout();
            ll_new_order.requestLayout();
            layoutCount++;
        }
    };
    private int layoutCount = 0;
    /**
     * Its three %s take the car type, start address and end address with distance, in that order,
     * as filled by showNextOrder.
     */
    String newOrderFormat = "您收到新的%s订单，从%s出发，去往%s";

    /**
     * Runs 20000 ms with 1000 ms ticks. A field initializer creates it once, so start after cancel
     * reuses the same timer.
     */
    private CountDownTimer orderCountDown = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!hasBeenDestroyed()) {
                // Integer division drops the fraction, so 12500 ms left shows "抢单\n12".
                tv_order_status.setText(String.format("抢单\n%s", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            resetOrderPanel();
        }
    };

    /**
     * Holds 0 when no first press is pending, so the next press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms sends the task to the background instead of finishing, so
        // the activity, service and subscriptions keep running.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次回到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
            lastBackPressTime = 0;
        }
    }

}
