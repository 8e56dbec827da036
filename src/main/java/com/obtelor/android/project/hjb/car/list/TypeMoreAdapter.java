/*
 * Single-choice text list adapter. The row at selectItem gets orange text on white, and every
 * other row gets grey text on light grey. Callers change the selection with setSelectItem and then
 * call notifyDataSetChanged to repaint the rows.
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

/**
 * 单选文字列表，选中行高亮
 */
public class TypeMoreAdapter extends BaseAdapter {
	private Context mContext;
	private String[] text_list;
	/**
	 * Defaults to 0, so the first row shows as selected until set. A value outside 0..length-1
	 * leaves every row unhighlighted.
	 */
	private int selectItem = 0;

	public TypeMoreAdapter(Context context, String[] text_list) {
		this.mContext = context;
		this.text_list = text_list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return text_list.length;
	}

	@Override
	public Object getItem(int position) {
		return text_list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_more, null);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(text_list[position]);
		// Both branches set text and background colour, so a recycled row never keeps the
		// highlight from the position it showed before.
		if (position == selectItem) {
			text.setTextColor(Color.rgb(255, 118, 102));
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			text.setTextColor(Color.rgb(119, 119, 119));
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
		}
		return convertView;
	}
}
