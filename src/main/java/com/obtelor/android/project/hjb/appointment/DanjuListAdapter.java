/*
 * List adapter for the receipt images on the rebate coupon details screen. Each row inflates
 * item_danju once and then loads the picture from the row map's "danju_icon_url" into it on every
 * bind.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 返利券详情中的单据图片列表适配器
 */
public class DanjuListAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;

	public DanjuListAdapter(Context context, List<HashMap<String, String>> list) {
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
		// Recycled rows are kept, but there is no holder, so the image view is looked up again
		// below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_danju, null);
		}
		ImageView ivDanju = (ImageView) convertView.findViewById(R.id.danju_img);
		// The load runs on every bind, so a recycled row is given the picture for its new
		// position.
		new ImageLoadUtil(context, list.get(position).get("danju_icon_url"), ivDanju).LoadImage();
		return convertView;
	}
}
