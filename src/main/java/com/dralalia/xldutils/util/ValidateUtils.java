/*
 * Checks mobile numbers; matches tests the whole string, so any prefix or spaces fail.
 */
package com.dralalia.xldutils.util;

public class ValidateUtils {

    /**
     * 11位手机号：1开头，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
