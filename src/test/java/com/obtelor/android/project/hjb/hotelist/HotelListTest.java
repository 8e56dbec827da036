package com.obtelor.android.project.hjb.hotelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import cn.aigestudio.datepicker.views.DatePicker;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

public class HotelListTest extends AppTestBase {

	HotelListActivity a;

	@Before
	public void freshProcess() {
		NetReceiver.isConected = false; // as in a new process: the connectivity broadcast comes after onCreate
	}

	/** A day of the month on which no hotel is booked out (today may be one that is). */
	static final String FREE_DAY = "2036-6-1";

	/** Opens the list with the extras Home_F sends, plus EXTRAS (name, value, …), and waits for N rows. */
	HotelListActivity open(int n, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
				.putExtra("DATE", "").putExtra("ZUOSHUO", "0").putExtra("tag_id", "");
		for (int i = 0; i < extras.length; i += 2)
			it.putExtra(extras[i], extras[i + 1]);
		return open(n, it);
	}

	HotelListActivity open(int n, Intent it) {
		a = Robolectric.buildActivity(HotelListActivity.class, it).setup().get();
		rows(n);
		return a;
	}

	void rows(int n) {
		waitFor(() -> a.mAdapter.getCount() == n && (n == 0 || a.mListView.getVisibility() == View.VISIBLE));
	}

	String row(int i) {
		return ((PostHotelSrch) a.mAdapter.getItem(i)).hotelName;
	}

	void tap(int id) {
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	static void clickItem(AdapterView<?> list, int position) {
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The root view of the window (popup, dialog) shown last. */
	public static View lastWindow() {
		java.util.List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return views.get(views.size() - 1);
	}

	/** Taps DAY in the picker's month STEP months from the one shown, as a finger would. */
	public static void pick(DatePicker p, int step, int day) {
		for (int i = 0; i < Math.abs(step); i++)
			((ViewGroup) p.getChildAt(0)).getChildAt(step > 0 ? 3 : 0).performClick();
		waitFor(() -> p.monthView.getWidth() > 0);
		int year = Integer.parseInt(p.tvYear.getText().toString());
		int month = java.util.Arrays.asList(p.mLManager.titleMonth()).indexOf(p.tvMonth.getText().toString());
		int cell = new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (cell % 7 + 0.5f) * p.monthView.getWidth() / 7, y = (cell / 7 + 1.5f) * p.monthView.getHeight() / 7;
		long t = SystemClock.uptimeMillis();
		p.monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		p.monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Rows page in as the list scrolls; a row opens the hotel's detail with the header date. */
	@Test
	public void listPagesAndOpensDetail() {
		open(5, "DATE", FREE_DAY);
		assertEquals("金色大酒店", row(0));
		a.mListView.setSelection(5);
		rows(7);
		assertEquals("运河大酒店", row(6));
		a.mListView.performItemClick(null, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("HotelID"));
		assertEquals(((TextView) a.findViewById(R.id.txt_top_menu)).getText().toString(), next.getStringExtra("DATE"));
	}

	/** Area, sort, price and table bands and category narrow the list; an empty result shows the tip, and the list comes back. */
	@Test
	public void filtersNarrowTheList() {
		open(5, "DATE", FREE_DAY);
		tap(R.id.txt_menu_area);
		clickItem((AdapterView<?>) a.findViewById(R.id.area_sub_gridview), 2); // 滨江区
		rows(2);
		tap(R.id.txt_menu_sort);
		tap(R.id.btn_33); // 桌数升序
		tap(R.id.done_layoutt);
		rows(2);
		assertEquals("钱塘宴会中心", row(0));
		tap(R.id.txt_menu_sort);
		tap(R.id.btn_3); // 4001 以上
		tap(R.id.done_layoutt);
		rows(1);
		assertEquals("滨江国际酒店", row(0));
		tap(R.id.txt_menu_sort);
		tap(R.id.btn_20); // 0-10 桌
		tap(R.id.done_layoutt);
		waitFor(() -> a.txtTips.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.mListView.getVisibility());
		tap(R.id.txt_menu_sort);
		tap(R.id.reset_layout);
		tap(R.id.done_layoutt);
		rows(2);
		assertEquals(View.GONE, a.txtTips.getVisibility());
		tap(R.id.txt_menu_category);
		clickItem((ListView) a.findViewById(R.id.category_list_1), 2); // 特惠酒店
		clickItem((ListView) a.findViewById(R.id.category_list_2), 1); // 满20桌九折
		rows(1);
		assertEquals("满20桌九折", ((TextView) a.findViewById(R.id.txt_menu_category)).getText().toString());
		assertEquals("滨江国际酒店", row(0));
	}

	/** The search screens' text and the home screen's tag filter; "查看全部商家" drops the tag. */
	@Test
	public void searchTextAndTag() {
		open(1, new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class).putExtra("isfromsearch", true)
				.putExtra("ZUOSHUO", "0").putExtra("searchtxt", "玫瑰").putExtra("tag_id", ""));
		assertEquals("玫瑰园酒店", row(0));
		open(2, "tag_id", "1", "DATE", FREE_DAY);
		TextView tip = a.appendItemLine.findViewById(R.id.bootom_tips);
		assertEquals("查看全部商家", tip.getText().toString());
		tip.performClick();
		rows(5);
	}

	/** The date popup: a past day is refused; a later day sets the header and its lunar text and filters out hotels booked that day. */
	@Test
	public void datePopupFiltersByDay() {
		open(5);
		tap(R.id.llayout_top_menu);
		View pop = lastWindow();
		DatePicker picker = pop.findViewById(R.id.main_dp);
		pick(picker, -1, 1);
		pop.findViewById(R.id.ok).performClick();
		assertEquals("档期应在今日之后!", ShadowToast.getTextOfLatestToast());
		pick(picker, 2, 18); // the month after today's (the picker shows last month): 钱塘宴会中心 is booked on every 18th
		pop.findViewById(R.id.ok).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		assertEquals(c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + ".18", ((TextView) a.findViewById(R.id.txt_top_menu)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.txt_nongli)).getText().length() > 0);
		rows(5);
		a.mListView.setSelection(5);
		rows(6);
		for (int i = 0; i < 6; i++)
			assertTrue(!row(i).equals("钱塘宴会中心"));
	}
}
