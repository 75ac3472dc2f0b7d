/*
 * Unchecked, so it can pass through Rx operators without being declared; the code is fixed at
 * construction.
 */
package com.dralalia.xldutils.network.rx;

/**
 * 带错误码的请求失败，由ResultDataSubscriber交给onFailure(code, message)
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
