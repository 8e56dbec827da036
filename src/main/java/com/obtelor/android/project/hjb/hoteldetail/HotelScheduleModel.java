/*
 * String-only holder for one schedule's upper and lower order counts and a status code. All three
 * start empty, so the getters return null only after a setter is given null.
 */
package com.obtelor.android.project.hjb.hoteldetail;

public class HotelScheduleModel {
	public String place_main_orders; //档期上单数
	public String place_second_orders; //档期下单数
	/**
	 * Kept as text; any numeric meaning is left to the callers.
	 */
	public String dangqi_status; //档期状态码
	
	public HotelScheduleModel(){
		this.place_main_orders = "";
		this.place_second_orders = "";
		this.dangqi_status = "";
	}
	
	public String getMainPlaceOrders(){
		return this.place_main_orders;
	}
	public void setMainPlaceOrders(String place_main_orders){
		this.place_main_orders = place_main_orders;
	}
	
	public String getSecondPlaceOrders(){
		return this.place_second_orders;
	}
	public void setSecondPlaceOrders(String place_second_orders){
		this.place_second_orders = place_second_orders;
	}
	
	public String getDangQiStatus(){
		return this.dangqi_status;
	}
	public void setDangQiStatus(String dangqi_status){
		this.dangqi_status = dangqi_status;
	}
}
