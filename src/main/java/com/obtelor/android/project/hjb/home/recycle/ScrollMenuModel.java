/*
 * Data for one mid-menu entry: name, image address, type and data address, each behind a getter
 * and setter pair.
 */
package com.obtelor.android.project.hjb.home.recycle;

public class ScrollMenuModel {

	private String menuName;
	/**
	 * Starts empty, so getMenuImageUrl returns an empty string rather than null until set; the
	 * other fields start null.
	 */
	private String menu_img_url="";
	private String menu_type;
	private String menu_data_url;
	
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
		menu_img_url=tt;
	}

	public String getMenuType() {
		return menu_type;
	}
	public void setMenuType(String tt) {
		menu_type=tt;
	}
	
	public String getMenuDataUrl() {
		return menu_data_url;
	}
	public void setMenuDataUrl(String tt) {
		menu_data_url=tt;
	}
}
