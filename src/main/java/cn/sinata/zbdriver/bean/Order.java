package cn.sinata.zbdriver.bean;

/**
 * 订单
 */
public class Order {
}
