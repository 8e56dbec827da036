/*
 * Lists search suggestions by name. changeData replaces the list and redraws the view.
 */
package com.obtelor.android.project.hjb.commfun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的搜索联想列表
 */
public class SearchReulstlistAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchItem> mList = new ArrayList<SearchItem>();

	public SearchReulstlistAdapter(Context context, List<SearchItem> list) {
		mContext = context;
		changeData(list);
	}

	// null表示清空
	public void changeData(List<SearchItem> list) {
		// The given list is kept by reference, not copied, so getItem returns the caller's own
		// SearchItem objects.
		mList = list == null ? new ArrayList<SearchItem>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SearchItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Each row shows only the item's name. The id stays reachable through
			// getItem(position).getId().
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_reulstlist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_search_item_name)).setText(getItem(position).getName());
		return convertView;
	}
}
