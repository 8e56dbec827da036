/*
 * SimpleAdapter preset to the item_wedding_area layout. It binds each map's "text" value to the
 * R.id.text view, and the rest of the row stays as the layout defines it.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.obtelor.android.project.hjb.R;

import java.util.List;
import java.util.Map;

/**
 * 地区GridView: 每格显示"text", 选中格的背景由WeddingHostList切换(a6/b6)
 */
public class WeddingAreaSimpleAdapter extends SimpleAdapter {

	public WeddingAreaSimpleAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_wedding_area, new String[] { "text" }, new int[] { R.id.text });
	}
}
