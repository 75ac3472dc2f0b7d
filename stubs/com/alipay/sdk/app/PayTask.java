package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (a payment service that can't be had here). pay blocks
 * as the real one does and answers "resultStatus={CODE};memo={...};result={...}": 6001 (cancelled
 * by the user) unless a test has called {@link #answerPaid(boolean)}, then 9000 with the order.
 */
public class PayTask {
    private static boolean paid;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later payments are answered as paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** For tests only: the order info of the last payment asked for. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Unlike the SDK's pay, this opens no payment screen and ignores the activity and
     * isShowPayLoading.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
