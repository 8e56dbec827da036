/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page's key object is the view
 * itself, so isViewFromObject is an identity check. Pages are attached to the container when
 * instantiated and detached when destroyed, and they are never rebuilt.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以给定的视图为页面的 ViewPager 适配器
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public MyPagerAdapter(List<View> views) {
		this.mListViews = views;
	}

	public View getItemAtPosition(int position) {
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view instance that instantiateItem added. The list still holds it for
		// the next time the page is created.
		container.removeView(mListViews.get(position));
	}
}
