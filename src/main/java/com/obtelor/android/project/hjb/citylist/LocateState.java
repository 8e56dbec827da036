/*
 * Integer codes for the three states of a location lookup: locating, failed and succeeded.
 */
package com.obtelor.android.project.hjb.citylist;

public class LocateState {
	public static final int LOCATING = 111;
	public static final int FAILED = 666;
	public static final int SUCCESS = 888;
}
