// Working replacement for the app's second copy of the date picker, DatePicker2 (written from the app's calls):
// DatePicker with a MonthView2, so its decorated dates come from DPCManager2.
package cn.aigestudio.datepicker.views2;

import android.content.Context;
import android.util.AttributeSet;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.cons2.DPMode2;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.aigestudio.datepicker.views.MonthView;

public class DatePicker2 extends DatePicker {

	public DatePicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MonthView createMonthView(Context context) {
		return new MonthView2(context);
	}

	public void setMode(DPMode2 mode) {
		setMode(DPMode.valueOf(mode.name()));
	}
}
