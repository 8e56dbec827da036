/*
 * Tests booking a provider from end to end: the profile screen and its login gate, the schedule
 * screen (DangqiSearchActivity) with per-slot and per-place prices and a city choice, the order
 * form, payment and cancelling. Screens are chained by taking the next started intent with
 * HostDetailTest.next and building the target from it with follow. Popups are driven through the
 * popup shown last. Orders are checked by reading the last object in the backend's "orders" store,
 * and later status changes show on that same object, as the checks after cancelling and paying
 * rely on.
 */
package com.obtelor.android.project.hjb.kingkong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.kingkong.dangqi.DangqiSearchActivity;
import com.obtelor.android.project.hjb.kingkong.dangqi.ServerDescActivity;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PaymentOrdersActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PersonInfoActivity;
import com.obtelor.android.project.hjb.kingkong.orders.SubmitOrdersActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail_sub1.WeddingHostPersonInfoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;

public class OrderTest extends KingkongTestBase {

	static String text(Activity a, int id) {
		// Delegates to the helper in HostDetailTest so both test classes read view text the same
		// way.
		return HostDetailTest.text(a, id);
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// HostDetailTest.next consumes the next started intent, expecting CLS, and the activity is
		// then fully set up from it.
		return Robolectric.buildActivity(cls, HostDetailTest.next(from, cls)).setup().get();
	}

	static void click(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
	}

	/** The last order stored at the stand-in. */
	static JSONObject lastOrder() {
		// The order just submitted is the last one added. The store must hold at least one order.
		return Backend.store("orders").get(Backend.store("orders").size() - 1);
	}

	/** Fills the newlyweds' form (PersonInfoActivity) and hands its result back to the order form. */
	static void fillPerson(SubmitOrdersActivity form) {
		click(form, R.id.rll_person_info);
		// rll_person_info starts the newlyweds' form for a result.
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		// The same start is also queued as an ordinary started activity. Consuming it here keeps a
		// later next or follow from picking it up.
		shadowOf(form).getNextStartedActivity();
		PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class, asked).setup().get();
		((EditText) person.findViewById(R.id.et_man)).setText("张三");
		((EditText) person.findViewById(R.id.et_woman)).setText("李四");
		// Choosing the woman as the contact is what the order later carries as contact_sex
		// "woman".
		click(person, R.id.rb_woman);
		((EditText) person.findViewById(R.id.et_contact_way)).setText("13900000000");
		((EditText) person.findViewById(R.id.et_wedding_place)).setText("金色大酒店");
		click(person, R.id.rl_save);
		// The person form's result code and data are delivered to the order form as
		// onActivityResult would receive them.
		shadowOf(form).receiveResult(asked, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
	}

	/** Picks row P of the choice popup shown last (extra service, payment) and confirms. */
	static void choose(int list, int p) {
		AbsListView l = popup().findViewById(list);
		// With a null view, the row is chosen by position alone.
		l.performItemClick(null, p, p);
		// popup() is looked up again, and it still returns the same choice popup, since nothing
		// new has been shown.
		popup().findViewById(R.id.rl_pop_ok).performClick();
	}

	/** Provider profile: facts, photos; logged out, buying sends to login; the schedule opens for the provider. */
	@Test
	public void profileGalleryScheduleAndLoginGate() {
		storeLogin(null, null);
		WeddingHostDetailActivity detail = HostDetailTest.open("202");
		// While logged out, buying goes to LoginActivity. next() asserts that this activity
		// started.
		click(detail, R.id.rl_buy);
		HostDetailTest.next(detail, LoginActivity.class);
		click(detail, R.id.rlayout_ad);
		WeddingHostPersonInfoActivity p = follow(detail, WeddingHostPersonInfoActivity.class);
		assertEquals("王芳", text(p, R.id.txt_person_name));
		assertEquals("共5张", text(p, R.id.btnDetail));
		assertEquals("服务地区: 主场", text(p, R.id.txt_pson_server_area));
		click(p, R.id.image_ad);
		// The gallery receives all five photo addresses counted in "共5张".
		assertEquals(5, HostDetailTest.next(p, ImageGalleryActivity.class).getStringArrayListExtra("images").size());
		click(p, R.id.rl_buy_now);
		HostDetailTest.next(p, LoginActivity.class);
		click(p, R.id.rl_schedule_search);
		DangqiSearchActivity s = follow(p, DangqiSearchActivity.class);
		waitFor(() -> text(s, R.id.txt_status).equals("档期空闲"));
		assertFalse(s.findViewById(R.id.rb_time_3).isEnabled()); // 王芳 takes no whole days
		click(s, R.id.rb_time_1, R.id.rb_place_1);
		assertFalse(s.findViewById(R.id.rb_place_2).isEnabled()); // nor off-site weddings
		// The lunch slot at the home place costs 2600 for this provider.
		assertEquals("¥2600", text(s, R.id.txt_money));
		click(s, R.id.rl_buy_now);
		HostDetailTest.next(s, LoginActivity.class);
	}

