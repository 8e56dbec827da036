package com.obtelor.android.project.hjb.kingkong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.time.LocalDate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import cn.aigestudio.datepicker.views.DatePicker;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;

/** What the kingkong tests share: an online device, a fresh schedule date, picking a day in the date popups. */
public abstract class KingkongTestBase extends AppTestBase {

	@Before
	public void online() {
		// the connectivity broadcast a device keeps (sticky) reaches the screens' NetReceiver when they register it
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		RuntimeEnvironment.getApplication().getSharedPreferences("mydate", 0).edit().clear().commit();
	}

	static void storeDate(LocalDate d) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mydate", 0).edit()
				.putString("my_date", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth()).commit();
	}

	/** The popup shown last (the date popups, the order form's choice popups). */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/** Turns the date popup's calendar (pop3) to D's month, taps day D, then the OK button. */
	static void pickDate(LocalDate d) {
		View pop = popup();
		DatePicker picker = pop.findViewById(R.id.main_dp);
		int shown = Integer.parseInt(picker.tvYear.getText().toString()) * 12
				+ java.util.Arrays.asList(picker.mLManager.titleMonth()).indexOf(picker.tvMonth.getText().toString()) + 1;
		int step = (d.getYear() * 12 + d.getMonthValue()) - shown;
		for (int i = 0; i < Math.abs(step); i++)
			((ViewGroup) picker.getChildAt(0)).getChildAt(step > 0 ? 3 : 0).performClick();
		View month = picker.monthView;
		month.layout(0, 0, 700, 700);
		int cell = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
		month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * 100, (cell / 7 + 1.5f) * 100, 0));
		pop.findViewById(R.id.ok).performClick();
	}
}
