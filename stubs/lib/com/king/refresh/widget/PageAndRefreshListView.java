// Working replacement for the paged list library's PageAndRefreshListView (written from the app's calls):
// a ListView whose first row is the pull-down indicator (item positions start at 1, as the callers read them).
// setAdapter() loads page 1; when the end of the list is in view the next page is asked for (page demanding);
// a pull down at the top, released far enough, loads page 1 again (refreshable).
package com.king.refresh.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.king.refresh.PageAndRefreshBaseAdapter;

public class PageAndRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView label;
	private final int pullDistance;
	private PageAndRefreshBaseAdapter pageAdapter;
	private boolean pageDemanding, refreshable, pulling;
	private float downY;

	public PageAndRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, pullDistance / 5, 0, pullDistance / 5);
		label.setVisibility(GONE);
		FrameLayout header = new FrameLayout(context);
		header.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setPageDemandingEnable(boolean enable) {
		pageDemanding = enable;
	}

	public void setRefreshable(boolean enable) {
		refreshable = enable;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		pageAdapter = adapter instanceof PageAndRefreshBaseAdapter ? (PageAndRefreshBaseAdapter) adapter : null;
		if (pageAdapter != null) {
			pageAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					label.setVisibility(GONE);
				}
			});
			pageAdapter.refresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pageDemanding && pageAdapter != null && pageAdapter.getCount() > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// asked for after the layout pass: the request classes change the footer
			post(new Runnable() {
				@Override
				public void run() {
					if (pageAdapter != null) {
						pageAdapter.requestNextPage();
					}
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshable && pageAdapter != null) {
			float dy = ev.getY() - downY;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				// at the top: the first row in view is the (empty) indicator row or the first item, not scrolled
				pulling = getChildCount() == 0 || (getFirstVisiblePosition() <= getHeaderViewsCount()
						&& getChildAt(0).getTop() >= getPaddingTop());
				break;
			case MotionEvent.ACTION_MOVE:
				if (pulling && dy > 0) {
					label.setText(dy >= pullDistance ? "释放立即刷新" : "下拉刷新");
					label.setVisibility(VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pulling && dy >= pullDistance) {
					label.setText("正在刷新...");
					pageAdapter.refresh();
				} else {
					label.setVisibility(GONE);
				}
				pulling = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				label.setVisibility(GONE);
				pulling = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
