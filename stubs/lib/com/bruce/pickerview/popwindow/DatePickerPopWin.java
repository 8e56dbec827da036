// Working replacement for the picker library's DatePickerPopWin (written from the app's calls): a popup at the
// bottom of the screen with year, month and day pickers and cancel/confirm buttons; confirm reports the picked
// date (month 1 to 12) and its text "yyyy-M-d".
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Builder collects the texts, sizes, colours, year range and start date, and the private
 * constructor builds the popup from plain Android NumberPickers. A change of year or month reruns
 * updateDays, so the day picker stops at that month's last day (February 2024 gives 29). Confirm
 * reads the three pickers, reports them and dismisses.
 */
public class DatePickerPopWin extends PopupWindow {

	public interface OnDatePickedListener {
		void onDatePickCompleted(int year, int month, int day, String dateDesc);
	}

	public static class Builder {
		private final Context context;
		private final OnDatePickedListener listener;
		private String textConfirm = "确定", textCancel = "取消", dateChose;
		private int btnTextSize = 16, viewTextSize = 25, colorCancel = Color.GRAY, colorConfirm = Color.BLACK;
		private int minYear = 1900, maxYear = 2100;

		public Builder(Context context, OnDatePickedListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder textConfirm(String text) {
			textConfirm = text;
			return this;
		}

		public Builder textCancel(String text) {
			textCancel = text;
			return this;
		}

		public Builder btnTextSize(int size) {
			btnTextSize = size;
			return this;
		}

		public Builder viewTextSize(int size) {
			viewTextSize = size;
			return this;
		}

		public Builder colorCancel(int color) {
			colorCancel = color;
			return this;
		}

		public Builder colorConfirm(int color) {
			colorConfirm = color;
			return this;
		}

		public Builder minYear(int year) {
			minYear = year;
			return this;
		}

		public Builder maxYear(int year) {
			maxYear = year;
			return this;
		}

		/** date: "yyyy-M-d" */
		public Builder dateChose(String date) {
			dateChose = date;
			return this;
		}

		public DatePickerPopWin build() {
			return new DatePickerPopWin(this);
		}
	}

	private final NumberPicker yearPicker, monthPicker, dayPicker;

	private DatePickerPopWin(final Builder b) {
		super(b.context);
		Calendar date = Calendar.getInstance();
		if (b.dateChose != null && b.dateChose.length() > 0) {
			String[] p = b.dateChose.split("-");
			date = new GregorianCalendar(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()) - 1, Integer.parseInt(p[2].trim()));
		}
		LinearLayout content = new LinearLayout(b.context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(b.context);
		Button cancel = button(b.context, b.textCancel, b.colorCancel, b.btnTextSize);
		Button confirm = button(b.context, b.textConfirm, b.colorConfirm, b.btnTextSize);
		View space = new View(b.context);
		bar.addView(cancel);
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirm);
		content.addView(bar);
		LinearLayout pickers = new LinearLayout(b.context);
		pickers.setGravity(Gravity.CENTER);
		yearPicker = picker(pickers, b.minYear, b.maxYear, date.get(Calendar.YEAR), b.viewTextSize);
		monthPicker = picker(pickers, 1, 12, date.get(Calendar.MONTH) + 1, b.viewTextSize);
		dayPicker = picker(pickers, 1, 31, date.get(Calendar.DAY_OF_MONTH), b.viewTextSize);
		content.addView(pickers);
		NumberPicker.OnValueChangeListener monthDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(monthDays);
		monthPicker.setOnValueChangedListener(monthDays);
		updateDays();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = yearPicker.getValue(), month = monthPicker.getValue(), day = dayPicker.getValue();
				if (b.listener != null) {
					// March 5, 2024 gives the text "2024-3-5" here, while the library's popup pads
					// month and day to two digits and gives "2024-03-05".
					b.listener.onDatePickCompleted(year, month, day, year + "-" + month + "-" + day);
				}
				dismiss();
			}
		});
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	private static Button button(Context context, String text, int color, int size) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(size);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	private static NumberPicker picker(LinearLayout parent, int min, int max, int value, int textSize) {
		NumberPicker picker = new NumberPicker(parent.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			picker.setTextSize(textSize * parent.getResources().getDisplayMetrics().scaledDensity);
		}
		parent.addView(picker);
		return picker;
	}

	/** The day picker runs to the last day of the picked month. */
	private void updateDays() {
		dayPicker.setMaxValue(new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void showPopWin(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
