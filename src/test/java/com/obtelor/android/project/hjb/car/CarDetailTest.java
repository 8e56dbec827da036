/*
 * Robolectric tests of the wedding-car detail screen, its info page and its schedule search.
 * detail opens the screen for a car id and waits until its reply is applied. next takes the next
 * activity the screen started and checks its class, so each click is followed by a check in the
 * order the launches happened. The tests read displayed text and the extras handed to the next
 * screen; the order tests start from the extras asserted here.
 */
package com.obtelor.android.project.hjb.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.dangqi.DangqiCarSearchActivity;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.car.listdetail_sub1.WeddingCarDetailInfoActivity;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.hoteldetail.GiftDescActivity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.kingkong.dangqi.ServerDescActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.BaozhenjingActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;

/**
 * The helpers are static so other car tests can open a loaded detail and check launches the same
 * way.
 */
public class CarDetailTest extends CarTestBase {

	/** The detail as the list opens it, once its reply is shown. */
	static WeddingCarDetailActivity detail(String id) {
		// The car id travels in the "HotelID" extra.
		WeddingCarDetailActivity a = start(WeddingCarDetailActivity.class, "HotelID", id);
		// An enabled buy button and a visible discount row both show the reply has been applied.
		waitFor(() -> a.findViewById(R.id.rl_buy).isEnabled() && a.findViewById(R.id.rll_huodong_discount).getVisibility() == View.VISIBLE);
		return a;
	}

	static Intent next(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the intent from the queue, so a second call checks the
		// following launch. If nothing was started it returns null, and the next line fails.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Job: the detail shows the car's facts, badges, current discounts, gift and service texts, its info page and gallery, and the "more" menu. */
	@Test
	public void detailShowsTheCar() throws Exception {
		// A login is stored first so the screen opens as a logged-in user.
		storeLogin("13800000001", "123456");
		WeddingCarDetailActivity a = detail("301");
		assertEquals("奔驰S级头车", text(a, R.id.car_name));
		assertEquals("头车", text(a, R.id.car_flag));
		assertEquals("1880", text(a, R.id.car_price));
		assertEquals(View.VISIBLE, a.findViewById(R.id.image1).getVisibility()); // 保证金
		assertEquals(View.GONE, a.findViewById(R.id.image3).getVisibility()); // no 优惠
		click(a, R.id.rll_huodong_discount);
		// Discount titles are passed as a string array.
		assertArrayEquals(new String[] { "婚车季特惠" }, next(a, HotelDetailSub2Activity.class).getStringArrayExtra("discount_title_array"));
		click(a, R.id.rll_zhifuyouli);
		assertEquals("在线全款支付送婚车彩花一套", next(a, GiftDescActivity.class).getStringExtra("fuwujieshao"));
		click(a, R.id.llayout_baozhengjin);
		next(a, BaozhenjingActivity.class);
		click(a, R.id.rll_service_content);
		// The service text appears in a dialog, not a new screen.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_info)).getText().toString().contains("50公里/5小时"));
		click(a, R.id.rlayout_ad);
		WeddingCarDetailInfoActivity info = follow(a, WeddingCarDetailInfoActivity.class);
		assertEquals("共5张", text(info, R.id.btnDetail));
		assertEquals("奔驰S级", text(info, R.id.txt_type_value));
		assertEquals("黑色/白色", text(info, R.id.txt_color_value));
		click(info, R.id.image_ad);
		// The gallery gets five images, matching the "共5张" count on the info page.
		assertEquals(5, next(info, ImageGalleryActivity.class).getStringArrayListExtra("images").size());
		click(a, R.id.more_layout);
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.llayout_my).performClick();
		// The launch from the popup menu is not immediate; peek waits for it without taking it
		// from the queue.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		next(a, Main_FA.class);
		// The home screen is told to open its "my" tab through a static flag.
		assertTrue(Main_FA.isToMy);
	}

	/** Buying from the detail and its info page needs a stored login; with one, the order form gets the car and its badges. */
	@Test
	public void buyingNeedsLogin() throws Exception {
		// No login is stored here, so each buy button leads to the login screen.
		WeddingCarDetailActivity a = detail("301");
		click(a, R.id.rl_buy);
		next(a, LoginActivity.class);
		click(a, R.id.rlayout_ad);
		WeddingCarDetailInfoActivity info = follow(a, WeddingCarDetailInfoActivity.class);
		click(info, R.id.rl_buy_now);
		next(info, LoginActivity.class);
		storeLogin("13800000001", "123456");
		// A new detail is opened after storing the login, so it reads the login as it loads.
		WeddingCarDetailActivity b = detail("301");
		click(b, R.id.rl_buy);
		Intent order = next(b, SubmitCarOrderActivity.class);
		assertEquals("301", order.getStringExtra("hotel_id"));
		// The deposit flag "1" matches the deposit badge shown on this car.
		assertEquals("1", order.getStringExtra("flag_baozhengjing"));
		// "120" marks the detail as the caller; the schedule screen passes "220" instead.
		assertEquals("120", order.getStringExtra("calling_activity"));
	}

	/** Job: the schedule shows the free colours, prices and counts for a date, a full date, the service description, and buys with the choice. */
	@Test
	public void scheduleForADate() throws Exception {
		storeLogin("13800000001", "123456");
		// The saved date is the one the schedule opens on.
		saveDate("2036-6-6");
		WeddingCarDetailActivity d = detail("301");
		click(d, R.id.rl_schedule_search);
		DangqiCarSearchActivity a = follow(d, DangqiCarSearchActivity.class);
		assertEquals("头车档期", text(a, R.id.txt_car_category));
		// The first colour is checked once the schedule reply is shown.
		waitFor(() -> ((RadioButton) a.findViewById(R.id.rb_color_1)).isChecked());
		assertEquals("档期空闲", text(a, R.id.txt_car_status));
		assertEquals("可预定 1 辆", text(a, R.id.tv_avail_nums)); // 黑色: 2 of 3 booked
		click(a, R.id.rll_service_date);
		pickDate(2036, 6, 7);
		waitFor(() -> text(a, R.id.tv_avail_nums).equals("可预定 3 辆")); // 黑色 again, on a free day
		click(a, R.id.rb_color_2); // 白色
		// White costs 1980 per car.
		assertEquals("¥1980", text(a, R.id.rb_price_1));
		click(a, R.id.pop_add);
		// One tap raises the count to 2, so 2 × 1980 = 3960.0.
		assertEquals("3960.0", text(a, R.id.txt_money));
		click(a, R.id.pop_add);
		// A third car is refused, since white has only two free on that day.
		assertEquals("不能超过可预定数量", ShadowToast.getTextOfLatestToast());
		click(a, R.id.rl_buy_now);
		Intent order = next(a, SubmitCarOrderActivity.class);
		assertEquals("白色", order.getStringExtra("parm_car_color"));
		assertEquals("2", order.getStringExtra("parm_order_nums"));
		assertEquals("220", order.getStringExtra("calling_activity"));
		click(a, R.id.rll_service_date);
		pickDate(2036, 6, 20);
		// The chosen date is shown with dots, as year.month.day.
		assertEquals("2036.6.20", text(a, R.id.tv_service_date));
		waitFor(() -> text(a, R.id.txt_car_status).equals("档期已满"));
		// Buying is disabled on a fully booked date.
		assertFalse(a.findViewById(R.id.rl_buy_now).isEnabled());
		click(a, R.id.rl_descript);
		next(a, ServerDescActivity.class);
	}
}
