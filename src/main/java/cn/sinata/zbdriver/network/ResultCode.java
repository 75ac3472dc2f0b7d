/*
 * Holds string constants for status codes and message types, all compared as text rather than as
 * numbers.
 */
package cn.sinata.zbdriver.network;

public class ResultCode {

    public final static String STATUS_OK = "OK";
    /**
     * 网络心跳包
     */
    public final static String PING = "PING";
    /**
     * 验证码已发送，请查收
     */
    public final static String CODE_1001 = "1001";
    /**
     * 验证码错误，请重新输入
     */
    public final static String CODE_1101 = "1101";
    /**
     * 密码错误，请重新输入
     */
    public final static String CODE_1201 = "1201";

    /**
     * 暂无账号，请注册
     */
    public final static String CODE_1301 = "1301";

    /**
     * 登录信息验证过期，密码错误，验证码错误等
     */
    public final static String CODE_1008 = "1008";

    /**
     * 密码错误
     */
    public final static String CODE_1009 = "1009";
    public final static String CODE_1010 = "1010";

    public final static String DRIVER_LOGIN_TYPE = "DRIVER_LOGIN";
    /**
     * CODE_1009_ALT equals CODE_1009, so a check against either one matches the same reply.
     */
    public final static String CODE_1009_ALT = "1009";
    /**
     * RETRY_CODES is a plain array, so a membership test has to scan it, e.g.
     * Arrays.asList(RETRY_CODES).contains(code).
     */
    public final static String[] RETRY_CODES={"1007","2007","3007","4007"};
}
