/*
 * Plain getter and setter holder for one scrolling-menu entry: its name, image URL, type and data
 * URL.
 */
package com.obtelor.android.project.hjb;

public class ScrollMenuModel {
	private String menuName;
	/**
	 * The image URL starts as an empty string, while the other three fields start as null.
	 */
	private String menu_img_url = "";
	private String menu_type;
	private String menu_data_url;
	
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String name) {
		this.menuName = name;
	}
	public String getMenuImageUrl() {
		return menu_img_url;
	}
	public void setMenuImageUrl(String imageUrl) {
		this.menu_img_url = imageUrl;
	}
	public String getMenuType() {
		return menu_type;
	}
	public void setMenuType(String type) {
		this.menu_type = type;
	}
	public String getMenuDataUrl() {
		return menu_data_url;
	}
	public void setMenuDataUrl(String dataUrl) {
		this.menu_data_url = dataUrl;
	}
}
