// Working replacement for the pull-to-refresh library's PullToRefreshBase (written from the app's calls):
// a vertical LinearLayout wrapping the refreshable view; a pull past the start (or the end, by Mode) shows
// a label and, once released far enough, calls the listener; onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A move past the touch slop, when the mode and the subclass's ready check allow it, lets the
 * interceptor claim the gesture with the start or end label. That label then shows its pull or
 * release text, switching at 64 dp. An up beyond that distance sets refreshing and calls the
 * listeners, and no new pull starts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only three modes exist here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this != PULL_FROM_END;
		}

		boolean end() {
			return this != PULL_FROM_START;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final Label startLabel, endLabel;
	private T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private final int touchSlop, pullDistance;
	private float downY;
	private Label pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
		startLabel = new Label(context, "下拉刷新", "释放立即刷新", "正在刷新...");
		endLabel = new Label(context, "上拉加载更多", "释放立即加载", "正在加载...");
		T view = createRefreshableView(context);
		addViews(view);
		refreshableView = view;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the labels and the refreshable view in place (a subclass may put the start label elsewhere). */
	protected void addViews(T view) {
		super.addView(startLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(endLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Children written inside the widget in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView == null) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) refreshableView).addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) startLabel.lastUpdated = label;
				if (includeEnd) endLabel.lastUpdated = label;
			}

			public void setPullLabel(CharSequence text) {
				if (includeStart) startLabel.texts[0] = text;
				if (includeEnd) endLabel.texts[0] = text;
			}

			public void setReleaseLabel(CharSequence text) {
				if (includeStart) startLabel.texts[1] = text;
				if (includeEnd) endLabel.texts[1] = text;
			}

			public void setRefreshingLabel(CharSequence text) {
				if (includeStart) startLabel.texts[2] = text;
				if (includeEnd) endLabel.texts[2] = text;
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		startLabel.show(-1);
		endLabel.show(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = null;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null && !refreshing) {
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode.start() && isReadyForPullStart()) {
				pulling = startLabel;
			} else if (dy < -touchSlop && mode.end() && isReadyForPullEnd()) {
				pulling = endLabel;
			}
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				onInterceptTouchEvent(event);
			}
			if (pulling != null && !refreshing) {
				pulling.show(Math.abs(event.getY() - downY) >= pullDistance ? 1 : 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Label label = pulling;
			pulling = null;
			if (label == null || refreshing) {
				return true;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) >= pullDistance) {
				refreshing = true;
				label.show(2);
				// Both kinds of listener are called when both are set, whereas in the library
				// setting one kind clears the other, so only one is ever called.
				if (listener != null) {
					listener.onRefresh(this);
				}
				if (listener2 != null) {
					if (label == startLabel) {
						listener2.onPullDownToRefresh(this);
					} else {
						listener2.onPullUpToRefresh(this);
					}
				}
			} else {
				label.show(-1);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The pull indicator: pull, release and refreshing texts, hidden when idle. */
	protected static class Label extends TextView {
		final CharSequence[] texts;
		CharSequence lastUpdated;

		Label(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			texts = new CharSequence[] { pull, release, refreshing };
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(0, pad, 0, pad);
			setVisibility(GONE);
		}

		/** state 0 pull, 1 release, 2 refreshing, -1 hidden */
		void show(int state) {
			if (state < 0) {
				setVisibility(GONE);
				return;
			}
			setText(lastUpdated == null || lastUpdated.length() == 0 ? texts[state] : texts[state] + "\n" + lastUpdated);
			setVisibility(VISIBLE);
		}
	}
}
