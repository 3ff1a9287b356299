/*
 * Sends name/value pairs as a form-encoded POST over HttpURLConnection and reads the whole answer
 * body as UTF-8 text. The body is built before the connection opens, and the connection is
 * released on every path.
 */
package com.fennetia.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form parameters to the API server and gives back the answer's body.
 */
public class BaseRequest {
	/**
	 * Applied separately to connecting and to each read, so a slow answer can take longer than 15
	 * seconds in all.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * POSTs the pairs form-encoded in UTF-8. A failed connection or an answer other than 200
	 * throws IOException.
	 */
	public String postRequest(List<NameValuePair> params, String url) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs are joined with '&' and encoded by URLEncoder, which writes a space as '+'. For
		// example, (a, "x y") and (b, null) give "a=x+y&b=".
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value still sends its name, followed by an empty value.
			if (pair.getValue() != null) {
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 throws before the body is read, so callers never receive
			// an error page as a result.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// Decodes the body as UTF-8 whatever charset the server declares.
			return result.toString("UTF-8");
		} finally {
			// Runs after a return and after any throw.
			conn.disconnect();
		}
	}
}
