/*
 * Plain value holder for one live stream entry as parsed from the server's JSON, with every field
 * kept as a string and one getter and setter per field. It implements Serializable with a fixed
 * serialVersionUID, which the runtime compares when reading a serialized instance back.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import java.io.Serializable;

public class LiveModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String theme;
	private String wedding_place;
	private String img;
	private String view_access;
	private String view_pwd;
	private String live_date;
	private String view_total;
	private String type;
	private String status;
	
	/**
	 * Parameter order puts view_access before view_pwd and ends with the status string; callers
	 * must pass arguments in that order, since every parameter is a String and a swap still
	 * compiles.
	 */
	public LiveModel(String id, String theme, String wedding_place,
			String img, String view_access, String view_pwd, String live_date,
			String view_total, String type, String statusString) {
		super();
		this.id = id;
		this.theme = theme;
		this.wedding_place = wedding_place;
		this.img = img;
		this.view_access = view_access;
		this.view_pwd = view_pwd;
		this.live_date = live_date;
		this.view_total = view_total;
		this.type = type;
		// Status is assigned through its setter, while the other fields are assigned directly.
		setStatus(statusString);
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getWedding_place() {
		return wedding_place;
	}
	public void setWedding_place(String wedding_place) {
		this.wedding_place = wedding_place;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getView_access() {
		return view_access;
	}
	public void setView_access(String view_access) {
		this.view_access = view_access;
	}
	public String getView_pwd() {
		return view_pwd;
	}
	public void setView_pwd(String view_pwd) {
		this.view_pwd = view_pwd;
	}
	public String getLive_date() {
		return live_date;
	}
	public void setLive_date(String live_date) {
		this.live_date = live_date;
	}
	public String getView_total() {
		return view_total;
	}
	public void setView_total(String view_total) {
		this.view_total = view_total;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
