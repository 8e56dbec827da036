/*
 * Holds the four text fields of one entry parsed by InspectorActivity: name, sj_name, img, and the
 * wap address opened on tap. Fields that were empty in the reply are never set and stay null.
 */
package com.obtelor.android.project.hjb.marrycommunity;

public class TanDianModel {

    private String name;
    private String sj_name;
    private String img;
    private String wap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSj_name() {
        return sj_name;
    }

    public void setSj_name(String sj_name) {
        this.sj_name = sj_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWap() {
        return wap;
    }

    public void setWap(String wap) {
        this.wap = wap;
    }
}
