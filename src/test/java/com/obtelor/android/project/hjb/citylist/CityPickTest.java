package com.obtelor.android.project.hjb.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.home.Main_FA;

public class CityPickTest extends AppTestBase {

	ActivityController<CityPickActivity> controller;
	CityPickActivity activity;
	ListView list;

	@Before
	public void locationOn() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	@After
	public void noFix() {
		System.clearProperty("hjb.location.city");
	}

	/** Opens the picker with INTENT and waits for the city list: locate, recent and hot rows, then the cities. */
	void open(Intent intent) {
		controller = Robolectric.buildActivity(CityPickActivity.class, intent).setup();
		activity = controller.get();
		list = activity.findViewById(R.id.listview_all_city);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the next location report, and a layout
	}

	View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps city POS of the recent (row 1) or hot (row 2) grid. */
	void tapGrid(int row, int pos) {
		GridView grid = row(row).findViewById(R.id.gv_city_grid);
		grid.performItemClick(null, pos, pos);
	}

	String grid(int row) {
		GridView grid = row(row).findViewById(R.id.gv_city_grid);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			sb.append(grid.getAdapter().getItem(i)).append(' ');
		return sb.toString().trim();
	}

	SharedPreferences prefs(String file) {
		return activity.getSharedPreferences(file, 0);
	}

	/** First run: the home tab opens the picker, a hot city is picked, the main screen shows it. */
	@Test
	public void firstRunPicksHotCity() {
		ActivityController<Main_FA> main = Robolectric.buildActivity(Main_FA.class, new Intent()).setup();
		Intent pick = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CityPickActivity.class.getName(), pick.getComponent().getClassName());
		open(pick);
		// the first reply's cookies give the session and a city
		assertFalse(prefs("phpsessid").getString("php_sessid", "").isEmpty());
		assertEquals("杭州", prefs("citys_id").getString("city_name", ""));
		assertEquals("杭州 上海 北京 南京", grid(2));
		activity.findViewById(R.id.imgBack).performClick(); // no city picked yet: the picker stays
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		tapGrid(2, 1);
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(Main_FA.class.getName(), back.getComponent().getClassName());
		assertEquals("2", prefs("citys_id").getString("city_id", ""));
		assertEquals(1, prefs("citys_id").getInt("historynum", 0));
		assertEquals("4008002520", prefs("citys_id").getString("city_bao_ming_tel", ""));
		assertTrue(prefs("bao_min_url2").getString("bao_min_urll", "").endsWith("/wap/signup/2.html"));
		main.pause().resume();
		assertEquals("上海", ((TextView) main.get().findViewById(R.id.txt_city_name)).getText().toString());

		// later requests are for the new city: the wedding studios suggested are those of 上海
		Intent search = new Intent().putExtra("SearchTag", 1).putExtra("path",
				ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0");
		ShowSearchActivity studios = Robolectric.buildActivity(ShowSearchActivity.class, search).setup().get();
		((EditText) studios.findViewById(R.id.etSearch)).setText("摄影");
		ListView hints = studios.findViewById(R.id.hint_listview);
		waitFor(() -> hints.getAdapter().getCount() == 1);
		assertEquals("外滩婚纱摄影", ((SearchItem) hints.getAdapter().getItem(0)).getName());
	}

	/** Search by name or pinyin: every city is found, the first three sorted ones too; a result picks the city. */
	@Test
	public void searchAndLetterBar() {
		storeLogin(null, null);
		open(new Intent());
		EditText box = activity.findViewById(R.id.et_search);
		ListView results = activity.findViewById(R.id.listview_search_result);
		box.setText("州");
		assertEquals(3, results.getAdapter().getCount());
		box.setText("北");
		assertEquals("北京", ((City) results.getAdapter().getItem(0)).getName());
		box.setText("nan");
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("南京", ((City) results.getAdapter().getItem(0)).getName());
		box.setText("成都");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
		box.setText("bei");
		results.performItemClick(null, 0, 0);
		assertEquals("3", prefs("citys_id").getString("city_id", ""));
		assertEquals("北京", prefs("citys_id").getString("city_name0", ""));

		// the letter bar scrolls the list to the letter's first city, whose row shows the letter
		RelativeLayout bar = activity.findViewById(R.id.rll_side_letter_bar);
		View letters = bar.getChildAt(bar.getChildCount() - 1);
		float y = letters.getHeight() * 1.5f / 5; // B H N S W
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("H", ((TextView) activity.findViewById(R.id.tv_letter_overlay)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, list.getFirstVisiblePosition());
		assertEquals("H", ((TextView) row(4).findViewById(R.id.tv_city_letter)).getText().toString());
		assertEquals(View.VISIBLE, row(5).findViewById(R.id.tv_city_letter).getVisibility()); // 宁波, first of N
		assertEquals(View.GONE, row(6).findViewById(R.id.tv_city_letter).getVisibility()); // 南京
		row(6).findViewById(R.id.tv_city_name).performClick();
		assertEquals("南京", prefs("citys_id").getString("city_name", ""));
	}

	/** The last three cities are kept, newest first; an older one picked again moves to the front. */
	@Test
	public void recentCities() {
		open(new Intent());
		assertEquals("", grid(1));
		for (int position : new int[] { 3, 9, 7, 3 }) // 北京, 温州, 上海, 北京
			row(position).findViewById(R.id.tv_city_name).performClick();
		assertEquals(3, prefs("citys_id").getInt("historynum", 0));
		controller.pause().stop();
		open(new Intent());
		assertEquals("北京 上海 温州", grid(1));
		tapGrid(1, 1);
		assertEquals("上海", prefs("citys_id").getString("city_name", ""));
	}

	/** Locate: a fix on an open city picks it with a tap; a city not open is refused; no fix offers a retry. */
	@Test
	public void locate() {
		storeLogin(null, null);
		System.setProperty("hjb.location.city", "宁波市");
		open(new Intent());
		TextView located = row(0).findViewById(R.id.tv_located_city);
		assertEquals("宁波", located.getText().toString());
		located.performClick();
		assertEquals("4", prefs("citys_id").getString("city_id", ""));

		System.setProperty("hjb.location.city", "成都市");
		open(new Intent());
		located = row(0).findViewById(R.id.tv_located_city);
		assertEquals("成都", located.getText().toString());
		shadowOf(activity).clearNextStartedActivities();
		located.performClick();
		assertEquals("当前城市尚未开通!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		System.clearProperty("hjb.location.city");
		open(new Intent());
		located = row(0).findViewById(R.id.tv_located_city);
		assertEquals("定位失败,点击重试", located.getText().toString());
		System.setProperty("hjb.location.city", "苏州市");
		located.performClick();
		waitFor(() -> "苏州".contentEquals(((TextView) row(0).findViewById(R.id.tv_located_city)).getText()));
		controller.pause().stop();

		// location off: the dialog offers the settings; "not now" leaves the locate row failed
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("定位服务未开启", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("定位失败,点击重试", ((TextView) row(0).findViewById(R.id.tv_located_city)).getText().toString());
	}
}
