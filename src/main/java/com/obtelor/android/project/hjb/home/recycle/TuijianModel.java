/*
 * Data for one recommendation row: name, banner image address, a type that RecycleTuijianAdapter
 * parses as an integer to pick the detail screen, a category, a category name, a tag id, and the
 * sub-items shown in the row's horizontal list.
 */
package com.obtelor.android.project.hjb.home.recycle;

import java.util.List;

public class TuijianModel {
	private String menuName;
	/**
	 * Starts empty, so the banner address is never null unless set to null.
	 */
	private String menu_img_url = "";
	private String menu_type;
	private String menu_category;
	private String menu_tagid;
	
	
	/**
	 * Null until setSubList is called; the nested adapter counts it directly, so it must be set
	 * before the row is bound.
	 */
	private List<TuijianSubModel> subObj;
	private String menu_category_name;
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String tt) {
		menuName=tt;
	}

	public String getMenuImageUrl() {
		return menu_img_url;
	}
	public void setMenuImageUrl(String tt) {
		menu_img_url = tt;
	}

	public String getMenuType() {
		return menu_type;
	}
	public void setMenuType(String tt) {
		menu_type=tt;
	}
	
	public String getMenuCategory() {
		return menu_category;
	}
	public void setMenuCategory(String tt) {
		menu_category = tt;
	}
	public String getMenuCategoryName() {
		return menu_category_name;
	}
	public void setMenuCategoryName(String tt) {
		menu_category_name = tt;
	}
	
	public String getMenuTagId() {
		return menu_tagid;
	}
	public void setMenuTagId(String tt) {
		menu_tagid = tt;
	}
	
	public void setSubList(List<TuijianSubModel> tt) {
		subObj=tt;
	}
	
	public List<TuijianSubModel> getSubList() {
		return subObj;
	}
}
