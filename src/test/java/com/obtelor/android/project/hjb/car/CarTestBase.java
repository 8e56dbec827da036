package com.obtelor.android.project.hjb.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.aigestudio.datepicker.views.DatePicker;
import cn.aigestudio.datepicker.views.MonthView;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;

/** What the car tests share: a connected network, starting screens, the date popup, view texts. */
public abstract class CarTestBase extends AppTestBase {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> cls, String... extras) {
		Intent it = new Intent(app(), cls);
		for (int i = 0; i < extras.length; i += 2)
			it.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Starts the activity the given one started last, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Scrolls a list to its last row and lets it draw (a paged list then asks for the next page). */
	static void scrollToEnd(android.widget.ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Saves the date the date screens start from (yyyy-M-d), as a date screen does on OK. */
	static void saveDate(String date) {
		app().getSharedPreferences("mydate", 0).edit().putString("my_date", date).commit();
	}

	/** In the open date popup (showing year Y, month M), taps day D and then OK. */
	static void pickDate(int y, int m, int d) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = pop.getContentView();
		MonthView mv = ((DatePicker) content.findViewById(R.id.main_dp)).monthView;
		mv.layout(0, 0, 700, 700);
		int i = new GregorianCalendar(y, m - 1, 1).get(Calendar.DAY_OF_WEEK) - 1 + d - 1;
		mv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, i % 7 * 100 + 50, (i / 7 + 1) * 100 + 50, 0));
		content.findViewById(R.id.ok).performClick();
	}
}
