/*
 * Plain holder for one bookable place of a hotel. Every value is kept as a string, including
 * numeric ones such as desks, orders, has-before and close, which callers parse themselves. The
 * schedule prices and ids are two string arrays. The fields are public and also have get/set
 * pairs, and both paths reach the same value.
 */
package com.obtelor.android.project.hjb.hoteldetail;

public class HotelPlaceModel {
	public String place_id;       //酒店包间id
	public String place_img;      //酒店展示大图
	public String place_img2;  //酒店展示小图第一张
	public String place_img3;  //酒店展示小图第二张
	public String place_img4;  //酒店展示小图第三张
	public String place_img5;  //酒店展示小图第四张
	public String place_name;    //包间名称
	public String place_floor;  //所在楼层
	/**
	 * FootviewAdapter parses this as an int and shows the full label when it is 0, so it must be
	 * an integer string there.
	 */
	public String place_desks; //剩余桌数
	public String place_orders; //预约人数
	public String place_areas;  //面积
	public String place_desks_perface; //单桌承接人数
	public String place_desks_max; //最多允据桌数
	public String place_haslizhu;    //有无礼助
	public String place_ping_mian_tu; //平面图
	/**
	 * The setters store, and the getters return, the array reference itself, so changes a caller
	 * makes to the array show up here.
	 */
	public String[] place_array_hunyan_price; // 档期对应价格合集
    public String[] place_array_hunyan_id;   //档期id合集
    public String place_has_before;        //后台预约数 1为有在单 2为已预定
    /**
     * FootviewAdapter parses this as an int only when desks is not 0, and a value of 1 there marks
     * the place full.
     */
    public String place_close;             //是否关闭酒店档期 
	
	/**
	 * Only the fields up to place_areas start as empty strings. Desks per table, max desks, lizhu,
	 * floor plan, both arrays, has-before and close stay null until set, so code that calls
	 * methods on them needs them set first.
	 */
	public HotelPlaceModel(){
		this.place_id = "";
		this.place_img = "";
		this.place_img2 = "";
		this.place_img3 = "";
		this.place_img4 = "";
		this.place_img5 = "";
		this.place_name = "";
		this.place_floor = "";
		this.place_desks = "";
		this.place_orders = "";
		this.place_areas = "";
	}
	
	public String getPlaceId(){
		return this.place_id;
	}
	public void setPlaceId(String place_id){
		this.place_id = place_id;
	}
	/**
	 * This is the value FootviewAdapter passes to ImageLoadUtil for the row picture.
	 */
	public String getPlaceImage(){
		return this.place_img;
	}
	public void setPlaceImage(String place_img){
		this.place_img = place_img;
	}
	public String getPlaceImage2(){
		return this.place_img2;
	}
	public void setPlaceImage2(String place_img){
		this.place_img2 = place_img;
	}
	public String getPlaceImage3(){
		return this.place_img3;
	}
	public void setPlaceImage3(String place_img){
		this.place_img3 = place_img;
	}
	public String getPlaceImage4(){
		return this.place_img4;
	}
	public void setPlaceImage4(String place_img){
		this.place_img4 = place_img;
	}
	public String getPlaceImage5(){
		return this.place_img5;
	}
	public void setPlaceImage5(String place_img){
		this.place_img5 = place_img;
	}
	
	public String getPlaceName(){
		return this.place_name;
	}
	public void setPlaceName(String place_name){
		this.place_name = place_name;
	}
	
	public String getPlaceFloor(){
		return this.place_floor;
	}
	public void setPlaceFloor(String place_floor){
		this.place_floor = place_floor;
	}
	
	public String getPlaceDesks(){
		return this.place_desks;
	}
	public void setPlaceDesks(String place_desks){
		this.place_desks = place_desks;
	}
	public String getPlaceOrders(){
		return this.place_orders;
	}
	public void setPlaceOrders(String place_orders){
		this.place_orders = place_orders;
	}
	public String getPlaceAreas(){
		return this.place_areas;
	}
	public void setPlaceAreas(String place_areas){
		this.place_areas = place_areas;
	}
	/**
	 * The accessors are named Perfact while the field is place_desks_perface; both names refer to
	 * the same value.
	 */
	public String getPlaceDesksPerfact(){
		return this.place_desks_perface;
	}
	public void setPlaceDesksPerfact(String place_desks_perfact){
		this.place_desks_perface = place_desks_perfact;
	}
	public String getPlaceDesksMax(){
		return this.place_desks_max;
	}
	public void setPlaceDesksMax(String place_desks_max){
		this.place_desks_max = place_desks_max;
	}
	public String getPlaceHasLizhu(){
		return this.place_haslizhu;
	}
	public void setPlaceHasLizhu(String place_haslizhu){
		this.place_haslizhu = place_haslizhu;
	}
	public String getPlacePingMianTu(){
		return this.place_ping_mian_tu;
	}
	public void setPlacePingMianTu(String place_ping_mian_tu){
		this.place_ping_mian_tu = place_ping_mian_tu;
	}
	
	/**
	 * Returns the stored array itself, or null if it was never set.
	 */
	public String[] getArraryHnYanPrice(){
		return this.place_array_hunyan_price;
	}
	public void setArraryHnYanPrice(String[] place_array_hunyan_price){
		this.place_array_hunyan_price = place_array_hunyan_price;
	}
	public String[] getArraryHnYanId(){
		return this.place_array_hunyan_id;
	}
	public void setArraryHnYanId(String[] place_array_hunyan_id){
		this.place_array_hunyan_id = place_array_hunyan_id;
	}
	/**
	 * FootviewAdapter calls equalsIgnoreCase on this value, so it must be non-null there; "1" and
	 * "2" select the two booked labels.
	 */
	public String getPlaceHasBefore(){
		return this.place_has_before;
	}
	public void setPlaceHasBefore(String place_has_before){
		this.place_has_before = place_has_before;
	}
	public String getPlaceClose(){
		return this.place_close;
	}
	public void setPlaceClose(String place_close){
		this.place_close = place_close;
	}
}
