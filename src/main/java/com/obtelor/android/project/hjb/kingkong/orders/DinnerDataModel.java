/*
 * Plain holder for a banquet name and its price, both strings.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

public class DinnerDataModel {
	public String dinnerName; // 婚宴名称
	public String dinnerPrice; // 婚宴价格
}
