/*
 * Base for list adapters that show only the first three rows until the footer is tapped.
 * Subclasses supply getView. setAdapterData and changeShow both go through refresh, which updates
 * the footer text and resizes the ListView to the total height of its rows.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.ArrayList;

/**
 * 收起时只显示前几行，底部 footer 点击展开全部或收起；
 * 列表放在 ScrollView 中，每次刷新按各行高度设定列表高度
 */
public abstract class BaseFootviewAdapter<T> extends BaseAdapter {

	private static final int SHRINK_NUMS = 3; // 收起时显示的行数

	protected LayoutInflater inflater;
	private ListView mListView;
	private TextView txtFoot;
	private ArrayList<T> mData = new ArrayList<T>();
	public boolean shrink = true; // true 为收起

	public BaseFootviewAdapter(Context context, ListView listView) {
		inflater = LayoutInflater.from(context);
		mListView = listView;
		View footView = inflater.inflate(R.layout.base_footview_foot, listView, false);
		txtFoot = (TextView) footView.findViewById(R.id.txt_foot);
		txtFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeShow();
			}
		});
		// Added in the constructor, so the footer is in place before the ListView's adapter is
		// set. With false, the footer is not selectable as a list item.
		listView.addFooterView(footView, null, false);
	}

	public void setAdapterData(ArrayList<T> data) {
		mData = data;
		refresh();
	}

	// 展开与收起切换
	public void changeShow() {
		shrink = !shrink;
		refresh();
	}

	private void refresh() {
		txtFoot.setVisibility(mData.size() > SHRINK_NUMS ? View.VISIBLE : View.GONE);
		// With 5 rows collapsed, the list shows 3 and the footer reads "展开全部 (5)". With 3 or fewer
		// rows, the footer is hidden.
		txtFoot.setText(shrink ? "展开全部 (" + mData.size() + ")" : "收起");
		notifyDataSetChanged();

		ListAdapter adapter = mListView.getAdapter();
		// Before the ListView has an adapter the height is left unchanged, so data set earlier is
		// resized only on the next refresh.
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// getAdapter returns the ListView's own adapter, which includes the footer row, so the
			// footer's height is counted too.
			View item = adapter.getView(i, null, mListView);
			// measure(0, 0) measures with unspecified size, giving each row its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight() + mListView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = height;
		mListView.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		return shrink ? Math.min(SHRINK_NUMS, mData.size()) : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
