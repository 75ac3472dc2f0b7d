/*
 * Read-only passenger review with no setters, so its fields are filled only reflectively, as by
 * JSON parsing.
 */
package cn.sinata.zbdriver.bean;

/**
 * 乘客评价
 */
public class Appraise {

    private String content;
    private float score;
    private String timeStr;

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
