/*
 * Plain holder for a payment item's name and price as strings.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

public class PayContentDataModel {
	public String payName;
	public String payPrice;
}
