/*
 * Holds one blessing as a sender name and its text, both set only in the constructor and read
 * through the two getters.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

/**
 * 一条祝福：祝福人和祝福内容
 */
public class TagItem {
	private String name;
	private String content;

	public TagItem(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
