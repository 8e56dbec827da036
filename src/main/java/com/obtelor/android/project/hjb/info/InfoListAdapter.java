/*
 * Binds message maps to list rows. Each row shows a "[category] title" line, the time, a subtitle
 * and the database id, and shows its checkbox only when the adapter was built for edit mode.
 * Checked states live in a static map keyed by row position. The constructor fills that map with
 * false, and getIsSelected hands out the live map, so the owning screen flips entries there and
 * then refreshes the list.
 */
package com.obtelor.android.project.hjb.info;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息列表,编辑状态下显示选择框
 */
public class InfoListAdapter extends BaseAdapter {
	// 各条目的选中状态
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context mContext;
	private List<HashMap<String, String>> mList;
	private Boolean mShowCheckBox;

	public InfoListAdapter(Context context, List<HashMap<String, String>> list, Boolean showCheckBox) {
		mContext = context;
		mList = list;
		mShowCheckBox = showCheckBox;
		// Each construction replaces the shared static map, so only the newest adapter's rows are
		// tracked, and every row starts unchecked.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_list, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_info_select);
			holder.tvDBId = (TextView) convertView.findViewById(R.id.tv_info_db_id);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_info_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_info_time);
			holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_info_sub_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = mList.get(position);
		holder.cb.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
		// Boolean.TRUE.equals treats a position with no entry (null) as unchecked instead of
		// failing on unboxing.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		holder.tvDBId.setText(item.get("msg_db_id"));
		// Category "Notice" and title "Welcome" give "[Notice] Welcome", and a missing key prints
		// as "null". For the color that follows, only the exact string "1" counts as read.
		holder.tvTitle.setText("[" + item.get("msg_category") + "] " + item.get("msg_title"));
		// 未读为深色,已读为灰色
		holder.tvTitle.setTextColor("1".equals(item.get("msg_flag_readed")) ? Color.parseColor("#999999") : Color.parseColor("#333333"));
		holder.tvTime.setText(item.get("msg_time"));
		holder.tvSubTitle.setText(item.get("msg_sub_title"));
		return convertView;
	}

	/**
	 * Caches one row's child views in the row tag, so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		public CheckBox cb;
		public TextView tvDBId;
		TextView tvTitle;
		TextView tvTime;
		TextView tvSubTitle;
	}
}
