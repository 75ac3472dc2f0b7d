package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK (a payment service that can't be had here): the command types of
 * its requests and answers.
 */
public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
