/*
 * Robolectric tests of the rebate flow. getRebate claims a merchant's rebate on its detail screen,
 * then polls Backend's "coupons" store until that user's coupon for that location appears. rebates
 * opens the user's appointment screen, lets its first list and every HTTP request finish, and only
 * then switches to the rebate tab. The tests then set statuses on the returned coupon objects,
 * check the rows each tab shows, and read the same objects back after the app's void, cancel or
 * apply requests. Each test calls getRebate before rebates, so the coupons exist when the rebate
 * list loads.
 */
package com.obtelor.android.project.hjb.appointment;

import static com.obtelor.android.project.hjb.appointment.AppointmentTest.follow;
import static com.obtelor.android.project.hjb.appointment.AppointmentTest.open;
import static com.obtelor.android.project.hjb.appointment.AppointmentTest.row;
import static com.obtelor.android.project.hjb.appointment.AppointmentTest.rows;
import static com.obtelor.android.project.hjb.appointment.AppointmentTest.tab;
import static com.obtelor.android.project.hjb.appointment.AppointmentTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.loopj.android.http.AsyncHttpClient;
import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;

import backend.AppointmentApi;
import backend.Backend;

/**
 * Helpers here are static so other test classes can claim coupons and reach the rebate list the
 * same way.
 */
public class RebateTest extends AppTestBase {

	/** Gets merchant LOCATION's rebate on its detail screen, as the logged-in user; returns the stored coupon. */
	static JSONObject getRebate(String mobile, String location) throws Exception {
		// The flag is set before the activity is built, so its loading code sees a connected
		// network.
		NetReceiver.isConected = true; // as Main_FA's receiver leaves it on a connected device
		// The merchant id travels in "fanli_id"; "fanli_title" supplies a display title.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MenuDiscountDetailList.class).putExtra("fanli_id", location)
				.putExtra("fanli_title", "商家");
		MenuDiscountDetailList d = Robolectric.buildActivity(MenuDiscountDetailList.class, i).setup().get();
		// The non-empty address shows the detail's reply has been applied, so the click below acts
		// on a loaded screen.
		waitFor(() -> ((TextView) d.findViewById(R.id.txtAddress)).getText().length() > 0);
		d.findViewById(R.id.rl_watch_place).performClick();
		// The claim is asynchronous, so the backend store is polled instead of the UI.
		waitFor(() -> coupon(mobile, location) != null);
		// The tests later set and read fields on this object to give the coupon a status and to
		// see what the app did to it.
		return coupon(mobile, location);
	}

