package cn.sinata.zbdriver.bean;

/**
 * 拼车乘客
 */
public class Passenger {
}
