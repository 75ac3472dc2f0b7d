/*
 * Static log helper: init sets the log tag to the product and version, and each report logs an
 * error with the class and method plus the stack trace.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.util.Log;

/**
 * Logs the navigation core's errors under the signed-in product's name.
 */
class ErrorReporter {

	/**
	 * Tag used until init runs.
	 */
	private static String product = "navi";

	static void init(Context context, AuthParams params) {
		product = params.product + " " + params.version;
	}

	static void reportError(Throwable e, String className, String method) {
		Log.e(product, className + "." + method, e);
	}
}
