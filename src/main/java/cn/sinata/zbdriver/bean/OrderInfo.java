/*
 * Order detail with fare parts, waiting time, rating and comment text, filled by Gson. Many JSON
 * keys differ from the Java names, such as waittime, isComments, ordernum, seemoney and
 * deducmoney, so the @SerializedName values must keep matching the server while the fields
 * themselves can be renamed. getMileage and getStartMileage return the stored number divided by
 * 1000, while their setters store the value unscaled. The class is Serializable, so it can be
 * passed whole between components.
 */
package cn.sinata.zbdriver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单详情数据类
 */

public class OrderInfo implements Serializable {


    /**
     * startKm : 起步里程
     * waitTime : 等待时间
     * isEvaluate : 是否评价
     * orderNum : 订单编号
     * startPrice : 起步价
     * waitmoney : 等待费用
     * mileage : 里程总数
     * serverMoney : 服务费
     * mileageMoney : 里程费
     * otherMoney : 其他费用
     * content : 投诉评价内容
     * deducMoney : 优惠券
     * remark : 备注
     * userId : 用户id
     * score : 评分
     * orderId : 订单id
     */

    @SerializedName("startKm")
    private double startMileage;
    @SerializedName("waittime")
    private long waitTime;
    /**
     * The JSON key isComments fills this int flag. No mapping of its values exists here.
     */
    @SerializedName("isComments")
    private int isEvaluate;
    @SerializedName("ordernum")
    private String orderNum;
    @SerializedName("startPrice")
    private double startMoney;
    @SerializedName("waitmoney")
    private double waitMoney;
    /**
     * This field has no annotation, so the JSON key must be exactly mileage. The same holds for
     * content, remark, userId, score and orderId, and renaming any of them breaks parsing.
     */
    private double mileage;
    @SerializedName("servermoney")
    private double serverMoney;
    @SerializedName("mileageMoney")
    private double mileageMoney;
    @SerializedName("seemoney")
    private double seeMoney;
    @SerializedName("othermoney")
    private double otherMoney;
    private String content;
    @SerializedName("deducmoney")
    private double deducMoney;
    private String remark;
    private String userId;
    private float score;
    private String orderId;


    public double getDeducMoney() {
        return deducMoney;
    }

    public void setDeducMoney(double deducMoney) {
        this.deducMoney = deducMoney;
    }


    /**
     * Scales the stored value down by 1000 on read. For example, a stored 3500 returns 3.5.
     */
    public double getMileage() {
        return mileage / 1000;
    }

    /**
     * Stores the value as given, without scaling. So setMileage(getMileage()) shrinks the field by
     * a factor of 1000, for example from 3500 to 3.5.
     */
    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(double mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }


    public double getSeeMoney() {
        return seeMoney;
    }

    public void setSeeMoney(double seeMoney) {
        this.seeMoney = seeMoney;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public void setServerMoney(double serverMoney) {
        this.serverMoney = serverMoney;
    }

    /**
     * Uses the same division by 1000 as getMileage. For example, a stored 2000 returns 2.0.
     */
    public double getStartMileage() {
        return startMileage / 1000;
    }

    public void setStartMileage(double startMileage) {
        this.startMileage = startMileage;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(double startMoney) {
        this.startMoney = startMoney;
    }

    public double getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(double waitMoney) {
        this.waitMoney = waitMoney;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
