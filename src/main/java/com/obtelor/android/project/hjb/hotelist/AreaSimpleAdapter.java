/*
 * Shows each area map's "text" value in a grid cell using the item_area_simple layout.
 */
package com.obtelor.android.project.hjb.hotelist;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.obtelor.android.project.hjb.R;

import java.util.List;
import java.util.Map;

/**
 * 区域格子：每格显示 map 的 "text"（"area_id" 由点击处理读取）
 */
public class AreaSimpleAdapter extends SimpleAdapter {

	public AreaSimpleAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_area_simple, new String[] { "text" },
				new int[] { R.id.text });
	}
}
