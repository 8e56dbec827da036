/*
 * Lays out one TextView tab per title across a horizontal LinearLayout and paints an underline
 * beneath them. Each tab is a visibleTabCount-th of the measured width. setViewPager links a
 * ViewPager: tab clicks change its page, scroll callbacks move the underline through linePosition,
 * and page selection recolors the titles. Call setTabItemTitles before setViewPager, because the
 * initial highlight only colors tabs that already exist.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 的标签栏：点击标签切换页面，下划线随页面滑动
 */
public class ViewPagerIndicator extends LinearLayout {

	private static final int COLOR_NORMAL = Color.rgb(136, 136, 136);
	private static final int COLOR_HIGHLIGHT = Color.rgb(233, 30, 99);

	/**
	 * Divisor for the tab width in onMeasure, so it must be at least 1.
	 */
	private int visibleTabCount = 1;
	private int tabWidth;
	private float linePosition;
	private Paint linePaint;
	private int lineHeight;
	private ViewPager viewPager;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		linePaint = new Paint();
		linePaint.setColor(COLOR_HIGHLIGHT);
		lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setVisibleTabCount(int count) {
		visibleTabCount = count;
		requestLayout();
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(COLOR_NORMAL);
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(index);
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager pager, int pos) {
		viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Halfway from page 1 to page 2 gives 1.5, so the line sits between those two
				// tabs.
				linePosition = position + positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setCurrentItem(pos);
		// Set directly so the line starts under pos before any scroll callback arrives.
		linePosition = pos;
		highlight(pos);
	}

	private void highlight(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == pos ? COLOR_HIGHLIGHT : COLOR_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The fixed width is written into each child's LayoutParams before super measures them.
		// For example, 1080 px with 4 visible tabs gives 270 px per tab, and any extra tabs run
		// past the view's edge.
		tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleTabCount;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getLayoutParams().width = tabWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so it lies on top of them; linePosition 1.5 with 270 px tabs
		// puts the line from 405 to 675.
		float left = linePosition * tabWidth;
		canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
	}
}
