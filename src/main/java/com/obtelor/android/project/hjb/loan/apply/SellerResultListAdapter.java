/*
 * Shows seller search results as rows holding each SearchItem's name. changeData swaps in a new
 * list and notifies the view, so the rows redraw with the new results.
 */
package com.obtelor.android.project.hjb.loan.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.SearchItem;

import java.util.List;

/**
 * 消费商家搜索结果列表适配器
 */
public class SellerResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchItem> mList;

	public SellerResultListAdapter(Context context, List<SearchItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void changeData(List<SearchItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so changeData(null) clears the rows instead of failing in
		// getCount.
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returning SearchItem, a covariant override, lets getView and callers read the name without a
	 * cast.
	 */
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seller_result, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.seller_name);
		tvName.setText(getItem(position).getName());
		return convertView;
	}
}