	/** Schedule: free or full per slot and day, prices per slot and place, the city; buy opens the form with the choice;
	 *  the order is stored off-site; leaving the payment screen cancels it, which frees the slot. */
	@Test
	public void scheduleBookOffSiteAndCancel() {
		storeLogin("13800000002", "654321");
		LocalDate d = LocalDate.now().plusDays(31); // 李明's lunch is taken that day
		// The stored date becomes the schedule screen's service date, as the check of
		// tv_service_date shows.
		storeDate(d);
		WeddingHostDetailActivity detail = HostDetailTest.open("201");
		click(detail, R.id.rl_schedule_search);
		DangqiSearchActivity s = follow(detail, DangqiSearchActivity.class);
		waitFor(() -> text(s, R.id.txt_status).equals("档期空闲"));
		assertEquals(d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth(), text(s, R.id.tv_service_date));
		// The lunch slot is already taken on that day, so its button is disabled.
		assertFalse(s.findViewById(R.id.rb_time_1).isEnabled());
		assertEquals("晚宴\n(17:30 - 20:30)", text(s, R.id.rb_time_2));
		click(s, R.id.rb_time_2, R.id.rb_place_1);
		assertEquals("¥4300", text(s, R.id.txt_money));
		click(s, R.id.rb_place_2, R.id.layout_drop_down);
		// Off-site raises the evening price from 4300 to 5300, a 1000 difference.
		assertEquals("¥5300", text(s, R.id.txt_money));
		// The city drop-down's popup content is itself the list of cities.
		AbsListView cities = (AbsListView) popup();
		cities.performItemClick(null, 1, 1);
		assertEquals("宁波", text(s, R.id.tv_value));
		click(s, R.id.rl_descript);
		// The description screen is passed "杭州" even though "宁波" was just picked.
		assertEquals("杭州", HostDetailTest.next(s, ServerDescActivity.class).getStringExtra("city_name"));

		click(s, R.id.rll_service_date);
		pickDate(d.minusDays(1)); // booked all day
		waitFor(() -> text(s, R.id.txt_status).equals("档期已满"));
		// On a fully booked day, buying is disabled as well as each slot.
		assertFalse(s.findViewById(R.id.rl_buy_now).isEnabled());
		click(s, R.id.rll_service_date);
		pickDate(d);
		waitFor(() -> s.findViewById(R.id.rl_buy_now).isEnabled());
		// After the date is picked again, slot, place and city are chosen anew before buying.
		click(s, R.id.rb_time_2, R.id.rb_place_2, R.id.layout_drop_down);
		((AbsListView) popup()).performItemClick(null, 1, 1);
		click(s, R.id.rl_buy_now);
		Intent buy = HostDetailTest.next(s, SubmitOrdersActivity.class);
		// "210" tells the order form that it was called from the schedule screen, which passes the
		// chosen slot and place.
		assertEquals("210", buy.getStringExtra("calling_activity"));
		assertEquals("晚宴", buy.getStringExtra("parm_time"));
		assertEquals("异地", buy.getStringExtra("parm_place"));

		SubmitOrdersActivity form = Robolectric.buildActivity(SubmitOrdersActivity.class, buy).setup().get();
		// The total carries one decimal: 5300.0 for the off-site evening price.
		waitFor(() -> text(form, R.id.tips_total_money).equals("¥5300.0"));
		assertEquals("宁波", text(form, R.id.tv_value));
		fillPerson(form);
		click(form, R.id.btn_buy);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		JSONObject o = lastOrder();
		assertEquals("13800000002", o.optString("mobile"));
		// An off-site order is stored with isyidi "1" and the chosen city.
		assertEquals("晚宴 1 宁波 5300", o.optString("ytype") + " " + o.optString("isyidi") + " " + o.optString("city_name") + " " + o.optString("totalprice"));

		PaymentOrdersActivity pay = follow(form, PaymentOrdersActivity.class);
		waitFor(() -> text(pay, R.id.txt_order_number).equals(o.optString("order_sn")));
		// The back key brings up a dialog, and its cancel button cancels the order.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_order).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		HostDetailTest.next(pay, MyOrderActivity.class);
		// Status "3" is read from the same stored object, so the cancel updated it in place.
		assertEquals("3", o.optString("status"));
		click(s, R.id.rll_service_date);
		pickDate(d);
		// Once the order is cancelled, the evening slot on that day is free again.
		waitFor(() -> s.findViewById(R.id.rb_time_2).isEnabled());
	}

