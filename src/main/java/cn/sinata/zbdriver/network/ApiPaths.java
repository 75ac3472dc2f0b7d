/*
 * Central table of server addresses for the driver client. Most entries are path fragments that
 * the Retrofit instance in RetrofitClient resolves against BASE_URL, while SERVER_HOST and
 * SERVER_PORT feed the TCP socket that CoreService keeps open. Host-dependent values can be
 * replaced through zbdriver.* system properties, and each falls back to a built-in default. Every
 * entry is fixed once the class is initialised, so nothing here changes while the app runs.
 */
package cn.sinata.zbdriver.network;

public class ApiPaths {
    /**
     * Path entries have no leading slash, so with BASE_URL ending in "api/" this one resolves to
     * …/api/app/homepage/orderList; a leading slash would resolve from the host root and lose the
     * api segment. Because they are literal constants, these paths are inlined into the classes
     * that use them.
     */
    public static final String ORDER_LIST_URL = "app/homepage/orderList";
    public static final String DELETE_ORDER_URL = "app/homepage/delOrder";
    public static final String UPLOAD_LOCATION_URL = "app/travel/uploc";
    public static final String EXPORT_PERSONAL_URL = "app/homepage/expPersonal";
    public static final String GET_DRIVER_INFO_URL = "app/district/getDriverInfo";
    public static final String CANCEL_ORDER_URL = "app/cancel/cancelOrder";
    public static final String FREQUENT_COMPUTE_URL = "app/travel/frequentCompute";
    public static final String RENEW_CONFIRM_URL = "app/driver/confirm/renConfirm";
    //订单详情
    public static final String ORDER_INFO_URL = "app/homepage/orderInfo";
    //添加投诉
    public static final String ADD_COMPLAINT_URL = "app/complaint/addComplaint";
    //支付信息
    public static final String PAY_INFO_URL = "app/pay/info";
    //查看拼车单
    public static final String SPELL_ORDER_LIST_URL = "app/spellCarDriver/getSpellOrderList";
    //查看拼车乘客
    public static final String SPELL_USER_LIST_URL = "app/spellCarDriver/getUserList";
    //开始/到达拼车行程
    public static final String START_OR_END_TRIP_URL = "app/spellCarDriver/startOrEndTrip";
    //获取拼车订单历史
    public static final String SPELL_HISTORY_ORDER_LIST_URL = "app/spellCarDriver/getHistoryOrderList";
    public static final String DELETE_HISTORY_ORDER_URL = "app/spellCarDriver/deleteHistoryOrder";

    //订单包日历
    public static final String ORDER_BAG_CALENDAR_URL = "app/district/getOrderBagCalendar";
    //获取日期订单包数据
    public static final String ORDER_BAG_URL = "app/district/getOrderBag";
    //获取包车订单历史
    public static final String ORDER_BAG_HISTORY_URL = "app/district/getOrderBagHistory";
    public static final String DISTRICT_ORDER_INFO_URL = "app/district/getOrderInfo";
    //删除包车订单
    public static final String DELETE_DRIVER_ORDER_URL = "app/district/delDriverOrder";
    //包车订单上报
    public static final String UPDATE_ORDER_STATE_URL = "app/district/updOrderState";
    //提交图片
    public static final String SUBMIT_IMAGE_URL = "app/district/submitImg";
    //我的收入
    public static final String MY_INCOME_URL = "app/income/myIncom";
    //已收账信息
    public static final String INCOME_RECEIVED_INFO_URL = "app/income/shouInfo";
    //已结款信息
    public static final String INCOME_SETTLED_INFO_URL = "app/income/jieInfo";
    /**
     * OSS_ENDPOINT is an absolute URL, not a path relative to BASE_URL, and unlike the host
     * settings below it has no system-property override.
     */
    public static final String OSS_ENDPOINT = "http://oss-cn-shenzhen.aliyuncs.com";
    //收益银行卡
    public static final String INCOME_BANK_URL = "app/income/brank";
    //银行卡验证
    public static final String BANK_CARD_VERIFY_URL = System.getProperty("zbdriver.bankCardVerifyUrl", "http://v.juhe.cn/verifybankcard4/");
    //银行卡检测
    public static final String BANK_CARD_DETECT_URL = System.getProperty("zbdriver.bankCardDetectUrl", "http://detectionBankCard.api.juhe.cn/");

    /**
     * The overridable values, including the two bank-card URLs above, are read once during class
     * initialisation. A zbdriver.* property must therefore be set before ApiPaths is first used;
     * later changes leave these finals untouched.
     */
    public static final String SERVER_HOST = System.getProperty("zbdriver.serverHost", "203.0.113.10");
    /**
     * Integer.getInteger returns the default both when the property is absent and when its text is
     * not a valid integer, so a malformed override silently falls back to 8067.
     */
    public static final int SERVER_PORT = Integer.getInteger("zbdriver.serverPort", 8067);
    /**
     * An override must keep the trailing slash: Retrofit.Builder.baseUrl rejects a base whose path
     * does not end in '/', which would make RetrofitClient.getInstance throw.
     */
    public static final String BASE_URL = System.getProperty("zbdriver.baseUrl", "http://203.0.113.10:8080/api/");
    /**
     * With String.format the argument lands directly after "api" with no separator, so formatting
     * "/x" yields …/api/x while "x" yields …/apix.
     */
    public static final String BASE_URL_FORMAT = System.getProperty("zbdriver.baseUrlFormat", "http://203.0.113.10:8080/api%s");
    //网页地址
    public static final String WEB_URL = System.getProperty("zbdriver.webUrl", "http://203.0.113.10:8080");

    //我的包车
    public static final String USER_BAG_CAR_START_URL = "app/userBagCar/start";

    public static final String SEND_SMS_CODE_URL = "app/sms/sendSmsCode";

    public static final String CHECK_SMS_URL = "app/sms/checkSms";


    public static final String DRIVER_LOGIN_URL = "app/driver/login";

    public static final String  DRIVER_HOME_URL="app/homepage/driverHome";

    public static final String DRIVER_START_STOP_URL = "app/driver/work/startAndStop";

    public static final String FORGOT_PASSWORD_URL="app/driver/forgotpassword";

    public static final String ROB_ORDER_URL = "app/driver/rob/robOrder";

    public static final String ADD_FEEDBACK_URL = "app/feedback/addFeedBackApp";

    public static final String UPDATE_PASSWORD_URL = "app/driver/updatePassword";

    public static final String UPDATE_PHONE_URL = "app/driver/updatePhone";

    public static final String GET_NOTICE_INFO_URL = "app/message/getNoticeInfo";

    public static final String GET_MESSAGE_LIST_URL = "app/message/getMessaList";

    public static final String GET_USER_BAG_MESSAGE_LIST_URL = "app/userBagCar/getMessaList";

    public static final String ARRIVE_ABOUT_URL = "app/driver/arrive/about";

    public static final String START_CHARGING_URL = "app/driver/charg/startcharg";

    public static final String END_CHARGING_URL = "app/driver/end/endcharg";

    public static final String RENEW_END_CHARGING_URL = "app/driver/end/renEndCharg";

    public static final String PULL_PAGE_DATA_URL = "app/homepage/pullPageData";

    public static final String UPDATE_HEAD_URL = "app/driver/updateHead";

    public static final String CONFIRM_COST_URL = "app/driver/confirm/confirmCost";

}
