/*
 * Holds one suggestion returned by a search, pairing the shown name with its id.
 */
package com.obtelor.android.project.hjb.commfun;

/**
 * 搜索联想的一条结果(名称与id)
 */
public class SearchItem {
	private String name;
	private String id;

	public SearchItem(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
