/*
 * Tests the my-appointments screen, its status tabs and the screens that its row buttons open.
 * Each test makes its own user with user() and books site visits through the same HTTP request the
 * hotel's booking popup sends, then sets each stored appointment's status directly in the backend
 * store. The screen is opened with the user's mobile and password as extras; every tab switch is
 * followed by idling the main looper past the screen's delayed load. Rows are read through the
 * list adapters, skipping the header views the pull-to-refresh lists add.
 */
package com.obtelor.android.project.hjb.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;

import backend.Backend;
import org.apache.http.Header;

public class AppointmentTest extends AppTestBase {

	/**
	 * Parallel arrays with the all tab at index 0: tab(a, i) clicks TABS[i] and list(a, i) reads
	 * LISTS[i].
	 */
	static final int[] LISTS = { R.id.ptrlvALL, R.id.ptrlvEntertainmentNews, R.id.ptrlvFinanceNews, R.id.ptrlvFinanceNews2, R.id.ptrlvFinanceNews3 };
	static final int[] TABS = { R.id.tvTag1, R.id.tvTag2, R.id.tvTag3, R.id.tvTag4, R.id.tvTag5 };

	/** A user of its own for each test, logged in as the login screens store one. */
	static String user(String mobile) throws Exception {
		// The password is pw followed by the mobile, which screen() rebuilds the same way, so the
		// two must stay in step; newId gives the user a fresh uid.
		Backend.users.put(mobile, Backend.json("mobile", mobile, "password", "pw" + mobile, "nickname", "测试", "uid", Backend.newId()));
		storeLogin(mobile, "pw" + mobile);
		return mobile;
	}

	/**
	 * Static and bumped by each booking, so every appointment made in one run gets its own day of
	 * the month, counting up from 10.
	 */
	static int day = 10;

