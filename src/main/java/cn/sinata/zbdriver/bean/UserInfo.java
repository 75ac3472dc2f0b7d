/*
 * Driver profile as parsed from the server; DriverApi returns it from both getDriverInfo and
 * getPersonalExpense. Only getters exist, so every field comes from parsing, with reviews and
 * photos as lists.
 */
package cn.sinata.zbdriver.bean;

import cn.sinata.zbdriver.util.ImageUrlHelper;

import java.util.ArrayList;

/**
 * 司机个人信息
 */
public class UserInfo {

    private String name;
    private String headUrl;
    private String carNum;
    private String carName;
    private String cardNum;
    private double score;
    private double average;
    private int totalCount;
    /**
     * A count here, while HomeInfo keeps its cancel figure as a string.
     */
    private int cancel;
    private String driverAgeStr;
    /**
     * Unlike HomeInfo.roleList, neither list has an initializer, so both are null when the
     * response leaves them out. The getters return the lists themselves.
     */
    private ArrayList<Appraise> commentList;
    private ArrayList<DriverImage> imgList;

    public String getName() {
        return name;
    }

    /**
     * Returns the ImageUrlHelper.fullUrl form, not the raw field.
     */
    public String getHeadUrl() {
        return ImageUrlHelper.fullUrl(headUrl);
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarName() {
        return carName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public double getScore() {
        return score;
    }

    public double getAverage() {
        return average;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCancel() {
        return cancel;
    }

    public String getDriverAgeStr() {
        return driverAgeStr;
    }

    public ArrayList<Appraise> getCommentList() {
        return commentList;
    }

    public ArrayList<DriverImage> getImgList() {
        return imgList;
    }
}