	/** No request of the app's HTTP client is still running. */
	static boolean httpIdle() {
		// Reads AsyncHttpUtils' private static "client" field by reflection, so the test can see
		// the app's own request pool.
		try {
			java.lang.reflect.Field client = AsyncHttpUtils.class.getDeclaredField("client");
			client.setAccessible(true);
			// getActiveCount counts the pool threads running a task; zero means no response is
			// still being handled.
			return ((ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool()).getActiveCount() == 0;
		} catch (ReflectiveOperationException e) {
			// The checked reflection exception is wrapped so that lambdas passed to waitFor can
			// call this method.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the first coupon whose "mobile" and "location_id" both match, or null while none
	 * does. optString gives a string even for a missing key, so such records fail the match
	 * instead of throwing.
	 */
	static JSONObject coupon(String mobile, String location) {
		return Backend.store("coupons").stream().filter(c -> c.optString("mobile").equals(mobile) && c.optString("location_id").equals(location))
				.findFirst().orElse(null);
	}

	/**
	 * Returns the appointment screen with the rebate tab selected, once the earlier loads can no
	 * longer fill its list.
	 */
	static MyAppointmentActivity rebates(String mobile) {
		MyAppointmentActivity a = open(mobile);
		// my appointments first: both its loads (create and resume) answered, so neither lands on the rebate list
		waitFor(() -> AppointmentTest.list(a, 0).getAdapter() != null && httpIdle());
		// The rebate tab is chosen only after the pool is idle, so the list it shows holds rebates
		// alone.
		a.findViewById(R.id.rb_fanli).performClick();
		return a;
	}

	@Test
	public void rebateTabsVoidAndCancelAnApplication() throws Exception {
		String me = user("13900000201");
		JSONObject got = getRebate(me, "401"), applied = getRebate(me, "402"), paid = getRebate(me, "403");
		applied.put("order_status", "0").put("order_status_format", "审核中"); // as an application leaves it
		paid.put("order_status", "6").put("order_status_format", "已返利"); // as the merchant's payment leaves it
		MyAppointmentActivity a = rebates(me);
		// The first tab is expected to list all three coupons.
		rows(a, 0, 3);
		View newest = row(a, 0, 0);
		assertEquals("已返利", ((TextView) newest.findViewById(R.id.fanli_status)).getText().toString());
		// The paid coupon shows no action button.
		assertEquals(View.GONE, newest.findViewById(R.id.button1).getVisibility());
		// The second tab holds only the coupon that was never applied for; voiding it empties the
		// tab, and the app's request sets its stored status to "-1".
		tab(a, 1);
		rows(a, 1, 1);
		View r = row(a, 1, 0);
		assertEquals("唯美婚纱", ((TextView) r.findViewById(R.id.txt_hotel_name)).getText().toString());
		assertEquals(View.VISIBLE, r.findViewById(R.id.button2).getVisibility()); // 申请返利
		r.findViewById(R.id.button1).performClick(); // 作废
		waitFor(() -> "返利券已作废".equals(ShadowToast.getTextOfLatestToast()));
		rows(a, 1, 0);
		assertEquals("-1", got.getString("order_status"));

		// The third tab holds the application under review; cancelling it sets "-2" and removes it
		// from the tab.
		tab(a, 2);
		rows(a, 2, 1);
		row(a, 2, 0).findViewById(R.id.button5).performClick(); // 取消申请
		waitFor(() -> "申请已取消".equals(ShadowToast.getTextOfLatestToast()));
		rows(a, 2, 0);
		assertEquals("-2", applied.getString("order_status"));
		// After both changes, the tab at index 4 is expected to show one row.
		tab(a, 4);
		rows(a, 4, 1);
	}

	@Test
	public void applyWithReceiptsThenCancelFromTheDetail() throws Exception {
		String me = user("13900000202");
		JSONObject c = getRebate(me, "401");
		MyAppointmentActivity a = rebates(me);
		rows(a, 0, 1);
		row(a, 0, 0).findViewById(R.id.rll_fanli_layout).performClick();
		FanListDetailsActivity detail = follow(a, FanListDetailsActivity.class);
		Button apply = detail.findViewById(R.id.fanli_apply);
		// The rebate rate "8%" appearing shows the detail's reply is in; the later amount check
		// depends on this rate.
		waitFor(() -> "8%".equals(((TextView) detail.findViewById(R.id.fanli_fanbi)).getText().toString()));
		// The displayed code is "FL" followed by the stored coupon id.
		assertEquals("FL" + c.getString("id"), ((TextView) detail.findViewById(R.id.fanli_code)).getText().toString());
		assertEquals(View.VISIBLE, apply.getVisibility());
		apply.performClick();
		ApplyDiscountActivity form = follow(detail, ApplyDiscountActivity.class);
		assertEquals("唯美婚纱", ((TextView) form.findViewById(R.id.MerchantName)).getText().toString());

		// the rules of this rebate
		form.findViewById(R.id.rl_descript).performClick();
		ApplyDiscountDescriptionActivity rules = follow(form, ApplyDiscountDescriptionActivity.class);
		waitFor(() -> "婚纱照消费返现".equals(((TextView) rules.findViewById(R.id.txt_fanli_name)).getText().toString()));

		// a receipt photo: picked, cropped, uploaded; then deleted again, and picked once more
		photo(form);
		// A receipt in slot 1 is stored under the coupon id plus "/danju_image1".
		String receipt = c.getString("id") + "/danju_image1";
		assertNotNull(AppointmentApi.receipts.get(receipt));
		sheet(form, "删除");
		waitFor(() -> "单据已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppointmentApi.receipts.containsKey(receipt));
		// A photo is picked a second time so that the submission below carries a receipt.
		photo(form);

		// The form checks the date before the amount, so each missing field is reported in that
		// order.
		form.findViewById(R.id.apply_sure).performClick();
		assertEquals("请输入消费日期!", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.et_consume_time).performClick();
		// pwTime is the form's time popup; submitting it unchanged accepts the date it already
		// shows.
		form.pwTime.getContentView().findViewById(R.id.btn_time_submit).performClick();
		form.findViewById(R.id.apply_sure).performClick();
		assertEquals("请输入消费金额!", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.et_consume_money)).setText(".");
		// A lone "." is not a number, so the rebate shows "0" instead of throwing.
		assertEquals("0", ((TextView) form.findViewById(R.id.fanli_money)).getText().toString());
		((TextView) form.findViewById(R.id.et_consume_money)).setText("1000");
		// 1000 at 8% gives 80.0, which the form shows with the "¥ " prefix.
		assertEquals("¥ 80.0", ((TextView) form.findViewById(R.id.fanli_money)).getText().toString());
		((TextView) form.findViewById(R.id.et_danju_1)).setText("R-0001");
		form.findViewById(R.id.apply_sure).performClick();
		// The form closes itself once the application is accepted.
		waitFor(form::isFinishing);
		assertEquals("0", c.getString("order_status"));
		// The stored income is the same 80, kept with two decimals.
		assertEquals("80.00", c.getString("shouru"));
		assertEquals("R-0001", c.getJSONArray("danju_hao").getString(0));

		// the detail, reloaded, shows the application and cancels it
		FanListDetailsActivity again = Robolectric.buildActivity(FanListDetailsActivity.class, detail.getIntent()).setup().get();
		Button cancel = again.findViewById(R.id.fanli_cancel_apply);
		waitFor(() -> cancel.getVisibility() == View.VISIBLE);
		assertEquals("¥1000", ((TextView) again.findViewById(R.id.consume_money)).getText().toString());
		// The single receipt kept after the delete-and-repick shows as one item in the list.
		assertEquals(1, ((ListView) again.findViewById(R.id.figure_danju)).getAdapter().getCount());
		assertFalse(again.findViewById(R.id.fanli_apply).getVisibility() == View.VISIBLE);
		cancel.performClick();
		waitFor(again::isFinishing);
		// Cancelling from the detail sets the same "-2" status as cancelling from the list.
		assertEquals("-2", c.getString("order_status"));
	}

	/** Taps receipt 1 and picks ITEM on the action sheet. */
	static void sheet(Activity form, String item) {
		// Tapping receipt slot 1 opens a dialog. The helper searches that dialog's views for the
		// item's text and clicks the first match; if no view has the text, get(0) throws.
		form.findViewById(R.id.iv_danju_1).performClick();
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** 相册: the picked photo is cropped, and the crop's bitmap uploaded. */
	static void photo(Activity form) {
		sheet(form, "相册");
		// The first activity started for a result is the photo picker.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker's reply carries a content Uri, which makes the form start the crop.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		// The crop must follow the pick; its reply carries a 132×132 bitmap under "data", which
		// the form uploads.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888)));
		waitFor(() -> "单据上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
