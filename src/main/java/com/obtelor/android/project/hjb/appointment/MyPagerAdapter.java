/*
 * ViewPager adapter over a fixed list of pre-built Views. Pages are added to the container when
 * instantiated and removed when destroyed. The View itself is the key object that isViewFromObject
 * matches.
 */
package com.obtelor.android.project.hjb.appointment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器,页卡为给定的View
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> views;

	public MyPagerAdapter(List<View> views) {
		this.views = views;
	}

	public View getItemAtPosition(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching is by identity because instantiateItem returns the very View it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same View instance is added again each time its page comes back. It must have no
		// parent at that moment, or addView throws; destroyItem removing it keeps that true.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
