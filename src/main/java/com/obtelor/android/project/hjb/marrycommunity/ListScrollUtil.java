/*
 * Measures every adapter row off screen at the list's content width. It adds up the row heights
 * with the padding and dividers and writes the total into the list's layout height. The list must
 * already have an adapter and layout params.
 */
package com.obtelor.android.project.hjb.marrycommunity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView里的ListView：按全部行的高度设置其高度
 */
public class ListScrollUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// 还没布局时宽度为0，按屏幕宽度量
		int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width - listView.getPaddingLeft() - listView.getPaddingRight(), View.MeasureSpec.EXACTLY);
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. Three rows of 100 px with 2 px dividers and no padding
		// give 300 + 2*2 = 304 px, and an empty adapter gives just the padding.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
