/*
 * Reuses WeddingCarPriceAdapter's filter cells, but reads each cell's label from the key
 * "carnums_text" instead of "price_text".
 */
package com.obtelor.android.project.hjb.car.list;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 车辆数筛选格子，同价格格子
 */
public class WeddingCarNumsAdapter extends WeddingCarPriceAdapter {
	public WeddingCarNumsAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
		// This assignment runs after the super constructor, but getView reads textKey only when
		// drawing, so every cell uses the new key.
		textKey = "carnums_text";
	}
}
