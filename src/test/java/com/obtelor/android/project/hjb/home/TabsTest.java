/*
 * Covers the schedule tab (rl_tab2), the hotline tab (rl_tab3) and the community tab (rl_tab4),
 * together with the WeiXinWebViewActivity page that the community tab opens. tab builds a fresh
 * Main_FA, clicks one tab and idles the looper so the fragment is shown. next reduces the next
 * started intent to a single string, so a phone call and a screen can be checked the same way.
 */
package com.obtelor.android.project.hjb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import cn.aigestudio.datepicker.views.DatePicker;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.kingkong.FouKingKongActivity;
import com.obtelor.android.project.hjb.marrycommunity.InspectorActivity;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveMainActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.MD5;

/** The schedule, hotline and community tabs, and the shared web page. */
public class TabsTest extends AppTestBase {

	Main_FA main;

	Main_FA tab(int id) {
		main = Robolectric.buildActivity(Main_FA.class, new Intent()).setup().get();
		main.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	String next() {
		Intent i = shadowOf(main).getNextStartedActivity();
		// Explicit intents give the class name, intents without a component give "action data"
		// such as the CALL intent with its tel: URI, and null means that nothing was started.
		return i == null ? null : i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName();
	}

	@Test
	public void scheduleTabTakesTodayAndPicksAWeddingDateWithItsLunarDate() {
		storeLogin(null, null);
		tab(R.id.rl_tab2);
		Calendar c = Calendar.getInstance();
		// Today written as year-month-day with a two-digit month and day, which is the form the
		// date field starts with.
		String today = c.get(Calendar.YEAR) + "-" + String.format("%02d", c.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", c.get(Calendar.DATE));
		TextView date = main.findViewById(R.id.etTime);
		waitFor(() -> today.equals(date.getText().toString()));
		date.performClick();
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		DatePicker picker = pop.getContentView().findViewById(R.id.main_dp);
		// a day before today is refused
		c.add(Calendar.MONTH, -1);
		// The picker takes 1-based months, hence the +1 on Calendar's 0-based month.
		picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		tapDay(picker.monthView, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		pop.getContentView().findViewById(R.id.ok).performClick();
		assertEquals("档期应在今日之后!", ShadowToast.getTextOfLatestToast());
		assertTrue(pop.isShowing());
		// the first day of the lunar year 2027: its lunar text and the almanac row
		picker.setDate(2027, 2);
		tapDay(picker.monthView, 2027, 2, 6);
		assertEquals("丁未年 正月初一", ((TextView) pop.getContentView().findViewById(R.id.txt_nongli_1)).getText().toString());
		assertTrue(((TextView) pop.getContentView().findViewById(R.id.txtSomeData)).getText().toString().startsWith("宜："));
		pop.getContentView().findViewById(R.id.ok).performClick();
		// A picked date is written without zero padding, both in the field and in the mydate
		// preferences.
		assertEquals("2027-2-6", date.getText().toString());
		assertEquals("2027-2-6", main.getSharedPreferences("mydate", 0).getString("my_date", ""));
	}

	@Test
	public void scheduleShortcutsAndHotline() {
		storeLogin(null, null);
		tab(R.id.rl_tab2);
		waitFor(() -> !((TextView) main.findViewById(R.id.etTime)).getText().toString().isEmpty());
		int[] ids = { R.id.hotel, R.id.weddingcar, R.id.weddingphoto, R.id.wedding, R.id.kingkong, R.id.detail };
		String[] screens = { HotelListActivity.class.getName(), WeddingCarList.class.getName(), MenuDiscountList.class.getName(),
				MenuDiscountList.class.getName(), FouKingKongActivity.class.getName(), MenuDiscountList.class.getName() };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i], next());
		}
		// The hotline number loads in the background, so the click repeats until the call intent
		// appears; every earlier click's result is consumed by next.
		waitFor(() -> {
			main.findViewById(R.id.contact).performClick();
			return ("android.intent.action.CALL tel:4008001314").equals(next());
		});
	}

	@Test
	public void hotlineTabShowsAndCallsTheNumber() {
		storeLogin(null, null);
		tab(R.id.rl_tab3);
		// Waits for the number to load into the view before tapping it.
		waitFor(() -> ((TextView) main.findViewById(R.id.phone)).getText().toString().contains("4008001314"));
		main.findViewById(R.id.phone).performClick();
		assertEquals("android.intent.action.CALL tel:4008001314", next());
	}

	@Test
	public void communityGridOpensItsScreensAndAsksForALoginWhereItNeedsOne() {
		storeLogin(null, null);
		tab(R.id.rl_tab4);
		GridView grid = main.findViewById(R.id.gridview);
		MarryCommunity_F community = (MarryCommunity_F) main.getSupportFragmentManager().findFragmentByTag("TAG4");
		// strMenuDataUrl is also waited for, because the grid items depend on it being loaded.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5 && community.strMenuDataUrl != null);
		// While logged out, items 2 and 3 ask for a login instead of opening their pages.
		String[] screens = { InspectorActivity.class.getName(), WeiXinWebViewActivity.class.getName(), LoginActivity.class.getName(),
				LoginActivity.class.getName(), LiveMainActivity.class.getName() };
		for (int i = 0; i < 5; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i], next());
		}
		storeLogin("13800000001", "123456");
		tab(R.id.rl_tab4);
		GridView grid2 = main.findViewById(R.id.gridview);
		waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 5);
		grid2.performItemClick(null, 2, 2);
		Intent xitie = shadowOf(main).getNextStartedActivity();
		// The logged-in path ends with the MD5 of the mobile number followed by "wechat".
		assertEquals(Backend.base() + "/index.php?s=/addon/Hjb/Hjb/xitie/token/YOUR_WECHAT_ACCOUNT_ID/ph/" + MD5.getMD5("13800000001wechat"),
				xitie.getStringExtra("path"));
	}

	@Test
	public void weiXinPageShowsItsPathAndShares() {
		String path = Backend.base() + "/wap/jinnang.html";
		WeiXinWebViewActivity page = Robolectric.buildActivity(WeiXinWebViewActivity.class, new Intent().putExtra("path", path)).setup().get();
		ShadowWebView web = org.robolectric.shadow.api.Shadow.extract(page.findViewById(R.id.web_view));
		assertEquals(path, web.getLastLoadedUrl());
		// a long page title is cut to seven characters and shared so
		web.getWebChromeClient().onReceivedTitle(page.findViewById(R.id.web_view), "备婚锦囊从订酒店到订婚车");
		page.findViewById(R.id.share).performClick();
		// Sharing starts its chooser later, so the test waits for it before popping the intent.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent, which carries the subject and the page path.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("备婚锦囊从订酒...", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(path));
	}
}
