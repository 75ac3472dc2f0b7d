/*
 * Small string checks and an ID-number mask.
 */
package com.dralalia.xldutils.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 身份证号只显示前4位和后4位，中间为*，如5101**********1234
     */
    public static String maskIdCard(String idCard) {
        if (isEmpty(idCard) || idCard.length() <= 8) {
            // Null becomes an empty string. Eight or fewer characters are returned unmasked,
            // because nothing would remain between the kept ends.
            return idCard == null ? "" : idCard;
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 4));
        // For an 18-character number this appends 10 asterisks, covering indexes 4 through 13.
        for (int i = 4; i < idCard.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
