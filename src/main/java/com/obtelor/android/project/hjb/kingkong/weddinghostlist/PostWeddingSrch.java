/*
 * Plain holder for one wedding host search result, read by WeddingPageListViewAdapter to fill a
 * list row.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

public class PostWeddingSrch {
	public String personName;
	public String personBrief;
	public String personPrice;
	/**
	 * May be null or empty; the adapter then clears the row's tag group.
	 */
	public String[] personSkill;
	public String personExperience;
	public String personRegion;
	public String personViews;
	public String personLogoUrl;
	public String hotelID;

	/**
	 * Each flag must hold an integer string, and the adapter shows its badge only for the value 1.
	 */
	public String flagBaoZhenjing; // 1+ ----- 包真镜
	public String flagTuiJian; // 1+  ----- 推荐档期内
	public String flagYouHui; // 1+ ------------- 优惠折扣
	public String flagLiPing; // 1+  ------------- 赠礼品
	public String flagZhiFu; // 1+  --------- 支持预付订金
	public String flagGuangDian; // 1+ -------------- 观点

}
