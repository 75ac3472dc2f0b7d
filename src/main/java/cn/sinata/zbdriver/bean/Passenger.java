/*
 * Carpool passenger shown in PassengerListAdapter rows: nickname, phone, number of people taken
 * and pickup address, with getters only.
 */
package cn.sinata.zbdriver.bean;

/**
 * 拼车乘客
 */
public class Passenger {

    private String nickName;
    private String phone;
    private int takeNumber;
    private String startLoc;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getTakeNumber() {
        return takeNumber;
    }

    public String getStartLoc() {
        return startLoc;
    }
}
