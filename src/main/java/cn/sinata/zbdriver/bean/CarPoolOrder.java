/*
 * Carpool trip or order as parsed from JSON, with fields filled by Gson under their own names
 * except carName, which comes from the key model. Besides plain accessors, two getters turn the
 * numeric state into display text: getStateStr gives the trip status, and getActionStr gives the
 * label for the next button action. getTakeTimeStr and getCarImg never return null, because a
 * missing value becomes an empty string. The other string getters can still return null.
 */
package cn.sinata.zbdriver.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 拼车行程/订单
 */

public class CarPoolOrder {
    /**
     * time : 时间戳
     * state : 行程状态(1.待开始 2.出行中 3.待评价 4.已完成  5.异常结束)
     * endLoc : 终点
     * takeTimeStr : 上车时间
     * takeNumber : 需要乘坐人数
     * startLoc : 起点
     * shiftId : 行程id
     * carNum : 车牌号
     * model : 车型
     * carImg : 车图片
     */

    private String time;
    private int state;
    private String endLoc;
    private String takeTimeStr;
    private int takeNumber;
    private String startLoc;
    private String shiftId;
    private String carNum;
    private String carImg;
    /**
     * The JSON key model fills carName. The Java field can be renamed freely, but the key string
     * must match the server.
     */
    @SerializedName("model")
    private String carName;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    /**
     * Returns an empty string instead of null, so callers can set it straight onto a text view.
     */
    public String getTakeTimeStr() {
        return takeTimeStr == null ? "" : takeTimeStr;
    }

    public void setTakeTimeStr(String takeTimeStr) {
        this.takeTimeStr = takeTimeStr;
    }

    public int getTakeNumber() {
        return takeNumber;
    }

    public void setTakeNumber(int takeNumber) {
        this.takeNumber = takeNumber;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarImg() {
        return carImg == null ? "" : carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }


    /**
     * Maps states 1 to 5 to their labels. Any other value, including the int default 0 when the
     * key is absent, falls through to the unknown-status label.
     */
    public String getStateStr() {
        String stateStr = "未知状态";
        if (state == 1) {
            stateStr = "待开始";
        } else if (state == 2) {
            stateStr = "出行中";
        } else if (state == 3) {
            stateStr = "待评价";
        } else if (state == 4) {
            stateStr = "已完成";
        } else if (state == 5) {
            stateStr = "异常结束";
        }
        return stateStr;
    }

    /**
     * Only states 1 and 2 have a trip action, start and end. Every other value, such as 0, 3, 4, 5
     * or an unknown state, gets the delete-order label.
     */
    public String getActionStr() {
        String actionStr;
        if (state == 1) {
            actionStr = "开始行程";
        } else if (state == 2) {
            actionStr = "结束行程";
        } else {
            actionStr = "删除订单";
        }
        return actionStr;
    }
}
