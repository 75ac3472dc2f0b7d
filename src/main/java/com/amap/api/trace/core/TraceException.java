/*
 * Checked exception; getErrorMessage() returns the message passed to the constructor.
 */
package com.amap.api.trace.core;

/**
 * 轨迹纠偏服务拒绝一批轨迹点时抛出。
 */
public class TraceException extends Exception {

	public TraceException(String errorMessage) {
		super(errorMessage);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
