/*
 * Data for one sub-item in a recommendation row. The id is passed to the detail screens, the name
 * is shown under the image, and the type goes to the wedding host screen.
 */
package com.obtelor.android.project.hjb.home.recycle;

public class TuijianSubModel {
	private String sub_menu_id;
	private String sub_menu_name;
	private String sub_menu_type;
	/**
	 * Starts empty, so getSubMenuImageUrl returns an empty string rather than null until set.
	 */
	private String sub_menu_img_url="";
	
	public String getSubMenuID() {
		return sub_menu_id;
	}
	public void setSubMenuID(String tt) {
		sub_menu_id=tt;
	}

	public String getSubMenuImageUrl() {
		return sub_menu_img_url;
	}
	public void setSubMenuImageUrl(String tt) {
		sub_menu_img_url=tt;
	}
	
	public String getSubMenuName() {
		return sub_menu_name;
	}
	public void setSubMenuName(String tt) {
		sub_menu_name = tt;
	}
	
	
	public String getSubMenuType() {
		return sub_menu_type;
	}
	public void setSubMenuType(String tt) {
		sub_menu_type = tt;
	}
}
