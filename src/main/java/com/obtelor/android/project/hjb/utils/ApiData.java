/*
 * Blocking GET helper: sends the optional Cookie header with 60-second connect and read timeouts.
 * It returns the whole body, or null for any non-200 status or I/O error.
 */
package com.obtelor.android.project.hjb.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiData {

	/**
	 * 同步GET请求（在子线程中调用），带上Cookie头，返回响应内容；失败时返回null
	 */
	public static String httpGet(String url, String cookie) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			try {
				// Returning here still runs the finally block, so the connection is released on
				// every path.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int len; (len = in.read(buf)) != -1;) {
					out.write(buf, 0, len);
				}
				in.close();
				// The body is decoded as UTF-8 whatever charset the server declares.
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
