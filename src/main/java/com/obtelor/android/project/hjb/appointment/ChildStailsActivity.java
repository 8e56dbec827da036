/*
 * List adapter for the banquet halls on the booking details screen. Each row is a HashMap of
 * strings, showing name, floor, price per table, table count and a status text. Rows use the
 * ViewHolder pattern so recycled rows skip the view lookups and only get new text.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.HashMap;
import java.util.List;

/**
 * 预定详情中的宴会厅列表适配器
 */
public class ChildStailsActivity extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list by reference, so it must not be replaced without
	 * constructing a new adapter.
	 */
	private List<HashMap<String, String>> list;

	public ChildStailsActivity(Context context, List<HashMap<String, String>> list) {
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			// The null parent means the row root's layout_* attributes in the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.yuding_details_child, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.yht_name);
			holder.tv_floor = (TextView) convertView.findViewById(R.id.yht_floor);
			holder.tv_price = (TextView) convertView.findViewById(R.id.yht_price);
			holder.tv_zhuoshu = (TextView) convertView.findViewById(R.id.yht_zhuoshu);
			holder.tv_status = (TextView) convertView.findViewById(R.id.yht_status);
			// Storing the holder in the tag is what makes the else branch below valid for any
			// recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tv_name.setText(map.get("yht_name"));
		// The keys differ from the review adapter: here "floor", "price", "zhuoshu" and
		// "status_format", while only the name keeps the yht_ prefix.
		holder.tv_floor.setText(map.get("floor"));
		// With price "2000" and zhuoshu "8" this shows "¥2000/桌" and "x 8桌". A missing key appears
		// as "null" inside the text.
		holder.tv_price.setText("¥" + map.get("price") + "/桌");
		holder.tv_zhuoshu.setText("x " + map.get("zhuoshu") + "桌");
		holder.tv_status.setText(map.get("status_format"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_floor, tv_price, tv_zhuoshu, tv_status;
	}
}
