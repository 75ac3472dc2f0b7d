package cn.sinata.zbdriver.bean;

/**
 * 首页信息
 */
public class HomeInfo {
}
