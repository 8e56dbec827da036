/*
 * Holds a menu entry's image URL, id and type as plain strings with getters and setters.
 */
package com.obtelor.android.project.hjb.kingkong;

public class ScrollRecommendModel {
	private String menu_img_url;
	private String menu_id;
    private String menu_type;
    
    /**
     * Only the image URL starts as an empty string; the id and type stay null until they are set.
     */
    public ScrollRecommendModel(){
        this.menu_img_url = "";
    }
    
    public String getMenuID(){
    	return this.menu_id;
    }
    public void setMenuID(String menuId){
    	this.menu_id = menuId;
    }
    public String getMenuImageUrl(){
        return this.menu_img_url;
    }
    public void setMenuImageUrl(String menuImageUrl){
        this.menu_img_url = menuImageUrl;
    }
    public String getMenuType(){
    	return this.menu_type;
    }
    public void setMenuType(String menuType){
    	this.menu_type = menuType;
    }
}
