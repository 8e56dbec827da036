/*
 * Runs the main activity Main_FA under Robolectric against a backend whose replies come from the
 * static HomeApi.version and HomeApi.seed objects, and checks the start-up version offer and
 * archive install, the tabs, the double back press, the home feeds and banners, pull-to-refresh,
 * the location prompt and the message icon. Each test first sets the login state with storeLogin,
 * then start builds a fresh activity into the shared main field, so next, tap and clickBanner
 * always read the latest activity's queue of started intents. Replies arrive in the background, so
 * the tests poll with waitFor before they assert. Tests that change HomeApi values put them back
 * in finally, because those values outlive a single test.
 */
package com.obtelor.android.project.hjb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.HomeApi;
import cn.cycleviewpager.lib.CycleViewPager;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.citylist.CityPickActivity;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.kingkong.FouKingKongActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;

/** The start and the home tab: version check, tabs, back, banners, menu, recommendations, refresh, location, messages. */
public class HomeTest extends AppTestBase {

	/**
	 * The activity most recently built by start; every helper reads its views and its started
	 * intents.
	 */
	Main_FA main;

	/**
	 * Tests pass true when they need the start-up work, the version offer and the location prompt,
	 * and false for a plain open, matching the extra that StartTest shows the splash screen sends.
	 */
	Main_FA start(boolean start) {
		// setup drives the activity through create, start and resume, so its views and fragments
		// exist when this returns.
		main = Robolectric.buildActivity(Main_FA.class, new Intent().putExtra("start", start)).setup().get();
		return main;
	}

	Intent next() {
		// Each call pops one intent, or gives null when nothing was started, so asserting null
		// right after an action proves that the action opened no screen.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps item POS of a list the home screen shows and returns the screen it opens. */
	Intent tap(RecyclerView list, int pos) {
		// Robolectric does no layout pass on its own, so the list is scrolled, measured and laid
		// out by hand; without this, findViewHolderForAdapterPosition returns null and the click
		// below fails.
		list.scrollToPosition(pos);
		// The width is fixed at 2000 and the height may grow to 3000, which is room for the items
		// these tests tap.
		list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 2000, list.getMeasuredHeight());
		list.findViewHolderForAdapterPosition(pos).itemView.performClick();
		return next();
	}

