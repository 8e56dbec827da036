/*
 * Tests the shared search screen as each list screen opens it, keyed by the integer extra
 * SearchTag. open builds the screen for one tag; tag 1 also gets the title, path and tag_id a
 * discount list passes. searchFor types text, presses the keyboard's search action and returns the
 * activity that was started. history reads the comma-joined entries kept for one tag. The tests
 * check which list each tag opens and what extras it carries, the order and clearing of the
 * per-tag history, and the server suggestions shown while typing.
 */
package com.obtelor.android.project.hjb.commfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.hotelist.PostHotelSrch;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.R;

public class ShowSearchTest extends AppTestBase {

	/**
	 * Path of the wedding discount list (cate_id 11, first page, JSON); for tag 1
	 * searchReturnsToItsList expects it back unchanged in the started MenuDiscountList's "path"
	 * extra.
	 */
	static final String WEDDING = ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0";

	/**
	 * Set by open and by hotelSearchOpensHotelList; searchFor and history read it, so one of those
	 * must run first.
	 */
	ShowSearchActivity activity;

	/** Opens the search as the list screen with SearchTag TAG does. */
	ShowSearchActivity open(int tag) {
		storeLogin(null, null);
		Intent intent = new Intent().putExtra("SearchTag", tag);
		// Only tag 1 carries these three extras; the last block of searchReturnsToItsList checks
		// that title and tag_id come back in the list intent.
		if (tag == 1)
			intent.putExtra("title", "婚庆").putExtra("path", WEDDING).putExtra("tag_id", "5");
		return activity = Robolectric.buildActivity(ShowSearchActivity.class, intent).setup().get();
	}

	Intent searchFor(String text) {
		EditText box = activity.findViewById(R.id.etSearch);
		box.setText(text);
		// Fires the search as the keyboard's search key would; getNextStartedActivity then returns
		// null if nothing was started.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return shadowOf(activity).getNextStartedActivity();
	}

	String history(int tag) {
		// File and key are both "search_history" plus the tag, so each list keeps its own history;
		// the value is entries each followed by a comma, newest first, e.g. "宝马,奔驰,", and "" when
		// nothing is stored.
		return activity.getSharedPreferences("search_history" + tag, 0).getString("search_history" + tag, "");
	}

	/** From the hotel list's search icon: "search" keeps the text in the hotel history, closes and opens the hotel list with it. */
	@Test
	public void hotelSearchOpensHotelList() {
		storeLogin(null, null);
		Intent home = new Intent().putExtra("DATE", "").putExtra("ZUOSHUO", "0").putExtra("tag_id", "");
		HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class, home).setup().get();
		hotels.findViewById(R.id.imgSearch).performClick();
		// The search opens with the intent the hotel list's icon started, so it gets whatever
		// SearchTag the hotel list sets; history(0) below shows that this is 0.
		activity = Robolectric.buildActivity(ShowSearchActivity.class, shadowOf(hotels).getNextStartedActivity()).setup().get();
		Intent list = searchFor("玫瑰");
		assertEquals(HotelListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("0", list.getStringExtra("ZUOSHUO"));
		assertTrue(list.getBooleanExtra("isfromsearch", false));
		// Searching also finishes the search screen, so it does not stay behind the list.
		assertTrue(activity.isFinishing());
		assertTrue(history(0).startsWith("玫瑰,"));
		HotelListActivity found = Robolectric.buildActivity(HotelListActivity.class, list).setup().get();
		// The hotel list fills after its request returns, so wait for the single matching hotel
		// before reading it.
		waitFor(() -> found.mAdapter != null && found.mAdapter.getCount() == 1);
		assertEquals("玫瑰园酒店", ((PostHotelSrch) found.mAdapter.getItem(0)).hotelName);
	}

