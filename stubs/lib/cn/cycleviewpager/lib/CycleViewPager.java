// Working replacement for the banner fragment CycleViewPager (written from the app's calls): an android.app.Fragment
// holding a ViewPager of the given ImageViews with a dot indicator. With setCycle(true) the callers pass the views
// padded as [last, 1..n, first]; the pager loops over them, turns by itself every setTime ms when setWheel(true),
// and reports a tap as onImageClick(info, position, view) with position 1..n (the callers read infos.get(position - 1)).
package cn.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtelor.android.project.hjb.ADInfo;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final List<ImageView> views = new ArrayList<ImageView>();
	private final List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean cycle, wheel, hidden;
	private int time = 5000;
	private FrameLayout root;
	private ViewPager pager;
	private LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (pager != null && views.size() > 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new FrameLayout(getActivity());
		pager = new ViewPager(getActivity());
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		int pad = dp(6);
		indicator.setPadding(pad, pad, pad, pad);
		root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator();
				final int n = infos.size();
				if (cycle && n > 0 && (position == 0 || position == n + 1)) {
					final int target = position == 0 ? n : 1;
					pager.post(new Runnable() {
						@Override
						public void run() {
							pager.setCurrentItem(target, false);
						}
					});
				}
			}
		});
		show();
		return root;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(turn);
		pager = null;
		super.onDestroyView();
	}

	private int dp(int dp) {
		return (int) (dp * getActivity().getResources().getDisplayMetrics().density);
	}

	/** The index in infos of the page at position. */
	private int infoIndex(int position) {
		int n = infos.size();
		return cycle ? ((position - 1) % n + n) % n : Math.min(position, n - 1);
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos.clear();
		this.infos.addAll(infos);
		this.listener = listener;
		hidden = false;
		show();
	}

	public void clearData() {
		views.clear();
		infos.clear();
		show();
	}

	public void hide() {
		hidden = true;
		show();
	}

	private void show() {
		if (pager == null) {
			return;
		}
		root.setVisibility(hidden ? View.GONE : View.VISIBLE);
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && !infos.isEmpty()) {
						int index = infoIndex(position);
						listener.onImageClick(infos.get(index), cycle ? index + 1 : index, v);
					}
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
		indicator.removeAllViews();
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(3), 0, dp(3), 0);
			indicator.addView(dot, lp);
		}
		showIndicator();
	}

	private void showIndicator() {
		if (pager == null || infos.isEmpty()) {
			return;
		}
		int current = infoIndex(pager.getCurrentItem());
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		setWheel(wheel);
	}

	public void setIndicatorCenter() {
		if (indicator != null) {
			((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			indicator.requestLayout();
		}
	}
}
