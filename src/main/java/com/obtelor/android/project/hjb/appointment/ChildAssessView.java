/*
 * List adapter for the banquet halls on the review screen. Each row is a HashMap of strings read
 * by fixed keys, showing a picture, name, price per table and table count. Rows use the ViewHolder
 * pattern, so a recycled row reuses its looked-up views and only gets its data rewritten.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 评价界面中的宴会厅列表适配器
 */
public class ChildAssessView extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list rather than a copy, so changes by the caller appear
	 * after notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> list;

	public ChildAssessView(Context context, List<HashMap<String, String>> list) {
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
			// Inflating with a null parent drops the root's layout_* attributes from the XML; the
			// ListView then applies its own defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.yuding_assess_child_layout, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.yht_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.yht_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.yht_price);
			holder.tv_zhuoshu = (TextView) convertView.findViewById(R.id.yht_zhuoshu);
			// The holder saved in the tag is what lets the else branch skip the four findViewById
			// lookups on reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		// The image load starts on every bind, including recycled rows, so the row shows the
		// picture for its current position.
		new ImageLoadUtil(context, map.get("yht_tuji1"), holder.iv_img).LoadImage();
		holder.tv_name.setText(map.get("yht_name"));
		// Price and count are joined as text: price "3000" and count "10" give "¥3000/桌" and "x
		// 10桌". A missing key is concatenated as the word "null".
		holder.tv_price.setText("¥" + map.get("yht_price") + "/桌");
		holder.tv_zhuoshu.setText("x " + map.get("yht_zhuoshu") + "桌");
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_img;
		TextView tv_name, tv_price, tv_zhuoshu;
	}
}
