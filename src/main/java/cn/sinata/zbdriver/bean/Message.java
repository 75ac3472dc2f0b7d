/*
 * One entry of the message list, parsed from the server. isRead is an int flag rather than a
 * boolean, despite the getter's name. setRead lets a screen mark a message locally, e.g.
 * setRead(1) after it is opened.
 */
package cn.sinata.zbdriver.bean;

/**
 * 消息
 */
public class Message {

    private String id;
    private String title;
    private String time;
    private String content;
    /** 摘要 */
    private String mark;
    /** 详情页地址 */
    private String url;
    /** 1已读 */
    private int isRead;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }

    public String getUrl() {
        return url;
    }

    public int isRead() {
        return isRead;
    }

    public void setRead(int isRead) {
        this.isRead = isRead;
    }
}
