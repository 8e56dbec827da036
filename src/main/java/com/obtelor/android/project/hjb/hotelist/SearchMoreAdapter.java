/*
 * Shows second-level category names from a string array in recycled TextView rows. Only the text
 * of the row at the selected index turns coral and the rest stay grey. Unlike the first-level
 * list, it never touches the row background.
 */
package com.obtelor.android.project.hjb.hotelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 二级分类列表，选中行高亮
 */
public class SearchMoreAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mData;
	private int mLayout;
	/**
	 * Starts at -1, so nothing is highlighted until setSelectItem is called. The list must then be
	 * redrawn to show the change.
	 */
	private int selectItem = -1;

	public SearchMoreAdapter(Context context, String[] data, int layout) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mLayout = layout;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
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
		txt.setText(mData[position]);
		txt.setTextColor(position == selectItem ? Color.rgb(255, 118, 102)
				: Color.rgb(119, 119, 119));
		return convertView;
	}
}
