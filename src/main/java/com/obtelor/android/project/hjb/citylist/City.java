/*
 * Immutable city record set once through the constructor, holding its id, name, index pinyin,
 * sign-up URL and sign-up phone number and exposing them only through getters.
 */
package com.obtelor.android.project.hjb.citylist;

/**
 * 城市：id、名称、拼音（索引字母）、报名链接和报名电话
 */
public class City {

	private String cityId;
	private String name;
	private String pinyin;
	private String baoMingUrl;
	private String baoMingTel;

	public City(String cityId, String name, String pinyin, String baoMingUrl, String baoMingTel) {
		this.cityId = cityId;
		this.name = name;
		this.pinyin = pinyin;
		this.baoMingUrl = baoMingUrl;
		this.baoMingTel = baoMingTel;
	}

	public String getCityId() {
		return cityId;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getBaoMingUrl() {
		return baoMingUrl;
	}

	public String getBaoMingTel() {
		return baoMingTel;
	}
}
