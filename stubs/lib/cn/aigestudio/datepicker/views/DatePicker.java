// Working replacement for the date picker library's DatePicker (written from the app's calls): a title row
// (previous month, year, month, next month) over a MonthView; setDate(year, month) shows that month, a tapped
// day is reported to the OnDatePickedListener as "yyyy-M-d".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	/** The title texts. */
	public static class Titles {
		public String titleBC() {
			return "公元前";
		}

		public String[] titleMonth() {
			return new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		}
	}

	public final MonthView monthView;
	public final TextView tvYear, tvMonth;
	public final Titles mLManager = new Titles();

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout title = new LinearLayout(context);
		title.setGravity(Gravity.CENTER);
		title.addView(arrow(context, "‹", -1));
		title.addView(tvYear = text(context));
		title.addView(tvMonth = text(context));
		title.addView(arrow(context, "›", 1));
		addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		monthView = createMonthView(context);
		addView(monthView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		monthView.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
			@Override
			public void onYearChange(int year) {
				tvYear.setText(String.valueOf(year));
			}

			@Override
			public void onMonthChange(int month) {
				tvMonth.setText(mLManager.titleMonth()[month - 1]);
			}
		});
	}

	protected MonthView createMonthView(Context context) {
		return new MonthView(context);
	}

	private TextView text(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(18);
		return tv;
	}

	private TextView arrow(Context context, String sign, final int step) {
		TextView tv = text(context);
		tv.setText(sign);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthView.moveMonth(step);
			}
		});
		return tv;
	}

	/** month: 1 to 12 */
	public void setDate(int year, int month) {
		monthView.setDate(year, month);
		tvYear.setText(String.valueOf(year));
		tvMonth.setText(mLManager.titleMonth()[month - 1]);
	}

	public void setMode(DPMode mode) {
		monthView.setMode(mode);
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		monthView.setOnDatePickedListener(listener);
	}

	public void setDPDecor(DPDecor decor) {
		monthView.setDPDecor(decor);
	}

	/** Redraws the month grid too (callers invalidate the picker after changing the decor lists). */
	@Override
	public void invalidate() {
		super.invalidate();
		if (monthView != null) {
			monthView.invalidate();
		}
	}
}
