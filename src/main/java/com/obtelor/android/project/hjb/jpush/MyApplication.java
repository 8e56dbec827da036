/*
 * Runs once at process start. It initializes the JPush SDK and builds both Baidu location service
 * objects with the application context, so they outlive any single activity. Other screens reach
 * the services through these public fields.
 */
package com.obtelor.android.project.hjb.jpush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.service.LocationService;
import com.baidu.location.service.LocationService2;

/**
 * 应用入口：初始化推送，并持有两个定位服务（城市列表用locationService，首页用locationService2）。
 */
public class MyApplication extends Application {
	public LocationService locationService;
	public LocationService2 locationService2;

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		locationService = new LocationService(getApplicationContext());
		locationService2 = new LocationService2(getApplicationContext());
	}
}