	/**
	 * A site visit to 金色大酒店's 金色大厅 (￥2888 a table, 20 tables), booked with the request the hotel's booking
	 * popup sends (WatchPopWindow), a day of its own two months ahead; STATUS other than "1" is where the
	 * hotel's office (预定, with deposit and note) or a cancel has moved it since.
	 */
	static JSONObject appointment(String mobile, String status, String format) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 2);
		RequestParams p = new RequestParams();
		p.put("location_id", "101");
		p.put("hunyan", Collections.singletonMap("1011", "5011"));
		p.put("zhushu", Collections.singletonMap("1011", "20"));
		p.put("mobile", mobile);
		p.put("pwd", Backend.users.get(mobile).getString("password"));
		// Calendar months count from zero, hence the +1; no zero padding is added, so March gives
		// -3- and not -03-.
		p.put("dangqi", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + day++);
		// A one-element array lets the callback set a flag that the waiting lambda reads.
		boolean[] done = { false };
		new AsyncHttpUtils(RuntimeEnvironment.getApplication()).post(ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=yuyuecheck&post_type=json&api_version=1.0",
				p, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] body) {
						// Success means the reply text holds the booking-success message; any
						// other reply leaves done false, so the wait below is never met.
						done[0] = new String(body).contains("预约成功");
					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
					}
				});
		waitFor(() -> done[0]);
		List<JSONObject> all = Backend.store("appointments");
		// The last stored appointment is the one just booked; its status and label are overwritten
		// on the stored object itself.
		JSONObject a = all.get(all.size() - 1).put("status", status).put("status_format", format);
		// Status 4 also gets a deposit, remaining price, booking time and note, which the detail
		// screen shows.
		if (status.equals("4"))
			a.put("dingjin", "5000").put("sheyu_price", "52760").put("yuding_time", "2026-12-9 10:00").put("beizhu", "靠窗");
		return a;
	}

	/** My appointments as the my-page opens it. */
	static MyAppointmentActivity open(String mobile) {
		return screen(mobile).get();
	}

	static ActivityController<MyAppointmentActivity> screen(String mobile) {
		// Index 0 opens the screen on the all tab.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAppointmentActivity.class).putExtra("index", 0)
				.putExtra("mobile", mobile).putExtra("password", "pw" + mobile);
		return Robolectric.buildActivity(MyAppointmentActivity.class, i).setup();
	}

	static ListView list(Activity a, int tab) {
		return ((PullToRefreshListView) a.findViewById(LISTS[tab])).getRefreshableView();
	}

	/** Waits for tab TAB's list to hold N rows. */
	static void rows(Activity a, int tab, int n) {
		// Subtracts the header views, so the pull indicator is not counted as a row.
		waitFor(() -> list(a, tab).getAdapter() != null && list(a, tab).getAdapter().getCount() - list(a, tab).getHeaderViewsCount() == n);
	}

	/** Row POS of tab TAB, as its adapter draws it. */
	static View row(Activity a, int tab, int pos) {
		ListView l = list(a, tab);
		// The header count is added back, so pos 0 is the first real row.
		return l.getAdapter().getView(pos + l.getHeaderViewsCount(), null, l);
	}

	/** Clicks a status tab; the screen loads it a second later. */
	static void tab(Activity a, int tab) {
		a.findViewById(TABS[tab]).performClick();
		// Advancing the main looper 1.1 seconds lets the load queued a second after the click run
		// before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once when the started screen is not the expected class.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void tabsListTheirAppointmentsAndCancelOne() throws Exception {
		String me = user("13900000101");
		String booked = appointment(me, "1", "预约").getString("id");
		appointment(me, "4", "预定");
		appointment(me, "-1", "已取消");
		// Another user's booking must stay off this list: the all tab shows only this user's
		// three.
		appointment("13800000002", "1", "预约"); // someone else's
		MyAppointmentActivity a = open(me);
		rows(a, 0, 3);
		tab(a, 1);
		// Tabs 1, 3 and 4 hold one row each, one per status set above.
		rows(a, 1, 1);
		tab(a, 3);
		rows(a, 3, 1);
		row(a, 3, 0).findViewById(R.id.button3).performClick(); // 重选厅: back to the schedule tab
		assertEquals(Main_FA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Main_FA.isToSchedule);
		// The flag is static, so it is reset here to keep it from leaking into later tests.
		Main_FA.isToSchedule = false;
		tab(a, 4);
		rows(a, 4, 1);

		tab(a, 1);
		View r = row(a, 1, 0);
		assertEquals("金色大酒店", ((TextView) r.findViewById(R.id.txt_hotel_name)).getText().toString());
		// the hall as booked: its table price (the backend's "2888.00" without the cents) and tables
		View hall = ((android.widget.AdapterView<?>) r.findViewById(R.id.child_list)).getAdapter().getView(0, null, null);
		assertEquals("2888", ((TextView) hall.findViewById(R.id.hotel_place_desknums)).getText().toString());
		assertEquals("/桌  x 20桌", ((TextView) hall.findViewById(R.id.tips2)).getText().toString());
		// The cancel button shows on this row and opens DialogCancelActivity for the row's hotel.
		assertEquals(View.VISIBLE, r.findViewById(R.id.button1).getVisibility());
		r.findViewById(R.id.button1).performClick();
		DialogCancelActivity cancel = follow(a, DialogCancelActivity.class);
		assertEquals("金色大酒店", ((TextView) cancel.findViewById(R.id.cancel_jiudian_name)).getText().toString());
		// btn2 confirms the cancel: the dialog finishes with result code 99 and the stored status
		// of that appointment becomes -1.
		cancel.findViewById(R.id.btn2).performClick();
		waitFor(cancel::isFinishing);
		assertEquals(99, shadowOf(cancel).getResultCode());
		assertEquals("-1", Backend.store("appointments").stream().filter(x -> x.optString("id").equals(booked)).findFirst().get().getString("status"));
	}

	@Test
	public void confirmDoneThenReviewWithStars() throws Exception {
		String me = user("13900000102");
		String booked = appointment(me, "1", "预约").getString("id");
		ActivityController<MyAppointmentActivity> c = screen(me);
		MyAppointmentActivity a = c.get();
		rows(a, 0, 1);
		View r = row(a, 0, 0);
		// Before the visit is confirmed the review button stays hidden.
		assertEquals(View.GONE, r.findViewById(R.id.button4).getVisibility());
		r.findViewById(R.id.button2).performClick(); // 确认完成
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		DialogCancelActivity done = follow(a, DialogCancelActivity.class);
		// btn1 finishes the dialog at once; the row changes only after the list reloads.
		done.findViewById(R.id.btn1).performClick();
		assertTrue(done.isFinishing());

		c.pause().resume(); // back on the list, which reloads: now visited (看场), to be reviewed
		waitFor(() -> row(a, 0, 0).findViewById(R.id.button4).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(a, 0, 0).findViewById(R.id.button2).getVisibility());
		row(a, 0, 0).findViewById(R.id.button4).performClick(); // 评价
		YuDingAssessActivity review = follow(a, YuDingAssessActivity.class);
		((TextView) review.findViewById(R.id.assess_content)).setText("服务很好");
		review.findViewById(R.id.commit_assess).performClick();
		// A review with no star chosen is refused at once with a toast.
		assertEquals("请先选择星级评价!", ShadowToast.getTextOfLatestToast());
		review.findViewById(R.id.star_4).performClick();
		review.findViewById(R.id.commit_assess).performClick();
		waitFor(review::isFinishing);
		// The review is found by the appointment id and carries hotel location 101, the 4 stars
		// clicked and the typed text.
		JSONObject stored = Backend.store("reviews").stream().filter(x -> x.optString("yuyue_id").equals(booked)).findFirst().get();
		assertEquals("4", stored.getString("point"));
		assertEquals("101", stored.getString("location_id"));
		assertEquals("服务很好", stored.getString("content"));
	}

	@Test
	public void detailShowsTheOrderAndOpensTheHotel() throws Exception {
		String me = user("13900000103");
		// An appointment set to status 4 has an order number, which the detail screen shows once
		// it has fetched the order.
		String orderno = appointment(me, "4", "预定").getString("orderno");
		MyAppointmentActivity a = open(me);
		// With the row loaded, its hall entry is clicked to open the booking details.
		rows(a, 0, 1);
		((android.widget.AdapterView<?>) row(a, 0, 0).findViewById(R.id.child_list)).getAdapter().getView(0, null, null)
				.findViewById(R.id.child_layout).performClick();
		YuDingDetailsActivity d = follow(a, YuDingDetailsActivity.class);
		TextView orderNo = d.findViewById(R.id.dindan_num);
		waitFor(() -> orderno.equals(orderNo.getText().toString()));
		assertEquals("金色大酒店", ((TextView) d.findViewById(R.id.details_jiudian_name)).getText().toString());
		// The note that appointment() sets for status 4 makes the note row visible.
		assertEquals(View.VISIBLE, d.findViewById(R.id.beizhu_content).getVisibility());
		assertEquals(1, ((ListView) d.findViewById(R.id.yuding_details_list)).getAdapter().getCount());
		// The hotel image opens the hotel page with location id 101 as HotelID.
		d.findViewById(R.id.jiudian_img).performClick();
		Intent hotel = shadowOf(d).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("101", hotel.getStringExtra("HotelID"));
	}
}
