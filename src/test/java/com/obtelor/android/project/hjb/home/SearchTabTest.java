/*
 * Exercises the search fragment tagged "TAG7" that rl_search opens: the category popup, submitting
 * with the keyboard's search action, a separate history per category kept in shared preferences,
 * and suggestions from the server. Before each test openSearchTab builds a fresh Main_FA, opens
 * the tab and keeps the tab's root view in search. The category, searchFor and reopen helpers all
 * act on that view, so the category picked stays in force for every later search in the same test.
 */
package com.obtelor.android.project.hjb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;

public class SearchTabTest extends AppTestBase {

	Main_FA main;
	View search;

	@Before
	public void openSearchTab() {
		storeLogin(null, null);
		main = Robolectric.buildActivity(Main_FA.class, new Intent()).setup().get();
		main.findViewById(R.id.rl_search).performClick();
		// The fragment transaction commits only when the main looper runs, and until then the tag
		// finds no fragment.
		shadowOf(Looper.getMainLooper()).idle();
		search = main.getSupportFragmentManager().findFragmentByTag("TAG7").getView();
	}

	/** Picks the category ID in the popup under the category label. */
	void category(int id) {
		// Tapping the category label opens the popup; the option is then clicked in the most
		// recent popup window, and idling lets the label and list update.
		search.findViewById(R.id.item).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent searchFor(String text) {
		EditText box = search.findViewById(R.id.etSearch);
		box.setText(text);
		// Fires the keyboard search action, as the search key would; the result is the started
		// screen, or null when the tap opens none.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The car category from the popup; "search" opens the car list with the text. */
	@Test
	public void carSearchOpensCarList() {
		category(R.id.llayout_hunche);
		assertEquals("婚车", ((TextView) search.findViewById(R.id.txt)).getText().toString());
		Intent list = searchFor("奔驰");
		assertEquals(WeddingCarList.class.getName(), list.getComponent().getClassName());
		assertEquals("奔驰", list.getStringExtra("searchtxt"));
		assertTrue(list.getBooleanExtra("isfromsearch", false));
		assertEquals("", list.getStringExtra("car_type"));
	}

	/** Each category keeps its own history: shown when the tab opens with an empty box, used by a tap, cleared by the footer. */
	@Test
	public void historyPerCategory() {
		category(R.id.llayout_hunche);
		searchFor("奔驰");
		searchFor("宝马");
		searchFor("奔驰");
		// The history is a comma-terminated list, newest first, and a repeated term moves to the
		// front instead of being added again: 奔驰 gives "奔驰,", then 宝马 gives "宝马,奔驰,", and 奔驰 again
		// gives "奔驰,宝马,".
		assertEquals("奔驰,宝马,", main.getSharedPreferences("search_history_index6", 0).getString("search_history_index6", ""));
		category(R.id.llayout_hotel);
		((EditText) search.findViewById(R.id.etSearch)).setText("");
		reopen();
		ListView history = search.findViewById(R.id.auto_listview);
		// The hotel category keeps its history under a different key and has none yet, so the list
		// stays hidden.
		assertEquals(View.GONE, history.getVisibility()); // no hotel history yet

		category(R.id.llayout_hunche);
		reopen();
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(3, history.getAdapter().getCount()); // 奔驰, 宝马 and the clear row
		// Position 1 is 宝马; tapping it searches again and moves it to the front of the stored
		// list.
		history.performItemClick(null, 1, 1);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(WeddingCarList.class.getName(), list.getComponent().getClassName());
		assertEquals("宝马", list.getStringExtra("searchtxt"));
		assertEquals("宝马,奔驰,", main.getSharedPreferences("search_history_index6", 0).getString("search_history_index6", ""));

		((EditText) search.findViewById(R.id.etSearch)).setText("奔");
		((EditText) search.findViewById(R.id.etSearch)).setText("");
		// Typing and then clearing the box refreshes the list; position 2 is the clear row, which
		// empties both the stored value and the list.
		history.performItemClick(null, 2, 2); // the clear row
		assertEquals("", main.getSharedPreferences("search_history_index6", 0).getString("search_history_index6", ""));
		assertEquals(0, history.getAdapter().getCount());
	}

	/** Back to the home tab and into the search tab again. */
	void reopen() {
		// The back arrow returns to the home tab; opening search again redraws the history for the
		// current category.
		search.findViewById(R.id.imgBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every category of the popup opens its own list screen. */
	@Test
	public void categoriesOpenTheirLists() {
		// Each row holds a category option, the screen it should open, the name of an extra, and
		// text that extra must contain: cate_id 11, 14 and 27 pick the discount lists, and
		// role_type 1 to 4 pick the host list.
		Object[][] cases = {
				{ R.id.llayout_hotel, HotelListActivity.class, "ZUOSHUO", "0" },
				{ R.id.llayout_hunqing, MenuDiscountList.class, "path", "cate_id=11&" },
				{ R.id.llayout_hunsha, MenuDiscountList.class, "path", "cate_id=14&" },
				{ R.id.llayout_hunpin, MenuDiscountList.class, "path", "cate_id=27&" },
				{ R.id.llayout_zhuchi, WeddingHostList.class, "role_type", "1" },
				{ R.id.llayout_sheying, WeddingHostList.class, "role_type", "2" },
				{ R.id.llayout_shexiang, WeddingHostList.class, "role_type", "3" },
				{ R.id.llayout_huazhuang, WeddingHostList.class, "role_type", "4" } };
		for (Object[] c : cases) {
			category((Integer) c[0]);
			Intent list = searchFor("喜");
			assertEquals(((Class<?>) c[1]).getName(), list.getComponent().getClassName());
			assertEquals("喜", list.getStringExtra("searchtxt"));
			assertTrue(list.getStringExtra((String) c[2]).contains((String) c[3]));
			assertTrue(list.getBooleanExtra("isfromsearch", false));
		}
	}

	/** Suggestions of the category from the server as the user types; one opens its list. */
	@Test
	public void suggestionsAsTyped() {
		ListView hints = search.findViewById(R.id.search_listview);
		// Each row holds a category, the text typed, the name expected first among the
		// suggestions, and how many suggestions are expected; typing 宝马 as a car gives 3.
		Object[][] cases = { { R.id.llayout_hotel, "玫瑰", "玫瑰园酒店", 1 }, { R.id.llayout_zhuchi, "王", "王芳", 1 },
				{ R.id.llayout_sheying, "孙", "孙丽", 1 }, { R.id.llayout_hunche, "宝马", "宝马7系头车", 3 },
				{ R.id.llayout_hunsha, "礼服", "花嫁礼服馆", 1 } };
		for (Object[] c : cases) {
			category((Integer) c[0]);
			((EditText) search.findViewById(R.id.etSearch)).setText((String) c[1]);
			// The wait checks the first name as well as the count, because the previous category's
			// suggestions may still be showing when the new reply is due.
			waitFor(() -> hints.getAdapter().getCount() > 0 && c[2].equals(((SearchItem) hints.getAdapter().getItem(0)).getName()));
			assertEquals(c[3], hints.getAdapter().getCount());
		}
		// The last row left the category on 婚纱, so tapping the first suggestion opens the discount
		// list for cate_id 14.
		hints.performItemClick(null, 0, 0);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuDiscountList.class.getName(), list.getComponent().getClassName());
		assertEquals("花嫁礼服馆", list.getStringExtra("searchtxt"));
		assertTrue(list.getStringExtra("path").contains("cate_id=14&"));
	}
}