	/** Order form from the detail: date popup, names and phone, slot, extra service, deposit, total; the stand-in stores
	 *  the unpaid order; paying through the billing stand-in fails, and My orders opens with the order still unpaid. */
	@Test
	public void submitOrderAndPay() {
		storeLogin("13800000001", "123456");
		LocalDate d = LocalDate.now().plusDays(40);
		WeddingHostDetailActivity detail = HostDetailTest.open("201");
		click(detail, R.id.rl_buy);
		SubmitOrdersActivity form = follow(detail, SubmitOrdersActivity.class);
		waitFor(() -> text(form, R.id.pson_name).equals("李明"));
		// Submitting before the newlyweds' form is filled only shows a toast.
		click(form, R.id.btn_buy);
		assertEquals("新人信息不能为空!", ShadowToast.getTextOfLatestToast());
		click(form, R.id.rll_wedding_date);
		pickDate(d);
		assertEquals(d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth(), text(form, R.id.tv_wedding_date));
		// The slot buttons enable only after the chosen day's schedule has loaded.
		waitFor(() -> form.findViewById(R.id.rb_time_1).isEnabled());
		fillPerson(form);
		assertEquals("李四", text(form, R.id.txt_person_info));
		click(form, R.id.rb_time_1, R.id.rb_place_1, R.id.rll_extra_service);
		// Extra service row 2 ("双语主持", as the stored order shows) raises the total to 4600.0.
		choose(R.id.list_extra_service, 2);
		assertEquals("¥4600.0", text(form, R.id.tips_total_money));
		click(form, R.id.rll_payment_content);
		// Row 1 of the payment choices is the deposit. It makes isquankuan "0" and the amount
		// actually paid 950 instead of the 4600 total.
		choose(R.id.list_pay_content, 1);
		assertEquals("定金支付", text(form, R.id.txt_payment_name));
		click(form, R.id.btn_buy);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		JSONObject o = lastOrder();
		assertEquals("jingang 13800000001 0 201 李明", o.optString("type") + " " + o.optString("mobile") + " " + o.optString("status") + " "
				+ o.optString("jg_id") + " " + o.optString("name"));
		// hunqi stores the date with hyphens and no zero padding, while the screen shows it with
		// dots.
		assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " 午宴 11:00 0 杭州 金色大酒店",
				o.optString("hunqi") + " " + o.optString("ytype") + " " + o.optString("begin_time") + " " + o.optString("isyidi") + " "
						+ o.optString("city_name") + " " + o.optString("hotel"));
		assertEquals("双语主持 0 4600 950", o.optString("ewaifuwu") + " " + o.optString("isquankuan") + " " + o.optString("totalprice") + " " + o.optString("shijizhifu"));
		assertEquals("张三 李四 woman 13900000000", o.optString("man") + " " + o.optString("woman") + " " + o.optString("contact_sex") + " " + o.optString("phone"));

		PaymentOrdersActivity pay = follow(form, PaymentOrdersActivity.class);
		// The payment screen shows the deposit, not the total.
		waitFor(() -> text(pay, R.id.txt_order_price).equals("¥950"));
		assertEquals("李明", text(pay, R.id.txt_order_name));
		click(pay, R.id.rl_pay_now);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Paying fails with a toast. My orders opens, the order stays at status "0" and the
		// payment screen finishes.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		HostDetailTest.next(pay, MyOrderActivity.class);
		assertEquals("0", o.optString("status"));
		assertTrue(pay.isFinishing());
	}
}
