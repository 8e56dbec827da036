/*
 * Robolectric tests of submitting, paying and cancelling a wedding-car order. form opens the order
 * screen with the extras the car detail passes. fillFor builds each sub-screen the form starts for
 * a result, fills it, saves, and hands its result back. buy submits the form, waits for the
 * payment screen's launch and finds the stored order by the id in its extras. pay opens the
 * payment screen for that order. Tests then check the order object in Backend's "orders" store.
 */
package com.obtelor.android.project.hjb.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.orders.PaymentCarOrdersActivity;
import com.obtelor.android.project.hjb.car.orders.RouteSetActivity;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PersonInfoActivity;

import backend.Backend;

/**
 * Helpers are static so other tests can build and pay orders the same way.
 */
public class CarOrderTest extends CarTestBase {

	/** The order form as the car detail opens it for car ID, once its reply is shown. */
	static SubmitCarOrderActivity form(String id) {
		// These extras match those the detail sends for a car with a deposit badge, with "120"
		// naming the detail as caller.
		SubmitCarOrderActivity a = start(SubmitCarOrderActivity.class, "hotel_id", id, "flag_baozhengjing", "1", "flag_tuijian", "1",
				"flag_youhui", "0", "flag_liping", "0", "flag_zhifu", "1", "calling_activity", "120");
		// The buy button is enabled once the form has applied its reply.
		waitFor(() -> a.findViewById(R.id.btn_buy).isEnabled());
		return a;
	}

