/*
 * Server base address (overridable through the hjb.server system property), share base address,
 * and an API-version suffix appended to request URLs.
 */
package com.obtelor.android.project.hjb;

public class ContentLink
{
	// 后台地址：系统属性 hjb.server 可改指（测试与启动指向本机的后台替身）
	public static final String URL_PATH = System.getProperty("hjb.server", "http://www.shop-service.example");
	public static final String URL_SHARE = "http://m.shop-service.example";
	public static final String VERSION = "&api_version=1.0";
}
