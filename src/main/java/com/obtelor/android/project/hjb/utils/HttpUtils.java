package com.obtelor.android.project.hjb.utils;

public class HttpUtils {

	/**
	 * 同步GET请求，返回响应内容；失败时返回空串。
	 * 请求在子线程执行，本方法等它结束，所以调用方不能在主线程里调用
	 */
	public static String getJsonContext(final String url) {
		final String[] body = new String[1];
		Thread thread = new Thread() {
			@Override
			public void run() {
				body[0] = ApiData.httpGet(url, null);
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return body[0] == null ? "" : body[0];
	}
}
