/*
 * Serves as the one process-wide navigation controller. A lazily created instance owns a driving
 * engine (TBT), a walking engine (WTBT), their callback frames, a GPS locator and network
 * monitoring, and most calls go to whichever engine the `engine` field currently points at.
 * initEngine must run first: it initialises both engines, and only when that succeeds does it turn
 * on traffic options, GPS and connectivity listening. Driving routes are fetched by a background
 * RouteCalcRunnable whose response bytes come back through MessageHandler and are pushed into the
 * driving engine, while walking routes are requested from the walking engine directly. Locator
 * fixes flow into the engines, and destroy releases everything and clears the singleton.
 */
package com.amap.api.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.IGpsCallback;
import com.amap.api.navi.ITBTControl;
import com.amap.api.navi.TBTEngine;
import com.amap.api.navi.model.AMapNaviCamera;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviGuide;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.TrafficStatus;
import com.autonavi.tbt.Camera;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.NaviGuideItem;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TBT;
import com.autonavi.tbt.TmcBarItem;
import com.autonavi.wtbt.IFrameForWTBT;
import com.autonavi.wtbt.WTBT;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the GPS callback as well as the control interface, so the shared locator delivers
 * fixes and start events straight to this object.
 */
public class NaviController implements IGpsCallback, ITBTControl {

	/**
	 * Singleton slot. It is guarded by the synchronized getInstance, and destroy sets it back to
	 * null so the next getInstance builds a fresh controller.
	 */
	private static NaviController instance;

	private IFrameForWTBT wtbtFrame;
	/**
	 * Package-private because RouteCalcRunnable reports route request states through it from its
	 * own thread.
	 */
	IFrameForTBT tbtFrame;
	/**
	 * Package-private because RouteCalcRunnable reads the route version from it while building
	 * request parameters.
	 */
	TBT tbt;
	private WTBT wtbt;
	/**
	 * Also read by RouteCalcRunnable for the API key, device id and request signing; destroy nulls
	 * it.
	 */
	Context context;
	/**
	 * Engine that most calls dispatch to. It is null until initEngine sets it to tbt;
	 * calculateDriveRoute, setDetectedMode and startAimlessMode set it back to tbt, and the
	 * walk-route calls set it to wtbt.
	 */
	private TBTEngine engine;
	private Thread authThread;
	/**
	 * Filled by createRoutes and keyed by route id; null until the first call.
	 */
	private HashMap<Integer, AMapNaviPath> multipleRoutes;
	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * first calls getInstance, and route responses are processed on that thread.
	 */
	final MessageHandler handler;
	/**
	 * Passed as the status argument for every locator fix in onLocationChanged.
	 */
	private final int modeGps = 1;
	private final int modeAimless = 3;
	private GpsLocator gpsLocator;
	/**
	 * Destination of the latest request. Both buildNaviPath and RouteCalcRunnable read it, so it
	 * must be set before a route thread starts.
	 */
	NaviLatLng endPoint;
	private List<NaviLatLng> wayPoints;
	/**
	 * -1 until startNavi succeeds; after that it holds the last mode startNavi accepted, and
	 * setGpsInfo feeds the walking engine only when it is 1.
	 */
	private int naviType = -1;
	/**
	 * Reused buffer returned by getTrafficStatuses, so a caller's earlier result is cleared and
	 * refilled by the next call; the same holds for naviGuides and cameras.
	 */
	private List<AMapTrafficStatus> trafficStatuses = new ArrayList<AMapTrafficStatus>();
	/**
	 * Last path built by buildNaviPath; routeDestroy and destroy clear it.
	 */
	private NaviPath routePath;
	/**
	 * 0 while the driving engine is active and 1 while the walking engine is; traffic, guide,
	 * camera, statistics, GPS and waypoint logic branch on it.
	 */
	private int engineType = 0;
	/**
	 * Strategy of the last driving request. RouteCalcRunnable writes it after the HTTP call, and
	 * it is turned into route ids for pushRouteData and reroute.
	 */
	int routeStrategy = 0;
	private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
	private ConnectivityMonitor connectivityMonitor;
	/**
	 * Last positive car coordinates. Zeros mean no usable fix yet, which makes
	 * calculateWalkRoute(destination) skip its distance check.
	 */
	private double carLongitude = 0, carLatitude = 0;
	private List<AMapNaviGuide> naviGuides = new ArrayList<AMapNaviGuide>();
	private List<AMapNaviCamera> cameras = new ArrayList<AMapNaviCamera>();
	/**
	 * Set on the first fix passed to setGpsInfo and never reset.
	 */
	private boolean gpsReady = false;
	/**
	 * Overwritten by every four-argument calculateDriveRoute call from its strategy, or set
	 * directly through the setter.
	 */
	private boolean multipleRoutesEnabled = false;

