/*
 * Loads one category's comma-separated search history from SharedPreferences and shows the entries
 * that contain the typed text. mOriginalValues holds everything stored, and mObjects holds what
 * the list currently displays. initSearchHistory reloads and shows all, performFiltering narrows
 * the view, and clear wipes both the stored string and the list. Rows use the platform's simple
 * one-line layout.
 */
package com.obtelor.android.project.hjb.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.hotelnamesearch.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表：读取本类别的历史（"search_history_index"+类别，逗号分隔），按输入过滤。
 */
public class SearchFAdapter extends BaseAdapter {

	private Context mContext;
	private String mHistoryKey;
	private List<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	private List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

	public SearchFAdapter(Context context, int resource, int searchTag) {
		mContext = context;
		mHistoryKey = Search_F.SEARCH_HISTORY + searchTag;
		initSearchHistory();
	}

	/**
	 * 重新读取历史记录
	 */
	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(mHistoryKey, Context.MODE_PRIVATE);
		mOriginalValues.clear();
		for (String s : sp.getString(mHistoryKey, "").split(",")) {
			// Empty pieces from leading, trailing or doubled commas are skipped, so "a,,b" yields
			// two entries.
			if (s.length() > 0) {
				mOriginalValues.add(new SearchAutoData(s));
			}
		}
		// A separate copy, so filtering later never changes mOriginalValues.
		mObjects = new ArrayList<SearchAutoData>(mOriginalValues);
		notifyDataSetChanged();
	}

	/**
	 * 只留下包含输入文字的历史，输入为空时显示全部
	 */
	public void performFiltering(CharSequence prefix) {
		mObjects = new ArrayList<SearchAutoData>();
		for (SearchAutoData data : mOriginalValues) {
			// Only null skips the check. An empty string also keeps everything, since every string
			// contains "".
			if (prefix == null || data.getContent().contains(prefix)) {
				mObjects.add(data);
			}
		}
		notifyDataSetChanged();
	}

	public int getSize() {
		return mObjects.size();
	}

	/**
	 * 清空本类别的历史记录
	 */
	public void clear() {
		// commit writes synchronously before the in-memory lists are cleared.
		mContext.getSharedPreferences(mHistoryKey, Context.MODE_PRIVATE).edit().putString(mHistoryKey, "").commit();
		mOriginalValues.clear();
		mObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mObjects.get(position).getContent());
		return convertView;
	}
}
