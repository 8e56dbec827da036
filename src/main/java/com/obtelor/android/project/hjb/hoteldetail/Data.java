/*
 * Static, process-wide cart state: the chosen room id, the cart entries as maps and the cart's
 * total price.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import java.util.ArrayList;
import java.util.HashMap;

public class Data{	
	public static int arrayList_cart_id = 0;  //选中的包间 id
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();  //购物车信息
	public static float Allprice_cart = 0.0f;
}
