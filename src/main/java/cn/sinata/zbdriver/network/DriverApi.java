/*
 * Builds every call the driver app makes to its server. Each public method names an endpoint path
 * and its parameters; key turns them into one encrypted string, and an ApiService method sends it
 * and parses the reply into a ResultData of the expected type. Replies that need no model go
 * through raw as ResultData<JsonObject>. Uploads bypass key and send multipart data, and the two
 * bank-card checks use their own Retrofit with a bare JsonObject reply. Nothing is sent until the
 * returned Observable is subscribed.
 */
package cn.sinata.zbdriver.network;

import android.net.Uri;

import cn.sinata.util.DES;
import cn.sinata.zbdriver.bean.Bill;
import cn.sinata.zbdriver.bean.CarPoolOrder;
import cn.sinata.zbdriver.bean.CharterBusDay;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.bean.HomeInfo;
import cn.sinata.zbdriver.bean.LoginInfo;
import cn.sinata.zbdriver.bean.Message;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.OrderExpense;
import cn.sinata.zbdriver.bean.OrderInfo;
import cn.sinata.zbdriver.bean.OrderItem;
import cn.sinata.zbdriver.bean.Passenger;
import cn.sinata.zbdriver.bean.PayInfo;
import cn.sinata.zbdriver.bean.UserInfo;
import cn.sinata.zbdriver.http.retrofit.converter.AppConverterFactory;
import cn.sinata.zbdriver.network.progress.ProgressListener;
import cn.sinata.zbdriver.upload.ProgressRequestBody;

import com.dralalia.xldutils.bean.ResultData;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 司机端接口：每个请求为明文"server=接口路径&参数名=值..."，经DES加密后作为key提交。
 * 请求在io线程执行，结果回到主线程。
 */
public class DriverApi {

    /** 聚合数据银行卡接口的key，由系统属性给出 */
    private static final String BANK_CARD_KEY = System.getProperty("zbdriver.bankCardKey", "");

