/*
 * Robolectric tests of the hotel detail screen: its facts and hall list, its sub-pages, the
 * schedule popup, site-visit booking and the "more" menu. It also provides the static helpers that
 * HallAndMediaTest imports: nextMonth for dotted dates, text, follow and next for reading views
 * and started intents, shows and clickItem. open() keeps the built activity in field a, which each
 * test and the wait lambdas read. Every test starts logged out with connectivity delivered. Popups
 * are reached through HotelListTest's lastWindow and the calendar through its pick. Bookings are
 * checked in Backend.store.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import static com.obtelor.android.project.hjb.hotelist.HotelListTest.lastWindow;
import static com.obtelor.android.project.hjb.hotelist.HotelListTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.views.DatePicker;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.hoteldetail_sub1.HotelDetailSub1Activity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

public class HotelDetailTest extends AppTestBase {

	/**
	 * Set by every open(); it is a field rather than a local so that the lambdas passed to waitFor
	 * can read it.
	 */
	HotelDetailActivity a;

	@Before
	public void connected() {
		// Clears any stored login so that each test starts logged out; tests that need a user call
		// storeLogin again before open().
		storeLogin(null, null);
		// the connectivity broadcast a device delivers to the screens' receiver
		new NetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** A date in the month after today's, with dots as the list passes it. */
	static String nextMonth(int day) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls the year over, so from December the result is the next year's month
		// 1.
		c.add(Calendar.MONTH, 1);
		// MONTH is zero-based, hence the +1; nothing is zero-padded and day is not checked against
		// the month's length.
		return c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + day;
	}

	HotelDetailActivity open(String id, String date) {
		// An empty DATE extra means that no date was chosen.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("HotelID", id).putExtra("DATE", date);
		a = Robolectric.buildActivity(HotelDetailActivity.class, it).setup().get();
		// Waits for the hotel name and for the banner to become clickable, both set once the
		// detail reply has been handled.
		waitFor(() -> text(a, R.id.hotel_name).length() > 0 && a.findViewById(R.id.rlayout_ad).isEnabled());
		return a;
	}

	static String text(Activity a, int id) {
		// Throws if the id is missing or does not belong to a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// started screen in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static Intent next(Activity from, Class<?> cls) {
		// Same check as follow(), but it returns the intent without building the target.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	static boolean shows(View v, String text) {
		// Depth-first search over the view tree; only an exact text match counts.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		// The instanceof test in the loop condition makes leaf views skip the loop.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	static void clickItem(AdapterView<?> list, int position) {
		// Waits until the row is laid out, so the real child view is passed to the listener.
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Banner, facts and halls; the gift, discount, facilities and hall sub-pages get what the detail read; the "more" menu. */
	@Test
	public void detailAndSubPages() throws Exception {
		open("101", "");
		assertEquals("金色大酒店", text(a, R.id.hotel_name));
		assertEquals("2个宴会厅", text(a, R.id.txt_place_nums));
		// Footer views are subtracted so that only hall rows are counted.
		assertEquals(2, a.lvHotelPlace.getCount() - a.lvHotelPlace.getFooterViewsCount());
		assertEquals("预约看场地", text(a, R.id.txt_watch_place));
		a.findViewById(R.id.rll_gift).performClick();
		assertEquals("预订即送婚房一间、香槟塔和迎宾牌。", text(follow(a, GiftDescActivity.class), R.id.txt_content));
		a.findViewById(R.id.rll_special_discount).performClick();
		HotelDetailSub2Activity sub2 = follow(a, HotelDetailSub2Activity.class);
		// The discount sub-page loads its own rows, so this waits for its single row.
		waitFor(() -> ((AdapterView<?>) sub2.findViewById(R.id.listview)).getChildCount() == 1);
		assertEquals("订婚宴送礼", text(sub2, R.id.header_text));
		a.findViewById(R.id.rlayout_ad).performClick();
		HotelDetailSub1Activity sub1 = follow(a, HotelDetailSub1Activity.class);
		assertEquals(3, ((AdapterView<?>) sub1.findViewById(R.id.price_gridview)).getAdapter().getCount());
		assertEquals("杭州市西湖区湖滨路1号", text(sub1, R.id.txt_hotel_address));
		// this hotel's facilities: flags "1" show 有, others 无; the car park shows its spaces
		assertEquals("有 200 无 无 有     有", text(sub1, R.id.txtPriceService) + " " + text(sub1, R.id.txtPricePark) + " " + text(sub1, R.id.txtPriceBottleOpen)
				+ " " + text(sub1, R.id.txtPriceEntry) + " " + text(sub1, R.id.txtPriceMakeup) + " " + text(sub1, R.id.txtPriceMarriageRoom));
		pause();
		sub1.findViewById(R.id.image_ad).performClick();
		// The banner on the facilities page opens the gallery with all 5 banner images.
		assertEquals(5, next(sub1, com.obtelor.android.project.hjb.gallery.ImageGalleryActivity.class).getStringArrayListExtra("images").size());
		// Row 1 passes the hall's name and id to the hall page through intent extras.
		a.lvHotelPlace.performItemClick(null, 1, 1);
		Intent hall = next(a, com.obtelor.android.project.hjb.hoteldetail_sub3.HotelDetailSub3Activity.class);
		assertEquals("银色厅", hall.getStringExtra("place_name"));
		assertEquals("1012", hall.getStringExtra("yanhuitingid"));
		a.findViewById(R.id.more_layout).performClick();
		lastWindow().findViewById(R.id.llayout_my).performClick(); // logged out: the main screen opens its login tab
		assertEquals(Main_FA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// isToLogin is a static flag, so it is reset here to keep it from leaking into later
		// tests.
		assertTrue(Main_FA.isToLogin);
		Main_FA.isToLogin = false;
	}

	/** The schedule popup colours the month by the halls' bookings, shows the chosen day's halls, refuses a past day and sets the date. */
	@Test
	public void scheduleByDay() {
		open("101", "");
		a.findViewById(R.id.rl_schedule_search).performClick();
		View pop = lastWindow();
		DatePicker picker = pop.findViewById(R.id.main_dp);
		// The first hall line is filled only when the month's schedule has arrived.
		waitFor(() -> text(pop, R.id.txt_place_order_1).startsWith("大宴会厅(")); // the month's schedule has come
		String[] d = nextMonth(8).split("\\.");
		int y = Integer.parseInt(d[0]), m = Integer.parseInt(d[1]);
		((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(3).performClick(); // next month
		waitFor(() -> DPCManager.getInstance().isDecor(2, y, m, 8)); // some halls booked (the month's reply)
		// Step 0, since the picker already shows next month.
		pick(picker, 0, 8);
		waitFor(() -> text(pop, R.id.txt_place_order_1).equals("大宴会厅(已订满)"));
		assertEquals("辅宴会厅(余1个)", text(pop, R.id.txt_place_order_2));
		assertTrue(DPCManager.getInstance().isDecor(3, y, m, 28)); // all booked
		assertTrue(DPCManager.getInstance().isDecor(1, y, m, 9)); // free
		// Two months back from next month lands on last month's 1st, a past day, which confirming
		// must refuse.
		pick(picker, -2, 1);
		pop.findViewById(R.id.ok).performClick();
		assertEquals("档期应在今日之后!", ShadowToast.getTextOfLatestToast());
		// Two months forward returns to next month; the 9th is free.
		pick(picker, 2, 9);
		pop.findViewById(R.id.ok).performClick();
		assertEquals(nextMonth(9), text(a, R.id.txt_tips));
		// The header shows the dotted date, while the preference keeps the dashed form.
		assertEquals(nextMonth(9).replace(".", "-"), a.getSharedPreferences("mydate", 0).getString("my_date", ""));
	}

	/** Booking a site visit: logged out goes to login; logged in, choose halls, price and tables, book; it is stored and shows. */
	@Test
	public void bookSiteVisit() throws Exception {
		// Computed once, so the intent extra and the stored-date check use the same day.
		String date = nextMonth(10);
		open("102", date);
		a.findViewById(R.id.rl_watch_place).performClick();
		// Logged out, the visit button starts LoginActivity instead of opening the popup.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		storeLogin("13800000002", "654321");
		// The screen is rebuilt so that the new activity reads the login just stored.
		a.finish();
		open("102", date);
		a.findViewById(R.id.rl_watch_place).performClick();
		View pop = lastWindow();
		// The popup enables its confirm button once its halls and prices have loaded.
		waitFor(() -> pop.findViewById(R.id.rl_pop_ok).isEnabled());
		assertEquals("29820.0", text(pop, R.id.money_nums)); // 玫瑰厅 ￥1988 × 15
		AdapterView<?> prices = pop.findViewById(R.id.price_gridview);
		waitFor(() -> prices.getChildCount() == 2);
		prices.getChildAt(1).findViewById(R.id.tv_price).performClick();
		// Choosing the second price replaces 1988 with 2588 for 玫瑰厅: 2588 × 15 = 38820.
		assertEquals("38820.0", text(pop, R.id.money_nums)); // ￥2588 × 15
		clickItem((AdapterView<?>) pop.findViewById(R.id.gridview_yanhuiting), 1); // 百合厅 ￥1988 × 12
		// Adding 百合厅 adds 1988 × 12 = 23856, giving 38820 + 23856 = 62676.
		assertEquals("62676.0", text(pop, R.id.money_nums));
		pause();
		waitFor(() -> prices.getChildCount() == 2);
		// Once 百合厅 is selected, the price grid holds its prices, so this changes 百合厅 alone: 38820
		// + 2588 × 12 = 69876.
		prices.getChildAt(1).findViewById(R.id.tv_price).performClick(); // 百合厅's price, not 玫瑰厅's
		assertEquals("69876.0", text(pop, R.id.money_nums));
		pop.findViewById(R.id.rl_pop_ok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The success dialog names the booked hotel.
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("玫瑰园酒店", ((TextView) dlg.findViewById(R.id.tv_hotel)).getText().toString());
		JSONObject stored = null;
		// If several records match, the last one is kept.
		for (JSONObject o : Backend.store("appointments"))
			if (o.getString("mobile").equals("13800000002") && o.getString("location_id").equals("102"))
				stored = o;
		assertNotNull(stored);
		assertEquals(Backend.day(date), stored.getString("dangqi"));
		assertEquals("1", stored.getString("status"));
		// Hall 1 keeps the chosen price with two decimals and its 15 tables.
		assertEquals("玫瑰厅 2588.00 15", stored.getJSONArray("yanhuiting_list").getJSONObject(0).getString("name") + " "
				+ stored.getJSONArray("yanhuiting_list").getJSONObject(0).getString("price") + " "
				+ stored.getJSONArray("yanhuiting_list").getJSONObject(0).getString("zhuoshu"));
		assertEquals("12 2588.00", stored.getJSONArray("yanhuiting_list").getJSONObject(1).getString("zhuoshu") + " "
				+ stored.getJSONArray("yanhuiting_list").getJSONObject(1).getString("price"));
		// btn_jixu keeps the user on the detail, which then shows 已预约 with the visit button
		// disabled.
		dlg.findViewById(R.id.btn_jixu).performClick();
		waitFor(() -> text(a, R.id.txt_watch_place).equals("已预约"));
		assertTrue(!a.findViewById(R.id.rl_watch_place).isEnabled());
		// btn_ok opens the user's appointments, whose list must come to show the hotel.
		dlg.findViewById(R.id.btn_ok).performClick();
		MyAppointmentActivity mine = follow(a, MyAppointmentActivity.class);
		waitFor(() -> shows(mine.getWindow().getDecorView(), "玫瑰园酒店"));
		// A static flag set by the booking flow is reset so it cannot affect other tests.
		WatchPopWindow.isFromHotelDetail = false;
	}

	/** The "more" menu logged in: 我的 checks the login and opens the main screen's my tab; 分享 shares the user's invite link. */
	@Test
	public void moreMenuLoggedIn() {
		storeLogin("13800000002", "654321");
		open("103", "");
		a.findViewById(R.id.more_layout).performClick();
		lastWindow().findViewById(R.id.llayout_share).performClick();
		// peekNextStartedActivity leaves the intent queued, so the line after it can still consume
		// it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The share intent is wrapped and carried in EXTRA_INTENT; its text holds a value taken
		// from the logged-in account.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("10002"));
		a.findViewById(R.id.more_layout).performClick();
		lastWindow().findViewById(R.id.llayout_my).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(Main_FA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Main_FA.isToMy);
		// Static flag reset for later tests.
		Main_FA.isToMy = false;
	}

	/** Halls beyond three wait behind the expand footer; a day whose halls are all booked offers no booking. */
	@Test
	public void hallFooterAndFullDay() {
		open("104", "");
		// Hotel 104 has 4 halls, but only 3 rows show until the footer, which states the total, is
		// tapped.
		assertEquals(3, a.lvHotelPlace.getCount() - a.lvHotelPlace.getFooterViewsCount());
		TextView foot = a.findViewById(R.id.txt_foot);
		assertEquals("展开全部 (4)", foot.getText().toString());
		foot.performClick();
		assertEquals(4, a.lvHotelPlace.getCount() - a.lvHotelPlace.getFooterViewsCount());
		a.finish();
		// On the 18th of next month every hall of hotel 105 is booked, so the detail offers no
		// visit.
		open("105", nextMonth(18));
		assertEquals("档期已满", text(a, R.id.txt_watch_place));
		assertTrue(!a.findViewById(R.id.rl_watch_place).isEnabled());
	}
}
