/*
 * Drives the My tab inside Main_FA for stored users. openMyTab logs in, builds the activity, shows
 * the fifth tab and waits until the user data has filled in the nickname. The tests then check the
 * profile summary and the screen each entry starts, logging out, clearing the cache and search
 * history, the share chooser, and the marriage loan entry that depends on the stored city. The
 * fields c, main and my are set by openMyTab and read by the other helpers, so every test calls it
 * first.
 */
package com.obtelor.android.project.hjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.about.AboutActivity;
import com.obtelor.android.project.hjb.account.AccountDetailActivity;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.financing.MyFinanceActivity;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.loan.MyMarriageLoanActivity;
import com.obtelor.android.project.hjb.person.PersonDetialActivity;
import com.obtelor.android.project.hjb.tixian.TiXianActivity;

import backend.Backend;

/** The My tab: the profile summary, its entries, logout, clearing the cache, sharing, the loan gate. */
public class MyTabTest extends AccountTestBase {

	/**
	 * Kept so open() can pause and resume the activity after each click.
	 */
	ActivityController<Main_FA> c;
	Main_FA main;
	View my;

	/** Opens Main_FA for a stored MOBILE and shows the My tab once user_center has answered. */
	void openMyTab(String mobile, String password, String nickname) {
		storeLogin(mobile, password);
		c = Robolectric.buildActivity(Main_FA.class).setup();
		main = c.get();
		main.findViewById(R.id.rl_tab5).performClick();
		// The fragment tagged TAG5 exists only after the tab click has been handled, so its view
		// is fetched after this wait.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG5") != null);
		my = main.getSupportFragmentManager().findFragmentByTag("TAG5").getView();
		// The nickname must be the one the backend stores for that mobile, or this wait is never
		// met; once it shows, the summary fields are filled.
		waitFor(() -> nickname.equals(text(my, R.id.username)));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks an entry and returns the screen it opens; the My tab is resumed after (its entries open once a resume). */
	Intent open(int id) {
		my.findViewById(id).performClick();
		// The start may come asynchronously, so peek waits without taking it;
		// getNextStartedActivity then removes it, so the next entry's intent is the one read next
		// time.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		c.pause().resume();
		return next;
	}

	@Test
	public void profileSummaryAndEntries() {
		openMyTab("13800000001", "123456", "小美");
		// The member id is shown with a leading space.
		assertEquals(" 10001", text(my, R.id.member_id));
		ImageView avatar = (ImageView) my.findViewById(R.id.touxiang_1); // user_avatar loaded, not the placeholder
		// The avatar counts as loaded once it is a bitmap not created from the icon_fail resource.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_fail);
		Class<?>[] screens = { PersonDetialActivity.class, AccountDetailActivity.class, TiXianActivity.class, MyAppointmentActivity.class,
				MyOrderActivity.class, MyFinanceActivity.class, FeedBackActivity.class, AboutActivity.class, InfoCenterActivity.class };
		int[] entries = { R.id.account_record, R.id.account, R.id.tixian, R.id.llayout_appointment, R.id.llayout_my_order,
				R.id.llayout_more_financing, R.id.ll_feedback, R.id.ll_about_us, R.id.rl_msg2 };
		// Entries and screens are parallel arrays: clicking entries[i] must start screens[i].
		for (int i = 0; i < entries.length; i++) {
			Intent next = open(entries[i]);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Indexes 0 and 2, the profile and the withdrawal, must carry mobile and password
			// extras; index 1, the balance history, is not checked for them.
			if (i < 3 && i != 1)
				assertEquals("13800000001/123456", next.getStringExtra("mobile") + "/" + next.getStringExtra("password"));
			// Index 8, the message centre, is told it was opened from the My tab.
			if (i == 8)
				assertEquals("PersonActivity", next.getStringExtra("isfromWhere"));
		}
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本 1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
	}

	@Test
	public void logoutClearsTheUserAndShowsTheLoginPane() throws Exception {
		openMyTab("13800000002", "654321", "阿强");
		// A push id is set on the stored user first, so its disappearance shows that logout
		// unbound the push.
		Backend.users.get("13800000002").put("jiguangid", "push-1");
		my.findViewById(R.id.rll_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog logs out; the unbinding request completes asynchronously, hence
		// the wait.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> Backend.users.get("13800000002").optString("jiguangid").isEmpty()); // push unbound
		// The stored mobile is cleared from the myuser preferences.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("myuser", 0).getString("my_mobile", ""));
		assertEquals(Main_FA.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Main_FA starts itself again; resuming lets it show the login pane fragment TAG6 with the
		// logged-out mobile filled in.
		c.pause().resume();
		View login = main.getSupportFragmentManager().findFragmentByTag("TAG6").getView();
		assertTrue(login.isShown());
		assertFalse(my.isShown());
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_phone_number)).getText().toString());
	}

	@Test
	public void clearCacheShareAndLoanGate() throws Exception {
		openMyTab("13800000001", "123456", "小美");
		Context app = RuntimeEnvironment.getApplication();
		// A cache file and search history under tags 0 and 8 are planted so the clearing can be
		// seen.
		File cached = new File(app.getCacheDir(), "page.html");
		cached.createNewFile();
		for (int tag : new int[] { 0, 8 })
			app.getSharedPreferences("search_history_index" + tag, 0).edit().putString("search_history_index" + tag, "金色大酒店").commit();
		my.findViewById(R.id.llayout_clear_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Clearing runs in the background behind a progress view; it is done once that view is
		// gone.
		waitFor(() -> my.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertFalse(cached.exists());
		for (int tag : new int[] { 0, 8 })
			assertEquals("", app.getSharedPreferences("search_history_index" + tag, 0).getString("search_history_index" + tag, "x"));

		Intent chooser = open(R.id.share_btn);
		// The started intent is a chooser; the send intent itself travels inside its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("婚礼服务预订", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Backend.base() + "/wap/share.html"));

		// city 1 has the marriage loan open, city 2 not
		Intent loan = open(R.id.llayout_my_marriage_loan);
		// With the stored city 1 the loan screen starts and gets that city's signup page as
		// bao_ming_url.
		assertEquals(MyMarriageLoanActivity.class.getName(), loan.getComponent().getClassName());
		assertEquals(Backend.base() + "/wap/signup/1.html", loan.getStringExtra("bao_ming_url"));
		// Switching the stored city to 2 makes the entry show a toast and start nothing, which the
		// null below proves.
		app.getSharedPreferences("citys_id", 0).edit().putString("city_id", "2").putString("city_name", "上海").commit();
		my.findViewById(R.id.llayout_my_marriage_loan).performClick();
		waitFor(() -> "本城市暂未开通婚嫁贷服务，敬请期待!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
