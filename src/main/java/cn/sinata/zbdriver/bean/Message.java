package cn.sinata.zbdriver.bean;

/**
 * 消息
 */
public class Message {
}
