/*
 * Data holder for one list entry: string fields, two string arrays, an int count, a float price
 * and a hun_yan_id string, each read and written through a getter and setter pair. The
 * nine-argument constructor fills most fields, and the remaining ones are set afterwards.
 */
package com.obtelor.android.project.hjb.hoteldetail;

public class YanhuitingListBean{
	private String id;
	private String title;
	private String areas;
	private String orders;	
	private String desks;
	private String pingmiantu;
	private String[] arrPrice;
	private String[] arrHunyanId;
	private String desks_max;
	private int count;
	private float price;
	private String hun_yan_id;

	public String getId() {
		return id;
	}
	public void setId(String tt) {
		id = tt;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getAreas() {
		return areas;
	}
	public void setAreas(String tt) {
		areas = tt;
	}
	
	public String getOrders() {
		return orders;
	}
	public void setOrders(String tt) {
		orders = tt;
	}
	
	public String getDesks() {
		return desks;
	}
	public void setDesks(String tt) {
		desks = tt;
	}
	
	public String getPinMianTu() {
		return pingmiantu;
	}
	public void setPinMianTu(String tt) {
		pingmiantu = tt;
	}
	
	public String[] getArraryPrice() {
		return arrPrice;
	}
	/**
	 * Stores the caller's array itself; later changes to that array show through getArraryPrice.
	 */
	public void setArraryPrice(String[] tt) {
		arrPrice = tt;
	}
	
	public String[] getArraryHunyanId() {
		return arrHunyanId;
	}
	/**
	 * Stores the caller's array reference as is, like setArraryPrice.
	 */
	public void setArraryHunyanId(String[] tt) {
		arrHunyanId = tt;
	}
	
	public String getDesksMax() {
		return desks_max;
	}
	public void setDesksMax(String tt) {
		desks_max = tt;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int tt) {
		count = tt;
	}
	
	public float getPrice() {
		return price;
	}
	public void setPrice(float tt) {
		price = tt;
	}
	
	public String get_hun_yan_id() {
		return hun_yan_id;
	}
	public void set_hun_yan_id(String tt) {
		hun_yan_id = tt;
	}

	/**
	 * Sets every field except count, price and hun_yan_id, which keep 0, 0.0f and null until their
	 * setters are called.
	 */
	public YanhuitingListBean(String id ,String title ,String areas ,String orders ,String desks, String pinmiantu, String[] price, String[] hunyanid, String max_desks){
		this.id = id;
		this.title = title;
		this.areas = areas;
		this.orders = orders;
		this.desks = desks;
		this.pingmiantu = pinmiantu;
		this.arrPrice = price; 
		this.arrHunyanId = hunyanid;
		this.desks_max = max_desks;
	}
	/**
	 * Leaves every field at its default: null strings and arrays, zero count and price.
	 */
	public YanhuitingListBean(){}
}
