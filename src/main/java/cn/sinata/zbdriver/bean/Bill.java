/*
 * Holds an account balance and the time of the last bill, and getTimeStr formats lastTime through
 * TimeUtils.formatTime anew on every call, so it always follows the current field value.
 */
package cn.sinata.zbdriver.bean;

import com.dralalia.xldutils.util.TimeUtils;

/**
 * Desc:账单
 */

public class Bill {


    /**
     * balance : 余额
     * lastTime : 上次账单时间
     */

    private double balance;
    private long lastTime;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }


    public String getTimeStr() {
        return TimeUtils.formatTime(lastTime);
    }
}
