package cn.sinata.zbdriver.bean;

/**
 * 支付信息
 */
public class PayInfo {
}
