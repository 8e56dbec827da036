/*
 * Loads comma-joined search history from SharedPreferences and shows the entries that contain the
 * typed text. mAllData holds every stored entry, and mShowData holds the filtered subset the list
 * displays. initSearchHistory reloads and then shows everything, performFiltering narrows the
 * view, and clear erases the stored string and the list.
 */
package com.obtelor.android.project.hjb.commfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.hotelnamesearch.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表:读取 search_history+tag 中以逗号连接的历史,按输入内容过滤
 */
public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private String mHistoryKey;
	private List<SearchAutoData> mAllData = new ArrayList<SearchAutoData>();
	private List<SearchAutoData> mShowData = new ArrayList<SearchAutoData>();

	public SearchAdapter(Context context, int res, int searchTag) {
		mContext = context;
		mHistoryKey = ShowSearchActivity.SEARCH_HISTORY + searchTag;
		initSearchHistory();
	}

	// 重新读取历史记录
	public void initSearchHistory() {
		// The same key names both the preferences file and the entry inside it. A missing entry
		// reads as "".
		String history = mContext.getSharedPreferences(mHistoryKey, Context.MODE_PRIVATE).getString(mHistoryKey, "");
		mAllData.clear();
		for (String s : history.split(",")) {
			// Empty pieces are skipped, so "a,,b" gives two entries and a stored "" gives none.
			if (s.length() > 0) {
				mAllData.add(new SearchAutoData(s));
			}
		}
		performFiltering("");
	}

	// 显示包含输入内容的历史
	public void performFiltering(CharSequence prefix) {
		String key = prefix == null ? "" : prefix.toString();
		mShowData = new ArrayList<SearchAutoData>();
		for (SearchAutoData data : mAllData) {
			// Matches anywhere in the text, not just at the start, so "an" matches "Xian". An
			// empty or null prefix keeps every entry.
			if (data.getContent().contains(key)) {
				mShowData.add(data);
			}
		}
		notifyDataSetChanged();
	}

	public int getSize() {
		return mShowData.size();
	}

	// 清空历史记录
	public void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(mHistoryKey, Context.MODE_PRIVATE);
		// commit writes synchronously, so the stored history is already empty before the list is
		// redrawn.
		sp.edit().putString(mHistoryKey, "").commit();
		mAllData.clear();
		performFiltering("");
	}

	@Override
	public int getCount() {
		return mShowData.size();
	}

	@Override
	public Object getItem(int position) {
		return mShowData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_adapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_search_history)).setText(mShowData.get(position).getContent());
		return convertView;
	}
}
