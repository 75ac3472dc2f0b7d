/*
 * Login response with getters only: driver id, phone, role, the isForeign flag and servicePhone,
 * exactly as the server sends them.
 */
package cn.sinata.zbdriver.bean;

/**
 * 登录信息
 */
public class LoginInfo {

    private String id;
    private String phone;
    private int role;
    private int isForeign;
    private String servicePhone;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getRole() {
        return role;
    }

    public int getIsForeign() {
        return isForeign;
    }

    public String getServicePhone() {
        return servicePhone;
    }
}
