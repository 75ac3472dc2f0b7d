package cn.sinata.zbdriver.bean;

/**
 * 司机实体类
 */

public class Driver {
}
