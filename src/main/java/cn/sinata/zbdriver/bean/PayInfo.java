/*
 * One response type covers both pay channels, so the fields of the channel not requested stay null
 * when the response leaves them out.
 */
package cn.sinata.zbdriver.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付信息
 */
public class PayInfo {
    /**
     * Alipay: the signed order string handed to the pay task.
     */
    private String orderInfo;
    /**
     * WeChat: the signed parameters of the pay request.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is "package", a reserved word in Java, so it is mapped onto packageValue by
     * name. Without the annotation, Gson would look for a key "packageValue".
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
