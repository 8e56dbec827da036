/*
 * Tests My orders and the screens it leads to, using orders written straight into the backend's
 * "orders" store. It covers the list tabs with their status labels and buttons, pull to refresh,
 * the host and car detail screens, the customer service note, refunds, cancelling, and a car order
 * made through the form. Each test logs in a fresh user from login(), so orders made by other
 * tests stay out of its list. order() builds a host ("jingang") or car ("hunche") order whose
 * creation time lies AGE seconds in the past. Rows are built through the list adapters, and
 * shown() encodes the visibility of the four row buttons as a string of digits.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.orders.PaymentCarOrdersActivity;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PersonInfoActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PaymentOrdersActivity;

import backend.Backend;
import backend.OrderApi;

public class MyOrderTest extends AppTestBase {

	/**
	 * List ids by pager position: 0 is all orders, then the unpaid, paid and refunding tabs,
	 * matching the tab loop below.
	 */
	private static final int[] LISTS = { R.id.ptrlvALL, R.id.ptrlvEntertainmentNews, R.id.ptrlvFinanceNews, R.id.ptrlvFinanceNews2 };

	/** A user of the test's own, stored as the login screens store one. */
	static String login() throws Exception {
		// newId makes the mobile differ on each call.
		String mobile = "1390000" + Backend.newId();
		// The user is registered in the backend's users, so requests made with this mobile and
		// "pw" match it.
		Backend.users.put(mobile, Backend.json("mobile", mobile, "password", "pw", "nickname", mobile, "uid", mobile));
		storeLogin(mobile, "pw");
		return mobile;
	}

	/** An order as KingkongApi (jingang) or CarApi (hunche) stores one, made AGE seconds ago (of no seed provider or car). */
	static JSONObject order(String mobile, String type, String status, long age) throws Exception {
		// Any type other than "jingang" gets the car order fields.
		JSONObject o = type.equals("jingang")
				? Backend.json("jg_id", "0", "name", "李主持", "logo", "{base}/img/o.png", "stype", "1", "hunqi", "2027-5-1", "ytype", "午宴",
						"begin_time", "11:00", "end_time", "13:00", "city_name", "杭州", "isyidi", "0", "ewai_id", "0", "totalprice", "3000",
						"isquankuan", "1", "hotel", "西湖饭店")
				: Backend.json("car_id", "0", "car_name", "奔驰车队", "car_image", "{base}/img/c.png", "stype", "7", "date", "2027-5-1",
						"color", "黑色", "price", "800", "count", "3", "begin_time", "08:00", "route_start", "新郎家", "route_via", "",
						"route_end", "西湖饭店", "full_pay", "0", "place", "西湖饭店");
		// create_time is in Unix seconds, shifted back by AGE. order_sn is "SN" followed by the
		// id.
		o.put("type", type).put("mobile", mobile).put("id", Backend.newId()).put("order_sn", "SN" + o.get("id")).put("status", status)
				.put("create_time", System.currentTimeMillis() / 1000 - age).put("man", "张三").put("woman", "李四")
				.put("contact_sex", "man").put("phone", "13912345678");
		// The add runs under the Backend class lock, so it cannot interleave with other code that
		// locks the same class.
		synchronized (Backend.class) {
			Backend.store("orders").add(o);
		}
		return o;
	}

	static ListView list(Activity a, int tab) {
		// The tab's page comes from MyPagerAdapter by index, and LISTS gives the list id inside
		// it.
		View page = ((MyPagerAdapter) ((android.support.v4.view.ViewPager) a.findViewById(R.id.vpViewPager1)).getAdapter()).getItemAtPosition(tab);
		return ((PullToRefreshListView) page.findViewById(LISTS[tab])).getRefreshableView();
	}

	/** Waits for N rows (the list's first row is the pull indicator) and returns them. */
	static View[] rows(Activity a, int tab, int n) {
		ListView lv = list(a, tab);
		// The adapter counts the pull indicator row, so N orders make a count of N + 1.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 1);
		View[] out = new View[n];
		for (int i = 0; i < n; i++)
			out[i] = lv.getAdapter().getView(i + 1, null, lv);
		return out;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String shown(View row) {
		String s = "";
		// One digit per button, 1 when visible. For example "1100" means only button1 and button2
		// show.
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4 })
			s += row.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		return s;
	}

	/** The screen the click on V starts, built with the intent it sends. */
	static Activity follow(Activity from, View v) throws Exception {
		v.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// The target class is taken from the intent's component, so the caller need not know which
		// screen opens.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void tabsShowOrdersWithStatusLabelsAndButtons() throws Exception {
		String me = login();
		JSONObject unpaid = order(me, "jingang", "0", 10);
		order(me, "hunche", "1", 20);
		order(me, "jingang", "2", 30);
		order(me, "hunche", "5", 40);
		order(me, "jingang", "0", OrderApi.PAY_SECONDS + 50); // not paid in time: closed
		// This order belongs to another mobile and must not appear in the list.
		order("13900000000", "jingang", "0", 5); // someone else's
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The rows come out newest first, matching the ages 10, 20, 30, 40 and past the time to
		// pay.
		View[] all = rows(a, 0, 5);
		String[] labels = { "待付款", "支付成功", "订单生效", "退款处理", "交易关闭" };
		// Unpaid rows show button1 (pay) and button2 (cancel), paid and refunding rows show
		// button3, an effective order shows button4 (refund), and a closed order shows none.
		String[] buttons = { "1100", "0010", "0001", "0010", "0000" };
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], text(all[i], R.id.order_status));
			assertEquals(buttons[i], shown(all[i]));
		}
		// The divider is hidden on the closed row, which has no buttons.
		assertEquals(View.GONE, all[4].findViewById(R.id.rl_divide).getVisibility());
		assertEquals("午宴 ( 11:00 - 13:00 )杭州", text(all[0], R.id.order_name));
		assertEquals("¥ 3000.00    全款", text(all[0], R.id.order_price));
		assertEquals("奔驰车队(黑色)", text(all[1], R.id.order_name));
		assertEquals("车队", text(all[1], R.id.car_flag));
		// The car price is 800 × 3 = 2400, labelled a deposit because full_pay is "0". The host
		// order has isquankuan "1" and shows full payment.
		assertEquals("¥ 2400.00    定金", text(all[1], R.id.order_price));

		// the unpaid, paid and refunding tabs
		int[] tags = { R.id.tvTag2, R.id.tvTag3, R.id.tvTag4 };
		for (int t = 1; t <= 3; t++) {
			a.findViewById(tags[t - 1]).performClick();
			// One idle second lets the tab switch and the tab's load run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Tabs 1 and 2 map to the labels at t - 1, and tab 3 to the refunding label at index
			// 3.
			assertEquals(labels[t == 3 ? 3 : t - 1], text(rows(a, t, 1)[0], R.id.order_status));
		}

		// pay from the list
		all[0].findViewById(R.id.button1).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PaymentOrdersActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.getString("id"), pay.getStringExtra("order_id"));
	}

	@Test
	public void pullToRefreshReloadsTheList() throws Exception {
		String me = login();
		order(me, "hunche", "0", 10);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		rows(a, 0, 1);
		order(me, "jingang", "1", 5);
		PullToRefreshListView ptr = (PullToRefreshListView) list(a, 0).getParent();
		pullDown(ptr);
		assertTrue(ptr.isRefreshing());
		// The order added before the pull is the newest, so it comes first after the reload.
		assertEquals("支付成功", text(rows(a, 0, 2)[0], R.id.order_status));
		assertTrue(!ptr.isRefreshing());
	}

	@Test
	public void hostDetailCountsDownThenCloses() throws Exception {
		String me = login();
		// Three seconds or less are left to pay, so the countdown reads "01" or "02" depending on
		// the time taken so far.
		JSONObject o = order(me, "jingang", "0", OrderApi.PAY_SECONDS - 3);
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		Activity d = follow(list, rows(list, 0, 1)[0].findViewById(R.id.rll_order_layout));
		assertEquals(MyOrderListDetailsActivity.class, d.getClass());
		waitFor(() -> text(d, R.id.txt_order_number).equals("SN" + o.optString("id")));
		assertEquals("张三", text(d, R.id.txt_contact_person));
		assertEquals("主持人  李主持", text(d, R.id.txt_name_type));
		assertEquals("¥ 3000.00", text(d, R.id.txt_totoal_money));
		assertEquals("支付剩余时间", text(d, R.id.txt_status));
		assertTrue(text(d, R.id.txt_status_time).matches("0[12]"));
		assertEquals("1100", shown(d.getWindow().getDecorView()));

		// Moving the creation time back 10 seconds puts the order past its time to pay. Idling the
		// main looper lets the detail's countdown notice it.
		o.put("create_time", o.getLong("create_time") - 10); // the time to pay runs out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitFor(() -> text(d, R.id.txt_status).equals("交易关闭"));
		assertEquals("0000", shown(d.getWindow().getDecorView()));
		assertEquals(View.GONE, d.findViewById(R.id.txt_status_time).getVisibility());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void carDetailShowsRouteAndOffersRefund() throws Exception {
		String me = login();
		JSONObject o = order(me, "hunche", "2", 100);
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		Activity d = follow(list, rows(list, 0, 1)[0].findViewById(R.id.rll_order_layout));
		assertEquals(MyOrderListCarDetailsActivity.class, d.getClass());
		waitFor(() -> text(d, R.id.txt_status).equals("订单生效"));
		assertEquals("新郎家", text(d, R.id.tv_route_start_point));
		// An empty via point is shown as "无".
		assertEquals("无", text(d, R.id.tv_route_way_point));
		assertEquals("西湖饭店", text(d, R.id.tv_route_end_point));
		assertEquals("08:00", text(d, R.id.txt_gather_time));
		assertEquals("¥ 800.00 × 3", text(d, R.id.txt_yuyue_chedui_price));
		assertEquals("¥ 2400.00", text(d, R.id.txt_totoal_money));
		assertEquals("0001", shown(d.getWindow().getDecorView()));
		// button4 opens RefundActivity, passing the order id and its group.
		Activity refund = follow(d, d.findViewById(R.id.button4));
		assertEquals(RefundActivity.class, refund.getClass());
		assertEquals(o.getString("id"), refund.getIntent().getStringExtra("orderid"));
		assertEquals("hunche", refund.getIntent().getStringExtra("group"));
	}

	/** Picks choice POS in the screen's drop-down, writes NOTES and submits. */
	static void submit(Activity a, int pos, String notes) {
		a.findViewById(R.id.layout_drop_down).performClick();
		// The drop-down's popup content is the list of choices.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.performItemClick(null, pos, pos);
		((EditText) a.findViewById(R.id.et_notes)).setText(notes);
		a.findViewById(R.id.btn_submit).performClick();
	}

	static Intent serviceIntent(JSONObject o, String group) {
		return new Intent().putExtra("orderid", o.optString("id")).putExtra("mobile", o.optString("mobile")).putExtra("password", "pw")
				.putExtra("group", group);
	}

	@Test
	public void customerServiceStoresTheNote() throws Exception {
		JSONObject o = order(login(), "jingang", "1", 100);
		CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class, serviceIntent(o, "jingang")).setup().get();
		waitFor(() -> text(a, R.id.txt_order_no).equals("SN" + o.optString("id")));
		assertEquals("主持人  李主持", text(a, R.id.txt_order_name));
		assertEquals("2027-5-1  午宴 ( 11:00 - 13:00 )", text(a, R.id.txt_server_content));
		a.findViewById(R.id.btn_submit).performClick();
		// Submitting before a type is picked only shows a toast.
		assertEquals("请选择反馈问题的类型", ShadowToast.getTextOfLatestToast());
		submit(a, 1, "想改到晚宴");
		assertEquals("服务内容咨询", text(a, R.id.tv_value));
		waitFor(a::isFinishing);
		JSONObject note = Backend.store("service_notes").get(Backend.store("service_notes").size() - 1);
		assertEquals(o.getString("id"), note.getString("orderid"));
		// Choice position 1 ("服务内容咨询") is stored as type "2".
		assertEquals("2", note.getString("type"));
		assertEquals("想改到晚宴", note.getString("notes"));
	}

	@Test
	public void refundRequestMovesAPaidOrderToRefunding() throws Exception {
		String me = login();
		JSONObject paid = order(me, "hunche", "2", 100), unpaid = order(me, "hunche", "0", 100);
		RefundActivity a = Robolectric.buildActivity(RefundActivity.class, serviceIntent(paid, "hunche")).setup().get();
		waitFor(() -> text(a, R.id.txt_order_name).equals("奔驰车队"));
		assertEquals("车队", text(a, R.id.car_flag));
		submit(a, 0, "婚期改了");
		waitFor(a::isFinishing);
		// The paid order moves from status "2" to "5" (refunding). The car refund at choice 0 is
		// stored with type "11".
		assertEquals("5", paid.getString("status"));
		assertEquals("11", Backend.store("refunds").get(Backend.store("refunds").size() - 1).getString("type"));

		RefundActivity b = Robolectric.buildActivity(RefundActivity.class, serviceIntent(unpaid, "hunche")).setup().get();
		waitFor(() -> text(b, R.id.txt_order_name).equals("奔驰车队"));
		submit(b, 0, "");
		// A refund request on an unpaid order fails with a toast and leaves its status at "0".
		waitFor(() -> "提交失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", unpaid.getString("status"));
	}

	@Test
	public void cancelFromTheListAndTheDetail() throws Exception {
		String me = login();
		JSONObject host = order(me, "jingang", "0", 10), car = order(me, "hunche", "0", 20);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		a.findViewById(R.id.tvTag2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Cancelling the host order on the unpaid tab reloads the tab with only the car order, and
		// the host order's status becomes "3".
		rows(a, 1, 2)[0].findViewById(R.id.button2).performClick();
		View left = rows(a, 1, 1)[0];
		assertEquals("奔驰车队(黑色)", text(left, R.id.order_name));
		assertEquals("3", host.getString("status"));

		Activity d = follow(a, left.findViewById(R.id.rll_order_layout));
		waitFor(() -> text(d, R.id.txt_status).equals("支付剩余时间"));
		d.findViewById(R.id.button1).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PaymentCarOrdersActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(car.getString("id"), pay.getStringExtra("order_id"));
		// Cancelling from the detail closes the order there too: no buttons show and the status
		// becomes "3".
		d.findViewById(R.id.button2).performClick();
		waitFor(() -> text(d, R.id.txt_status).equals("交易关闭"));
		assertEquals("0000", shown(d.getWindow().getDecorView()));
		assertEquals("3", car.getString("status"));
	}

	/** A car order made through the order form and left unpaid at the payment screen shows in my orders, unpaid. */
	@Test
	public void orderFromTheFormShowsUnpaid() throws Exception {
		login();
		// MyOrderTest extends AppTestBase, not KingkongTestBase, so this test sends the
		// connectivity broadcast and stores the date itself.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		RuntimeEnvironment.getApplication().getSharedPreferences("mydate", 0).edit().putString("my_date", "2037-3-3").commit();
		// "302" is the car id and "120" the calling screen. Each offer flag is set to "0".
		Intent in = new Intent().putExtra("hotel_id", "302").putExtra("calling_activity", "120");
		for (String flag : new String[] { "flag_baozhengjing", "flag_tuijian", "flag_youhui", "flag_liping", "flag_zhifu" })
			in.putExtra(flag, "0");
		SubmitCarOrderActivity f = Robolectric.buildActivity(SubmitCarOrderActivity.class, in).setup().get();
		waitFor(() -> f.findViewById(R.id.btn_buy).isEnabled());
		f.findViewById(R.id.rll_person_info).performClick();
		Intent ask = shadowOf(f).getNextStartedActivityForResult().intent;
		Activity p = Robolectric.buildActivity(PersonInfoActivity.class, ask).setup().get();
		int[] ids = { R.id.et_man, R.id.et_woman, R.id.et_contact_way, R.id.et_wedding_place };
		String[] values = { "张三", "李四", "13900000000", "金色大酒店" };
		for (int i = 0; i < ids.length; i++)
			((EditText) p.findViewById(ids[i])).setText(values[i]);
		p.findViewById(R.id.rl_save).performClick();
		shadowOf(f).receiveResult(ask, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		f.findViewById(R.id.rll_gathering_time).performClick();
		// The time popup is confirmed with its default time.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_time_submit).performClick();
		f.findViewById(R.id.btn_buy).performClick();
		Intent[] next = new Intent[1];
		// The intent is kept in an array because the lambda can only capture an effectively final
		// variable. Each poll consumes one started intent, so the ones started before the payment
		// screen are passed over.
		waitFor(() -> (next[0] = shadowOf(f).getNextStartedActivity()) != null && next[0].getComponent().getClassName().endsWith("PaymentCarOrdersActivity"));
		PaymentCarOrdersActivity pay = Robolectric.buildActivity(PaymentCarOrdersActivity.class, next[0]).setup().get();
		waitFor(() -> pay.findViewById(R.id.rl_pay_now).isEnabled());
		pay.findViewById(R.id.rl_pay_now).performClick(); // the billing stand-in answers unpaid
		waitFor(pay::isFinishing);
		Activity mine = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		View row = rows(mine, 0, 1)[0];
		assertEquals("奔驰E级车队(黑色)", text(row, R.id.order_name));
		// Made through the form, the car order is stored as a full payment.
		assertEquals("¥ 3200.00    全款", text(row, R.id.order_price));
		assertEquals("待付款", text(row, R.id.order_status));
		assertEquals("1100", shown(row));
	}
}
