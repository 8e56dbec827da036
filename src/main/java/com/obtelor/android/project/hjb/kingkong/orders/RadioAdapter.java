/*
 * Lists extra services as ChoiceListItemView rows, creating a row only when none is recycled. Each
 * bind writes the service's name, id and price into the row.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 额外服务单选列表，行视图为 ChoiceListItemView
 */
public class RadioAdapter extends BaseAdapter {
	private Context context;
	private List<ExtraSrvDataModel> list;

	public RadioAdapter(Context context, List<ExtraSrvDataModel> list) {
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
		// The cast assumes every recycled row was built here, which holds while this adapter is
		// the list's only row source.
		ChoiceListItemView view = convertView == null ? new ChoiceListItemView(context, null) : (ChoiceListItemView) convertView;
		view.setName(list.get(position).extraSrvName);
		view.setId(list.get(position).extraSrvID);
		view.setPrice(list.get(position).extraSrvPrice);
		return view;
	}
}
