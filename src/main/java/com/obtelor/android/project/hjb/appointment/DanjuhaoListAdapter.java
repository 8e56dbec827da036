/*
 * List adapter for the receipt numbers on the rebate coupon details screen. Each row inflates
 * item_danjuhao once and shows the row map's "danju_hao" string.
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
 * 返利券详情中的单据号列表适配器
 */
public class DanjuhaoListAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;

	public DanjuhaoListAdapter(Context context, List<HashMap<String, String>> list) {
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
		if (convertView == null) {
			// The row is inflated only when there is nothing to recycle; otherwise the old view is
			// reused and its text overwritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_danjuhao, null);
		}
		TextView tvDanjuhao = (TextView) convertView.findViewById(R.id.danju_hao);
		// If the map has no "danju_hao" key, setText receives null.
		tvDanjuhao.setText(list.get(position).get("danju_hao"));
		return convertView;
	}
}
