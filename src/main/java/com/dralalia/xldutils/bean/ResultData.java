/*
 * Callers only read it, through getters with no setters; ResultDataSubscriber branches on
 * getResult_code() and passes message and data on.
 */
package com.dralalia.xldutils.bean;

/**
 * 接口返回的统一结构：result_code为0表示成功，message为提示，data为数据
 */
public class ResultData<T> {
    private int result_code;
    private String message;
    private T data;

    public int getResult_code() {
        return result_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
