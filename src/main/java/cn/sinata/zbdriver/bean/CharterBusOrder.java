/*
 * Charter or charter-by-day order as parsed from JSON, holding ids, car and passenger details,
 * time range, money and a start coordinate. Most members are plain accessors. The others derive
 * display values: getStateStr clamps state into a six-label table, and getCarImg and getHeadUrl
 * pass the stored path through ImageUrlHelper.fullUrl. getCarNameAndNum, getOrderMoneyStr and
 * getCharterBusDayTime build text with the China locale, and getLatLng wraps the start point for
 * the map. Because the image getters transform their value, a getter can return something
 * different from what its setter stored.
 */
package cn.sinata.zbdriver.bean;

import cn.sinata.zbdriver.util.ImageUrlHelper;

import com.amap.api.maps.model.LatLng;
import com.dralalia.xldutils.util.TimeUtils;

import java.util.Locale;

/**
 * 包车、包天订单
 */

public class CharterBusOrder {

    /**
     * carId : 车辆id
     * visible : 0
     * areaCode : 510107
     * bagNumber : 6 几座
     * state : 0 -5(待支付 已取消 待开始 待完成 已完成 已评价)
     * orderNum : 订单编号
     * endTime : 结束时间
     * bagTime : 0
     * id : 3
     * startTime : 开始时间
     * carImg : 车的头像
     * carNum : 车牌号
     * userId : 用户id
     * driverId : 司机id
     * carName : 车的名字
     * userName : 用户名
     * luggageNumber : 2 几大件
     * userDel : 0
     * startLoc : 起点名字
     * orderMoney : 订单金额
     * bagDayNum : 0 包天的天数
     * driverDel : 是否删除订单
     * addTime : 1495019409000 下单时间
     * phone : 乘客的手机号
     * headUrl : 乘客头像
     */
    private int carId;
    private int visible;
    private String areaCode;
    private int bagNumber;
    private int state;
    private String orderNum;
    /**
     * Like startTime, this is a millisecond-style long that getCharterBusDayTime formats with
     * TimeUtils.formatDate.
     */
    private long endTime;
    private long bagTime;
    private int id;
    private long startTime;
    private String carImg;
    private String carNum;
    private int userId;
    private int driverId;
    private String carName;
    private String userName;
    private int luggageNumber;
    private int userDel;
    private String startLoc;
    private double orderMoney;
    private int bagDayNum;
    private int driverDel;
    private long addTime;
    private String phone;
    private String headUrl;
    /**
     * startLon : 经度
     * startLat : 纬度
     */

    private double startLon;
    /**
     * Together with startLon, this is used only through getLatLng and the plain accessors. Both
     * default to 0 when the JSON lacks them.
     */
    private double startLat;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(int bagNumber) {
        this.bagNumber = bagNumber;
    }

    public int getState() {
        return state;
    }

    /**
     * Clamps state into the label range before indexing, so the array lookup cannot throw. For
     * example, -3 shows the pending-payment label (index 0), and 9 shows the evaluated label
     * (index 5). States 0 to 5 map in order: pending payment, cancelled, pending start, pending
     * completion, completed, evaluated.
     */
    public String getStateStr() {
        String[] labels = new String[]{"待支付", "已取消", "待开始", "待完成", "已完成", "已评价"};
        int index = state;
        if (index < 0) {
            index = 0;
        }
        if (index > 5) {
            index = 5;
        }
        return labels[index];
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBagTime() {
        return bagTime;
    }

    public void setBagTime(long bagTime) {
        this.bagTime = bagTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns ImageUrlHelper.fullUrl applied to the stored value, not the raw field.
     */
    public String getCarImg() {
        return ImageUrlHelper.fullUrl(carImg);
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getCarName() {
        return carName;
    }

    /**
     * Treats null parts as empty. For example, carName X with a null carNum gives X(), and both
     * null give ().
     */
    public String getCarNameAndNum() {
        return String.format(Locale.CHINA, "%s(%s)", carName == null ? "" : carName, carNum == null ? "" : carNum);
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLuggageNumber() {
        return luggageNumber;
    }

    public void setLuggageNumber(int luggageNumber) {
        this.luggageNumber = luggageNumber;
    }

    public int getUserDel() {
        return userDel;
    }

    public void setUserDel(int userDel) {
        this.userDel = userDel;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    /**
     * Always shows two decimals with a yuan sign. For example, 12.5 becomes ¥12.50, and 0 becomes
     * ¥0.00.
     */
    public String getOrderMoneyStr() {
        return String.format(Locale.CHINA, "¥%.2f", orderMoney);
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getBagDayNum() {
        return bagDayNum;
    }

    public void setBagDayNum(int bagDayNum) {
        this.bagDayNum = bagDayNum;
    }

    public int getDriverDel() {
        return driverDel;
    }

    public void setDriverDel(int driverDel) {
        this.driverDel = driverDel;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * Builds start—end(N天) from startTime, endTime and bagDayNum. The day count comes from the
     * stored field and is not computed from the two times.
     */
    public String getCharterBusDayTime() {
        return String.format(Locale.CHINA, "%s—%s(%s天)", TimeUtils.formatDate(startTime), TimeUtils.formatDate(endTime), bagDayNum);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Like getCarImg, this passes the stored value through ImageUrlHelper.fullUrl.
     */
    public String getHeadUrl() {
        return ImageUrlHelper.fullUrl(headUrl);
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    /**
     * Creates a new LatLng on each call, latitude first and then longitude. A missing coordinate
     * gives the point (0, 0).
     */
    public LatLng getLatLng() {
        return new LatLng(startLat, startLon);
    }

}
