/*
 * Holds one financial product row. The name, term and expected return start as "" so they can be
 * compared without null checks.
 */
package com.obtelor.android.project.hjb.financing;

/**
 * 理财产品(名称/期限/收益默认"",适配器直接比较;无详情链接时为null,点击不打开)
 */
public class MyFinanceModel {
	private String name = "";
	private String term = "";
	private String expected_return = "";
	/**
	 * Stays null unless setDetail_url is called.
	 */
	private String detail_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getExpected_return() {
		return expected_return;
	}

	public void setExpected_return(String expected_return) {
		this.expected_return = expected_return;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
}
