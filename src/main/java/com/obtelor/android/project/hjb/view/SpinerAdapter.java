/*
 * Supplies rows of strings to a dropdown list, inflating spiner_item_layout, whose root must be a
 * TextView, and coloring the row at mSelectItem differently. SpinerPopWindow reads mObjects and
 * calls refreshData to move the highlight after a click.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;

/**
 * 下拉列表的行，选中的一行文字标红
 */
public class SpinerAdapter extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	/**
	 * Package-visible so SpinerPopWindow can hand the same list back to refreshData.
	 */
	List<String> mObjects;
	/**
	 * Starts at 0, so the first row is highlighted until refreshData sets another index.
	 */
	private int mSelectItem;

	public SpinerAdapter(Context context, List<String> objects) {
		mContext = context;
		mObjects = objects;
	}

	public void refreshData(List<String> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(mObjects.get(position));
		textView.setTextColor(position == mSelectItem ? Color.rgb(255, 118, 102) : Color.rgb(68, 68, 68));
		return convertView;
	}
}
