/*
 * Contract for a request: the URL, the form parameters and the extra headers that HttpExecutor
 * sends.
 */
package com.amap.api.gesture;

import java.util.Map;

/**
 * A request to a map service, as HttpExecutor sends it.
 */
abstract class HttpRequest {

	public abstract Map<String, String> getParams();

	public abstract Map<String, String> getRequestHead();

	public abstract String getURL();
}
