/*
 * Plain holder for an extra service's id, name and price.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

public class ExtraSrvDataModel {
	public String extraSrvID;
	public String extraSrvName;
	public String extraSrvPrice;
}
