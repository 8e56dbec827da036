/*
 * Backs a ListView of first-level categories with a list of maps. Each row's label comes from the
 * map's "txt" entry. The row whose index equals the stored selection gets a white background and
 * coral text, and every other row gets light grey with grey text. setSelectItem only stores the
 * index, so the caller must refresh the list to repaint it.
 */
package com.obtelor.android.project.hjb.hotelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 一级分类列表，选中行高亮
 */
public class SearchMainAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int mLayout;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectItem = -1;

	public SearchMainAdapter(Context context, List<Map<String, Object>> data,
			int layout, boolean flag) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mLayout = layout;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(mLayout, parent, false);
		TextView txt = (TextView) convertView;
		// Each map needs a non-null "txt" value, or toString() throws. Non-string values such as
		// numbers are shown through their toString().
		txt.setText(mData.get(position).get("txt").toString());
		if (position == selectItem) {
			txt.setBackgroundColor(Color.WHITE);
			txt.setTextColor(Color.rgb(255, 118, 102));
		} else {
			txt.setBackgroundColor(Color.rgb(240, 240, 240));
			txt.setTextColor(Color.rgb(119, 119, 119));
		}
		return convertView;
	}
}
