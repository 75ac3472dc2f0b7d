/*
 * One row of the driver's order list, filled by Gson and Serializable for passing along.
 * getStateStr and getActionStr derive the row's status text and button label from state, dState
 * (JSON key dstate) and isCashPay, using different conditions. getActionStr also stores the chosen
 * action code in the action field, which getAction returns, so the code is current only after
 * getActionStr has run for the present field values. getTime formats addTime through
 * TimeUtils.formatDateTime.
 */
package cn.sinata.zbdriver.bean;

import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.util.TimeUtils;

import java.io.Serializable;

/**
 * 订单列表项数据
 */

public class OrderItem implements Serializable {

    private String id;
    private String orderNum;
    private long addTime;
    private int state;
    private String userPhone;
    private double endLat;
    private double endLon;
    private String endLoc;
    private double startLat;
    private double startLon;
    private String startLoc;
    /**
     * The JSON key dstate fills dState. The accessors are named getDState and setDState.
     */
    @SerializedName("dstate")
    private int dState;

    private double orderMoney;

    private int carType;

    private int isCashPay;//是否是现金支付的状态

    private int action;//0:进入行程 1:跳转到支付页面 2:联系客户 3:删除订单

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDState() {
        return dState;
    }

    public void setDState(int dState) {
        this.dState = dState;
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

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getIsCashPay() {
        return isCashPay;
    }

    public void setIsCashPay(int isCashPay) {
        this.isCashPay = isCashPay;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    /**
     * Formats addTime again on each call instead of caching the string.
     */
    public String getTime() {
        return TimeUtils.formatDateTime(addTime);
    }

    /**
     * The cash branch applies only when state is above 1 and isCashPay is 1. A cash order with
     * state 1 goes to the non-cash branch and shows customer unpaid.
     */
    public String getStateStr() {
        String stateStr = "行程进行中";
        // Inside the cash branch, a dState other than 0, -1 or 1 leaves the default in-progress
        // text.
        if (state > 1 && isCashPay == 1) {//是现金支付订单
            switch (dState) {
                case 0://待支付
                case -1://异常结束-待支付
                    stateStr = "司机代付";
                    break;
                // With dState 1, only state 6 or 7 changes the text. For example, state 3 with
                // dState 1 stays in progress.
                case 1:
                    if (state == 6) {
                        stateStr = "待评价";
                    } else if (state == 7) {
                        stateStr = "已评价";
                    }
                    break;
            }

        } else {//不是现金支付订单
            // For non-cash orders, states 1 to 4 each get a label, and state 0, negatives, 5 and
            // above show in progress.
            if (state < 1) {
                stateStr = "行程进行中";
            } else if (state == 1) {
                stateStr = "客户未付款";
            } else if (state == 2) {
                stateStr = "待评价";
            } else if (state == 3) {
                stateStr = "已评价";
            } else if (state == 4) {
                stateStr = "已取消";
            }
        }

        return stateStr;
    }

    /**
     * Sets the action field as a side effect of choosing the label. For cash orders only dState
     * matters, without the state check that getStateStr uses. For example, isCashPay 1, state 1
     * and dState 0 give pay now with action 1, while getStateStr shows customer unpaid.
     */
    public String getActionStr() {
        String actionStr;
        if (isCashPay == 1) {//是现金支付订单
            switch (dState) {
                case 0://待支付
                case -1://异常结束-待支付
                    actionStr = "立即支付";
                    action = 1;
                    break;
                default:
                    actionStr = "删除订单";
                    action = 3;
                    break;
            }

        } else {//不是现金支付订单
            // For non-cash orders: state 1 gives contact customer (2), state below 1 gives enter
            // trip (0), and anything else gives delete (3).
            if (state == 1) {
                actionStr = "联系客户";
                action = 2;
            } else if (state < 1) {
                actionStr = "进入行程";
                action = 0;
            } else {
                actionStr = "删除订单";
                action = 3;
            }
        }

        return actionStr;
    }

    /**
     * Returns the field as last set by setAction or getActionStr. Before either runs it is the
     * parsed JSON value, or 0 if the key is absent.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

}
