/*
 * Builds the canonical parameter string that RequestUtil.getScode hashes.
 */
package com.amap.api.gesture;

import java.util.Map;
import java.util.TreeMap;

/**
 * The text a request's signature covers.
 */
class ParamSigner {

	/**
	 * The parameters as key=value joined with "&", in key order.
	 */
	static String joinParams(Map<String, String> params) {
		StringBuilder joined = new StringBuilder();
		// The TreeMap sorts keys in natural String order, so the same parameters always give the
		// same string; values are not encoded, and a null value is appended as "null". Example:
		// {b=2, a=1} gives a=1&b=2.
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			joined.append(joined.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
		}
		return joined.toString();
	}
}