	/**
	 * The context is used only on first creation; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static synchronized ITBTControl getInstance(Context context) {
		if (instance == null) {
			instance = new NaviController(context);
		}

		return instance;
	}

	/**
	 * 实时导航：NaviController构造方法，用户无需关注
	 */
	private NaviController(Context context) {
		this.context = context;
		tbt = new TBT();
		wtbt = new WTBT();
		this.tbtFrame = new TbtFrameAdapter(this.context, this);
		this.wtbtFrame = new WtbtFrameAdapter(this.context, this);
		// The locator is shared, and registering this object as its callback routes
		// onLocationChanged and onGpsStarted here.
		this.gpsLocator = GpsLocator.getInstance(this.context);
		this.gpsLocator.setGpsCallback(this);
		handler = new MessageHandler();

		// 初始化网络状态监听
		this.connectivityMonitor = new ConnectivityMonitor(context);
	}


	@Override
	public IFrameForTBT getFrameForTBT() {
		return this.tbtFrame;
	}

	@Override
	public IFrameForWTBT getFrameForWTBT() {
		return this.wtbtFrame;
	}

	@Override
	public boolean isCalculateMultipleRoutes() {
		return multipleRoutesEnabled;
	}

	@Override
	public void setIsCalculateMultipleRoutes(boolean enabled) {
		this.multipleRoutesEnabled = enabled;
	}

	@Override
	public boolean isGpsReady() {
		return this.gpsReady;
	}
	@Override
	public HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated() {
		return multipleRoutes;
	}

	@Override
	public int getEngineType() {
		return engineType;
	}

	/**
	 * 实时导航：初始化引擎及参数，结果通过 initSuccess / initFailure 回调上报
	 */
	@Override
	public void initEngine() {
		// 异步初始化授权
		initAuth2();
		SdkInitializer.init(context);

		// With a null context nothing is initialised, and neither initSuccess nor initFailure is
		// called.
		if (context != null) {
			// Rebuilds any engine or frame that destroy released, so a held controller can be
			// initialised again.
			if (tbt == null) {
				tbt = new TBT();
			}
			if (wtbt == null) {
				wtbt = new WTBT();
			}
			if (this.tbtFrame == null) {
				this.tbtFrame = new TbtFrameAdapter(this.context, this);
			}
			if (this.wtbtFrame == null) {
				this.wtbtFrame = new WtbtFrameAdapter(this.context, this);
			}
			// The driving engine is the default active engine.
			engine = tbt;
			String sdCard = Environment.getExternalStorageDirectory().getPath();
			int wtbtInitState = 0;
			String serial = NaviUtils.getDeviceSerial(context);
			// Both engines use the same data directory under external storage and the same device
			// serial.
			wtbtInitState = wtbt.init(wtbtFrame, sdCard + "/navigation" , "YOUR_USER_ID", "0", serial);
			int wtbtSetParamState = 0;
			int wtbtSetParamState2 = 0;
			wtbtSetParamState = wtbt.setParam("userid",	"YOUR_USER_ID");
			wtbtSetParamState2 = wtbt.setParam("userpwd", "YOUR_USER_PASSWORD");
			// Any zero status from the walking engine's init or setParam reports initFailure, and
			// the driving engine is then not initialised at all.
			if (wtbtInitState == 0 || wtbtSetParamState == 0 || wtbtSetParamState2 == 0) {
				tbtFrame.initFailure();
				return;
			}
			int tbtInitState2 = 0;
			int tbtSetParamState3 = 0;
			int tbtSetParamState4 = 0;
			int tbtInitState5 = 0;
			tbtInitState2 = tbt.init(tbtFrame, sdCard + "/navigation" , "YOUR_USER_ID", "0", serial);
			tbtSetParamState3 = tbt.setParam("userid",	"YOUR_USER_ID");
			tbtSetParamState4 = tbt.setParam("userpwd", "YOUR_USER_PASSWORD");
			String apikey = NaviUtils.getApiKey(context);
			// Without an API key tbtInitState5 stays 0, so the check below reports initFailure.
			if (!TextUtils.isEmpty(apikey)) {
				tbtInitState5 = tbt.setParam("apisdkkey", apikey);
				MapsInitializer.setApiKey(apikey);
			}
			if (tbtInitState2 == 0 || tbtSetParamState3 == 0 || tbtSetParamState4 == 0 || tbtInitState5 == 0) {
				tbtFrame.initFailure();
				return;
			}

			// Success is reported before the traffic options, GPS and network listeners are
			// started.
			tbtFrame.initSuccess();
			setupTrafficOptions();
			startGPS();
			connectivityMonitor.init();
			connectivityMonitor.start();
			registerNetworkReceiver();
		}
	}

