/*
 * Holds one city's id, its open-marriage-loan flag and its sign-up address as plain strings.
 */
package com.obtelor.android.project.hjb.home;

/**
 * 城市是否开通婚嫁贷，及其报名地址。
 */
public class CityLoanModel {
	private String cityId;
	private String openMarriageLoan;
	private String baoMingUrl;

	public CityLoanModel(String cityId, String openMarriageLoan, String baoMingUrl) {
		this.cityId = cityId;
		this.openMarriageLoan = openMarriageLoan;
		this.baoMingUrl = baoMingUrl;
	}

	public String getCityId() {
		return cityId;
	}

	public String getOpenMarriageLoan() {
		return openMarriageLoan;
	}

	public String getBaoMingUrl() {
		return baoMingUrl;
	}
}