    /**
     * Fetched on each call rather than held in a field, so every request uses whatever
     * RetrofitClient.getInstance returns at that moment.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().createService(ApiService.class);
    }

    /**
     * Builds a separate Retrofit on every call, with the given base URL, Gson conversion and the
     * RxJava adapter but no client of its own, so these requests skip whatever RetrofitClient
     * configures. Retrofit throws unless the base URL ends with a slash.
     */
    private static ApiService bankCardApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(AppConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 加密后的请求参数
     *
     * @param server     接口路径
     * @param nameValues 参数名与值交替，值按UTF-8做URL编码
     */
    private static String key(String server, Object... nameValues) {
        // For example, key("p", "phone", "138", "code", null) produces the plaintext
        // "server=p&phone=138&code=" before encryption. Names go in as given; only values are
        // encoded.
        StringBuilder request = new StringBuilder("server=").append(server);
        // nameValues must alternate name and value and have an even count. An odd count makes
        // nameValues[i + 1] run past the end and throw.
        for (int i = 0; i < nameValues.length; i += 2) {
            Object value = nameValues[i + 1];
            // String.valueOf gives Java's own text form, so 30.5 stays "30.5" and 0.0001 becomes
            // "1.0E-4". Uri.encode leaves letters, digits and _-!.~'()* as they are and
            // percent-encodes everything else, so a space becomes %20.
            request.append('&').append(nameValues[i]).append('=').append(value == null ? "" : Uri.encode(String.valueOf(value)));
        }
        // The whole plaintext, path included, is encrypted in one piece, and the result is the
        // only argument each ApiService method here receives.
        return DES.encrypt(request.toString());
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // RxJavaCallAdapterFactory.create() runs the call on the subscribing thread, so without
        // subscribeOn a subscription made on the main thread would block it.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<ResultData<JsonObject>> raw(String server, Object... nameValues) {
        // One ApiService method, getRawResponse, serves all these endpoints; they are told apart
        // only by the path inside the encrypted key.
        return schedule(api().getRawResponse(key(server, nameValues)));
    }

    // 登录、验证码、密码、手机号

    public static Observable<ResultData<LoginInfo>> login(String phone, String password) {
        // The password goes into the plaintext as typed; key percent-encodes it but does not hash
        // it.
        return schedule(api().getLoginInfo(key(ApiPaths.DRIVER_LOGIN_URL, "phone", phone, "password", password)));
    }

    /**
     * @param userType 1司机
     * @param type     用途：1找回密码，2更换手机号，4绑定银行卡
     */
    public static Observable<ResultData<JsonObject>> sendSmsCode(String phone, int userType, int type) {
        // For example, sendSmsCode("138", 1, 1) encrypts the SEND_SMS_CODE_URL path followed by
        // "&phone=138&userType=1&type=1".
        return raw(ApiPaths.SEND_SMS_CODE_URL, "phone", phone, "userType", userType, "type", type);
    }

    public static Observable<ResultData<JsonObject>> checkSmsCode(String phone, String code) {
        return raw(ApiPaths.CHECK_SMS_URL, "phone", phone, "code", code);
    }

    public static Observable<ResultData<JsonObject>> forgotPassword(String phone, String password) {
        return raw(ApiPaths.FORGOT_PASSWORD_URL, "phone", phone, "password", password);
    }

    public static Observable<ResultData<JsonObject>> updatePassword(String userId, String oldPassword, String newPassword) {
        return raw(ApiPaths.UPDATE_PASSWORD_URL, "userId", userId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static Observable<ResultData<JsonObject>> updatePhone(String oldPhone, String newPhone, String userId) {
        return raw(ApiPaths.UPDATE_PHONE_URL, "oldPhone", oldPhone, "newPhone", newPhone, "userId", userId);
    }

    /** 启动页图片 */
    public static Observable<ResultData<JsonObject>> startBagCar() {
        // No parameters, so the plaintext is only "server=" followed by the path.
        return raw(ApiPaths.USER_BAG_CAR_START_URL);
    }

    // 首页、接单、行程

    public static Observable<ResultData<HomeInfo>> getHomeInfo(String userId) {
        return schedule(api().getHomeInfo(key(ApiPaths.DRIVER_HOME_URL, "userId", userId)));
    }

    public static Observable<ResultData<Order>> pullPageData(String userId) {
        // Uses the same getOrder parse as robOrder, so the reply is an Order.
        return schedule(api().getOrder(key(ApiPaths.PULL_PAGE_DATA_URL, "userId", userId)));
    }

    /**
     * @param status 0上班，1下班
     */
    public static Observable<ResultData<JsonObject>> startAndStopWork(String userId, int status, int role) {
        // role is sent when stopping work as well as when starting it.
        return raw(ApiPaths.DRIVER_START_STOP_URL, "userId", userId, "status", status, "role", role);
    }

    public static Observable<ResultData<Order>> robOrder(String userId, String orderNum, double longitude, double latitude) {
        // Coordinates are listed longitude first here, while uploadLocation takes and sends
        // latitude first. Callers must follow each method's own argument order.
        return schedule(api().getOrder(key(ApiPaths.ROB_ORDER_URL, "userId", userId, "orderNum", orderNum,
                "longitude", longitude, "latitude", latitude)));
    }

    public static Observable<ResultData<JsonObject>> uploadLocation(String userId, double latitude, double longitude, int role) {
        return raw(ApiPaths.UPLOAD_LOCATION_URL, "userId", userId, "latitude", latitude, "longitude", longitude, "role", role);
    }

    public static Observable<ResultData<JsonObject>> cancelOrder(String orderNum) {
        // Identified by order number alone; no user id is sent.
        return raw(ApiPaths.CANCEL_ORDER_URL, "orderNum", orderNum);
    }

    public static Observable<ResultData<JsonObject>> arriveAbout(String orderNum) {
        return raw(ApiPaths.ARRIVE_ABOUT_URL, "orderNum", orderNum);
    }

    public static Observable<ResultData<JsonObject>> startCharge(String orderNum) {
        return raw(ApiPaths.START_CHARGING_URL, "orderNum", orderNum);
    }

    public static Observable<ResultData<OrderExpense>> endCharge(String userId, String orderNum, double longitude, double latitude) {
        // The only trip step here whose reply is parsed into a model, OrderExpense, through
        // getOrderExpense.
        return schedule(api().getOrderExpense(key(ApiPaths.END_CHARGING_URL, "userId", userId, "orderNum", orderNum,
                "longitude", longitude, "latitude", latitude)));
    }

    public static Observable<ResultData<JsonObject>> renewEndCharge(String orderNum) {
        return raw(ApiPaths.RENEW_END_CHARGING_URL, "orderNum", orderNum);
    }

    /** 行程中按当前位置计算费用、里程与时长 */
    public static Observable<ResultData<JsonObject>> computeFrequentRoute(String passengerId, String userId, double latitude, double longitude,
                                                                  double endLat, double endLon, String orderNum, int role, int typeId) {
        // Current position first, then the end point, all as plain doubles: a latitude of 30.5
        // goes as "latitude=30.5".
        return raw(ApiPaths.FREQUENT_COMPUTE_URL, "passengerId", passengerId, "userId", userId, "latitude", latitude,
                "longitude", longitude, "endLat", endLat, "endLon", endLon, "orderNum", orderNum, "role", role, "typeId", typeId);
    }

    public static Observable<ResultData<JsonObject>> renewConfirm(String orderNum, double money) {
        // money is a double, so 12.5 is sent as "money=12.5" and 12 as "money=12.0".
        return raw(ApiPaths.RENEW_CONFIRM_URL, "orderNum", orderNum, "money", money);
    }

    public static Observable<ResultData<JsonObject>> confirmCost(String orderNum, double otherMoney, String remark) {
        // A null remark is sent as an empty value rather than being left out.
        return raw(ApiPaths.CONFIRM_COST_URL, "orderNum", orderNum, "otherMoney", otherMoney, "remark", remark);
    }

    // 订单

    public static Observable<ResultData<ArrayList<OrderItem>>> getOrderList(String userId, int type, int page) {
        return schedule(api().getOrderItemList(key(ApiPaths.ORDER_LIST_URL, "userId", userId, "type", type, "page", page)));
    }

    public static Observable<ResultData<OrderInfo>> getOrderInfo(String orderId, int carType) {
        return schedule(api().getOrderInfo(key(ApiPaths.ORDER_INFO_URL, "orderId", orderId, "carType", carType)));
    }

    public static Observable<ResultData<PayInfo>> getPayInfo(int payType, String orderNum, String subject, String body, double money) {
        // subject and body are free text, so key turns Chinese characters and spaces into %XX
        // escapes before encryption.
        return schedule(api().getPayInfo(key(ApiPaths.PAY_INFO_URL, "payType", payType, "orderNum", orderNum,
                "subject", subject, "body", body, "money", money)));
    }

    /**
     * @param userType 投诉人类型，1司机
     */
    public static Observable<ResultData<JsonObject>> addComplaint(String userId, int userType, String targetId, String reason,
                                                          String content, String orderId, int complaintType) {
        return raw(ApiPaths.ADD_COMPLAINT_URL, "userId", userId, "userType", userType, "targetId", targetId,
                "reason", reason, "content", content, "orderId", orderId, "complaintType", complaintType);
    }

    // 个人信息、消息、反馈

    public static Observable<ResultData<UserInfo>> getPersonalExpense(String userId, int role, int page) {
        return schedule(api().getUserInfo(key(ApiPaths.EXPORT_PERSONAL_URL, "userId", userId, "role", role, "page", page)));
    }

    public static Observable<ResultData<UserInfo>> getDriverInfo(String userId, int page) {
        return schedule(api().getUserInfo(key(ApiPaths.GET_DRIVER_INFO_URL, "userId", userId, "page", page)));
    }

    public static Observable<ResultData<JsonObject>> updateHead(String userId, String headUrl) {
        return raw(ApiPaths.UPDATE_HEAD_URL, "userId", userId, "headUrl", headUrl);
    }

    public static Observable<ResultData<ArrayList<Message>>> getMessageList(String userId, int page) {
        // Both message lists parse into Message through the same getMessageList; only the path
        // differs.
        return schedule(api().getMessageList(key(ApiPaths.GET_MESSAGE_LIST_URL, "userId", userId, "page", page)));
    }

    public static Observable<ResultData<ArrayList<Message>>> getBagMessageList(String userId, int page) {
        return schedule(api().getMessageList(key(ApiPaths.GET_USER_BAG_MESSAGE_LIST_URL, "userId", userId, "page", page)));
    }

    /** 查看消息，标记为已读 */
    public static Observable<ResultData<JsonObject>> getNoticeInfo(String userId, String messageId) {
        return raw(ApiPaths.GET_NOTICE_INFO_URL, "userId", userId, "messageId", messageId);
    }

    public static Observable<ResultData<JsonObject>> addFeedback(String userId, String content) {
        return raw(ApiPaths.ADD_FEEDBACK_URL, "userId", userId, "content", content);
    }

    // 上传

    public static Observable<ResultData<JsonObject>> uploadFile(File file) {
        // The file body is read only when the request is written after subscription, so the file
        // must still exist by then.
        return upload(file, RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    public static Observable<ResultData<JsonObject>> uploadFileWithProgress(File file, ProgressListener listener) {
        // ProgressRequestBody takes the place of the plain file body; the multipart part and the
        // scheduling stay the same.
        return upload(file, new ProgressRequestBody(file, listener));
    }

    private static Observable<ResultData<JsonObject>> upload(File file, RequestBody body) {
        // The form field is always named "file" and carries the file's own name. Uploads carry no
        // encrypted key and no server path, and go through UploadService instead of ApiService.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        return schedule(RetrofitClient.getInstance().createService(UploadService.class).uploadFile(part));
    }

    // 钱包、银行卡

    public static Observable<ResultData<JsonObject>> getMyIncome(String userId) {
        return raw(ApiPaths.MY_INCOME_URL, "userId", userId);
    }

    /** 已收账明细 */
    public static Observable<ResultData<ArrayList<Bill>>> getIncomeRecords(String userId, long startTime, long endTime, int page) {
        // startTime and endTime are longs and are sent as their plain decimal digits, e.g. 1000 as
        // "1000".
        return schedule(api().getBillList(key(ApiPaths.INCOME_RECEIVED_INFO_URL, "userId", userId,
                "startTime", startTime, "endTime", endTime, "page", page)));
    }

    /** 已结款（提现）明细 */
    public static Observable<ResultData<ArrayList<Bill>>> getWithdrawRecords(String userId, long startTime, long endTime, int page) {
        // Same parameters as getIncomeRecords, but a different path and a different ApiService
        // method, getBillHistory.
        return schedule(api().getBillHistory(key(ApiPaths.INCOME_SETTLED_INFO_URL, "userId", userId,
                "startTime", startTime, "endTime", endTime, "page", page)));
    }

    public static Observable<ResultData<JsonObject>> bindBankCard(String userId, String bankName, String bankCardNum, String phone, String name) {
        return raw(ApiPaths.INCOME_BANK_URL, "userId", userId, "bankName", bankName, "bankCardNum", bankCardNum,
                "phone", phone, "name", name);
    }

    /** 银行卡四要素验证 */
    public static Observable<JsonObject> verifyBankCard(String name, String idCard, String bankCard, String mobile) {
        // Goes through bankCardApi rather than the app server: no key encryption, with the
        // parameters passed straight to verifyBankCardDetail along with BANK_CARD_KEY. That key is
        // read once from the zbdriver.bankCardKey system property when the class loads. The reply
        // is a bare JsonObject, not a ResultData.
        return schedule(bankCardApi(ApiPaths.BANK_CARD_VERIFY_URL).verifyBankCardDetail(BANK_CARD_KEY, name, idCard, bankCard, mobile));
    }

    /** 银行卡检测：所属银行与卡类型 */
    public static Observable<JsonObject> detectBankCard(String cardNumber) {
        // Same route as verifyBankCard, with a fresh Retrofit on the detect base URL.
        return schedule(bankCardApi(ApiPaths.BANK_CARD_DETECT_URL).checkBankCard(BANK_CARD_KEY, cardNumber));
    }

    // 包车

    public static Observable<ResultData<ArrayList<CharterBusDay>>> getOrderBagCalendar(String userId) {
        return schedule(api().getCharterBusDayList(key(ApiPaths.ORDER_BAG_CALENDAR_URL, "userId", userId)));
    }

    public static Observable<ResultData<ArrayList<CharterBusOrder>>> getOrderBag(String userId, String time) {
        return schedule(api().getCharterBusOrders(key(ApiPaths.ORDER_BAG_URL, "userId", userId, "time", time)));
    }

    public static Observable<ResultData<ArrayList<CharterBusOrder>>> getOrderBagHistory(String userId, String startDate, String endDate, int page) {
        // startDate and endDate are strings sent as given, apart from encoding, whereas the income
        // record queries take longs.
        return schedule(api().getCharterBusOrderList(key(ApiPaths.ORDER_BAG_HISTORY_URL, "userId", userId,
                "startDate", startDate, "endDate", endDate, "page", page)));
    }

    public static Observable<ResultData<CharterBusOrder>> getCharterOrderInfo(String orderNum) {
        return schedule(api().getCharterBusOrder(key(ApiPaths.DISTRICT_ORDER_INFO_URL, "orderNum", orderNum)));
    }

    public static Observable<ResultData<JsonObject>> updateOrderState(String orderNum, int state) {
        // state is sent as an int, with no range check in this method.
        return raw(ApiPaths.UPDATE_ORDER_STATE_URL, "orderNum", orderNum, "state", state);
    }

    public static Observable<ResultData<JsonObject>> changeCharterBusState(String orderNum, int state) {
        // Same endpoint and parameters as updateOrderState; charter-bus state changes share it.
        return updateOrderState(orderNum, state);
    }

    public static Observable<ResultData<JsonObject>> deleteDriverOrder(String orderNum) {
        return raw(ApiPaths.DELETE_DRIVER_ORDER_URL, "orderNum", orderNum);
    }

    public static Observable<ResultData<JsonObject>> deleteCharterBusOrder(String orderNum) {
        // Same endpoint as deleteDriverOrder.
        return deleteDriverOrder(orderNum);
    }

    /** 提交司机照片，地址以逗号分隔 */
    public static Observable<ResultData<JsonObject>> submitImages(String userId, List<String> imgUrls) {
        // Joins with commas and no trailing separator: ["a", "b"] gives "a,b", and an empty list
        // gives an empty value.
        StringBuilder urls = new StringBuilder();
        for (String url : imgUrls) {
            urls.append(urls.length() > 0 ? "," : "").append(url);
        }
        // key turns the StringBuilder into text through String.valueOf, and Uri.encode then sends
        // each comma as %2C.
        return raw(ApiPaths.SUBMIT_IMAGE_URL, "userId", userId, "imgUrls", urls);
    }

    // 拼车

    /**
     * @param type 0当前拼车单，大于0为历史拼车单
     */
    public static Observable<ResultData<ArrayList<CarPoolOrder>>> getSpellOrderList(int type, String userId) {
        // type picks the endpoint and is also sent: 0 or less uses the current-list path, anything
        // above 0 the history path.
        String server = type > 0 ? ApiPaths.SPELL_HISTORY_ORDER_LIST_URL : ApiPaths.SPELL_ORDER_LIST_URL;
        return schedule(api().getCarPoolOrderList(key(server, "type", type, "userId", userId)));
    }

    public static Observable<ResultData<ArrayList<Passenger>>> getSpellUserList(String shiftId, int type) {
        return schedule(api().getPassengerList(key(ApiPaths.SPELL_USER_LIST_URL, "shiftId", shiftId, "type", type)));
    }

    /**
     * @param state 2开始行程，3到达
     */
    public static Observable<ResultData<CarPoolOrder>> changeCarPoolState(String userId, String shiftId, int state) {
        // The reply is the updated carpool order, parsed as CarPoolOrder.
        return schedule(api().getCarPoolOrder(key(ApiPaths.START_OR_END_TRIP_URL, "userId", userId, "shiftId", shiftId, "state", state)));
    }

    public static Observable<ResultData<JsonObject>> deleteCarPoolOrder(String userId, String shiftId, String takeTime) {
        // takeTime is already a string and is sent as given.
        return raw(ApiPaths.DELETE_HISTORY_ORDER_URL, "userId", userId, "shiftId", shiftId, "takeTime", takeTime);
    }
}
