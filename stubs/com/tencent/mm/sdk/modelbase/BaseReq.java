package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request (a payment service that can't be had here).
 */
public abstract class BaseReq {
    public abstract int getType();

    public abstract boolean checkArgs();
}
