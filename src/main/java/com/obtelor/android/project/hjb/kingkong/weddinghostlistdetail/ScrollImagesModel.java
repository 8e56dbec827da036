/*
 * Plain holder pairing an image URL with an album id, both defaulting to empty strings.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

public class ScrollImagesModel {

    private String img_url = "";
    private String tuji_id ="";

    public String getImagesUrl() {
        return img_url;
    }

    public void setImagesUrl(String val) {
        img_url = val;
    }
    
    public String getTujid() {
        return tuji_id;
    }

    public void setTujid(String val) {
        tuji_id = val;
    }
}
