/*
 * Shows city names from search results. changeData swaps the backing list and redraws.
 */
package com.obtelor.android.project.hjb.citylist;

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
 * 城市搜索结果列表
 */
public class ResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<City> mCities;

	public ResultListAdapter(Context context, List<City> cities) {
		mContext = context;
		changeData(cities);
	}

	public void changeData(List<City> cities) {
		// A null list becomes an empty one, so getCount never fails. A non-null list is kept by
		// reference, so outside changes show up on the next notifyDataSetChanged.
		mCities = cities == null ? new ArrayList<City>() : cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public City getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New rows are inflated only when nothing can be recycled. The name is rebound every
			// time.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_result_city_name)).setText(getItem(position).getName());
		return convertView;
	}
}