	/**
	 * Runs authentication on a named background thread, and initEngine carries on without waiting
	 * for it to finish.
	 */
	private void initAuth2() {
		try {
			// 启动新线程进行授权
			this.authThread = new Thread() {
				@Override
				public void run() {
					try {
						AuthParams authParams = new AuthParams.AuthParamsBuilder("navi", "1.9.2", "AMAP_SDK_Android_NAVI_1.9.2")
															.setSdkInfo(NaviUtils.getSdkInfo()).build();
						AuthClient.AuthResult authResult = AuthClient.authenticate(context, authParams, "11K;001", null);
						if (authResult != null) {
							AuthClient.AuthResult.AuthResultExtra authResultExtra = authResult.extra;
							// Settings sent back by the server, when present, are applied to the
							// params before ErrorReporter is initialised with them.
							if (authResultExtra != null) {
								authParams.applySetting(authResultExtra.setting);
							}
							AuthClient.AuthResult.AuthResultCredentials authResultCredentials = authResult.credentials;
							// Credentials are verified only when the response carries them.
							if (authResultCredentials != null) {
								String token = authResultCredentials.token;
								String identifier = authResultCredentials.identifier;
								String signature = authResultCredentials.signature;
								AuthCredentials authCredentials = new AuthCredentials(identifier, token, signature);
								AuthVerifier.verify(context, authCredentials, authParams);
							}
						}
						// Reached whether or not the result was null, but skipped when
						// authentication throws an AuthException.
						ErrorReporter.init(context, authParams);
					} catch (AuthException e) {
						e.printStackTrace();
						ErrorReporter.reportError(e, "TBTControl", "initAuth().run()");
					}
				}
			};
			this.authThread.setName("AuthThread");
			this.authThread.start();
		} catch (Throwable e) {
			NaviUtils.handleException(e);
			ErrorReporter.reportError(e, "TBTControl", "initAuth()");
		}
	}

	@Override
	public void createRoutes(int[] routeIds) {
		if (engine != null) {
			// A fresh map on each call, so results from earlier calls are dropped.
			multipleRoutes = new HashMap<Integer, AMapNaviPath>();
			for (int i = 0; i < routeIds.length; i++) {
				int curRes = engine.selectRoute(routeIds[i]);
				boolean routeFail = curRes == -1;
				if (!routeFail) {
					NaviPath naviPath = buildNaviPath();
					multipleRoutes.put(routeIds[i], naviPath.amapNaviPath);
				}
			}
		}
	}

	/**
	 * Default driving-engine settings applied once after a successful init; the TMC, traffic-radio
	 * and camera toggles below can change them later.
	 */
	private void setupTrafficOptions() {
		if (tbt != null) {
			tbt.closeTrafficPanel();
			tbt.openTrafficRadio();
			tbt.openTMC();
			tbt.openCamera();
			tbt.setCrossDisplayMode(NaviConfig.crossDisplayMode);
			tbt.setTMCRerouteStrategy(1);
		}
	}

	@Override
	public synchronized void destroy() {
		try {
			NaviCleanup.release();
			if (handler != null) {
				// Drops pending route-result messages so handleMessage does not run against
				// released engines.
				handler.removeCallbacksAndMessages(null);
			}
			if (tbt != null) {
				tbt.destroy();
				tbt = null;
			}
			if (wtbt != null) {
				wtbt.destroy();
				wtbt = null;
			}
			if (gpsLocator != null) {
				gpsLocator.destroy();
				gpsLocator = null;
			}
			if (context != null) {
				try {
					context.unregisterReceiver(connectivityReceiver);
				} catch (IllegalArgumentException e) {
					// 接收器未注册（例如引擎初始化失败），继续释放其余资源
				}
				connectivityReceiver = null;
			}
			if (connectivityMonitor != null) {
				connectivityMonitor.stop();
				connectivityMonitor.clear();
				connectivityMonitor.release();
				connectivityMonitor = null;
			}

			if (tbtFrame != null) {
				tbtFrame.destroy();
				tbtFrame = null;
			}
			if (wtbtFrame != null) {
				wtbtFrame.destroy();
				wtbtFrame = null;
			}

			if(trafficStatuses != null){
				trafficStatuses.clear();
				trafficStatuses = null;
			}
			if(cameras != null){
				cameras.clear();
				cameras = null;
			}
			if(naviGuides != null){
				naviGuides.clear();
				naviGuides = null;
			}
			if(wayPoints != null){
				wayPoints.clear();
				wayPoints = null;
			}
			if(multipleRoutes != null){
				multipleRoutes.clear();
				multipleRoutes = null;
			}
			routePath = null;
			engine = null;
			authThread = null;
			context = null;
			// Clearing the singleton lets getInstance build a new controller. A reference still
			// held to this one sees null engines and frames, so most calls become no-ops.
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorReporter.reportError(e, "TBTControl", "destroy()");
		}
	}

	/**
	 * 实时导航：启动导航，开启模拟导航或者实时导航
	 * @param naviMode 1代表实时导航，2代表模拟导航
	 */
	@Override
	public boolean startNavi(int naviMode) {
		if (engine != null) {
			// Real-time mode starts GPS before asking the engine; an engine status of 1 means
			// success.
			if (naviMode == 1) {
				startGPS();
				if (engine.startGPSNavi() != 1) {
					return false;
				}
				if (tbtFrame != null) {
					tbtFrame.onStartNavi(naviMode);
				}
			}

			if (naviMode == 2) {
				if (engine.startEmulatorNavi() != 1) {
					return false;
				}
				if (tbtFrame != null) {
					tbtFrame.onStartNavi(naviMode);
				}
			}
			// A mode other than 1 or 2 calls nothing on the engine, yet it is still recorded and
			// the method returns true.
			this.naviType = naviMode;
			return true;
		}
		return false;
	}
	/**
	 * 获得当前导航模式
	 * @return 1为实时导航，2为模拟导航
	 */
	@Override
	public int getNaviType() {
		return naviType;
	}

