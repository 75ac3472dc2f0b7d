/*
 * Pulls resultStatus out of the raw result string by splitting it on semicolons and ignores every
 * other part.
 */
package cn.sinata.zbdriver.bean;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private static final String RESULT_STATUS = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        for (String param : rawResult.split(";")) {
            if (param.startsWith(RESULT_STATUS)) {
                // Takes the text between "resultStatus={" (14 characters) and the last brace:
                // "resultStatus={9000}" gives "9000". If no part matches, resultStatus stays null.
                // If several match, the last one wins.
                resultStatus = param.substring(RESULT_STATUS.length(), param.lastIndexOf('}'));
            }
        }
    }

    /**
     * 9000 paid, 8000 being confirmed, anything else failed.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
