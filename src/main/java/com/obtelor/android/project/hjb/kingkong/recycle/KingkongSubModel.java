/*
 * Holds one sub-item shown in a row's horizontal list: its name, image URL, id and type. Only the
 * image URL defaults to an empty string.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

public class KingkongSubModel {

    private String sub_menu_img_url = "";
    private String sub_menu_name;
    /**
     * The id and type are read when the sub-item is tapped and sent to the detail screen as the
     * "HotelID" and "RoleType" extras.
     */
    private String sub_menu_id;
    private String sub_menu_type;

    public String getSubMenuID() { return sub_menu_id;}
    public void setSubMenuID(String id) { this.sub_menu_id = id;}

    public String getSubMenuImageUrl()
    {
        return sub_menu_img_url;
    }

    public void setSubMenuImageUrl(String url)
    {
        sub_menu_img_url = url;
    }

    public String getSubMenuName()
    {
        return sub_menu_name;
    }

    public void setSubMenuName(String name)
    {
        sub_menu_name = name;
    }

    public String getSubMenuType()
    {
        return sub_menu_type;
    }

    public void setSubMenuType(String type)
    {
        sub_menu_type = type;
    }



}
