/*
 * One merchant row parsed from a response's items; all seven fields hold display strings.
 */
package com.obtelor.android.project.hjb.discount;

public class PostFanliSrch {

	public String fanliID;
	public String fanliName;
	public String fanliLogoUrl;
	public String fanliDiscount;
	public String fanliStarLevel;
	public String fanliAreaName;
	public String fanliOrderNums;
}
