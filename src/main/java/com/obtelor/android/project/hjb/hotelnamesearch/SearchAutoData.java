/*
 * Holds the text of one search-history entry, fixed when the entry is built.
 */
package com.obtelor.android.project.hjb.hotelnamesearch;

/**
 * 一条搜索历史
 */
public class SearchAutoData {
	private String content;

	public SearchAutoData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
