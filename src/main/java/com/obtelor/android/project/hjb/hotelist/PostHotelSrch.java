package com.obtelor.android.project.hjb.hotelist;

/**
 * Data for one row of the hotel list.
 */
public class PostHotelSrch {
	public String hotelID;
	public String hotelName;
	public String hotelLogoUrl;
	public String hotelPrice;
	public String hotelDeskNums;
	public String hotelStarLevel;
	public String hotelCateName;
	public String hotelAreaName;

	// "0"/"1", parsed with Integer.parseInt by the adapter
	public String flagTuiJian; // 推荐
	public String flagYouHui; // 优惠
	public String flagLiPing; // 礼品
	public String flagZhiFu; // 支付
}
