package com.obtelor.android.project.hjb;

public class ContentLink
{
	public static final String URL_PATH = "http://www.shop-service.example";
	public static final String URL_SHARE = "http://m.shop-service.example";
	public static final String VERSION = "&api_version=1.0";
}
