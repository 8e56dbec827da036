// Working replacement for the app's second copy of the date picker's month grid, MonthView2 (written from the
// app's calls): MonthView painting the decor lists of DPCManager2.
package cn.aigestudio.datepicker.views2;

import android.content.Context;

import cn.aigestudio.datepicker.bizs.calendars2.DPCManager2;
import cn.aigestudio.datepicker.views.MonthView;

public class MonthView2 extends MonthView {

	public MonthView2(Context context) {
		super(context);
		manager = DPCManager2.getInstance();
	}
}
