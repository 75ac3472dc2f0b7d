package cn.sinata.zbdriver.bean;

/**
 * 司机个人信息
 */
public class UserInfo {
}