	/**
	 * ShadowDialog also lists dialogs that were dismissed, so only showing ones count; returning
	 * null lets tests both wait for a dialog and assert that there is none.
	 */
	Dialog dialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	@Test
	public void versionCheckOffersNewerVersionsAndRemembersTheIgnoredOne() throws Exception {
		storeLogin(null, null);
		HomeApi.version.put("serverVersion", "1"); // the installed version: nothing to offer
		start(true);
		// serverVersion is set once the version reply has arrived, so only after this wait does a
		// missing dialog mean that nothing was offered.
		waitFor(() -> getField(main, "serverVersion") != null);
		assertNull(dialogWith(R.id.btn_download));
		try {
			HomeApi.version.put("serverVersion", "2");
			start(true);
			waitFor(() -> dialogWith(R.id.btn_download) != null);
			Dialog d = dialogWith(R.id.btn_download);
			assertEquals("修复了一些问题", ((TextView) d.findViewById(R.id.content)).getText().toString());
			((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
			d.findViewById(R.id.btn_cancel).performClick();
			assertEquals(2, main.getSharedPreferences("AppData", 0).getInt("UPVERSIONCODE", 0));
			assertFalse(d.isShowing());
			start(true); // the ignored version is not offered again
			waitFor(() -> "2".equals(getField(main, "serverVersion")));
			assertNull(dialogWith(R.id.btn_download));
		} finally {
			// Restores the installed version, so later tests get no offer.
			HomeApi.version.put("serverVersion", "1");
		}
	}

	/** Taps "update" in the offer, and runs the download it starts, if any. */
	void update(File apk) {
		// The server version set by the caller is newer, so the offer opens; tapping download may
		// start DownloadService, which Robolectric only records and does not run.
		start(true);
		waitFor(() -> dialogWith(R.id.btn_download) != null);
		dialogWith(R.id.btn_download).findViewById(R.id.btn_download).performClick();
		Intent service = shadowOf(main).getNextStartedService();
		// A tap may start no service; the second and fourth calls in the test below expect the app
		// to act on the archive already on disk instead.
		if (service != null) {
			assertEquals(Backend.base() + "/download/hjb.apk", service.getStringExtra("url"));
			// The recorded service is built and run by hand with flags 0 and start id 1; waitFor
			// then holds until the downloaded file appears.
			Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
			waitFor(apk::exists);
		}
	}

	@Test
	public void updateDownloadsTheArchiveAndInstallsItOnlyWithThisAppsSigner() throws Exception {
		storeLogin(null, null);
		File apk = new File(Environment.getExternalStorageDirectory(), "hjb.apk");
		// Deleting the file means the first update has to download it.
		apk.delete();
		// what a device has: the installed app's signature, and the signer the downloaded archive carries
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo installed = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
		// Gives the installed app the signature bytes 1, 2, 3; the downloaded archive is compared
		// against these.
		installed.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		shadowOf(pm).installPackage(installed);
		PackageInfo archive = new PackageInfo();
		// Both packages share one name, so only the signatures differ between the refused case and
		// the accepted case.
		archive.packageName = installed.packageName;
		try {
			HomeApi.version.put("serverVersion", "3");
			// The first call downloads the archive; no archive info is registered yet.
			update(apk);
			archive.signatures = new Signature[] { new Signature(new byte[] { 9, 9, 9 }) };
			shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			update(apk); // a foreign signer: the file is deleted, nothing installs
			assertFalse(apk.exists());
			assertNull(next());
			update(apk); // fetched again, now signed like this app
			archive.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
			shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			// The archive now carries the installed signer, so the app starts the package
			// installer on the file.
			update(apk);
			Intent install = next();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("file://" + apk, install.getDataString());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			HomeApi.version.put("serverVersion", "1");
		}
	}

	@Test
	public void tabsSwitchAndTheAccountTabAsksLoggedOutUsersToLogIn() throws Exception {
		storeLogin(null, null);
		start(false);
		// gMy is filled once the tabs reply arrives, which also means the tab views are ready to
		// click.
		waitFor(() -> getField(main, "gMy") != null);
		assertEquals(Backend.base() + "/img/tab_my.png", getField(main, "gMy")); // tab icons from ctl=tabs
		// Each pair is a tab view's id name and the fragment tag it should show. Logged out,
		// rl_tab5 shows TAG6, while logged in it shows TAG5 further down; ending on rl_tab1 brings
		// the home tab back.
		String[][] tabs = { { "rl_tab2", "TAG2" }, { "rl_tab3", "TAG3" }, { "rl_tab4", "TAG4" }, { "rl_tab5", "TAG6" }, { "rl_tab1", "TAG1" } };
		for (String[] t : tabs) {
			// Ids are looked up by name, so the table can hold strings.
			main.findViewById(main.getResources().getIdentifier(t[0], "id", main.getPackageName())).performClick();
			// A fragment can be found by its tag before it becomes visible, so both conditions are
			// waited for.
			waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(t[1]) != null
					&& main.getSupportFragmentManager().findFragmentByTag(t[1]).isVisible());
		}
		main.findViewById(R.id.rl_search).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG7").isVisible());
		// The login is stored while the activity keeps running; the next tap on rl_tab5 shows
		// TAG5, so the account tab checks the login when it is tapped.
		storeLogin("13800000001", "123456");
		main.findViewById(R.id.rl_tab5).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG5").isVisible());
	}

	@Test
	public void backTwiceLeavesForTheHomeScreen() {
		storeLogin(null, null);
		start(false);
		// The first back press only shows the toast and starts nothing; the second one starts an
		// intent in the home category, which leaves the app.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void homeFeedsOpenTheirScreens() throws Exception {
		storeLogin(null, null);
		start(false);
		RecyclerView menu = main.findViewById(R.id.mid_menu_list);
		RecyclerView blocks = main.findViewById(R.id.tuijian_menu_list);
		// Both feeds load in the background; the menu is complete when it holds the 5 entries the
		// seed gives.
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5 && blocks.getAdapter() != null);
		assertEquals(HotelListActivity.class.getName(), tap(menu, 0).getComponent().getClassName());
		assertEquals(FouKingKongActivity.class.getName(), tap(menu, 1).getComponent().getClassName());
		assertEquals(WeddingCarList.class.getName(), tap(menu, 2).getComponent().getClassName());
		// Menu entry 3 opens the discount list with its own title and a JSON path for cate_id 11.
		Intent discount = tap(menu, 3);
		assertEquals(MenuDiscountList.class.getName(), discount.getComponent().getClassName());
		assertEquals("婚纱摄影", discount.getStringExtra("title"));
		assertEquals(Backend.base() + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0", discount.getStringExtra("path"));
		Intent web = tap(menu, 4);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Backend.base() + "/wap/guide.html", web.getStringExtra("path"));

		Intent banner = clickBanner(R.id.fragment_cycle_viewpager_top_ad);
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		// clickBanner taps whichever page the pager lays out last, so either of the two seeded ads
		// is accepted.
		assertTrue(banner.getStringExtra("path").matches(".*/wap/ad[12]\\.html"));

		assertEquals(4, blocks.getAdapter().getItemCount());
		Intent hotels = tap(blocks, 0);
		assertEquals(HotelListActivity.class.getName(), hotels.getComponent().getClassName());
		assertEquals("1", hotels.getStringExtra("tag_id"));
		// Each recommendation block holds its own horizontal list; tile 1 of block 0 opens the
		// detail screen of hotel 102.
		RecyclerView tiles = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.horizontal_list_tuijian);
		Intent hotel = tap(tiles, 1);
		assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("102", hotel.getStringExtra("HotelID"));
	}

	Intent clickBanner(int fragmentId) {
		// The banner is a framework fragment, so it is found through getFragmentManager and not
		// the support manager.
		CycleViewPager banner = (CycleViewPager) main.getFragmentManager().findFragmentById(fragmentId);
		// The pager gets its pages only after the banner data arrives; clicking before that would
		// find no child.
		waitFor(() -> find(banner.getView(), ViewPager.class).getChildCount() > 0);
		ViewPager pager = find(banner.getView(), ViewPager.class);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		return next();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void pullToRefreshReloadsTheFeeds() throws Exception {
		storeLogin(null, null);
		start(false);
		RecyclerView menu = main.findViewById(R.id.mid_menu_list);
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
		// A sixth nav entry appended to the seed; the menu can only reach 6 items after it has
		// been fetched again.
		JSONObject item = Backend.json("name", "婚戒", "img", "{base}/img/nav_ring.png", "type", "2", "data", Backend.json("url", "/wap/ring.html"));
		HomeApi.seed.getJSONArray("nav").put(item);
		try {
			// After the pull the menu is read again by id, and waiting for 6 items shows the feed
			// was reloaded rather than kept.
			pullDown(main.findViewById(R.id.pull_refresh_scrollview));
			waitFor(() -> ((RecyclerView) main.findViewById(R.id.mid_menu_list)).getAdapter().getItemCount() == 6);
		} finally {
			// The 5 seeded entries occupy indexes 0 to 4, so index 5 is the entry added above.
			HomeApi.seed.getJSONArray("nav").remove(5);
		}
	}

	@Test
	public void startLocatesTheCityWhoseSignUpAdNeedsALogin() {
		storeLogin(null, null);
		// Gives the app a stored session id before the start.
		RuntimeEnvironment.getApplication().getSharedPreferences("phpsessid", 0).edit().putString("php_sessid", "s1").commit();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The located city and district come from these properties; finally clears them so later
		// tests get no location.
		System.setProperty("hjb.location.city", "宁波市");
		System.setProperty("hjb.location.district", "海曙区");
		try {
			start(true);
			waitFor(() -> dialogWith(R.id.txt_info) != null);
			Dialog d = dialogWith(R.id.txt_info);
			// The prompt shows the city without its trailing suffix; accepting stores that short
			// name with city id 4 and puts it in the header.
			assertEquals("系统定位到您目前在宁波，是否切换？", ((TextView) d.findViewById(R.id.txt_info)).getText().toString());
			d.findViewById(R.id.btn_ok).performClick();
			assertEquals("宁波", main.getSharedPreferences("citys_id", 0).getString("city_name", ""));
			assertEquals("4", main.getSharedPreferences("citys_id", 0).getString("city_id", ""));
			assertEquals("宁波", ((TextView) main.findViewById(R.id.txt_city_name)).getText().toString());
			// the city's sign-up ad asks a logged-out user to log in, then opens with the user's mobile
			start(false);
			// The content banner of city 4 carries the sign-up ad; while logged out its tap opens
			// the login screen instead.
			Intent login = clickBanner(R.id.fragment_cycle_viewpager_content);
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
			((EditText) l.findViewById(R.id.login_phone_number)).setText("13800000002");
			((EditText) l.findViewById(R.id.login_password_number)).setText("654321");
			l.findViewById(R.id.login_btn).performClick();
			// The login screen finishes itself once the login succeeds, so waiting for that means
			// the new account is stored.
			waitFor(l::isFinishing);
			start(false);
			Intent page = clickBanner(R.id.fragment_cycle_viewpager_content);
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			// Now logged in, the ad opens the sign-up page for city 4, with the mobile number just
			// used appended as the username.
			assertEquals(Backend.base() + "/wap/signup/4.html?username=13800000002", page.getStringExtra("path"));
		} finally {
			System.clearProperty("hjb.location.city");
			System.clearProperty("hjb.location.district");
		}
	}

	@Test
	public void firstRunOpensTheCityList() {
		// No storeLogin call runs in this test, so the home screen sends the user to pick a city
		// first.
		start(false); // no city stored
		assertEquals(CityPickActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void messagesGoToTheLocalStoreAndTheIconOpensTheMessageCentre() {
		storeLogin(null, null);
		start(false);
		// While logged out, the message entry asks for a login and the icon shows no dot.
		main.findViewById(R.id.rl_msg).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		ImageView icon = main.findViewById(R.id.img_my_message);
		assertEquals(R.drawable.icon_msg, shadowOf(icon.getDrawable()).getCreatedFromResId());

		storeLogin("13800000001", "123456");
		start(false);
		// After a logged-in start, the messages are written to the local database behind the
		// static Home_F.mDBHelper; the wait holds until all 4 are stored.
		waitFor(() -> Home_F.mDBHelper != null && Home_F.mDBHelper.query(0).size() == 4);
		assertEquals(4, Home_F.mDBHelper.getUnReadRecordNums());
		ImageView dot = main.findViewById(R.id.img_my_message);
		// Unread messages switch the icon to the version with a dot.
		assertEquals(R.drawable.icon_msg_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.rl_msg).performClick();
		Intent centre = next();
		assertEquals(InfoCenterActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals("MainActivity", centre.getStringExtra("isfromWhere"));
	}

	/**
	 * Reads a private field by reflection. Only fields declared on the object's own runtime class
	 * are found, not inherited ones; failures are rethrown unchecked so the lambdas passed to
	 * waitFor can call it.
	 */
	static Object getField(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