	@Override
	public void pauseNavi() {
		if (engine != null) {
			engine.pauseNavi();
		}
	}

	@Override
	public void stopNavi() {
		if (engine != null) {
			engine.stopNavi();
			// GPS is stopped only when an engine exists.
			stopGPS();
		}
	}

	@Override
	public void resumeNavi() {
		if (engine != null) {
			engine.resumeNavi();
		}
	}

	@Override
	public void refreshTrafficStatuses() {
		if (engine != null) {
			engine.manualRefreshTMC();
		}
	}

	@Override
	public boolean readNaviInfo() {
		if (engine != null) {
			// Returns true only when the engine reports status 1; the same rule applies to
			// readTrafficInfo.
			if (engine.playNaviManual() == 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean readTrafficInfo(int routeIndex) {
		if (engine != null) {
			if (engine.playTrafficRadioManual(routeIndex) == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 驾车路径规划：计算从起点到终点经过多个途径点的路径
	 * @param carStart: 起点
	 * @param carEnd: 终点
	 * @param viaMapPoints: 途经点
	 * @param strategy: 路径规划策略，大于9时计算多路径
	 * */
	@Override
	public boolean calculateDriveRoute(List<NaviLatLng> carStart, List<NaviLatLng> carEnd, List<NaviLatLng> viaMapPoints, int strategy) {
		// Only the driving engine needs to exist here, because the route itself is fetched over
		// HTTP.
		if (tbt == null || carStart == null || carStart.size() <= 0 || carEnd == null || carEnd.size() <= 0) {
			return false;
		}
		//是否计算多路径
		if (strategy > 9) {
			// For example, strategy 10 enables multiple routes while strategy 9 disables them.
			multipleRoutesEnabled = true;
		} else {
			multipleRoutesEnabled = false;
		}
		this.wayPoints = viaMapPoints;
		engineType = 0;
		// Always routes with the driving engine, even when the previous request was a walk.
		engine = tbt;
		// Returns true once the thread starts. The outcome arrives later through
		// tbtFrame.setRouteRequestState.
		startRouteThread(carStart, carEnd, viaMapPoints, strategy);
		return true;
	}

	@Override
	public void setCarNumber(String city, String carNumber) {
		NaviUtils.carProvince = city;
		NaviUtils.carNumber = carNumber;
	}

	private void startRouteThread(List<NaviLatLng> carStart, List<NaviLatLng> carEnd, List<NaviLatLng> wayPoints, int strategy) {
		// Only the first destination is used, and it must be stored before the thread starts
		// because the runnable reads it when building parameters.
		this.endPoint = carEnd.get(0);
		Thread routeThread = new Thread(new RouteCalcRunnable(this, carStart, wayPoints, strategy));
		routeThread.start();
	}
	/**
	 * 驾车路径规划：计算从当前位置到终点经过多个途径点的路径
	 * @param endPoints: 终点
	 * @param wayPoints: 途经点
	 * @param strategy: 路径规划策略
	 * */

	@Override
	public boolean calculateDriveRoute(List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategy) {
		List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
		NaviLatLng currentLocation = NaviUtils.currentLocation;

		// A latitude or longitude at or below zero fails this check, and the call returns false
		// without routing.
		if (currentLocation == null || currentLocation.getLatitude() <= 0.0D
				|| currentLocation.getLongitude() <= 0.0D) {
			return false;
		}

		startPoints.add(new NaviLatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));

		return calculateDriveRoute(startPoints, endPoints, wayPoints, strategy);
	}

	@Override
	public void setCarLocation(int gpsStates, double carLongitude, double carLatitude) {
		// Store last known location for route calculation
		if (carLongitude > 0.0 && carLatitude > 0.0) {
			this.carLongitude = carLongitude;
			this.carLatitude = carLatitude;
		}
		// Push to both engines
		if (tbt != null) {
			// Coordinates that are not positive are still forwarded to both engines; they are only
			// kept out of the stored car location.
			tbt.setCarLocation(gpsStates, carLongitude, carLatitude);
		}
		if (wtbt != null) {
			wtbt.setCarLocation(gpsStates, carLongitude, carLatitude);
		}
	}

	@Override
	public boolean reCalculateRoute(int chooseRouteType) {
		// Re-calculate route using the strategy of the last drive route request
		int[] routeIdParams = RouteIdHelper.getRouteIds(routeStrategy);
		if (engine != null) {
			// Success is an engine status of 1.
			return engine.reroute(routeIdParams[0], routeIdParams[1]) == 1;
		}
		return false;
	}
	/**
	 * 步行路径规划
	 * @param startPoint: 起点
	 * @param destination: 终点
	 */
	@Override
	public boolean calculateWalkRoute(NaviLatLng startPoint, NaviLatLng destination) {
		if (wtbt == null || startPoint == null || destination == null) {
			return false;
		}
		int distance = NaviUtils.calculateDistance(startPoint, destination);
		// The limit is 100000 in the units of NaviUtils.calculateDistance; a value of 100001
		// returns false before the active engine is switched.
		if (distance > 100000) {
			return false;
		}
		// The engine switches only after validation passes, unlike the one-argument overload.
		engineType = 1;
		engine = wtbt;
		double[] start = new double[2];
		double[] end = new double[2];

		// Engine arrays are ordered longitude first, then latitude.
		start[0] = startPoint.getLongitude();
		start[1] = startPoint.getLatitude();
		end[0] = destination.getLongitude();
		end[1] = destination.getLatitude();

		this.endPoint = destination;

		int result = wtbt.requestRouteWithStart(0, 0, 1, start, 1, end, 0, null);
		// Success is an engine status of 1.
		return result == 1;
	}
	/**
	 * 从当前位置到某一点的步行路径规划
	 * @param destination: 终点
	 */
	@Override
	public boolean calculateWalkRoute(NaviLatLng destination) {
		// The engine switches to wtbt even when the call then returns false because destination is
		// null.
		engineType = 1;
		engine = wtbt;

		if (destination == null) {
			return false;
		}

		// Validate distance only when a car location is known
		if (carLatitude != 0 && carLongitude != 0) {
			NaviLatLng currentLocation = new NaviLatLng(carLatitude, carLongitude);
			int distance = NaviUtils.calculateDistance(currentLocation, destination);
			if (distance > 100000) {
				return false;
			}
		}

		double[] end = new double[2];
		end[0] = destination.getLongitude();
		end[1] = destination.getLatitude();

		this.endPoint = destination;
		int result = wtbt.requestRoute(0, 0, 1, end, 0, null);
		return result == 1;
	}

	/**
	 * 实时交通信息：TMC代表实时交通数据
	 */
	@Override
	public List<AMapTrafficStatus> getTrafficStatuses(int routeIndex, int linkDetailCount) {
		// Traffic bars come only from the driving engine, so this returns null while walking.
		if (engineType != 0 || tbt == null) {
			return null;
		}

		TmcBarItem[] tmcBarItems = tbt.createTmcBar(routeIndex, linkDetailCount);
		if (tmcBarItems == null || tmcBarItems.length <= 0) {
			return null;
		}
		// Cleared only after a non-empty result, so an empty query leaves the previous contents in
		// place but returns null.
		trafficStatuses.clear();
		for (int i = 0; i < tmcBarItems.length; i++) {
			TrafficStatus trafficStatus = new TrafficStatus(tmcBarItems[i]);
			trafficStatuses.add(trafficStatus.trafficStatus);
		}
		return trafficStatuses;
	}

	@Override
	public AMapNaviPath getCurrentChosenNaviPath() {
		return routePath != null ? routePath.amapNaviPath : null;
	}

	@Override
	public List<AMapNaviGuide> getNaviGuideList() {
		// Each engine has its own guide item type; both are converted through NaviGuide into the
		// one shared list.
		if (engineType == 0 && tbt != null) {
			NaviGuideItem[] naviGuideItems = tbt.getNaviGuideList();
			if (naviGuideItems == null || naviGuideItems.length <= 0) {
				return null;
			}
			naviGuides.clear();
			for (int i = 0; i < naviGuideItems.length; i++) {
				NaviGuide guide = new NaviGuide(naviGuideItems[i]);
				naviGuides.add(guide.aMapNaviGuide);
			}
			return naviGuides;
		}
		else if (engineType == 1 && wtbt != null) {
			com.autonavi.wtbt.NaviGuideItem[] naviGuideItems = wtbt.getNaviGuideList();
			if (naviGuideItems == null || naviGuideItems.length <= 0) {
				return null;
			}
			naviGuides.clear();
			for (int i = 0; i < naviGuideItems.length; i++) {
				NaviGuide guide = new NaviGuide(naviGuideItems[i]);
				naviGuides.add(guide.aMapNaviGuide);
			}
			return naviGuides;
		}
		return null;
	}

	@Override
	public List<AMapNaviCamera> getCameras() {
		// Unlike the guide list, this list is cleared before the query, so an empty result leaves
		// it empty. After destroy, cameras is null and the method returns null.
		if (engineType == 0 && tbt != null && cameras != null) {
			cameras.clear();
			Camera[] engineCameras = tbt.getAllCamera();
			if (engineCameras == null || engineCameras.length <= 0) {
				return null;
			}
			for (int i = 0; i < engineCameras.length; i++) {
				AMapNaviCamera camera = new AMapNaviCamera(engineCameras[i]);
				cameras.add(camera);
			}
			return cameras;
		}
		return null;
	}

	@Override
	public TBT getTBT() {
		return tbt;
	}

	@Override
	public void setEmulatorNaviSpeed(int speed) {
		if (engine != null) {
			engine.setEmulatorSpeed(speed);
		}
	}

	@Override
	public void setTimeForOneWord(int time) {
		// Applied to both engines so speech timing stays the same after switching between driving
		// and walking.
		if (tbt != null) {
			tbt.setTimeForOneWord(time);
		}
		if (wtbt != null) {
			wtbt.setTimeForOneWord(time);
		}
	}

	@Override
	public void addAMapNaviListener(AMapNaviListener listener) {
		// Registered on both frames so the listener receives both driving and walking callbacks.
		if (tbtFrame != null) {
			tbtFrame.addAMapNaviListener(listener);
		}
		if (wtbtFrame != null) {
			wtbtFrame.addAMapNaviListener(listener);
		}
	}

	@Override
	public void removeNaviListener(AMapNaviListener listener) {
		if (tbtFrame != null) {
			tbtFrame.removeAMapNaviListener(listener);
		}
		if (wtbtFrame != null) {
			wtbtFrame.removeAMapNaviListener(listener);
		}
	}
	/**
	 * 启动GPS监听
	 * @param interval 为监听的刷新周期
	 * @param distance 为刷新距离
	 */
	@Override
	public void startGPS(long interval, int distance) {
		if (gpsLocator != null) {
			gpsLocator.startUpdates(interval, distance);
		}
	}
	/**
	 * 启动GPS监听
	 */
	@Override
	public void startGPS() {
		if (gpsLocator != null) {
			gpsLocator.start();
		}
	}
	/**
	 * 停止GPS监听
	 */
	@Override
	public void stopGPS() {
		if (gpsLocator != null) {
			gpsLocator.stop();
		}
	}

	/**
	 * Returns the engine's result unchanged. Any result other than -1 rebuilds routePath, making
	 * that route the current chosen path.
	 */
	@Override
	public int selectRoute(int route) {
		int result = -1;
		if (engine != null) {
			result = engine.selectRoute(route);
			boolean routeFail = result == -1;
			if (!routeFail) {
				buildNaviPath();
			}
		}

		return result;
	}

	@Override
	public int[] getAllRouteID() {
		if (engine != null) {
			return engine.getAllRouteID();
		}
		return null;
	}

	/**
	 * Reads the engine's selected route through its segment and link getters and assembles a
	 * NaviPath: steps with links, one flat coordinate list, bounding box, centre, toll total and
	 * waypoint indices. Callers must ensure engine is non-null and a route has been selected.
	 */
	private NaviPath buildNaviPath() {

		routePath = new NaviPath();

		routePath.setAllLength(engine.getRouteLength());

		routePath.setAllTime(engine.getRouteTime());

		routePath.setStepsCount(engine.getSegNum());

		// The destination comes from the last request, not from the engine.
		routePath.setEndPoint(endPoint);

		routePath.setWayPoint(wayPoints);
		// 策略5对外表示为3
		if (engine.getRouteStrategy() == 5) {
			routePath.setStrategy(3);
		}else{
			routePath.setStrategy(engine.getRouteStrategy());
		}
		int stepsCount = engine.getSegNum();

		List<AMapNaviStep> listStep = new ArrayList<AMapNaviStep>();

		List<NaviLatLng> listCoord = new ArrayList<NaviLatLng>();

		// 维护每一步的 start , end index 保证 每一步都是连续的
		int endIndex = -1;

		// Extremes start inverted so the first link point sets all four; if there are no link
		// points they stay at ±Double.MAX_VALUE.
		double maxLat = -Double.MAX_VALUE;
		double minLat = Double.MAX_VALUE;
		double maxLon = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE;

		int wayPointIndexCount = 0;

		// One slot per requested waypoint, filled in arrival order by the step loop below.
		if(routePath.getWayPoint() != null){
			int size = routePath.getWayPoint().size();
			routePath.amapNaviPath.wayPointIndex = new int[size];
		}

		int tollCost = 0;
		for (int i = 0; i < stepsCount; i++) {

			AMapNaviStep item = new AMapNaviStep();

			int iChargeLength = engine.getSegChargeLength(i);

			item.setChargeLength(iChargeLength);

			tollCost += engine.getSegTollCost(i);

			int iTime = engine.getSegTime(i);

			item.setTime(iTime);

			double[] dCoord = engine.getSegCoor(i);

			List<NaviLatLng> segCoords = new ArrayList<NaviLatLng>();

			if (dCoord != null) {
				// Engine arrays interleave longitude and latitude, and a trailing odd value is
				// ignored. For example, [116.3, 39.9, 116.4, 40.0] gives the points (39.9, 116.3)
				// and (40.0, 116.4). These step coordinates do not feed the bounds or the flat
				// list.
				for (int m = 0; m < dCoord.length - 1; m += 2) {
					NaviLatLng coord = new NaviLatLng(dCoord[m + 1], dCoord[m]);
					segCoords.add(coord);
				}
			}

			item.setCoords(segCoords);

			int iSegLength = engine.getSegLength(i);
			item.setLength(iSegLength);

			List<AMapNaviLink> listLinks = new ArrayList<AMapNaviLink>();

			int iSegLinkNum = engine.getSegLinkNum(i);
			// The start index continues from the previous step's end. If step 0 added five link
			// points (flat indices 0 to 4), step 1 starts at 5; a step with no link points gets
			// start equal to end plus one.
			item.setStartIndex(endIndex + 1);
			for (int j = 0; j < iSegLinkNum; j++) {
				AMapNaviLink naviLink = new AMapNaviLink();

				int iLength = engine.getLinkLength(i, j);
				naviLink.setLength(iLength);

				int linkTime = engine.getLinkTime(i, j);
				naviLink.setTime(linkTime);

				int iRoadClass = engine.getLinkRoadClass(i, j);
				naviLink.setRoadClass(iRoadClass);

				int iFormWay = engine.getLinkFormWay(i, j);
				naviLink.setRoadType(iFormWay);

				String roadName = engine.getLinkRoadName(i, j);
				naviLink.setRoadName(roadName);

				boolean bTrafficLights = (engine.haveTrafficLights(i, j) == 1);
				naviLink.setTrafficLights(bTrafficLights);

				double[] linkCoor = engine.getLinkCoor(i, j);

				List<NaviLatLng> listCoor = new ArrayList<NaviLatLng>();

				// Only link coordinates feed the bounding box and the flat list, so listCoord is
				// every link's points concatenated in step and link order.
				for (int m = 0; m < linkCoor.length - 1; m += 2) {
					double lat = linkCoor[m + 1];
					double lon = linkCoor[m];

					if (maxLat < lat) {
						maxLat = lat;
					}
					if (maxLon < lon) {
						maxLon = lon;
					}
					if (minLat > lat) {
						minLat = lat;
					}
					if (minLon > lon) {
						minLon = lon;
					}
					NaviLatLng coord = new NaviLatLng(lat, lon);
					listCoor.add(coord);
					listCoord.add(coord);
					endIndex ++;
				}
				naviLink.setCoords(listCoor);

				listLinks.add(naviLink);

			}
			item.setEndIndex(endIndex);
			// Waypoint indices are recorded only for the driving engine; otherwise the waypoint
			// list is nulled, and later steps skip this branch too.
			if (routePath.getWayPoint() != null && engineType == 0) {
				// 辅助动作35表示到达途经点
				if (tbt.getSegNaviAction(i).m_AssitAction == 35) {
					// Stores the flat-list index of this step's last point.
					routePath.amapNaviPath.wayPointIndex[wayPointIndexCount] = endIndex;
					wayPointIndexCount ++;
				}
			} else {
				routePath.setWayPoint(null);
			}
			item.setLinks(listLinks);
			listStep.add(item);
		}

		routePath.getMaxCoordForPath().setLatitude(maxLat);

		routePath.getMaxCoordForPath().setLongitude(maxLon);

		routePath.getMinCoordForPath().setLatitude(minLat);

		routePath.getMinCoordForPath().setLongitude(minLon);

		routePath.setTollCost(tollCost);

		routePath.setListStep(listStep);

		if (listCoord != null && listCoord.size() > 0) {

			// The start point is the first link coordinate, not the requested origin.
			NaviLatLng startPoint = listCoord.get(0);

			routePath.setStartPoint(startPoint);
		}

		routePath.setList(listCoord);

		NaviLatLng center = NaviUtils.calculateCenter(routePath.getMinCoordForPath()
				.getLatitude(), routePath.getMinCoordForPath().getLongitude(),
				routePath.getMaxCoordForPath().getLatitude(), routePath
						.getMaxCoordForPath().getLongitude());

		// A failure while building the bounds is reported and leaves them unset; the centre is
		// still set afterwards.
		try {
			LatLng startLatLng = new LatLng(routePath.getMinCoordForPath().getLatitude(), routePath.getMinCoordForPath().getLongitude());
			LatLng endLatLng = new LatLng(routePath.getMaxCoordForPath().getLatitude(), routePath.getMaxCoordForPath().getLongitude());
			LatLngBounds bounds = new LatLngBounds(startLatLng, endLatLng);
			routePath.setBounds(bounds);
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorReporter.reportError(e, "TBTControl", "initNaviPath()");
		}

		routePath.setCenter(center);

		return routePath;

	}

	/**
	 * Converts a platform Location for the engines. The fix time is split into calendar fields,
	 * and speed is converted from m/s to km/h, so 10 m/s becomes 36.0.
	 */
	@Override
	public void setGpsInfo(int guideStatus, Location location) {
		gpsReady = true;
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(location.getTime());
		int year = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so January becomes 1.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		double speed;

		// The driving engine receives every fix, while the walking engine receives fixes only
		// during real-time navigation (naviType 1).
		if (engineType == 0) {
			speed = location.getSpeed();
			speed = speed * 3.6D;
			tbt.setGPSInfo(guideStatus, location.getLongitude(), location.getLatitude(), speed, location.getBearing(), year, month, day, hour, min, sec, 1, location.getAccuracy(), -1.0D, -1.0D, -1.0D);
		}

		if (engineType == 1 && naviType == 1) {
			speed = location.getSpeed();
			speed = speed * 3.6D;
			wtbt.setGPSInfo(guideStatus, (int) location.getAccuracy(), 0.0D, location.getLongitude(), location.getLatitude(), speed, location.getBearing(), year, month, day, hour, min, sec);
		}
	}

	@Override
	public void setReCalculateRouteForYaw(boolean yaw) {
		// Stored in static NaviConfig rather than passed to an engine; the traffic-jam flag below
		// works the same way.
		NaviConfig.reCalculateForYaw = yaw;
	}

	@Override
	public void setReCalculateRouteForTrafficJam(boolean trafficJam) {
		NaviConfig.reCalculateForTrafficJam = trafficJam;
	}

	@Override
	public void routeDestroy() {
		// Drops only the cached path; the engine's own route is left as it is.
		routePath = null;
	}

	@Override
	public void setTrafficStatusUpdateEnabled(boolean enable) {
		if (tbt != null) {
			if(enable){
				tbt.openTMC();
			}else{
				tbt.closeTMC();
			}
		}
	}

	@Override
	public void setTrafficInfoUpdateEnabled(boolean enable) {
		if (tbt != null) {
			if(enable){
				tbt.openTrafficRadio();
			}else{
				tbt.closeTrafficRadio();
			}
		}
	}

	@Override
	public void setCameraInfoUpdateEnabled(boolean enable) {
		if (tbt != null) {
			if(enable){
				tbt.openCamera();
			}else{
				tbt.closeCamera();
			}
		}
	}
	/**
	 * 切换导航路径
	 * @param zeroBasedOldRouteIndex: 原始路径的下标，从0开始计数
	 * @param zeroBasedNewRouteIndex: 切换后路径的下标，从0开始计数
	 */
	@Override
	public int switchNaviRoute(int zeroBasedOldRouteIndex,
			int zeroBasedNewRouteIndex) {
		if (tbt != null) {
			// Returns -1 when the driving engine has been released.
			return tbt.switchNaviRoute(zeroBasedOldRouteIndex, zeroBasedNewRouteIndex);
		}else{
			return -1;
		}
	}
	/**
	 * 从TBT回调框架获取当前导航信息
	 */
	@Override
	public NaviInfo getNaviInfo() {
		return tbtFrame != null ? tbtFrame.getNaviInfo() : null;
	}

	@Override
	public void setDetectedMode(int mode) {
		// Forces the driving engine to be active before changing the detection mode, and starts
		// GPS so fixes keep arriving.
		engineType = 0;
		engine = this.tbt;
		if (tbt != null) {
			tbt.setDetectedMode(mode);
		}
		this.startGPS();
	}

	@Override
	public boolean setBroadcastMode(int mode) {
		if (engine != null) {
			// Sent as the engine parameter guidemode to whichever engine is active; success is
			// status 1.
			int result = engine.setParam("guidemode", Integer.toString(mode));
			return result == 1;
		} else {
			return false;
		}
	}

	@Override
	public void switchParallelRoad() {
		if (tbt != null) {
			tbt.switchParallelRoad();
		}
	}

	@Override
	public void startAimlessMode(int aimLessMode) {
		engineType = 0;
		engine = this.tbt;
		if (tbt != null) {
			// Enables cruise before setting the detection mode. stopAimlessMode only clears cruise
			// and leaves GPS running.
			tbt.setParam("cruise", "1");
			tbt.setDetectedMode(aimLessMode);
		}
		this.startGPS();
	}

	@Override
	public void stopAimlessMode() {
		if (tbt != null) {
			tbt.setParam("cruise", "0");
		}
	}

	private void registerNetworkReceiver() {
		try {
			IntentFilter newFilter = new IntentFilter();
			// Listens for the platform connectivity-change broadcast; a failure is reported and
			// initialisation continues.
			newFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(connectivityReceiver, newFilter);
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorReporter.reportError(e, "TBTControl", "initBroadcastListener()");
		}
	}

	@Override
	public WTBT getWtbt() {
		return wtbt;
	}

	@Override
	public NaviStaticInfo getNaviStatics() {
		// Statistics come only from the driving engine, so this returns null while walking.
		if(engineType == 0){
			return tbt.getNaviStaticInfo();
		}else{
			return null;
		}
	}

	/**
	 * Forwards connectivity broadcasts to the monitor; once destroy has nulled the monitor,
	 * broadcasts are ignored.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (connectivityMonitor != null) {
				connectivityMonitor.onReceive(context, intent);
			}
		}

	}

	/**
	 * Receives route responses posted by RouteCalcRunnable, so pushRouteData runs on the handler's
	 * thread rather than on the network thread.
	 */
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					// A null payload means the HTTP step produced no bytes, and it is reported as
					// state 2.
					if (msg.obj == null) {
						tbtFrame.setRouteRequestState(2);
						return;
					}
					byte[] bytes = (byte[]) msg.obj;
					// The route ids derive from the strategy the runnable stored just before
					// posting.
					int[] routeIDs = RouteIdHelper.getRouteIds(routeStrategy);
					int iResult = tbt.pushRouteData(routeIDs[0], routeIDs[1], 3, bytes, bytes.length);
					// An engine status of 1 is reported as state 1; any other status is reported
					// as -1.
					if (iResult == 1) {
						tbtFrame.setRouteRequestState(1);
					} else {
						tbtFrame.setRouteRequestState(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Pushes the position first, then the full GPS info, both tagged with modeGps.
		this.setCarLocation(modeGps, location.getLongitude(), location.getLatitude());
		this.setGpsInfo(modeGps, location);
	}

	@Override
	public void onGpsStarted() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is enabled in system settings when the locator starts,
		// not whether a fix exists yet.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			tbtFrame.onGpsOpenStatus(true);
		}else{
			tbtFrame.onGpsOpenStatus(false);
		}
	}
}
