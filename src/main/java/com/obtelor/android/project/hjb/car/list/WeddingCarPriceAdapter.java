/*
 * Adapter for a filter grid whose cells are maps, showing the value under textKey as each cell's
 * label. Cell 0 is always drawn highlighted, with background a6 and orange text, and every other
 * cell is drawn plain with b6 and grey text. It keeps no selection state, so redrawing always
 * restores that look.
 */
package com.obtelor.android.project.hjb.car.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;
import java.util.Map;

/**
 * 价格筛选格子，第0项"不限"默认选中（重置时 notifyDataSetChanged 恢复默认）
 */
public class WeddingCarPriceAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> list;
	/**
	 * Protected so subclasses can point the labels at another key, as WeddingCarNumsAdapter does.
	 */
	protected String textKey = "price_text";

	public WeddingCarPriceAdapter(Context context, List<Map<String, Object>> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wedding_car_filter, null);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		// Each map must hold a non-null value under textKey; otherwise toString throws a
		// NullPointerException.
		text.setText(list.get(position).get(textKey).toString());
		// Highlighting depends only on position 0. Each redraw gives cell 0 the a6 background and
		// orange text, and gives all other cells b6 and grey.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.a6);
			text.setTextColor(Color.rgb(255, 118, 102));
		} else {
			convertView.setBackgroundResource(R.drawable.b6);
			text.setTextColor(Color.rgb(121, 121, 121));
		}
		return convertView;
	}
}
