/*
 * Lists payment options in ChoiceListItemView rows that are built on demand. Each row gets the
 * option's name and price but no id, and the adapter's item id is simply the position.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 支付方式单选列表，行视图为 ChoiceListItemView
 */
public class RadioPayAdapter extends BaseAdapter {
	private Context context;
	private List<PayContentDataModel> list;

	public RadioPayAdapter(Context context, List<PayContentDataModel> list) {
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
		// A null convertView means there is no row to reuse, so a new one is made. A reused row
		// has its name and price overwritten for the new position.
		ChoiceListItemView view = convertView == null ? new ChoiceListItemView(context, null) : (ChoiceListItemView) convertView;
		view.setName(list.get(position).payName);
		view.setPrice(list.get(position).payPrice);
		return view;
	}
}
