/*
 * Builds a bottom popup with five NumberPickers for year, month, day, hour and minute, showing the
 * first three for YEAR_MONTH_DAY and the last two for HOURS_MINS. Year or month changes call
 * updateDays to fit the day range to that month, and each range change is followed by applyCyclic.
 * Submit builds a Date from all five pickers for the listener, and either button dismisses.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.pickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的日期（年月日）或时间（时分）滚轮选择窗，点“确定”回调所选时间
 */
public class TimePopupWindow2 extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY, HOURS_MINS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private View mView;
	/**
	 * The visibility loop relies on this order: indexes 0 to 2 are the date pickers, 3 and 4 the
	 * time pickers.
	 */
	private NumberPicker[] mPickers;
	private NumberPicker npYear, npMonth, npDay, npHour, npMin;
	private boolean mCyclic;
	private OnTimeSelectListener mListener;

	public TimePopupWindow2(Context context, Type type) {
		super(context);
		mView = LayoutInflater.from(context).inflate(R.layout.pw_time2, null);
		npYear = picker(R.id.picker_time_year, 1900, 2100, "%d年");
		npMonth = picker(R.id.picker_time_month, 1, 12, "%d月");
		npDay = picker(R.id.picker_time_day, 1, 31, "%d日");
		npHour = picker(R.id.picker_time_hour, 0, 23, "%02d时");
		npMin = picker(R.id.picker_time_min, 0, 59, "%02d分");
		mPickers = new NumberPicker[] { npYear, npMonth, npDay, npHour, npMin };
		boolean isDate = type == Type.YEAR_MONTH_DAY;
		for (int i = 0; i < mPickers.length; i++) {
			mPickers[i].setVisibility(isDate == (i < 3) ? View.VISIBLE : View.GONE);
		}
		NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		npYear.setOnValueChangedListener(updateDays);
		npMonth.setOnValueChangedListener(updateDays);
		mView.findViewById(R.id.btn_time_submit).setOnClickListener(this);
		mView.findViewById(R.id.btn_time_cancel).setOnClickListener(this);

		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Starts on the current time, so the pickers hold a valid time even if setTime is never
		// called.
		setTime(new Date());
	}

	private NumberPicker picker(int id, int min, int max, final String pattern) {
		NumberPicker picker = (NumberPicker) mView.findViewById(id);
		// Keeps the picker's inner text field from taking focus, so values change only by
		// scrolling.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Labels each value through its pattern, e.g. 7 with %02d时 shows as 07时.
				return String.format(pattern, value);
			}
		});
		return picker;
	}

	// 日的上限随年、月变化
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are 0-based, hence the minus one; a leap-year February gives 29 and
		// April gives 30.
		cal.set(npYear.getValue(), npMonth.getValue() - 1, 1);
		// NumberPicker pulls a current value above the new maximum down to it, so day 31 becomes
		// 30 when April is chosen.
		npDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		applyCyclic();
	}

	// 改过取值范围后要重新设置是否循环滚动
	private void applyCyclic() {
		for (NumberPicker picker : mPickers) {
			picker.setWrapSelectorWheel(mCyclic);
		}
	}

	public void setRange(int startYear, int endYear) {
		npYear.setMinValue(startYear);
		npYear.setMaxValue(endYear);
		updateDays();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		applyCyclic();
	}

	public void setTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		npYear.setValue(cal.get(Calendar.YEAR));
		npMonth.setValue(cal.get(Calendar.MONTH) + 1);
		// The day range has to match the target month before the day is set, or a late day such as
		// the 31st would not fit the old range.
		updateDays();
		npDay.setValue(cal.get(Calendar.DAY_OF_MONTH));
		npHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
		npMin.setValue(cal.get(Calendar.MINUTE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	/**
	 * 显示窗口，滚轮先停在date上
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		// Resets the pickers to date before showing, then plays the bottom entry animation on the
		// content view.
		setTime(date);
		showAtLocation(parent, gravity, x, y);
		mView.startAnimation(AnimationUtils.loadAnimation(parent.getContext(),
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_time_submit && mListener != null) {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			// clear first leaves seconds and milliseconds at zero; for HOURS_MINS the hidden date
			// pickers still supply the day last set by setTime.
			cal.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue(), npHour.getValue(), npMin.getValue());
			mListener.onTimeSelect(cal.getTime());
		}
		dismiss();
	}
}
