/*
 * Shared executor that turns an HttpRequest into one blocking POST. It URL-encodes the non-null
 * parameters into a form body, applies the request's headers over the form content type, writes
 * the body and returns the whole reply as bytes. Being blocking network I/O, it cannot run on
 * Android's main thread.
 */
package com.amap.api.gesture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends an HttpRequest as a form POST with its headers and returns the reply's body. Parameters
 * without a value are left out.
 */
class HttpExecutor {

	private static final HttpExecutor instance = new HttpExecutor();

	static HttpExecutor getInstance() {
		return instance;
	}

	byte[] execute(HttpRequest request) throws IOException {
		StringBuilder form = new StringBuilder();
		// Parameters keep the map's iteration order, and only values are encoded, in UTF-8. For
		// example, {a="x y", b=null, c="1"} becomes a=x+y&c=1.
		for (Map.Entry<String, String> param : request.getParams().entrySet()) {
			if (param.getValue() != null) {
				form.append(form.length() > 0 ? "&" : "").append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		// openConnection does not connect yet, so timeouts and headers can still be set before the
		// body is written.
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getURL()).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// These are set after the default, so a request header with the same name replaces the
			// form content type.
			for (Map.Entry<String, String> header : request.getRequestHead().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200, including other 2xx codes, is an error, and the body of such a
			// reply is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			// Runs on success and on every exception, releasing the connection either way.
			connection.disconnect();
		}
	}
}
