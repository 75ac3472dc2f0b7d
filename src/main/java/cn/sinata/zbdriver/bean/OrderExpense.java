/*
 * Settlement breakdown of a ride: order total, start distance and price, mileage, empty-run and
 * duration amounts, night and service fees, plus status and car type codes. The class only stores
 * values and holds no arithmetic, so it neither checks that orderMoney matches the component fees
 * nor computes it from them. It implements Serializable, so every field travels with Java
 * serialization, for example when placed in an Android Intent or Bundle extra.
 */
package cn.sinata.zbdriver.bean;

import java.io.Serializable;

/**
 * 结算信息
 */

public class OrderExpense implements Serializable {


    /**
     * orderMoney : 订单需支付
     * startKm : 起步里程
     * startPrice : 起步价格
     * mileage : 总里程
     * mileageMoney : 里程费
     * emptyKm : 空驶里程
     * emptyMoney : 空驶费
     * duration : 总时长
     * durationMoney : 时长费
     * nightMoney : 夜间费
     * serverMoney : 服务费
     * state : 订单状态
     * errState : 异常状态
     * carType : 车辆类型
     */

    private double orderMoney;
    private double startKm;
    private double startPrice;
    private double mileage;
    private double mileageMoney;
    private double emptyKm;
    private double emptyMoney;
    /**
     * The only whole-number measure here: duration is a long, while the other amounts and
     * distances are doubles.
     */
    private long duration;
    private double durationMoney;
    private double nightMoney;
    private double serverMoney;
    /**
     * state, errState and carType are stored as raw int codes, and no mapping to meanings exists
     * in this class.
     */
    private int state;
    private int errState;
    private int carType;

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public double getStartKm() {
        return startKm;
    }

    public void setStartKm(double startKm) {
        this.startKm = startKm;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(double mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public double getEmptyKm() {
        return emptyKm;
    }

    public void setEmptyKm(double emptyKm) {
        this.emptyKm = emptyKm;
    }

    public double getEmptyMoney() {
        return emptyMoney;
    }

    public void setEmptyMoney(double emptyMoney) {
        this.emptyMoney = emptyMoney;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDurationMoney() {
        return durationMoney;
    }

    public void setDurationMoney(double durationMoney) {
        this.durationMoney = durationMoney;
    }

    public double getNightMoney() {
        return nightMoney;
    }

    public void setNightMoney(double nightMoney) {
        this.nightMoney = nightMoney;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public void setServerMoney(double serverMoney) {
        this.serverMoney = serverMoney;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrState() {
        return errState;
    }

    public void setErrState(int errState) {
        this.errState = errState;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
