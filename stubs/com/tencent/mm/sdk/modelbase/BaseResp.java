package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer (a payment service that can't be had here): errCode 0 is
 * success, -1 an error and -2 cancelled by the user.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
