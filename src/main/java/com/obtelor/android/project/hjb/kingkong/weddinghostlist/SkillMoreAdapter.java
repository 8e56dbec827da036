/*
 * Fills the skill dropdown from a string array. The selected row gets coral text on a light grey
 * background, and the other rows get grey text on white.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

/**
 * 技能下拉列表, 第0项为"不限"; 选中项高亮
 */
public class SkillMoreAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mItems;
	/**
	 * Defaults to 0, so the first entry is highlighted before the user picks anything.
	 * setSelectItem only stores the index, and the list must be redrawn to show the change.
	 */
	private int selectItem = 0;

	public SkillMoreAdapter(Context context, String[] items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	public void setSelectItem(int position) {
		selectItem = position;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_skill_listview, null);
		}
		// The text view is looked up on every bind because the row caches no holder in its tag.
		TextView txtSkill = (TextView) convertView.findViewById(R.id.txt_skill);
		txtSkill.setText(mItems[position]);
		if (position == selectItem) {
			txtSkill.setTextColor(Color.rgb(255, 118, 102));
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
		} else {
			txtSkill.setTextColor(Color.rgb(121, 121, 121));
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
}
