/*
 * Runs one driver order on an AMap map through pickup, waiting, service and settlement. orderState
 * (1 to 4) picks the title, action text, tips and marker, and refreshStateView redraws all of them
 * whenever the state changes. The action button confirms with a dialog, calls DriverApi, and
 * advances orderState only in the success callback. Location fixes every 5 s plan a route to the
 * pickup or destination, refresh the marker, upload the position in state 1, and request the
 * running fee in state 3 unless role is 3. Settlement screens open with request code 0 and their
 * OK result is passed back; driver or bus-reported cancellation finishes with result 12.
 */
package cn.sinata.zbdriver.ui.trip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.OrderExpense;
import cn.sinata.zbdriver.rxbus.RxBus;
import cn.sinata.zbdriver.navi.NaviActivity;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.map.overlay.DriveRouteOverlay;

import com.google.gson.JsonObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.LogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.SpanUtil;
import com.dralalia.xldutils.util.TimeUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as its own location, drive-route and panel-slide listener, so all three callbacks read
 * and write the same order state and map fields.
 */
public class TripStateActivity extends TemplateActivity implements AMapLocationListener, RouteSearch.OnRouteSearchListener, SlidingUpPanelLayout.PanelSlideListener {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;

    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;
    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_guide)
    TextView tv_guide;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.ll_driving_state)
    LinearLayout ll_driving_state;

    /**
     * The cancel-order button added in initViews; refreshStateView hides it from state 2 onward,
     * so cancelling is only offered while heading to the pickup.
     */
    private TextView rightTitleView;

    private AMap aMap;
    /**
     * The route currently drawn; each successful search replaces it, and clearMap removes it from
     * the map.
     */
    private DriveRouteOverlay routeOverlay;
    /**
     * 1 heads to the pickup, 2 waits there, 3 is in service, 4 is settling; a fresh order starts
     * at 1, a restored one takes the order's getErrState value.
     */
    private int orderState = 1;
    /**
     * Kept so initViews can hand it to mapView.onCreate.
     */
    private Bundle savedInstanceState;
    private Order order;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Null until the first successful fix; after that only fixes with enough decimal digits
     * replace it, and it is the origin of every route search and navigation.
     */
    private LatLng currentLatLng;
    /**
     * The single location marker shared by the pickup, waiting and driving updates; set to null by
     * clearMap so the next update builds a new one.
     */
    private Marker marker;
    private RouteSearch routeSearch;

    /**
     * 1 when the intent carries a restored order; it decides whether orderState comes from the
     * order and whether timers and stats restart.
     */
    private int type = 0;
    /**
     * Start of the waiting count in milliseconds; 0 means unset until updateWaitingMarker fills
     * it.
     */
    private long waitStartTime = 0;
    /**
     * Trip duration from the fee response's totalTime, shown in the driving marker.
     */
    private long driveTime = 0;
    /**
     * Latest fare from the fee response; refreshStateView shows it when a restored order enters
     * state 3.
     */
    private double totalMoney;
    private int role;
    private String userId;
    /**
     * Stays -1 unless the startTrip response supplies typeId; it is sent with every fee request.
     */
    private int typeId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("去接客户");
        addRightButton("取消订单", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消订单
                DialogUtil.showConfirmDialog(context, "提示", "你确定要取消该订单吗？", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                });

            }
        });

        // Index 0 is the cancel button added just above.
        rightTitleView = getRightButton(0);
        rightTitleView.setTextColor(ContextCompat.getColor(this, R.color.green42));

        sliding_layout.setClipPanel(false);
        sliding_layout.setOverlayed(true);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        sliding_layout.addPanelSlideListener(this);

        // The panel starts expanded, so the guide button starts at the full-expansion margin: 150
        // * 1 + 20 = 170 dp.
        adjustGuideMargin(1);

        // MapView needs its lifecycle forwarded, starting with onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

//      声明定位回调监听器
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
//		设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(5000);// 设置定位间隔, 单位毫秒
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        // From here fixes arrive in onLocationChanged every 5000 ms in high-accuracy mode.
        locationClient.startLocation();