	/** Fills the screen that the form started for a result (ids and texts alternating), saves, and hands the result back. */
	static void fillFor(SubmitCarOrderActivity a, Class<? extends Activity> cls, int save, Object... fields) {
		// The form must have started the sub-screen already; this takes its request from the
		// queue.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(cls.getName(), req.intent.getComponent().getClassName());
		// Building the sub-screen from the request's own intent gives it the same extras the form
		// sent.
		Activity s = org.robolectric.Robolectric.buildActivity(cls, req.intent).setup().get();
		// Fields alternate an Integer view id and a String text; an odd count makes the last id
		// read past the end of the array.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) s.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		click(s, save);
		// Passing back the sub-screen's result code and intent runs the form's onActivityResult,
		// as a real return would.
		shadowOf(a).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	static void person(SubmitCarOrderActivity a) {
		click(a, R.id.rll_person_info);
		fillFor(a, PersonInfoActivity.class, R.id.rl_save, R.id.et_man, "张三", R.id.et_woman, "李四", R.id.et_contact_way, "13900000000",
				R.id.et_wedding_place, "金色大酒店");
	}

	static void meetAt(SubmitCarOrderActivity a, int hour, int min) {
		click(a, R.id.rll_gathering_time);
		// The time picker appears as a popup window, so its views are found through the latest
		// popup.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) pop.findViewById(R.id.picker_time_hour)).setValue(hour);
		((NumberPicker) pop.findViewById(R.id.picker_time_min)).setValue(min);
		pop.findViewById(R.id.btn_time_submit).performClick();
	}

	/** Submits the form; returns the stored order, after checking that the payment screen is started with it. */
	static JSONObject buy(SubmitCarOrderActivity a) throws Exception {
		click(a, R.id.btn_buy);
		Intent[] pay = new Intent[1];
		waitFor(() -> {
			for (Intent it; pay[0] == null && (it = shadowOf(a).getNextStartedActivity()) != null;)
				if (it.getComponent().getClassName().equals(PaymentCarOrdersActivity.class.getName()))
					pay[0] = it;
			return pay[0] != null;
		});
		for (JSONObject o : Backend.store("orders"))
			if (o.getString("id").equals(pay[0].getStringExtra("order_id")))
				return o;
		throw new AssertionError("no order " + pay[0]);
	}

	static PaymentCarOrdersActivity pay(JSONObject o) throws Exception {
		PaymentCarOrdersActivity a = start(PaymentCarOrdersActivity.class, "order_id", o.getString("id"));
		// The pay button is enabled once the order has loaded.
		waitFor(() -> a.findViewById(R.id.rl_pay_now).isEnabled());
		return a;
	}

	/** Job: route, meeting time, date, colour and count, deposit, names and phone; the stand-in stores an unpaid order and the payment screen opens with it. */
	@Test
	public void submitCarOrder() throws Exception {
		storeLogin("13800000001", "123456");
		saveDate("2036-7-8");
		SubmitCarOrderActivity a = form("301");
		assertEquals("奔驰S级头车", text(a, R.id.car_name));
		assertEquals("全款支付", text(a, R.id.txt_payment_name));
		person(a);
		assertEquals("张三", text(a, R.id.txt_person_info));
		click(a, R.id.rll_route_setting);
		fillFor(a, RouteSetActivity.class, R.id.rl_save, R.id.et_place_gather, "新郎家", R.id.et_place_arrival, "金色大酒店");
		// With no waypoint entered, the form shows "无" and stores an empty "route_via".
		assertEquals("无", text(a, R.id.tv_way_point));
		meetAt(a, 8, 30);
		// Hour and minute are shown zero-padded: 8 and 30 become "08:30".
		assertEquals("08:30", text(a, R.id.tv_gathering_time));
		click(a, R.id.rll_server_date);
		pickDate(2036, 7, 18);
		assertEquals("2036.7.18", text(a, R.id.tv_server_date));
		waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_color_1)).isChecked());
		click(a, R.id.rb_color_2); // 白色
		click(a, R.id.pop_add);
		// Adding one white car gives 2 × 1980 = 3960.0.
		assertEquals("¥3960.0", text(a, R.id.txt_price_tips));
		click(a, R.id.rll_payment_content);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView kinds = (ListView) pop.findViewById(R.id.list_pay_content);
		// The second payment kind is the deposit; choosing it hides the full-payment options.
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		pop.findViewById(R.id.rl_pop_ok).performClick();
		assertEquals("定金支付", text(a, R.id.txt_payment_name));
		assertEquals(View.GONE, a.findViewById(R.id.all_choice_layout).getVisibility());
		JSONObject o = buy(a);
		String[] expect = { "type", "hunche", "mobile", "13800000001", "status", "0", "car_id", "301", "date", "2036-7-18", "begin_time", "08:30",
				"route_start", "新郎家", "route_via", "", "route_end", "金色大酒店", "color", "白色", "count", "2", "total", "3960", "full_pay", "0",
				"pay_amount", "980", "man", "张三", "woman", "李四", "contact_sex", "man", "phone", "13900000000", "place", "金色大酒店" };
		// Pairs are key then value, and the key doubles as the assertion message, so a failure
		// names the field.
		for (int i = 0; i < expect.length; i += 2)
			assertEquals(expect[i], expect[i + 1], o.getString(expect[i]));
	}

	/** The form's checks, and the stand-in's: no names, no meeting time, wrong credentials; then an order takes its cars off that date's schedule. */
	@Test
	public void orderRules() throws Exception {
		// A wrong password is stored so the server's credential check can be reached after the
		// form's own checks.
		storeLogin("13800000002", "wrong");
		saveDate("2036-8-8");
		SubmitCarOrderActivity a = form("303"); // 白色 only, 2 free
		click(a, R.id.btn_buy);
		// The form checks names before the meeting time and sends nothing until both are set.
		assertEquals("新人信息不能为空!", ShadowToast.getTextOfLatestToast());
		person(a);
		click(a, R.id.btn_buy);
		assertEquals("集合时间不能为空!", ShadowToast.getTextOfLatestToast());
		meetAt(a, 9, 0);
		click(a, R.id.btn_buy);
		// With both set, the request goes out and the server rejects the login.
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		storeLogin("13800000002", "654321");
		SubmitCarOrderActivity b = form("303");
		person(b);
		meetAt(b, 9, 0);
		click(b, R.id.pop_add);
		// The second car takes both free white cars for that date.
		assertEquals("2", buy(b).getString("count"));
		// A new form for the same car and date shows none free and keeps buying disabled.
		SubmitCarOrderActivity c = start(SubmitCarOrderActivity.class, "hotel_id", "303", "flag_baozhengjing", "0", "flag_tuijian", "1",
				"flag_youhui", "0", "flag_liping", "0", "flag_zhifu", "0", "calling_activity", "120");
		waitFor(() -> text(c, R.id.tv_avail_nums).equals("可预定 0 辆"));
		assertFalse(c.findViewById(R.id.btn_buy).isEnabled());
	}

	/** Job: the payment screen shows the order; paying goes to the billing stand-in, which answers unpaid, and on to my orders; the order stays unpaid. */
	@Test
	public void payLeavesOrderUnpaid() throws Exception {
		storeLogin("13800000001", "123456");
		saveDate("2036-9-9");
		SubmitCarOrderActivity f = form("302");
		person(f);
		meetAt(f, 10, 0);
		JSONObject o = buy(f);
		PaymentCarOrdersActivity a = pay(o);
		assertEquals(o.getString("order_sn"), text(a, R.id.txt_order_number));
		assertEquals("车队", text(a, R.id.car_flag));
		assertEquals("¥" + (800 * 4 - 300), text(a, R.id.txt_order_price)); // full pay less its discount
		// A failed payment closes the screen, shows a toast, starts my orders, and leaves the
		// stored status at "0".
		click(a, R.id.rl_pay_now);
		waitFor(() -> a.isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", o.getString("status"));
	}

	/** Leaving the payment screen offers to cancel; cancelling closes the order, which then can't be paid; a paid answer from the billing stand-in marks nothing. */
	@Test
	public void leavingCancelsTheOrder() throws Exception {
		storeLogin("13800000001", "123456");
		saveDate("2036-9-10");
		SubmitCarOrderActivity f = form("304");
		person(f);
		meetAt(f, 10, 0);
		JSONObject o = buy(f);
		PaymentCarOrdersActivity a = pay(o);
		// The next payment result is preset so that the app reports success.
		PayTask.nextResult = "resultStatus={9000};memo={};result={}";
		click(a, R.id.rl_pay_now);
		waitFor(() -> a.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The success toast alone does not change the stored order.
		assertEquals("0", o.getString("status"));
		PaymentCarOrdersActivity b = pay(o);
		// onKeyDown is called directly to press back, which brings up the cancel dialog.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_order).performClick();
		waitFor(() -> b.isFinishing());
		// Cancelling sets the order's status to "3".
		assertEquals("3", o.getString("status"));
		PaymentCarOrdersActivity c = pay(o);
		click(c, R.id.rl_pay_now);
		waitFor(() -> c.isFinishing());
		// A cancelled order is refused at payment with a toast.
		assertEquals("订单当前不能支付", ShadowToast.getTextOfLatestToast());
	}
}