	/** The history of one list (newest first) is shown there only; a tap searches it, the last row clears it. */
	@Test
	public void historyPerList() {
		open(6);
		searchFor("奔驰");
		searchFor("宝马");
		assertEquals("宝马,奔驰,", history(6));
		open(0);
		// Tag 0 shows none of tag 6's entries, so the histories are kept apart.
		assertEquals(0, ((ListView) activity.findViewById(R.id.auto_listview)).getAdapter().getCount());
		open(6);
		ListView history = activity.findViewById(R.id.auto_listview);
		assertEquals(3, history.getAdapter().getCount()); // 宝马, 奔驰 and the clear row
		history.performItemClick(null, 1, 1);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeddingCarList.class.getName(), list.getComponent().getClassName());
		assertEquals("奔驰", list.getStringExtra("searchtxt"));
		assertEquals("奔驰,宝马,", history(6)); // the tapped entry moves to the front

		open(6);
		history = activity.findViewById(R.id.auto_listview);
		// Position 2 is the clear row here, after the two entries.
		history.performItemClick(null, 2, 2);
		assertEquals("", history(6));
		assertEquals(0, history.getAdapter().getCount());
		((EditText) activity.findViewById(R.id.etSearch)).setText("奔");
		// Typing hides the history list.
		assertEquals(View.GONE, history.getVisibility());
	}

	/** Each list's search opens that list again: the discount list with its own title, path and tag. */
	@Test
	public void searchReturnsToItsList() {
		// Each row gives the tag, the list class it must open, the extra to check and its expected
		// value; tag 6 expects an empty car_type.
		Object[][] cases = { { 1, MenuDiscountList.class, "path", WEDDING }, { 2, WeddingHostList.class, "role_type", "1" },
				{ 3, WeddingHostList.class, "role_type", "2" }, { 4, WeddingHostList.class, "role_type", "3" },
				{ 5, WeddingHostList.class, "role_type", "4" }, { 6, WeddingCarList.class, "car_type", "" } };
		for (Object[] c : cases) {
			open((Integer) c[0]);
			Intent list = searchFor("喜");
			assertEquals(((Class<?>) c[1]).getName(), list.getComponent().getClassName());
			assertEquals(c[3], list.getStringExtra((String) c[2]));
			assertEquals("喜", list.getStringExtra("searchtxt"));
		}
		open(1);
		Intent list = searchFor("喜");
		assertEquals("婚庆", list.getStringExtra("title"));
		assertEquals("5", list.getStringExtra("tag_id"));
	}

	/** Suggestions from the server as the user types (the discount list's own path and the city); one opens the list. */
	@Test
	public void suggestionsAsTyped() {
		// Each row gives the tag, the typed text and the one suggestion the server should return.
		Object[][] cases = { { 0, "玫瑰", "玫瑰园酒店" }, { 2, "王", "王芳" }, { 6, "奔驰E", "奔驰E级车队" } };
		for (Object[] c : cases) {
			open((Integer) c[0]);
			ListView hints = activity.findViewById(R.id.hint_listview);
			((EditText) activity.findViewById(R.id.etSearch)).setText((String) c[1]);
			waitFor(() -> hints.getAdapter().getCount() == 1);
			assertEquals(c[2], ((SearchItem) hints.getAdapter().getItem(0)).getName());
		}
		open(1);
		ListView hints = activity.findViewById(R.id.hint_listview);
		((EditText) activity.findViewById(R.id.etSearch)).setText("摄影");
		waitFor(() -> hints.getAdapter().getCount() == 3); // the wedding merchants of city 1, not the one of city 2
		((EditText) activity.findViewById(R.id.etSearch)).setText("时光");
		waitFor(() -> hints.getAdapter().getCount() == 1);
		assertEquals("时光婚纱摄影", ((SearchItem) hints.getAdapter().getItem(0)).getName());
		// Tapping a suggestion searches for its name: the list opens with it as searchtxt, and it
		// goes to the front of tag 1's history.
		hints.performItemClick(null, 0, 0);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuDiscountList.class.getName(), list.getComponent().getClassName());
		assertEquals("时光婚纱摄影", list.getStringExtra("searchtxt"));
		assertTrue(history(1).startsWith("时光婚纱摄影,"));
	}
}