//      初始化route路径规划类
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        RxBus bus = RxBus.getInstance();
        // Bus messages for this key reach handleOrderEvent on the main thread; onDestroy removes
        // the registration.
        eventObservable = bus.register("cn.sinata.meitan.driver.action.receive", String.class);
        eventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(eventSubscriber);

        userId = SharedPreferencesUtils.getString("userId");
        role = getIntent().getIntExtra("role", 0);
        type = getIntent().getIntExtra("type", 0);
        // Only a restored order overrides the default state 1; a fresh order always begins heading
        // to the pickup.
        if (type == 1) {
            order = getIntent().getParcelableExtra("data");
            if (order != null) {
                orderState = order.getErrState();
            }
        } else {
            order = getIntent().getParcelableExtra("data");
        }

        // Without an order nothing else is drawn and the only choice is to close the screen, since
        // every later step reads from the order.
        if (order == null) {
            DialogUtil.showConfirmDialog(this, "抱歉", "获取订单信息出现异常！无法进行订单操作。", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TripStateActivity.this.finish();
                }
            });
        } else {
            // Runs first so the title, action text and camera match orderState before the address
            // and avatar are filled in.
            refreshStateView();
            tv_start_address.setText(order.getStartLoc());
            tv_end_address.setText(order.getEndLoc());
            tv_tips.setVisibility(View.VISIBLE);
            headImage.setImageURI(Uri.parse(order.getHeadUrl()));
        }

    }


    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结算
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (sliding_layout != null) {
            sliding_layout.removePanelSlideListener(this);
        }
        // Unregisters the key registered in initViews and stops the subscriber, so later bus events
        // no longer reach this finished activity.
        RxBus bus = RxBus.getInstance();
        bus.unregister("cn.sinata.meitan.driver.action.receive", eventObservable);
        if (!eventSubscriber.isUnsubscribed()) {
            eventSubscriber.unsubscribe();
        }
        /**
         * 如果AMapLocationClient是在当前Activity实例化的，
         * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
         */
        if (locationClient != null) {
            // Stopping the client ends the 5 s fixes; nulling it keeps later code from touching a
            // destroyed client.
            locationClient.onDestroy();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
            locationOption = null;
        }
        if (routeSearch != null) {
            // Clearing the listener stops a route result that is still pending from calling back
            // into this finished activity.
            routeSearch.setRouteSearchListener(null);
            routeSearch = null;
        }
    }

    private Observable<String> eventObservable;
    /**
     * Bridges bus messages to handleOrderEvent; errors and completion are ignored, so the
     * subscriber stays until onDestroy unsubscribes it.
     */
    private Subscriber<String> eventSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            handleEvent(s);
        }

        /**
         * 这里处理的主要是，乘客主动取消订单消息。
         *
         * @param s
         */
        public void handleEvent(String s) {
            handleOrderEvent(s);
        }
    };

    /**
     * Parses the bus payload as JSON; text that is not JSON is caught and ignored, and a missing
     * code defaults to -1, so nothing happens.
     */
    private void handleOrderEvent(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String method = json.optString("method");
            int code = json.optInt("code", -1);
            JSONObject jCon = json.optJSONObject("con");
            if (jCon == null) {
                jCon = new JSONObject();
            } else {
                jCon = json.optJSONObject("con");
            }
            // Only method "1009" with code 0 acts, ending the screen the same way as a driver
            // cancellation, with result 12.
            if (TextUtils.equals(method, "1009")) {
                if (code == 0) {
                    showToast("用户已取消订单！");
                    setResult(12);//取消
                    finish();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The loading dialog shows first; result 12 and finish only follow a successful server reply,
     * so a failed cancel keeps the order open.
     */
    private void cancelOrder() {
        showLoading();
        DriverApi.cancelOrder(order.getOrderNum()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDataSubscriber<JsonObject>(this) {

            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                setResult(12);
                finish();
            }
        });
    }

    /**
     * 更新状态布局
     */
    private void refreshStateView() {

        // Centres on the application's stored coordinates at zoom 18 until the first fix and route
        // search redraw the map.
        if (orderState == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MTApplication.latitude, MTApplication.longitude), 18));
            tv_tips.setText(String.format("去%s接%s", order.getStartLoc(), order.getNickName()));
        } else if (orderState == 2) {
            if (role != 3) {
                tv_action.setText("开始计费");
            } else {
                tv_action.setText("开始服务");
            }

            setTitleText("等候客户");
            //如果不是恢复状态，如果是恢复状态，就不重新记时。
            if (type != 1) {
                waitStartTime = System.currentTimeMillis();
            }
            rightTitleView.setVisibility(View.GONE);
            ll_driving_state.setVisibility(View.GONE);
            tv_tips.setText(String.format("您已到达乘客预约地点等待%s上车", order.getNickName()));
            // Removes the pickup route and marker so the waiting marker is drawn alone at the
            // current position.
            clearMap();
            updateWaitingMarker(currentLatLng);
        } else if (orderState == 3) {
            if (role != 3) {
                tv_action.setText("结束计费");
            } else {
                tv_action.setText("结束服务");
            }
            // The distance and price panel shows only when role is neither 3 nor 1.
            if (role == 3 || role == 1) {
                ll_driving_state.setVisibility(View.GONE);
            } else {
                ll_driving_state.setVisibility(View.VISIBLE);
            }
            setTitleText("服务中");
            tv_tips.setText(String.format("正在送%s去往%s", order.getNickName(), order.getEndLoc()));
            rightTitleView.setVisibility(View.GONE);
            clearMap();
            // A restored trip shows the order's distance and the held fare; a new trip shows zeros
            // until the first fee response.
            if (type == 1) {
                showDrivingStats(order.getDistance(), totalMoney);
            } else {
                showDrivingStats(0, 0);
            }
            updateDrivingMarker(currentLatLng);
        } else if (orderState == 4) {
            //结算
            OrderExpense orderExpense = order.getOrderExpense();
            LogUtil.d(orderExpense);
            // Role 3 or car type 3 needs no settlement screen: RESULT_OK and finish; role 1 or car
            // type 1 opens the taxi settlement screen; all others show the stored OrderExpense.
            if (role == 3 || order.getCarType() == 3) {
                setResult(RESULT_OK);
                finish();
            } else if (role == 1 || order.getCarType() == 1) {
                //出租车的结算有所不同
                ActivityUtil.with(context)
                        .to(TaxiSettlementActivity.class)
                        .put("orderNum", order.getOrderNum())
                        .put("order", order)
                        .startForResult(0);
            } else {
                ActivityUtil.with(context)
                        .to(SettlementOrderActivity.class)
                        .put("orderNum", order.getOrderNum())
                        .put("total", orderExpense)
                        .startForResult(0);
            }
        }

    }

    /***
     * 切换状态之前，初始化地图
     */
    private void clearMap() {
        // Clears every overlay, marker included, so marker must be nulled or later updates would
        // reuse a removed marker.
        aMap.clear();
        marker = null;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }

    }

    /**
     * calculateLineDistance gives metres, so 2350 m becomes 2.35 km.
     */
    private double calculateDistanceKm(LatLng s, LatLng e) {
        return AMapUtils.calculateLineDistance(s, e) / 1000;
    }


    /**
     * 计算定位到预约地点的距离
     *
     * @param latLng
     */
    private void updatePickupMarker(LatLng latLng) {
        // Labels the driver's position with the straight-line distance to the pickup, for example
        // 2350 m shows as 2.35 km; a null position draws nothing.
        if (latLng != null) {
            if (marker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(String.format(Locale.CHINA, "距您约%.2f公里", calculateDistanceKm(latLng, order.getStartLatLng())));

                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.position(latLng);
                marker = aMap.addMarker(markerOptions);
            } else {
                //回收marker图片
                marker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(String.format(Locale.CHINA, "距您约%.2f公里",
                        calculateDistanceKm(latLng, order.getStartLatLng())));
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                marker.setPosition(latLng);
            }

        }
    }

    /**
     * 计算已等待时长
     *
     * @param latLng
     */
    private void updateWaitingMarker(LatLng latLng) {
        if (latLng != null) {
            // Covers restored waits and a waiting refresh that ran before any fix existed, when
            // currentLatLng was null.
            if (waitStartTime <= 0) {
                waitStartTime = System.currentTimeMillis();
            }

            if (marker == null) {
                // A new waiting marker clears the map first, removing any route overlay, then
                // centres on the driver at zoom 18.
                aMap.clear();
                MarkerOptions markerOptions = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(String.format("您已等待%s", TimeUtils.getDurationBetween(waitStartTime, System.currentTimeMillis())));

                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.position(latLng);
                marker = aMap.addMarker(markerOptions);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else {
                //回收marker图片
                marker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                tv_content.setText(String.format("您已等待%s", TimeUtils.getDurationBetween(waitStartTime, System.currentTimeMillis())));
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                marker.setPosition(latLng);
            }
        }
    }

    /**
     * 计算行驶时长
     *
     * @param latLng
     */
    private void updateDrivingMarker(LatLng latLng) {
        if (latLng != null) {
            if (marker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                // Role 3 gets a fixed in-service label; others see driveTime, which stays 0 until
                // a fee response arrives.
                if (role != 3) {
                    tv_content.setText(String.format("您已行驶%s", TimeUtils.formatDuration(driveTime)));
                } else {
                    tv_content.setText("正在服务中...");
                }

                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.position(latLng);
                marker = aMap.addMarker(markerOptions);
            } else {
                //回收marker图片
                marker.getIcons().get(0).recycle();
                View view = View.inflate(this, R.layout.view_location_layout, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                if (role != 3) {
                    tv_content.setText(String.format("您已行驶%s", TimeUtils.formatDuration(driveTime)));
                } else {
                    tv_content.setText("正在服务中...");
                }

                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                marker.setPosition(latLng);
            }
        }
    }

    /**
     * For 12.5 km the text is "行驶:12.50公里" (10 characters); the span 3..8 highlights only "12.50".
     * For 36 yuan, "36.00元" styles just the last character at 14 sp.
     */
    private void showDrivingStats(double distance, double price) {
        String oriDistance = String.format(Locale.CHINA, "行驶:%.2f公里", distance);
        tv_driving_distance.setText(SpanUtil.colorSizeSpan(this, oriDistance, 3, oriDistance.length() - 2, R.color.orange, DensityUtil.sp2px(this, 20)));

        String oriPrice = String.format(Locale.CHINA, "%.2f元", price);
        tv_driving_price.setText(SpanUtil.colorSizeSpan(this, oriPrice, oriPrice.length() - 1, oriPrice.length(), R.color.textColor66, DensityUtil.sp2px(this, 14)));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * Allows one drive-route query at a time; fixes arriving while one is pending skip route
     * planning.
     */
    private boolean routeSearching = false;

    private void searchDriveRoute(LatLonPoint origin, LatLonPoint latLonPoint) {
        if (!routeSearching) {
            routeSearching = true;
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(origin, latLonPoint);
            // Mode 0 with no waypoints or avoid areas and an empty road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Reset before any checks so the next fix can start a new search whatever this result was.
        routeSearching = false;
        // 1000 is the only code treated as success; everything else shows the failure toast.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Clearing drops the old route and marker before the new path is drawn, so the
                    // state branch below recreates the marker.
                    clearMap();
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    routeOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    routeOverlay.removeFromMap();
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();

                    // State 4 gets no marker, and a non-null empty path list leaves the map as it
                    // was without a toast.
                    if (orderState == 1) {
                        updatePickupMarker(currentLatLng);
                    } else if (orderState == 2) {
                        updateWaitingMarker(currentLatLng);
                    } else if (orderState == 3) {
                        updateDrivingMarker(currentLatLng);
                    }
                } else if (driveRouteResult.getPaths() == null) {
                    showToast("路径规划失败！");
                }
            } else {
                showToast("路径规划失败！");
            }
        } else {
            showToast("路径规划失败！");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @OnClick(R.id.tv_action)
    void onActionClick() {
        // Each state asks for confirmation first; the API call and the state change only happen
        // after the dialog is accepted.
        if (orderState == 1) {
            DialogUtil.showConfirmDialog(this, "提示", "你确定已经到达客户约定地点吗？",
                    "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            confirmArrival();
                        }
                    });
        } else if (orderState == 2) {
            DialogUtil.showConfirmDialog(this, "提示", role == 3 ? "你确定客户已准备好，开始服务吗？" : "你确定客户已准备好，开始计费吗？",
                    "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            startTrip();
                        }
                    });

        } else if (orderState == 3) {
            DialogUtil.showConfirmDialog(this, "提示", role == 3 ? "你确定已服务完成，结束服务吗？" : "你确定已送达乘客，结束计费吗？",
                    "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            // Role 1 or car type 1 uses the taxi end call and taxi settlement
                            // screen; every other order uses settleOrder.
                            if (role == 1 || order.getCarType() == 1) {
                                //出租车结算
                                settleTaxiOrder();
                            } else {
                                settleOrder();

                            }

                        }
                    });
        }
    }

    private void confirmArrival() {
        DriverApi.arriveAbout(order.getOrderNum()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                // Also reveals the guide button, whose click in state 2 only shows a toast.
                orderState = 2;
                tv_guide.setVisibility(View.VISIBLE);
                refreshStateView();
            }
        });
    }

    private void startTrip() {
        DriverApi.startCharge(order.getOrderNum()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                orderState = 3;
                JsonHelper jw = new JsonHelper(data);
                // Kept for updateTripFee; a response without typeId leaves -1.
                typeId = jw.getInt("typeId", -1);
                refreshStateView();
            }
        });
    }

    private void settleOrder() {
        final String orderNum = order.getOrderNum();
        // The end charge reports the order's destination coordinates, passing longitude before
        // latitude, not the driver's last fix.
        LatLng latLng = order.getEndLatLng();
        DriverApi.endCharge(userId, orderNum, latLng.longitude, latLng.latitude).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDataSubscriber<OrderExpense>(this) {
            @Override
            public void onSuccess(String msg, OrderExpense orderExpense) {
                orderState = 4;
                LogUtil.d(orderExpense);
                // Matches refreshStateView's state-4 branching for non-taxi orders: role 3 or car
                // type 3 closes at once, others go to settlement with the server's expense.
                if (role == 3 || order.getCarType() == 3) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityUtil.with(context)
                            .to(SettlementOrderActivity.class)
                            .put("orderNum", orderNum)
                            .put("total", orderExpense)
                            .startForResult(0);
                }
            }
        });

    }

    /**
     * 结束出租车
     */
    private void settleTaxiOrder() {
        final String orderNum = order.getOrderNum();
        DriverApi.renewEndCharge(orderNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDataSubscriber<JsonObject>(TripStateActivity.this) {

            @Override
            public void onSuccess(String msg, JsonObject data) {
                // State 4 is set before the screen opens, so fixes that arrive meanwhile match no
                // state branch.
                orderState = 4;
                ActivityUtil.with(context)
                        .to(TaxiSettlementActivity.class)
                        .put("orderNum", orderNum)
                        .put("order", order)
                        .startForResult(0);
            }
        });

    }

    @OnClick({R.id.tv_call_phone, R.id.tv_request_location, R.id.tv_guide, R.id.tv_report})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_phone:
                //点击拨号
                AppUtil.callPhone(this, order.getuPhone());
                break;
            case R.id.tv_request_location:
                // Restarting the client requests a new fix, which comes back through
                // onLocationChanged.
                locationClient.startLocation();
                break;
            case R.id.tv_guide:

                ActivityUtil builder = ActivityUtil.with(context);
                // In state 1 navigation goes from the latest kept fix to the pickup, in state 3 to
                // the destination; state 2 stops with a toast and opens nothing.
                if (orderState == 1) {
                    builder.put("start", currentLatLng);
                    builder.put("end", order.getStartLatLng());
                } else if (orderState == 2) {
                    showToast("您正在等待乘客上车，请在乘客上车后再执行导航操作！");
                    return;
                } else if (orderState == 3) {
                    builder.put("start", currentLatLng);
                    builder.put("end", order.getEndLatLng());
                }

                builder.to(NaviActivity.class).start();
                break;
        }

    }

    /**
     * Sends the position with the role; error messages are suppressed and the reply is ignored, so
     * failed uploads pass silently each 5 s fix.
     */
    private void uploadDriverLocation(LatLng latLng) {
        DriverApi.uploadLocation(userId, latLng.latitude, latLng.longitude, role)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    protected boolean shouldShowError() {
                        return false;
                    }

                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix (error code other than 0, at 0,0) is neither kept, drawn nor charged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Coordinates are turned into text only to count their decimal digits below.
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            String longitude = String.valueOf(latLng.longitude);
            String latitude = String.valueOf(latLng.latitude);

            // The first fix is kept whatever its precision, so routes and navigation always have
            // an origin.
            if (currentLatLng == null) {
                currentLatLng = latLng;
            }

            // The length is the digits after the point plus 2: "116.1234" has length 8 and point
            // index 3, giving 6, so it passes; "116.123" gives 5 and is kept only for drawing.
            if (longitude.contains(".") && latitude.contains(".")) {
                int longTextLength = longitude.length();
                int longIndex = longitude.indexOf(".");
                int longLength = longTextLength - longIndex + 1;

                int latTextLength = latitude.length();
                int latIndex = latitude.indexOf(".");
                int latLength = latTextLength - latIndex + 1;

                if (longLength >= 6 && latLength >= 6) {
                    currentLatLng = latLng;
                }
            }


            // Route and upload use currentLatLng as origin, while the marker sits at this fix even
            // when its precision was too low to keep.
            if (orderState == 1) {
                //规划到预约地点的路线
                LatLonPoint originLatLng = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                LatLng endLatLng = order.getStartLatLng();

                LatLonPoint latLonPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);

                searchDriveRoute(originLatLng, latLonPoint);
                updatePickupMarker(latLng);

                uploadDriverLocation(latLng);
            } else if (orderState == 2) {
                updateWaitingMarker(latLng);
            } else if (orderState == 3 && role != 3) {
                //更新行驶费用
                updateTripFee(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // Role 3 in state 3 skips fee, route and marker updates on every fix; its marker
                // shows only a fixed label.
                LatLonPoint originLatLng = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                LatLng endLatLng = order.getEndLatLng();
                LatLonPoint latLonPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);

                searchDriveRoute(originLatLng, latLonPoint);
                updateDrivingMarker(latLng);
            }
        }

    }

    @Override
    public void onPanelSlide(View view, float v) {
        adjustGuideMargin(v);
    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    }

    /**
     * 调整导航按钮的位置
     *
     * @param v 1为全展开
     */
    private void adjustGuideMargin(float v) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_guide.getLayoutParams();
        // The margin follows the slide offset: offset 0 gives 20 dp, 0.5 gives 95 dp, 1 gives 170
        // dp.
        layoutParams.topMargin = DensityUtil.dp2px(this, 150 * v + 20);
        tv_guide.requestLayout();
    }

    /**
     * 更新行程费用
     *
     * @param latitude
     * @param longitude
     */
    private void updateTripFee(double latitude, double longitude) {

        // Called on each fix in state 3; the server returns the running fare, distance and time
        // for the order from this position toward the destination.
        DriverApi.computeFrequentRoute(order.getUserId(), userId, latitude, longitude, order.getEndLat(), order.getEndLon(), order.getOrderNum(), role, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(TripStateActivity.this) {

                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        JsonHelper json = new JsonHelper(data);
                        // Missing fields default to 0, so a partial reply shows zero values
                        // instead of failing.
                        totalMoney = json.getDouble("totalMoney", 0.0);
                        double totalKm = json.getDouble("totalKm", 0.0);
                        driveTime = json.getLong("totalTime", 0L);
                        showDrivingStats(totalKm, totalMoney);
                        updateDrivingMarker(currentLatLng);
                    }
                });
    }

    /**
     * The back key is swallowed, so the screen closes only through cancellation, settlement, a bus
     * cancellation or the missing-order dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
