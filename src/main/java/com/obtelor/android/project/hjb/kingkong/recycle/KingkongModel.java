/*
 * Holds one top-level menu row: a name, an image URL, a type string, a tag id, and the sub-items
 * shown in that row's horizontal list. Only the image URL starts non-null, as an empty string; the
 * other fields stay null until set.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import java.util.List;

public class KingkongModel {
    private String menu_img_url = "";
    private String menuName;
    /**
     * RecycleKingKongAdapter parses this as an integer to pick the role icon, so it must be empty
     * or integer text.
     */
    private String menu_type;
    private String menu_tagid;
    private List<KingkongSubModel> subObj;

    public String getMenuName()
    {
        return menuName;
    }

    public void setMenuName(String name)
    {
        this.menuName = name;
    }

    public String getMenuImageUrl()
    {
        return menu_img_url;
    }

    public void setMenuImageUrl(String url)
    {
        menu_img_url = url;
    }

    public String getMenuType()
    {
        return menu_type;
    }

    public void setMenuType(String type)
    {
        menu_type = type;
    }

    public String getMenuTagId()
    {
        return menu_tagid;
    }

    public void setMenuTagId(String tagId)
    {
        menu_tagid = tagId;
    }

    /**
     * Stores the given list by reference, so later changes to that list show up in this model.
     */
    public void setSubList(List<KingkongSubModel> subList)
    {
        subObj = subList;
    }

    public List<KingkongSubModel> getSubList()
    {
        return subObj;
    }
}
